// Stand-in for the channel SDK (sign-in and billing service, not available here): init answers success,
// login answers with the StandIn account as a JSON string, logout answers success, and pay answers an
// error unless StandIn.paid. Every answer is posted to the main looper.
package com.qysdknative.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import standin.StandIn;

public class QYSDKNative_SDK {
    private static QYSDKNative_UserCallback userCallback;

    public static void init(Activity activity, final QYSDKNative_UserCallback callback) {
        StandIn.record("QYSDKNative_SDK.init", activity, callback);
        userCallback = callback;
        StandIn.post(new Runnable() {
            public void run() {
                callback.onInitSuccess();
            }
        });
    }

    public static void login(Activity activity) {
        StandIn.record("QYSDKNative_SDK.login", activity);
        final QYSDKNative_UserCallback callback = userCallback;
        if (callback == null) {
            return;
        }
        final String user;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", StandIn.uid);
            json.put("name", StandIn.name);
            json.put("token", StandIn.token);
            user = json.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StandIn.post(new Runnable() {
            public void run() {
                callback.onLoginSuccess(user);
            }
        });
    }

    public static void logout(Context context) {
        StandIn.record("QYSDKNative_SDK.logout", context);
        final QYSDKNative_UserCallback callback = userCallback;
        if (callback == null) {
            return;
        }
        StandIn.post(new Runnable() {
            public void run() {
                callback.onLogoutSuccess();
            }
        });
    }

    public static void pay(Context context, String fee, String goods, String sid, String attach,
                           final QYSDKNative_PayCallback callback) {
        StandIn.record("QYSDKNative_SDK.pay", context, fee, goods, sid, attach);
        final QYSDKNativePayResultItem item = new QYSDKNativePayResultItem();
        final boolean paid = StandIn.paid;
        StandIn.post(new Runnable() {
            public void run() {
                if (paid) {
                    callback.onSuccess(item);
                } else {
                    callback.onError("pay cancelled");
                }
            }
        });
    }

    public static void loginReport(Context context, String sid, String roleId, String roleName) {
        StandIn.record("QYSDKNative_SDK.loginReport", context, sid, roleId, roleName);
    }

    public static void showFloat(Activity activity) {
        StandIn.record("QYSDKNative_SDK.showFloat", activity);
    }

    public static void hideFloat(Activity activity) {
        StandIn.record("QYSDKNative_SDK.hideFloat", activity);
    }

    public static void destroyFloat() {
        StandIn.record("QYSDKNative_SDK.destroyFloat");
    }

    public static void onResume(Context context) {
        StandIn.record("QYSDKNative_SDK.onResume", context);
    }

    public static void onPause(Context context) {
        StandIn.record("QYSDKNative_SDK.onPause", context);
    }

    public static void onDestroy() {
        StandIn.record("QYSDKNative_SDK.onDestroy");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StandIn.record("QYSDKNative_SDK.onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
