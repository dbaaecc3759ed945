package com.fq.sdk;

import com.dalvibex.international.sdk.bean.UserInfo;
import com.dalvibex.international.sdk.callback.UserCallback;
import com.newfqsdk.NewFQSDK;

/**
 * The dalvibex SDK facade under its older name: every call is NewFQSDK's; only the user listener
 * takes this package's callback type.
 */
public class FQSDK extends NewFQSDK {

    private FQSDK() {
    }

    public static void setUserListener(final FQUserCallback callback) {
        setUserCallback(callback == null ? null : new UserCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                callback.onLoginSuccess(new FQUserInfo(userInfo));
            }

            @Override
            public void onLoginError(String msg) {
                callback.onLoginError(msg);
            }

            @Override
            public void onLogout() {
                callback.onLogout();
            }
        });
    }
}
