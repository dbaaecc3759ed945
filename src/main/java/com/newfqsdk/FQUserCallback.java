package com.newfqsdk;

/**
 * Login and logout answers (NewFQSDK.setUserListener).
 */
public interface FQUserCallback {
    void onLoginSuccess(FQUserInfo user);

    void onLoginError(String message);

    void onLogout();
}
