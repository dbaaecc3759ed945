// Stand-in for the channel SDK of package com.lg_haiwai_sdk (sign-in and billing service, not
// available here): sign-in answers with the StandIn account as JSON {"Uid","UserName","Token"}, pay
// answers an error unless StandIn.paid, events are only recorded; every call is recorded and every
// answer is posted to the main looper.
package com.lg_haiwai_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class LGHaiWaiSDK {
    private static LGHaiWaiSDK_UserCallback userCallback;

    public static void init(Context context, LGHaiWaiSDK_UserCallback callback) {
        StandIn.record("LGHaiWaiSDK.init", context, callback);
        userCallback = callback;
    }

    public static void login(Context context) {
        StandIn.record("LGHaiWaiSDK.login", context);
        String account;
        try {
            JSONObject json = new JSONObject();
            json.put("Uid", StandIn.uid);
            json.put("UserName", StandIn.name);
            json.put("Token", StandIn.token);
            account = json.toString();
        } catch (JSONException e) {
            account = null;
        }
        final String result = account;
        StandIn.post(() -> {
            if (userCallback == null) {
                return;
            }
            if (result != null) {
                userCallback.onLoginSuccess(result);
            } else {
                userCallback.onLoginError("login failed");
            }
        });
    }

    public static void logout(Activity activity) {
        StandIn.record("LGHaiWaiSDK.logout", activity);
        StandIn.post(() -> {
            if (userCallback != null) {
                userCallback.onLogoutSuccess();
            }
        });
    }

    public static void pay(Activity activity, String productId, final LGHaiWaiSDK_PayCallback callback) {
        StandIn.record("LGHaiWaiSDK.pay", activity, productId, callback);
        final boolean paid = StandIn.paid;
        StandIn.post(() -> {
            if (paid) {
                callback.onSuccess(new LGHaiWaiSDK_PayResultItem());
            } else {
                callback.onError("not paid");
            }
        });
    }

    /** params may be null. */
    public static void trackEvent(Activity activity, String eventToken, Bundle params) {
        StandIn.record("LGHaiWaiSDK.trackEvent", activity, eventToken, params);
    }
}
