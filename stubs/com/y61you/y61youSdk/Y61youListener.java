// Stand-in for the listener interface of the SDK_HuAi adapter's channel SDK (not available here):
// the results the stand-in SDK answers with.
package com.y61you.y61youSdk;

import com.y61you.y61youSdk.you.verify.SDKToken;

public interface Y61youListener {
    void onResult(int requestCode, String data);

    void onInit();

    void onLoginResult(SDKToken token);

    void onLogout();

    void onPayResult(String orderData);

    void onExit();
}
