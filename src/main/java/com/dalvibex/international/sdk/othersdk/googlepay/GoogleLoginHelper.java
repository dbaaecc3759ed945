/*
 * Runs Google sign-in through a SignInClient built from a server client id, which must first be
 * set with setGoogleServerClientId. Both the id and the current client are static, so they are
 * shared across activities. signOut ends the latest client and forgets it.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvibex.international.sdk.utils.LogUtil;
import com.google.android.gms.auth.api.signin.SignInClient;
import com.google.android.gms.auth.api.signin.SignInListener;

/**
 * Google sign-in for the login page; the server client id comes from the init answer.
 */
public class GoogleLoginHelper {
    private static String serverClientId;
    private static SignInClient signInClient;

    /**
     * Stores the id for later googleLogin calls; a null or empty id makes those calls fail with
     * "google client id is empty".
     */
    public static void setGoogleServerClientId(String id) {
        serverClientId = id;
    }

    public static void googleLogin(Activity activity, final GoogleLoginCallback callback) {
        if (TextUtils.isEmpty(serverClientId)) {
            LogUtil.e("google login error: server client id is empty!");
            callback.onError("google client id is empty");
            return;
        }
        // A new client is built on each call and replaces any earlier one, so signOut acts only on
        // the latest client.
        signInClient = new SignInClient(activity, serverClientId);
        signInClient.signIn(new SignInListener() {
            @Override
            public void onSignedIn(String idToken) {
                LogUtil.i("google login success");
                // The ID token from onSignedIn is handed to the callback as it is.
                callback.onSuccess(idToken);
            }
        });
    }

    /**
     * The sign-in client answers through its listener, so activity results carry nothing for it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void signOut() {
        // Does nothing when no sign-in has started or the client was already signed out.
        if (signInClient != null) {
            signInClient.signOut();
            signInClient = null;
        }
    }
}
