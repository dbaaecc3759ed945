/*
 * Sets up Tencent Bugly crash reporting through CrashReport and passes it the channel, package and
 * version. Whether it starts is controlled by app config flags. Every method uses
 * QYMainActivity.mActivity, so that activity must be set before any of them is called.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly
{
    /**
     * Used as the app id only when the config has no "buglyappid" entry.
     */
    public  static String AppId = "YOUR_BUGLY_APP_ID";

    static Activity GetMainActivity(){
        return QYMainActivity.mActivity;
    }

    public static void InitBugly()
    {
        Activity act = GetMainActivity();

        // Init is skipped if "openBugly" or "openJavaBugly" equals exactly "false". The comparison
        // is case-sensitive, and a missing key defaults to "true", so init goes ahead.
        String openBugly = ToolActivity.GetAppConfig(act, "openBugly", "true");
        ToolActivity.Logger("openBugly:" + openBugly);

        if (openBugly.equals("false")){
            ToolActivity.Logger("Java 不初始化Bugly");
            return;
        }

        String openJavaBugly = ToolActivity.GetAppConfig(act, "openJavaBugly", "true");
        ToolActivity.Logger("openJavaBugly:" + openJavaBugly);

        if(openJavaBugly.equals("false")) {
            ToolActivity.Logger("Java 不初始化Bugly");
            return;
        }

        // Reads the config from QYMainActivity.mActivity directly, the same activity held in act.
        String buglyappid = ToolActivity.GetAppConfig(QYMainActivity.mActivity, "buglyappid", AppId);
        ToolActivity.Logger("Java 初始化Bugly appid:" + buglyappid);

        CrashReport.initCrashReport(act, buglyappid, false);
    }

    public static void SetChannel(String value){
        Activity act = GetMainActivity();
        CrashReport.setAppChannel(act,value);
    }

    public static void SetPackage(String value){
        Activity act = GetMainActivity();
        CrashReport.setAppPackage(act,value);
    }

    public static void SetVersion(String value){
        Activity act = GetMainActivity();
        CrashReport.setAppVersion(act, value);
    }

    /**
     * Only starts a new QYMainActivity; nothing here throws or crashes.
     */
    public static void testJavaCrash(){
        Activity act = GetMainActivity();
        Intent it = new Intent(act,QYMainActivity.class);
        act.startActivity(it);
    }

    public static void testNativeCrash(){
    }

    public static void testANRCrash(){
    }
}
