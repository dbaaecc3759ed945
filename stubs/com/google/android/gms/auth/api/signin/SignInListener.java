// Stand-in for the device's account sign-in service (not available here): the sign-in answer.
package com.google.android.gms.auth.api.signin;

public interface SignInListener {
    void onSignedIn(String idToken);
}
