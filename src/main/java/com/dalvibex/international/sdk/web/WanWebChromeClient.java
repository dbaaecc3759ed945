package com.dalvibex.international.sdk.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient with the file-chooser entry points that older WebViews call by name (before
 * onShowFileChooser existed). WebActivity overrides them to open the image picker; by default the
 * request is answered with no file.
 */
public class WanWebChromeClient extends WebChromeClient {

    /**
     * Every request is answered; null tells the WebView that no file was picked.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        valueCallback.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        valueCallback.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
