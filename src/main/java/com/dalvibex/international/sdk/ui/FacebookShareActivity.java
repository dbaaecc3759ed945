/*
 * Opens a bare activity that starts a Facebook share and forwards its activity results to
 * FacebookSdk. openFacebookShareView stores the WebView, message and URL in static fields before
 * launching, and onCreate reads them back. The fields must therefore be set before the activity
 * starts, and each launch overwrites the previous values.
 */
package com.dalvibex.international.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalvibex.international.sdk.othersdk.facebook.FacebookSdk;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.ResourceUtil;

public class FacebookShareActivity extends Activity {

    private static WebView fqWebview;
    private static String shareMsg;
    private static String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("wan_facebook_share"));
        FacebookSdk.registerShareListener(this, fqWebview);
        FacebookSdk.share(FacebookShareActivity.this, shareMsg, shareUrl);
    }

    /**
     * 启动Facebook分享页面
     *
     * @param context
     */
    public static void openFacebookShareView(Activity context, WebView webview, String msg, String url) {
        // A null or empty URL stops here, so the activity is not started and no share happens.
        if (TextUtils.isEmpty(url)) {
            LogUtil.i("shareUrl is null");
        } else {
            fqWebview = webview;
            shareMsg = msg;
            shareUrl = url;
            Intent intent = new Intent(context, FacebookShareActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to FacebookSdk, whatever its request code.
        FacebookSdk.onActivityResult(requestCode, resultCode, data);
    }
}
