// Stand-in for the channel SDK of the SDK_AoFei adapter (sign-in and billing service, not available
// here). Init, pay and exit results go to the listener's onResult, posted to the main looper, keyed
// by a code of this stand-in's own: 1 init done, 6 paid, 7 not paid (pay fails unless StandIn.paid
// is set), 8 exit confirmed. The adapter itself knows only 1 (init done) and 2 (init failed).
// JoyUser and JoyPay answer through the same listener.
package com.joygames.mixsdk;

import android.app.Activity;
import android.content.Intent;

import com.joygames.mixsdk.listener.IJoySDKListener;

import standin.StandIn;

public class JoySDK {
    private static final JoySDK instance = new JoySDK();
    private IJoySDKListener listener;

    public static JoySDK getInstance() {
        return instance;
    }

    public void setSDKListener(IJoySDKListener l) {
        StandIn.record("JoySDK.setSDKListener", l);
        listener = l;
    }

    /** Stand-in wiring: the listener the adapter registered, for JoyUser and JoyPay. */
    public IJoySDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity a) {
        StandIn.record("JoySDK.init", a);
        final IJoySDKListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(1, "init ok");
            }
        });
    }

    public String getJoySDKVersionCode() {
        StandIn.record("JoySDK.getJoySDKVersionCode");
        return "standin-1";
    }

    public int getCurrChannel() {
        StandIn.record("JoySDK.getCurrChannel");
        return 0;
    }

    public int getAppID() {
        StandIn.record("JoySDK.getAppID");
        return 0;
    }

    /** The stand-in has no back-key screen; the adapter's following JoyUser.exit() answers. */
    public void onBackPressed() {
        StandIn.record("JoySDK.onBackPressed");
    }

    public void onCreate() {
        StandIn.record("JoySDK.onCreate");
    }

    public void onStart() {
        StandIn.record("JoySDK.onStart");
    }

    public void onResume() {
        StandIn.record("JoySDK.onResume");
    }

    public void onPause() {
        StandIn.record("JoySDK.onPause");
    }

    public void onStop() {
        StandIn.record("JoySDK.onStop");
    }

    public void onRestart() {
        StandIn.record("JoySDK.onRestart");
    }

    public void onDestroy() {
        StandIn.record("JoySDK.onDestroy");
    }

    public void onNewIntent(Intent i) {
        StandIn.record("JoySDK.onNewIntent", i);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("JoySDK.onActivityResult", requestCode, resultCode, data);
    }
}
