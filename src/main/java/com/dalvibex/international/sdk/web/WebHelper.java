/*
 * Configures a WebView with JavaScript, zoom, file access, DOM and database storage and an app
 * cache, and picks the cache mode from the network state at the moment init runs.
 */
package com.dalvibex.international.sdk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvibex.international.sdk.utils.NetUtils;

public class WebHelper {
    /**
     * Appended after a slash to the default user agent in init; because it is a mutable static,
     * changing it affects only WebViews set up afterwards.
     */
    public static String JsName = "AndroidBox";

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView init(Context context, @NonNull WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置网络缓存为：LOAD_DEFAULT
        if (NetUtils.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //设置缓存为：有缓存则使用缓存，否则从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Example: a default agent string X becomes "X/AndroidBox".
        webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(context)+"/"+JsName);
        webSettings.setBlockNetworkImage(false);
        return webView;
    }
}
