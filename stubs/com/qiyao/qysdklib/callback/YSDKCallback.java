// Stand-in for the channel SDK's listener (sign-in and billing service, not available here); the stand-in
// SDK answers through EventBus, so this only records where it was created.
package com.qiyao.qysdklib.callback;

import android.content.Context;

import standin.StandIn;

public class YSDKCallback {
    public YSDKCallback(Context context) {
        StandIn.record("YSDKCallback.<init>", context);
    }
}
