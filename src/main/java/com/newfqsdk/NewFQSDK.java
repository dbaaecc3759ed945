package com.newfqsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvibex.international.sdk.bean.PayInfo;
import com.dalvibex.international.sdk.bean.RoleInfo;
import com.dalvibex.international.sdk.bean.UserInfo;
import com.dalvibex.international.sdk.callback.ExitCallback;
import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.callback.InitCallback;
import com.dalvibex.international.sdk.callback.PayCallback;
import com.dalvibex.international.sdk.callback.UserCallback;
import com.dalvibex.international.sdk.floatview.FloatManager;
import com.dalvibex.international.sdk.http.WanRequestHelper;
import com.dalvibex.international.sdk.impl.ExitImpl;
import com.dalvibex.international.sdk.impl.InitImpl;
import com.dalvibex.international.sdk.impl.LoginImpl;
import com.dalvibex.international.sdk.impl.PayImpl;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleUtil;
import com.dalvibex.international.sdk.othersdk.navercafe.NaverCafeHelper;
import com.dalvibex.international.sdk.ui.WebActivity;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.EventCountUtil;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;

/**
 * The game-facing face of the dalvibex SDK (com.dalvibex.international.sdk). com.fq.sdk.FQSDK is
 * the same facade under its older name. All calls are static; results come back through the
 * callbacks, on the main thread.
 */
public class NewFQSDK {

    /**
     * Permissions the SDK's splash left denied (filled in by the game's splash, if it has one).
     */
    public static String[] RequirePremission;

    /**
     * The game's listener. It is read only when an answer is dispatched, so it may be set,
     * replaced or cleared at any time.
     */
    private static UserCallback userListener;
    /**
     * Queues listener calls onto the main thread from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The callback LoginImpl holds: hands every login answer to the current listener on the main
     * thread, so a listener set after login() still gets the answer.
     */
    private static final UserCallback USER_DISPATCH = new UserCallback() {
        @Override
        public void onLoginSuccess(final UserInfo userInfo) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Read when the posted call runs: the listener current at that moment gets the
                    // answer. With none set, the answer is dropped.
                    if (userListener != null) {
                        userListener.onLoginSuccess(userInfo);
                    }
                }
            });
        }

        @Override
        public void onLoginError(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (userListener != null) {
                        userListener.onLoginError(msg);
                    }
                }
            });
        }

        @Override
        public void onLogout() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (userListener != null) {
                        userListener.onLogout();
                    }
                }
            });
        }
    };

    protected NewFQSDK() {
    }

    public static void onCreate(Activity activity) {
        // Init also calls AppUtils.init, so the context is set whichever of the two runs first.
        AppUtils.init(activity.getApplicationContext());
        GoogleUtil.getGoogleAdId();
    }

    public static void Init(Activity activity, InitCallback callback) {
        // The application context is passed, so AppUtils never keeps the activity itself.
        AppUtils.init(activity.getApplicationContext());
        InitImpl.getInstance().init(activity, callback);
    }

    /**
     * Replaces any earlier listener; null stops login answers from reaching the game.
     */
    public static void setUserListener(UserCallback callback) {
        userListener = callback;
    }

    public static void login(Activity activity) {
        // LoginImpl always gets USER_DISPATCH, never the game's listener, which is why
        // setUserListener may come after login.
        LoginImpl.getInstance().login(activity, USER_DISPATCH);
    }

    public static void logout(Activity activity) {
        // The activity is not used.
        LoginImpl.getInstance().logout();
    }

    public static void payFqSdk(Activity activity, PayInfo payInfo, PayCallback callback) {
        PayImpl.getInstance(activity).pay(activity, payInfo, callback);
    }

    /**
     * Sends the role to the server and keeps it for the float and pay pages. Needs a logged-in
     * player (the request carries the login token).
     */
    public static void uploadUserInfo(Activity activity, String type, RoleInfo roleInfo) {
        // Without a login nothing is stored or sent; only the error is logged.
        if (!LoginImpl.getInstance().hasLogin) {
            LogUtil.e("uploadUserInfo: not logged in");
            return;
        }
        // The type goes onto roleInfo before it is saved and sent.
        roleInfo.setType(type);
        // Saved before the request, so the role is kept even when the upload fails.
        SpUtil.setRoleInfo(JsonUtils.mapToJsonString(roleInfo.getJson()));
        // The outcome is only logged; the game gets no callback for role uploads.
        WanRequestHelper.upRoleInfo(activity, roleInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("role uploaded");
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.e("role upload error: " + msg);
            }
        });
    }

    public static void exitFqSdk(Activity activity, ExitCallback callback) {
        ExitImpl.getInstance().exit(activity, callback);
    }

    /**
     * Opens the Facebook friends page the server named at init.
     */
    public static void reqestFacebookFriends(Activity activity) {
        WebActivity.openWebFloatView(activity, SpUtil.getFacebookFriendsUrl());
    }

    public static void openNaverHome(Activity activity) {
        NaverCafeHelper.startHome(activity);
    }

    public static void eventCount(String eventName, Bundle params, String adjustId) {
        EventCountUtil.eventCount(eventName, params, adjustId);
    }

    public static void countFaceBookEvent(String eventName, Bundle params) {
        EventCountUtil.countFaceBookEvent(eventName, params);
    }

    public static void countAdjustEvent(String eventName, Bundle params) {
        EventCountUtil.countAdjustEvent(eventName, params);
    }

    public static void countFirebaseEvent(String eventName, Bundle params) {
        EventCountUtil.countFirebaseEvent(eventName, params);
    }

    /**
     * Lifecycle hooks the game may call; they do nothing.
     */
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    /**
     * The game activity is going away: stop the purchase timer and drop the float button.
     */
    public static void onDestory(Activity activity) {
        PayImpl.getInstance(null).destroyTimerTask();
        FloatManager.removeLogoFloatView();
    }

    /**
     * Nothing to forward: the SDK's own screens (sign-in, share, image picker) take their results
     * themselves.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread already: the listener runs before the dispatching call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
