/*
 * Receives a Facebook login's token and nickname, or its error.
 */
package com.dalvibex.international.sdk.othersdk.facebook;

public interface FacebookLoginCallback {
    void onSuccess(String token, String nikeName);

    void onError(String msg);
}
