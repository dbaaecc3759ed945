// Stand-in for the crash reporting SDK (its real library reports to a public server that no run here
// may contact): each call only records what it was handed.
package com.tencent.bugly.crashreport;

import android.content.Context;

import standin.StandIn;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        // Only records; the real SDK starts crash capture.
        StandIn.record("CrashReport.initCrashReport", context, appId, debug);
    }

    public static void setAppChannel(Context context, String channel) {
        StandIn.record("CrashReport.setAppChannel", context, channel);
    }

    public static void setAppPackage(Context context, String appPackage) {
        StandIn.record("CrashReport.setAppPackage", context, appPackage);
    }

    public static void setAppVersion(Context context, String version) {
        StandIn.record("CrashReport.setAppVersion", context, version);
    }
}
