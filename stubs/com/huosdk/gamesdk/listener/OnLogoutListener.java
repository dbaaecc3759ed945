// Stand-in for a listener interface of the SDK_YuanYue adapter's channel SDK (not available here):
// the logout result; type 1 is a plain logout, 2 an account switch, 3 an expired sign-in.
package com.huosdk.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
