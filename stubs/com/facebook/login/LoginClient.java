// Stand-in for the social network's login SDK (a service reached through another program on the
// device, not available here): login answers StandIn.token and StandIn.name, posted to the main looper.
package com.facebook.login;

import android.app.Activity;

import standin.StandIn;

public class LoginClient {
    public static void logIn(Activity activity, final LoginListener listener) {
        StandIn.record("LoginClient.logIn", activity);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(StandIn.token, StandIn.name);
            }
        });
    }

    public static void logOut() {
        StandIn.record("LoginClient.logOut");
    }
}
