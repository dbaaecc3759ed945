// Stand-in for the channel SDK of the SDK_LingXiang adapter (sign-in and billing service, not
// available here): init answers the registered init notifier (posted); exit only records, since the
// adapter calls it from inside its own exit notifier; lifecycle calls do nothing.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.notifier.InitNotifier;

import standin.StandIn;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity a, String productCode, String productKey) {
        StandIn.record("Sdk.init", a, productCode, productKey);
        final InitNotifier n = QuickSDK.getInstance().initNotifier;
        if (n == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                n.onSuccess();
            }
        });
    }

    public void exit(Activity a) {
        StandIn.record("Sdk.exit", a);
    }

    public void onCreate(Activity a) {
        StandIn.record("Sdk.onCreate", a);
    }

    public void onStart(Activity a) {
        StandIn.record("Sdk.onStart", a);
    }

    public void onResume(Activity a) {
        StandIn.record("Sdk.onResume", a);
    }

    public void onPause(Activity a) {
        StandIn.record("Sdk.onPause", a);
    }

    public void onStop(Activity a) {
        StandIn.record("Sdk.onStop", a);
    }

    public void onRestart(Activity a) {
        StandIn.record("Sdk.onRestart", a);
    }

    public void onDestroy(Activity a) {
        StandIn.record("Sdk.onDestroy", a);
    }

    public void onNewIntent(Intent i) {
        StandIn.record("Sdk.onNewIntent", i);
    }

    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        StandIn.record("Sdk.onActivityResult", a, requestCode, resultCode, data);
    }
}
