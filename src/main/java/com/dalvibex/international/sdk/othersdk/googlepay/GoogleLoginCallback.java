/*
 * Result of a Google sign-in: the ID token, or an error message.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

public interface GoogleLoginCallback {
    void onSuccess(String token);

    void onError(String msg);
}
