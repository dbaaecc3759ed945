// Stand-in for the channel SDK's user callback (sign-in service, not available here): what the SDK
// answers init, login and logout with.
package com.qysdknative.sdk;

public interface QYSDKNative_UserCallback {
    void onInitSuccess();

    void onInitError(String msg);

    void onLoginSuccess(String user);

    void onLoginError(String errMsg);

    void onLogoutSuccess();
}
