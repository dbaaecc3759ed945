// Stand-in for the channel SDK of package com.shuguo.sdk (not available here): the listener through
// which init, sign-in, account switch, sign-out and pay answer (with the SDK's result codes).
package com.shuguo.sdk.platform;

import com.shuguo.sdk.verify.UToken;

public interface ShuGuoInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken data);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onPayResult(int code, String msg);
}
