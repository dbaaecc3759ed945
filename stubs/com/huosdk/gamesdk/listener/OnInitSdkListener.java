// Stand-in for a listener interface of the SDK_YuanYue adapter's channel SDK (not available here):
// the init result.
package com.huosdk.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
