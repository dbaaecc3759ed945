package com.dalvibex.international.sdk.callback;

import com.dalvibex.international.sdk.bean.UserInfo;

/**
 * Answers of LoginImpl: login result and logout.
 */
public interface UserCallback {
    /**
     * userInfo carries the uid, timestamp and sign as the login page reported them.
     */
    void onLoginSuccess(UserInfo userInfo);

    void onLoginError(String msg);

    void onLogout();
}
