/*
 * Keeps one static Context, set by init, which the package-manager methods read for the app name,
 * version name and version code. Language and country come from the default Locale and do not need
 * the Context.
 */
package com.dalvibex.international.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

/**
 * Holds the application Context for the whole SDK and answers app and locale questions. init must
 * run before any other SDK class is used (the facade's onCreate and Init do it).
 */
public class AppUtils {
    private static Context context;

    private AppUtils() {
    }

    public static void init(Context ctx) {
        // A null argument leaves any earlier context in place.
        if (ctx != null) {
            // Prefers the application context so that a passed Activity is not the one kept, and
            // falls back to the given context when that is null.
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppName() {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            // Any failure, including init not having run, gives "".
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A missing package info or version name gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        if (info == null) {
            return 0;
        }
        // From Android P on, the long version code is cast to int; for example, 1000 stays 1000.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // A null result lets callers fall back to "" or 0.
            return null;
        }
    }
}
