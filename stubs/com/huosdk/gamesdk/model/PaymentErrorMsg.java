// Stand-in for the pay failure result of the SDK_YuanYue adapter's channel SDK (not available here).
package com.huosdk.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public double money;
    public String msg;
}
