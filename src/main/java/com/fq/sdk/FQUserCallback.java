package com.fq.sdk;

/**
 * Login and logout answers (FQSDK.setUserListener).
 */
public interface FQUserCallback {
    void onLogout();

    void onLoginSuccess(FQUserInfo userInfo);

    void onLoginError(String error);
}
