package com.fq.sdk;

import com.dalvibex.international.sdk.bean.UserInfo;
import com.dalvibex.international.sdk.callback.UserCallback;

/**
 * Login and logout answers (FQSDK.setUserListener): the SDK's UserCallback, with the account handed
 * on as this package's FQUserInfo.
 */
public interface FQUserCallback extends UserCallback {
    /**
     * The one method implementers write; the default below wraps each UserInfo first.
     */
    void onLoginSuccess(FQUserInfo user);

    @Override
    default void onLoginSuccess(UserInfo userInfo) {
        onLoginSuccess(new FQUserInfo(userInfo));
    }
}
