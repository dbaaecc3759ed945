// Stand-in for the channel SDK of package com.lg_haiwai_sdk (not available here): the listener
// through which sign-in and sign-out answer.
package com.lg_haiwai_sdk;

public interface LGHaiWaiSDK_UserCallback {
    void onLoginSuccess(String result);

    void onLoginError(String error);

    void onLogoutSuccess();
}
