// Stand-in for the device's account sign-in service (part of another program on the device, not
// available here): sign-in answers StandIn.token as the id token, posted to the main looper.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import standin.StandIn;

public class SignInClient {
    private final String serverClientId;

    public SignInClient(Activity activity, String serverClientId) {
        this.serverClientId = serverClientId;
        StandIn.record("SignInClient.new", activity, serverClientId);
    }

    public void signIn(final SignInListener listener) {
        StandIn.record("SignInClient.signIn", serverClientId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSignedIn(StandIn.token);
            }
        });
    }

    public void signOut() {
        StandIn.record("SignInClient.signOut");
    }
}
