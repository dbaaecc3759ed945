// Stand-in for the sign-in result of the SDK_YuanYue adapter's channel SDK (not available here):
// the account the stand-in SDK signs in with.
package com.huosdk.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String user_token;
}
