// Stand-in for a listener interface of the SDK_YuanYue adapter's channel SDK (not available here):
// the sign-in result.
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
