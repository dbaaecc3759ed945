/*
 * Runs login on a singleton that holds the current activity, the user id and the login flags.
 * login makes sure an SDK token exists, fetching one over HTTP behind a progress dialog when
 * preferences hold none. It then opens the web login page with the token appended to the home URL.
 * The result arrives later through loginSuccess or loginFailed. Success records the uid, may build
 * the floating logo, clears the stored pay key and starts the payment timer. logout and
 * setTokenInVail stop that timer, sign out of Facebook and Google, disconnect OneStore, then
 * notify the caller.
 */
package com.dalvibex.international.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.dalvibex.international.sdk.bean.FloatInfo;
import com.dalvibex.international.sdk.bean.UserInfo;
import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.callback.UserCallback;
import com.dalvibex.international.sdk.floatview.FloatImageDownload;
import com.dalvibex.international.sdk.floatview.FloatManager;
import com.dalvibex.international.sdk.http.Api;
import com.dalvibex.international.sdk.http.WanRequestHelper;
import com.dalvibex.international.sdk.othersdk.facebook.FacebookSdk;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleLoginHelper;
import com.dalvibex.international.sdk.othersdk.onestore.OneStorePayHelper;
import com.dalvibex.international.sdk.ui.WebActivity;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;

public class LoginImpl {
    /**
     * The singleton keeps an Activity reachable from a static field, which this suppresses the
     * lint warning for. clearCache drops the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginImpl instance;
    private Activity context;
    private String uid;
    private UserCallback loginCallback;
    public boolean hasLogin = false;
    private ProgressDialog dialog;
    /**
     * Blocks overlapping logins. It is set on entry and cleared when the token request ends or
     * when startLogin runs.
     */
    private boolean isLoading = false;
    public static boolean isFacebook = false;

    private LoginImpl() {
    }

    public static LoginImpl getInstance() {
        if (instance == null) {
            synchronized (LoginImpl.class) {
                if (instance == null) {
                    instance = new LoginImpl();
                }
            }
        }
        return instance;
    }

    public String getUid() {
        // Returns "-1" when no uid is recorded, whether null or empty.
        return TextUtils.isEmpty(uid)
                ? "-1" : uid;
    }

    public void login(Activity context, UserCallback callback) {
        // Context and callback are replaced even when a login is already running, so the pending
        // flow reports to the newest caller.
        this.context = context;
        this.loginCallback = callback;

        if (isLoading) {
            LogUtil.i("is loading return");
            return;
        }
        // Reset to false at the start of each login that gets past the busy check.
        isFacebook = false;
        isLoading = true;
        String token = SpUtil.getSdkToken();
        if (TextUtils.isEmpty(token)) {
            LogUtil.i("login getToken");
            getToken();
        } else {
            LogUtil.i("login");
            startLogin();
        }
    }

    private void getToken() {
        WanRequestHelper.getToken(context, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (dialog == null) {
                    dialog = new ProgressDialog(LoginImpl.this.context);
                    // Not cancelable, so the user waits until the token request ends and onHttpEnd
                    // dismisses it.
                    dialog.setCancelable(false);
                }
                dialog.show();
            }

            @Override
            public void onHttpSuccess(String data) {
                String token = JsonUtils.getStringValue(data, "token");
                SpUtil.setSdkToken(token);
                startLogin();
            }

            @Override
            public void onHttpError(String msg) {
                loginFailed("get token failed :" + msg);
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                isLoading = false;
                if (dialog != null) {
                    dialog.dismiss();
                    // The next fetch may come from another activity: it makes its own dialog.
                    dialog = null;
                }
            }
        });
    }

    private void startLogin() {
        // Cleared here as well, because with a stored token no HTTP end callback runs to clear it.
        isLoading = false;
        String token = SpUtil.getSdkToken();
        LogUtil.i("token loaded");
        String url = Api.URL_SDK_HOME + token;

        // 显示登录页面
        WebActivity.openWebLoginView(context, url);
    }

    /**
     * token失效需要从新登录
     */
    public void setTokenInVail() {
        // With the stored token cleared, the next login fetches a fresh one.
        SpUtil.setSdkToken(null);
        logout();
    }

    public void logout() {
        PayImpl.getInstance(context).destroyTimerTask();
        logoutSuccess();
    }

    /**
     * 获取悬浮窗布局首图
     */
    private void getFloatData() {
        WanRequestHelper.getFloatIcon(context, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                final FloatInfo floatInfo = new FloatInfo(data);
                // Nothing is shown unless the server enables the float. The view is created on the
                // UI thread, and only after the image download reports finish.
                if (!floatInfo.isShowFloat()) return;
                new FloatImageDownload(floatInfo.getAllImgList(),
                        new FloatImageDownload.OnDownLoadFinishBack() {
                            @Override
                            public void onFinish() {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FloatManager.createLogoFloatView(context, floatInfo);
                                    }
                                });
                            }
                        });
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.e("get float icon error :" + msg);
            }
        });
    }

    /**
     * 登录成功
     */
    public void loginSuccess(UserInfo userInfo, boolean showFloat) {
        // Expects login to have stored loginCallback first.
        uid = userInfo.getUid();
        hasLogin = true;
        loginCallback.onLoginSuccess(userInfo);
        if (showFloat) {
            getFloatData();
        }
        // 清除支付key残留数据
        SpUtil.setPayKey("");
        // Starts the payment timer that logout stops.
        PayImpl.getInstance(context).startTimerTask();
    }

    /**
     * 登录失败
     */
    public void loginFailed(String msg) {
        hasLogin = false;
        if (loginCallback != null) {
            loginCallback.onLoginError(msg);
        }
    }

    /**
     * 退出成功
     */
    public void logoutSuccess() {
        uid = null;
        hasLogin = false;
        FloatManager.removeLogoFloatView();
        FacebookSdk.logout();
        GoogleLoginHelper.signOut();
        OneStorePayHelper.disConnect();
        // Null-checked because logout can run before any login has stored a callback.
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    public void clearCache() {
        // Drops only the static reference. The next getInstance builds a fresh object with every
        // flag back at its default.
        instance = null;
    }
}
