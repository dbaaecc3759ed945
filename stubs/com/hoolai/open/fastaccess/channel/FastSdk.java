// Stand-in for the channel SDK of the SDK_HuLai adapter (sign-in and billing service, not available
// here). Init, sign-in, logout, pay and exit answer through the callbacks the adapter registered,
// posted to the main looper; sign-in answers with StandIn's account; pay fails unless StandIn.paid is
// set; exit has no exit screen of its own, so it asks the game to show its own (onCustomExit). The
// channel is the one the adapter's special functions are gated on, and every special function the
// adapter calls is offered; the ones handed a CommonCallback answer it (posted) with their own code
// and success. Every call but the two look-ups is recorded with what it was handed.
package com.hoolai.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hoolai.open.fastaccess.channel.callback.CommonCallback;
import com.hoolai.open.fastaccess.channel.callback.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

public class FastSdk {
    private static final String CHANNEL = "qqhulian";
    private static final String BI_CHANNEL = "standin";
    private static final int PRODUCT_ID = 1;

    private static LoginCallback loginCallback;
    /** Whether a group is bound (function 41 binds, 44 unbinds, 43 asks). */
    private static boolean groupBound = false;

    private FastSdk() {
    }

    public static void onCreate(Activity a, final InitCallback cb) {
        StandIn.record("FastSdk.onCreate", a, cb);
        JSONObject init = new JSONObject();
        try {
            init.put("channel", CHANNEL);
            init.put("biChannel", BI_CHANNEL);
            init.put("productId", PRODUCT_ID);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String json = init.toString();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onInitSuccess(json);
            }
        });
    }

    public static void setLoginCallback(LoginCallback cb) {
        StandIn.record("FastSdk.setLoginCallback", cb);
        loginCallback = cb;
    }

    public static void login(Context c, Object customParams) {
        StandIn.record("FastSdk.login", c, customParams);
        final LoginCallback cb = loginCallback;
        if (cb == null) {
            return;
        }
        final UserLoginResponse response = new UserLoginResponse(StandIn.token, accountNumber(), CHANNEL, StandIn.uid);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoginSuccess(response);
            }
        });
    }

    public static void logout(Context c, Object customParams) {
        StandIn.record("FastSdk.logout", c, customParams);
        final LoginCallback cb = loginCallback;
        if (cb == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onLogout();
            }
        });
    }

    public static void pay(Activity a, PayParams p, final PayCallback cb) {
        StandIn.record("FastSdk.pay", a, p);
        final boolean paid = StandIn.paid;
        JSONObject order = new JSONObject();
        try {
            order.put("itemId", p.itemId);
            order.put("amount", p.amount);
            order.put("callbackInfo", p.callbackInfo);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String result = order.toString();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    cb.onSuccess(result);
                } else {
                    cb.onFail("not paid");
                }
            }
        });
    }

    public static void setUserExtData(Context c, Map<String, String> data) {
        StandIn.record("FastSdk.setUserExtData", c, new HashMap<String, String>(data));
    }

    public static void exit(Context c, Object customParams, final ExitCallback cb) {
        StandIn.record("FastSdk.exit", c, customParams);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onCustomExit("exit");
            }
        });
    }

    public static ChannelInfo getChannelInfo() {
        return new ChannelInfo(PRODUCT_ID, CHANNEL);
    }

    public static Map<Integer, String> getSpecialFunctionCodes() {
        Map<Integer, String> codes = new HashMap<Integer, String>();
        codes.put(1, "user info");
        codes.put(2, "member info");
        codes.put(13, "share");
        codes.put(22, "share to space");
        codes.put(31, "add friend");
        codes.put(41, "bind group");
        codes.put(42, "join group");
        codes.put(43, "group bound");
        codes.put(44, "unbind group");
        codes.put(45, "guild info");
        codes.put(51, "open community");
        codes.put(52, "open membership");
        return codes;
    }

    public static void invokeSpecialFunction(final int code, Object... args) {
        StandIn.record("FastSdk.invokeSpecialFunction", code, args);
        final Object[] answer;
        switch (code) {
            case 1:
                answer = new Object[]{"{\"uid\":" + JSONObject.quote(StandIn.uid) + ",\"name\":" + JSONObject.quote(StandIn.name) + "}"};
                break;
            case 2:
                answer = new Object[]{"{\"member\":false}"};
                break;
            case 13:
            case 22:
                answer = new Object[]{"shared"};
                break;
            case 41:
                groupBound = true;
                answer = new Object[0];
                break;
            case 43:
                answer = new Object[]{groupBound, ""};
                break;
            case 44:
                answer = new Object[]{groupBound, ""};
                groupBound = false;
                break;
            case 45:
                answer = new Object[]{0, ""};
                break;
            default:
                answer = new Object[0];
                break;
        }
        if (args.length == 0 || !(args[args.length - 1] instanceof CommonCallback)) {
            return;
        }
        final CommonCallback cb = (CommonCallback) args[args.length - 1];
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.process(code, true, answer);
            }
        });
    }

    public static void onStart(Context c) {
        StandIn.record("FastSdk.onStart", c);
    }

    public static void onResume(Context c) {
        StandIn.record("FastSdk.onResume", c);
    }

    public static void onPause(Context c) {
        StandIn.record("FastSdk.onPause", c);
    }

    public static void onStop(Context c) {
        StandIn.record("FastSdk.onStop", c);
    }

    public static void onRestart(Context c) {
        StandIn.record("FastSdk.onRestart", c);
    }

    public static void onDestroy(Context c) {
        StandIn.record("FastSdk.onDestroy", c);
    }

    public static void onNewIntent(Intent i) {
        StandIn.record("FastSdk.onNewIntent", i);
    }

    public static void onActivityResult(Context c, int requestCode, int resultCode, Intent data) {
        StandIn.record("FastSdk.onActivityResult", c, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Context c, Configuration cfg) {
        StandIn.record("FastSdk.onConfigurationChanged", c, cfg);
    }

    public static void onSaveInstanceState(Bundle b) {
        StandIn.record("FastSdk.onSaveInstanceState", b);
    }

    public static void onBackPressed() {
        StandIn.record("FastSdk.onBackPressed");
    }

    /** StandIn's uid as the SDK's numeric account id (0 when it is not a number). */
    private static Long accountNumber() {
        try {
            return Long.valueOf(StandIn.uid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
