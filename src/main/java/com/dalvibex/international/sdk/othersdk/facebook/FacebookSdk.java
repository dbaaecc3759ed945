/*
 * Bridges the Facebook library to the SDK's web pages. login stores the user's nickname and passes
 * the token on. share posts a link, reports the outcome to the WebView last given to
 * registerShareListener, then finishes the registered activity. That registration is static shared
 * state that each result uses up, so it must be made before every share.
 */
package com.dalvibex.international.sdk.othersdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;
import com.facebook.ActivityResults;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginListener;
import com.facebook.share.ShareClient;
import com.facebook.share.ShareListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook login and share for the web pages.
 */
public class FacebookSdk {
    /**
     * Where the share result goes: the share activity (closed once the result is known) and the
     * page that asked for the share.
     */
    private static Activity shareActivity;
    /**
     * These fields are static, so only one share can report back at a time, and a later
     * registration replaces the earlier page.
     */
    private static WebView shareWebView;

    public static void login(Activity activity, final FacebookLoginCallback callback) {
        LoginClient.logIn(activity, new LoginListener() {
            @Override
            public void onSuccess(String accessToken, String userName) {
                LogUtil.i("facebook login: " + userName);
                // The float and pay pages read the nickname back from here.
                SpUtil.setFacebookNikeName(userName);
                // The nickname is saved before the caller hears of the login.
                callback.onSuccess(accessToken, userName);
            }
        });
    }

    public static void logout() {
        LoginClient.logOut();
        // Clearing the stored nickname keeps pages from showing the logged-out user's name.
        SpUtil.setFacebookNikeName("");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the host activity's result to the library's dispatcher.
        ActivityResults.dispatch(requestCode, resultCode, data);
    }

    public static void registerShareListener(Activity activity, WebView webView) {
        shareActivity = activity;
        shareWebView = webView;
    }

    public static void share(Activity activity, String msg, String url) {
        LogUtil.i("facebook share: " + url);
        new ShareClient(activity).share(msg, url, new ShareListener() {
            @Override
            public void onSuccess(String postId) {
                shareResult(1, postId);
            }
        });
    }

    /**
     * Reports to the page as javascript:facebookShareResult('{"result":1|0,"postId":...}') and
     * closes the share activity.
     */
    private static void shareResult(int result, String postId) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("postId", TextUtils.isEmpty(postId) ? "" : postId);
        } catch (JSONException e) {
            LogUtil.e("facebook share result: " + e.getMessage());
        }
        // The JSON goes inside a single-quoted JavaScript string. Backslashes are doubled first so
        // that the backslashes added later for quotes and line breaks are not doubled again. For
        // example, a postId of a'b is written as a\'b, which the script reads back as a'b.
        final String param = json.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        final WebView webView = shareWebView;
        final Activity activity = shareActivity;
        // The fields are cleared before the post, so each registration receives at most one
        // result.
        shareWebView = null;
        shareActivity = null;
        // WebView calls must run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:facebookShareResult('" + param + "')");
                } else {
                    LogUtil.e("facebook share: no page to report to");
                }
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }
}
