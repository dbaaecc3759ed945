// Stand-in for the sign-in result of the SDK_HuAi adapter's channel SDK (not available here): the
// account the stand-in SDK signs in with.
package com.y61you.y61youSdk.you.verify;

public class SDKToken {
    private final String userID;
    private final String sdkUsername;
    private final String token;

    public SDKToken(String userID, String sdkUsername, String token) {
        this.userID = userID;
        this.sdkUsername = sdkUsername;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken_61y() {
        return token;
    }
}
