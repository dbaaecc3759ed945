// Stand-in for the channel SDK of package com.tanvansdk (not available here): the listener through
// which init, sign-in, sign-out, account switch and pay answer.
package com.tanvansdk;

public interface TanVanCallback {
    void onInitSuccess();

    void onLoginResult(TanVanUserInfo user);

    void onLogoutResult();

    void onSwitchAccount();

    void onPayResult(int code);

    void onAccountUpgrade(TanVanUserInfo user);
}
