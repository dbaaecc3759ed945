// Stand-in for a sign-in platform SDK's login record (sign-in service, not available here).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret = 1;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private String accessToken = "";
    private String payToken = "";

    public UserLoginRet() {
    }

    /** Stand-in plumbing: the channel stand-in fills in the tokens of the signed-in account. */
    public void setTokens(String accessToken, String payToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
