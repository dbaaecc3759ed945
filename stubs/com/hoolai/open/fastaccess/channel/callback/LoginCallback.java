// Stand-in for a callback interface of the SDK_HuLai adapter's channel SDK (not available here): the
// sign-in and logout results.
package com.hoolai.open.fastaccess.channel.callback;

import com.hoolai.open.fastaccess.channel.UserLoginResponse;

public interface LoginCallback {
    void onLoginFailed(String msg);

    void onLoginSuccess(UserLoginResponse userLoginResponse);

    void onLogout(Object... args);
}
