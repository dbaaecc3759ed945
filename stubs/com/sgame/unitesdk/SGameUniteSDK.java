// Stand-in for the channel SDK of package com.sgame.unitesdk (sign-in and billing service, not
// available here): sign-in answers with the StandIn account, sign-out answers through the registered
// callback, the pay view and role reports are only recorded (the SDK has no pay result callback), exit
// is never confirmed (the adapters end the process on a confirmed exit, which no run here may do);
// every call is recorded and every answer is posted to the main looper.
package com.sgame.unitesdk;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class SGameUniteSDK {
    private static SDKInterface.SDKCallback callback;

    public static void onCreate(Activity activity) {
        StandIn.record("SGameUniteSDK.onCreate", activity);
    }

    public static void init(Activity activity, String appId, String appKey, SDKInterface.SDKCallback cb) {
        StandIn.record("SGameUniteSDK.init", activity, appId, appKey, cb);
        callback = cb;
    }

    public static void showLoginView(Activity activity) {
        StandIn.record("SGameUniteSDK.showLoginView", activity);
        final String uid = StandIn.uid;
        final String token = StandIn.token;
        final String account = StandIn.name;
        StandIn.post(() -> {
            if (callback != null) {
                callback.loginFinish(uid, token, account);
            }
        });
    }

    public static void logout() {
        StandIn.record("SGameUniteSDK.logout");
        StandIn.post(() -> {
            if (callback != null) {
                callback.logout();
            }
        });
    }

    public static void showPayment(Activity activity, int amount, int productId, String productName, String uid,
            String roleId, String zoneId, String roleLevel, String vip, String cpOrderId, String cpExpand) {
        StandIn.record("SGameUniteSDK.showPayment", activity, amount, productId, productName, uid, roleId, zoneId,
                roleLevel, vip, cpOrderId, cpExpand);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName, String createTime) {
        StandIn.record("SGameUniteSDK.setRoleData", activity, roleId, roleName, roleLevel, zoneId, zoneName,
                createTime);
    }

    /** The stand-in has no exit dialog: it answers as a player who stays (exit not confirmed). */
    public static void onExit(Activity activity, final SDKInterface.SDKExitCallback cb) {
        StandIn.record("SGameUniteSDK.onExit", activity, cb);
        StandIn.post(() -> cb.onExit(false));
    }

    public static void onStart(Activity activity) {
        StandIn.record("SGameUniteSDK.onStart", activity);
    }

    public static void onRestart(Activity activity) {
        StandIn.record("SGameUniteSDK.onRestart", activity);
    }

    public static void onResume(Activity activity) {
        StandIn.record("SGameUniteSDK.onResume", activity);
    }

    public static void onPause(Activity activity) {
        StandIn.record("SGameUniteSDK.onPause", activity);
    }

    public static void onStop(Activity activity) {
        StandIn.record("SGameUniteSDK.onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        StandIn.record("SGameUniteSDK.onDestroy", activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        StandIn.record("SGameUniteSDK.onNewIntent", activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StandIn.record("SGameUniteSDK.onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        StandIn.record("SGameUniteSDK.onWindowFocusChanged", activity, hasFocus);
    }
}
