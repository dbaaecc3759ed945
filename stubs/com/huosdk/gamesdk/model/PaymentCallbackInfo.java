// Stand-in for the pay success result of the SDK_YuanYue adapter's channel SDK (not available here).
package com.huosdk.gamesdk.model;

public class PaymentCallbackInfo {
    public double money;
    public String msg;
}
