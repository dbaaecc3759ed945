// Stand-in for the channel SDK's account screen callback (sign-in service, not available here).
package com.r2games.sdk.acct;

public interface AcctCallback {
    void onCompleted(int code, String msg);
}
