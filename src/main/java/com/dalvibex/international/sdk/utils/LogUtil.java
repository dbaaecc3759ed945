/*
 * Writes info and error lines to Logcat under the tag "WanSDK"; String.valueOf makes a null
 * message print as "null".
 */
package com.dalvibex.international.sdk.utils;

import android.util.Log;

/**
 * SDK log lines under one tag.
 */
public class LogUtil {
    private static final String TAG = "WanSDK";

    private LogUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
