/*
 * Links HttpURLConnection requests to the WebView CookieManager. Cookies from Set-Cookie response
 * headers are stored per URL, and the stored cookie string for a URL is read back to send with
 * later requests, so HTTP calls and WebViews share one cookie store. Before Lollipop a
 * CookieSyncManager instance is created first, because CookieManager on those versions relies on
 * it.
 */
package com.dalvibex.international.sdk.http;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpURLConnection;
import java.util.List;

public class CookieUtil {

    /**
     * 获取Cookie管理类.
     *
     * @param context context
     * @return CookieManager
     */
    private static CookieManager getCookieManager(Context context) {
        // On API levels below 21 the CookieSyncManager must exist before CookieManager is used; on
        // 21 and above this step is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        return CookieManager.getInstance();
    }

    /**
     * 获取Cookie.
     *
     * @param context context
     * @return Cookie
     */
    public static String getCookie(Context context, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager.getCookie gives null when nothing is stored for the URL, and WanRequest
        // passes the result straight into its Cookie header.
        return cookieManager.getCookie(url);
    }

    /**
     * 向WebView设置Cookie.
     *
     * @param context context
     * @param urlConnection 连接
     * @return boolean
     */
    public static boolean setCookie(@NonNull Context context, @NonNull HttpURLConnection urlConnection) {
        boolean result = false;
        // Header lookup uses the exact key "Set-Cookie"; a response without it yields null, and
        // the method returns false without touching the store.
        List<String> cookies = urlConnection.getHeaderFields().get("Set-Cookie");
        if (cookies != null && cookies.size() > 0) {
            StringBuilder joined = new StringBuilder();
            for (String cookie : cookies) {
                // Cookies are joined with ";". For example, two headers "a=1" and "b=2" become
                // "a=1;b=2", and the whole string goes to one setCookie call.
                if (joined.length() == 0) {
                    joined = new StringBuilder(cookie);
                } else {
                    joined.append(";").append(cookie);
                }
            }
            Log.i("Cookie", "received cookies: " + cookies.size());
            if (joined.length() > 0) {
                CookieManager cookieManager = getCookieManager(context);
                String url = urlConnection.getURL().toString();
                cookieManager.setCookie(url, joined.toString());
                // Success is judged by reading the URL's cookies back. A non-empty result gives
                // true, even if it holds only cookies stored earlier.
                String newCookie = cookieManager.getCookie(url);
                if (!TextUtils.isEmpty(newCookie)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 清理Cookie.
     *
     * @param context context
     */
    public static void cleanCookie(Context context) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.removeAllCookie();
    }

    /**
     * 同步Cookie.
     */
    public static boolean syncCookie(Context context, String url, String cookie) {
        // Unlike setCookie, this takes the cookie string from the caller instead of response
        // headers, with the same read-back check.
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.setCookie(url, cookie);
        String newCookie = cookieManager.getCookie(url);
        return !TextUtils.isEmpty(newCookie);
    }
}
