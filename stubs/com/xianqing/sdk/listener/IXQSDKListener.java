// Stand-in for the channel SDK's listener (sign-in and billing service, not available here).
package com.xianqing.sdk.listener;

import com.xianqing.sdk.bean.LoginResult;
import com.xianqing.sdk.bean.Response;

public interface IXQSDKListener {
    void onResult(Response r);

    void onPayResult(Response r);

    void onLogout(Response r);

    void onLoginResult(LoginResult r);

    void onExit(Response r);
}
