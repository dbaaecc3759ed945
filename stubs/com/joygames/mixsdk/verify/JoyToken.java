// Stand-in for the sign-in result of the SDK_AoFei adapter's channel SDK (not available here): the
// account the stand-in SDK signs in with.
package com.joygames.mixsdk.verify;

public class JoyToken {
    private final boolean success;
    private final String userId;
    private final String token;
    private final String userName;
    private final String errorMsg;

    public JoyToken(boolean success, String userId, String token, String userName, String errorMsg) {
        this.success = success;
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
