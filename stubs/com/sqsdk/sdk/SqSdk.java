// Stand-in for the channel SDK of package com.sqsdk.sdk (sign-in and billing service, not available
// here): init answers success, sign-in answers with the StandIn account through the user listener,
// pay answers failure unless StandIn.paid, exit hands over to the game's own exit window, the
// real-name check answers "not verified"; every call is recorded and every answer is posted.
package com.sqsdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqRealNameInfoCallbackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import standin.StandIn;

public class SqSdk {
    private static SqSdk instance;

    private SqUserCallBackListener userListener;

    public static synchronized SqSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new SqSdk();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        StandIn.record("SqSdk.onCreate", activity);
    }

    public void initSDK(Activity activity, final SqInitCallBackListener listener) {
        StandIn.record("SqSdk.initSDK", activity, listener);
        StandIn.post(() -> listener.onInitSuccess());
    }

    public void setUserListener(Activity activity, SqUserCallBackListener listener) {
        StandIn.record("SqSdk.setUserListener", activity, listener);
        userListener = listener;
    }

    /** Answers through the user listener, handing back the custom parameters it was given. */
    public void login(Activity activity, String customParams) {
        StandIn.record("SqSdk.login", activity, customParams);
        final Object params = customParams == null ? "" : customParams;
        final SqUser user = new SqUser(StandIn.uid, System.currentTimeMillis() / 1000, StandIn.token);
        StandIn.post(() -> {
            if (userListener != null) {
                userListener.onLoginSuccess(user, params);
            }
        });
    }

    public void logout(Activity activity, String customParams) {
        StandIn.record("SqSdk.logout", activity, customParams);
        StandIn.post(() -> {
            if (userListener != null) {
                userListener.onLogout(customParams);
            }
        });
    }

    public void pay(Activity activity, SqPayParams params, final SqPayCallBackListener listener) {
        StandIn.record("SqSdk.pay", activity, params, listener);
        final boolean paid = StandIn.paid;
        StandIn.post(() -> {
            if (paid) {
                listener.onSuccess("paid");
            } else {
                listener.onFail("not paid");
            }
        });
    }

    public void setUserInfo(Activity activity, String json) {
        StandIn.record("SqSdk.setUserInfo", activity, json);
    }

    /** The stand-in has no exit window of its own, so it leaves the exit to the game's window. */
    public void exit(Activity activity, final SqExitCallBackListener listener) {
        StandIn.record("SqSdk.exit", activity, listener);
        StandIn.post(() -> listener.onGameExit());
    }

    public void applicationDestory(Activity activity) {
        StandIn.record("SqSdk.applicationDestory", activity);
    }

    /** The stand-in knows no verified identity, so the player is reported as not yet verified. */
    public void getSqRealNameInfo(Activity activity, final SqRealNameInfoCallbackListener listener) {
        StandIn.record("SqSdk.getSqRealNameInfo", activity, listener);
        final String uid = StandIn.uid;
        StandIn.post(() -> listener.needRealNameAndAntiIndulge(uid));
    }

    public void onStart(Activity activity) {
        StandIn.record("SqSdk.onStart", activity);
    }

    public void onRestart(Activity activity) {
        StandIn.record("SqSdk.onRestart", activity);
    }

    public void onResume(Activity activity) {
        StandIn.record("SqSdk.onResume", activity);
    }

    public void onPause(Activity activity) {
        StandIn.record("SqSdk.onPause", activity);
    }

    public void onStop(Activity activity) {
        StandIn.record("SqSdk.onStop", activity);
    }

    public void onDestroy(Activity activity) {
        StandIn.record("SqSdk.onDestroy", activity);
    }

    public void onNewIntent(Intent intent) {
        StandIn.record("SqSdk.onNewIntent", intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StandIn.record("SqSdk.onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration config) {
        StandIn.record("SqSdk.onConfigurationChanged", config);
    }

    public void onRestoreInstanceState(Bundle state) {
        StandIn.record("SqSdk.onRestoreInstanceState", state);
    }

    public void onSaveInstanceState(Bundle state) {
        StandIn.record("SqSdk.onSaveInstanceState", state);
    }

    public void onBackPressed() {
        StandIn.record("SqSdk.onBackPressed");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StandIn.record("SqSdk.onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
