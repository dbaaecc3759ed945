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
    }

    public void onStart(Activity a) {
    }

    public void onResume(Activity a) {
    }

    public void onPause(Activity a) {
    }

    public void onStop(Activity a) {
    }

    public void onRestart(Activity a) {
    }

    public void onDestroy(Activity a) {
    }

    public void onNewIntent(Intent i) {
    }

    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
    }
}
