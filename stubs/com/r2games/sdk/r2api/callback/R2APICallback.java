// Stand-in for the channel SDK's result callback (sign-in service, not available here).
package com.r2games.sdk.r2api.callback;

public interface R2APICallback<T> {
    void onCompleted(int code, String msg, T data);
}
