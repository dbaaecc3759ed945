// Stand-in for the channel SDK of package com.shuguo.sdk (not available here): its activity lifecycle
// entry points; they only record what they are handed.
package com.shuguo.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import standin.StandIn;

public class SGSDK {
    private static SGSDK instance;

    public static synchronized SGSDK getInstance() {
        if (instance == null) {
            instance = new SGSDK();
        }
        return instance;
    }

    public void onStart() {
        StandIn.record("SGSDK.onStart");
    }

    public void onRestart() {
        StandIn.record("SGSDK.onRestart");
    }

    public void onResume() {
        StandIn.record("SGSDK.onResume");
    }

    public void onPause() {
        StandIn.record("SGSDK.onPause");
    }

    public void onStop() {
        StandIn.record("SGSDK.onStop");
    }

    public void onDestroy() {
        StandIn.record("SGSDK.onDestroy");
    }

    public void onNewIntent(Intent intent) {
        StandIn.record("SGSDK.onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("SGSDK.onActivityResult", requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration config) {
        StandIn.record("SGSDK.onConfigurationChanged", config);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        StandIn.record("SGSDK.onRequestPermissionResult", requestCode, permissions, grantResults);
    }
}
