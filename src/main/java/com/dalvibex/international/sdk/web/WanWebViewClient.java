package com.dalvibex.international.sdk.web;

import android.webkit.WebViewClient;

/**
 * The SDK pages' WebViewClient: pages load inside the SDK's WebView; WebActivity adds the
 * loading dialog and error page on top.
 */
public class WanWebViewClient extends WebViewClient {
}
