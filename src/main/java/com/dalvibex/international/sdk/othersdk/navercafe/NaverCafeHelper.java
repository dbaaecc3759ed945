/*
 * Initialises the Naver Cafe community SDK and opens its home screen, but only when the SDK
 * manager allows Naver Cafe and all credentials are present. A static flag records a successful
 * init, and calls made before it are silently ignored.
 */
package com.dalvibex.international.sdk.othersdk.navercafe;

import android.content.Context;
import android.text.TextUtils;

import com.naver.glink.android.sdk.Glink;
import com.dalvibex.international.sdk.othersdk.SdkManager;
import com.dalvibex.international.sdk.utils.LogUtil;

public class NaverCafeHelper {

    /**
     * Set only after every check in init passes; it gates startHome and setFloatViewVisible.
     */
    private static boolean isInit = false;

    /**
     * Each failed check returns without initialising and, except for the feature switch, logs why;
     * cafeId itself is not checked.
     */
    public static void init(Context context, int cafeId, String cafeClientId, String cafeClientSecret) {
        if (!SdkManager.isNaverCafeUseable())
            return;
        if (context == null) {
            LogUtil.e("naver sdk init error: context is empty!");
            return;
        }
        if (TextUtils.isEmpty(cafeClientId)) {
            LogUtil.e("naver sdk init error: clientId is empty!");
            return;
        }
        if (TextUtils.isEmpty(cafeClientSecret)) {
            LogUtil.e("naver sdk init error: clientSecret is empty!");
            return;
        }
        LogUtil.i("naver sdk init!!");
        isInit = true;
        Glink.init(context, cafeClientId, cafeClientSecret, cafeId);
    }

    public static void startHome(Context context) {
        // Before a successful init this call does nothing and reports nothing.
        if (isInit)
            Glink.startHome(context);
    }

    public static void setFloatViewVisible(Context context, boolean isShow) {
        if (isInit)
            Glink.showWidgetWhenUnloadSdk(context, false);
    }
}
