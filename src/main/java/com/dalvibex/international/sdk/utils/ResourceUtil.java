package com.dalvibex.international.sdk.utils;

import android.content.Context;

/**
 * Looks the app's resources up by name, so the SDK needs no generated R class. A missing name
 * gives 0.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getResStr(String name) {
        return getId(name, "string");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getResId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = AppUtils.getContext();
        // getIdentifier gives 0 for a missing name; that 0 is returned after the log line.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            LogUtil.e("resource not found: " + type + "/" + name);
        }
        return id;
    }
}
