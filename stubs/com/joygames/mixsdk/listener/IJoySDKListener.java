// Stand-in for the listener interface of the SDK_AoFei adapter's channel SDK (not available here):
// every result the stand-in SDK answers with.
package com.joygames.mixsdk.listener;

import com.joygames.mixsdk.verify.JoyToken;

public interface IJoySDKListener {
    void onResult(int code, String msg);

    void onLogout();

    void onAuthResult(JoyToken authResult);

    void onSwitchAccount(String data);
}
