// Stand-in for the channel SDK of package com.tanvansdk (sign-in and billing service, not available
// here): init answers success, sign-in answers with the StandIn account, pay answers failure unless
// StandIn.paid, the start permission check answers that nothing is missing (the stand-in needs no
// permission); every call is recorded and every answer is posted to the main looper.
package com.tanvansdk;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class TanVanSDK {
    /** A pay result code other than PaySuccess. */
    private static final int PAY_FAILED = 2;

    private static TanVanCallback callback;

    public static void init(Activity activity, TanVanSDKParams params) {
        StandIn.record("TanVanSDK.init", activity, params);
        callback = params.getCallback();
        final TanVanCallback cb = callback;
        StandIn.post(() -> cb.onInitSuccess());
    }

    public static void login(Activity activity, boolean autoLogin) {
        StandIn.record("TanVanSDK.login", activity, autoLogin);
        final TanVanUserInfo user = new TanVanUserInfo(StandIn.uid, StandIn.name, StandIn.token);
        StandIn.post(() -> {
            if (callback != null) {
                callback.onLoginResult(user);
            }
        });
    }

    public static void logout(Activity activity) {
        StandIn.record("TanVanSDK.logout", activity);
        StandIn.post(() -> {
            if (callback != null) {
                callback.onLogoutResult();
            }
        });
    }

    public static void pay(Activity activity, TanVanPayParams params) {
        StandIn.record("TanVanSDK.pay", activity, params);
        final int code = StandIn.paid ? TanVanCode.PayResultCode.PaySuccess : PAY_FAILED;
        StandIn.post(() -> {
            if (callback != null) {
                callback.onPayResult(code);
            }
        });
    }

    public static void uploadUserInfo(TanVanUploadUserInfo info) {
        StandIn.record("TanVanSDK.uploadUserInfo", info);
    }

    public static void onTrack_CREATE_ROLE_Event() {
        StandIn.record("TanVanSDK.onTrack_CREATE_ROLE_Event");
    }

    public static void onTrack_NEW_TASK_Event() {
        StandIn.record("TanVanSDK.onTrack_NEW_TASK_Event");
    }

    public static void onResume(Activity activity) {
        StandIn.record("TanVanSDK.onResume", activity);
    }

    public static void onPause(Activity activity) {
        StandIn.record("TanVanSDK.onPause", activity);
    }

    public static void OnDestory(Activity activity) {
        StandIn.record("TanVanSDK.OnDestory", activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("TanVanSDK.onActivityResult", requestCode, resultCode, data);
    }

    public static void initPermission() {
        StandIn.record("TanVanSDK.initPermission");
    }

    public static void checkStartMustPermission(Activity activity, final TanVanPermissionCallBackListener listener) {
        StandIn.record("TanVanSDK.checkStartMustPermission", activity, listener);
        StandIn.post(() -> listener.onPCBResult(true));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StandIn.record("TanVanSDK.onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
