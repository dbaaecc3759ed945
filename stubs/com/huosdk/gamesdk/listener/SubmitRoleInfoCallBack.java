// Stand-in for a callback interface of the SDK_YuanYue adapter's channel SDK (not available here):
// the role report result.
package com.huosdk.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
