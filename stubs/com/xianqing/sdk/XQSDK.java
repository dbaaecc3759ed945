// Stand-in for the channel SDK (sign-in and billing service, not available here): it keeps the activity
// and the listener the game registers, and answers the back key as the SDK's exit dialog confirmed
// (onExit, code 1, posted). Lifecycle calls only record.
package com.xianqing.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.xianqing.sdk.bean.Response;
import com.xianqing.sdk.listener.IXQSDKListener;

import standin.StandIn;

public class XQSDK {
    private static final XQSDK INSTANCE = new XQSDK();
    private Activity activity;
    private IXQSDKListener listener;

    public static XQSDK getInstance() {
        return INSTANCE;
    }

    /** Stand-in plumbing: the activity given to init. */
    public Activity getActivity() {
        return activity;
    }

    /** Stand-in plumbing: the listener the game registered. */
    public IXQSDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity activity) {
        StandIn.record("XQSDK.init", activity);
        this.activity = activity;
    }

    public void onCreate() {
        StandIn.record("XQSDK.onCreate");
    }

    public void setSDKListener(IXQSDKListener listener) {
        StandIn.record("XQSDK.setSDKListener", listener);
        this.listener = listener;
    }

    public void onResume() {
        StandIn.record("XQSDK.onResume");
    }

    public void onPause() {
        StandIn.record("XQSDK.onPause");
    }

    public void onStop() {
        StandIn.record("XQSDK.onStop");
    }

    public void onStart() {
        StandIn.record("XQSDK.onStart");
    }

    public void onRestart() {
        StandIn.record("XQSDK.onRestart");
    }

    public void onDestroy() {
        StandIn.record("XQSDK.onDestroy");
    }

    public void onNewIntent(Intent intent) {
        StandIn.record("XQSDK.onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("XQSDK.onActivityResult", requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration config) {
        StandIn.record("XQSDK.onConfigurationChanged", config);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StandIn.record("XQSDK.onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        StandIn.record("XQSDK.onBackPressed");
        final IXQSDKListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            public void run() {
                l.onExit(new Response(1));
            }
        });
    }

    public void runOnMainThread(Runnable r) {
        StandIn.post(r);
    }
}
