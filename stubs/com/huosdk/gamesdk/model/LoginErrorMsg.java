// Stand-in for the sign-in failure of the SDK_YuanYue adapter's channel SDK (not available here).
package com.huosdk.gamesdk.model;

public class LoginErrorMsg {
    public int code;
    public String msg;
}
