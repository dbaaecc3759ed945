// Stand-in for the channel SDK (sign-in and billing service, not available here). It answers through
// EventBus, as the SDK does: showLogin posts the picked platform (10008), the platform login posts 10003
// and the login record is the StandIn account; logout clears the signed-in state and, when a player was
// signed in, posts 10004; recharge posts 10005, paid only when StandIn.paid.
package com.qiyao.qysdklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyao.qysdklib.bean.EventResultItem;
import com.qiyao.qysdklib.bean.PayParamItem;
import com.qiyao.qysdklib.bean.PayResultItem;
import com.qiyao.qysdklib.callback.YSDKCallback;
import com.qiyao.qysdklib.common.EventParam;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.greenrobot.eventbus.EventBus;

import standin.StandIn;

public class QYSDKManager {
    public static boolean isLogin;
    private static boolean signedIn;

    public static void init(Activity activity, String gameId, String gameKey) {
        StandIn.record("QYSDKManager.init", activity, gameId, gameKey);
    }

    public static void handleIntent(Intent intent) {
        StandIn.record("QYSDKManager.handleIntent", intent);
    }

    public static void setUserListener(YSDKCallback listener) {
        StandIn.record("QYSDKManager.setUserListener", listener);
    }

    public static void setBuglyListener(YSDKCallback listener) {
        StandIn.record("QYSDKManager.setBuglyListener", listener);
    }

    public static void showLogin(Context context) {
        StandIn.record("QYSDKManager.showLogin", context);
        post(new EventParam(10008, ePlatform.QQ, null));
    }

    public static void logout() {
        StandIn.record("QYSDKManager.logout");
        isLogin = false;
        if (signedIn) {
            signedIn = false;
            post(new EventParam(10004, null, null));
        }
    }

    public static void recharge(Context context, String channel, PayParamItem item, YSDKCallback callback) {
        StandIn.record("QYSDKManager.recharge", context, channel, item, callback);
        boolean paid = StandIn.paid;
        post(new EventParam(10005, new EventResultItem(paid), paid ? new PayResultItem() : null));
    }

    public static void loginReport(Activity activity, String sid, String roleId, String roleName) {
        StandIn.record("QYSDKManager.loginReport", activity, sid, roleId, roleName);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        StandIn.record("QYSDKManager.getLoginRecord", ret);
        ret.ret = 0;
        ret.platform = 1;
        ret.open_id = StandIn.uid;
        ret.pf = "standin";
        ret.pf_key = "standin";
        ret.setTokens(StandIn.token, StandIn.token);
        signedIn = true;
        return ret.ret;
    }

    public static boolean switchUser(boolean useLaunchUser) {
        StandIn.record("QYSDKManager.switchUser", useLaunchUser);
        return !useLaunchUser && signedIn;
    }

    public static void onResume(Activity activity) {
        StandIn.record("QYSDKManager.onResume", activity);
    }

    public static void onPause(Activity activity) {
        StandIn.record("QYSDKManager.onPause", activity);
    }

    public static void onStop(Activity activity) {
        StandIn.record("QYSDKManager.onStop", activity);
    }

    public static void onRestart(Activity activity) {
        StandIn.record("QYSDKManager.onRestart", activity);
    }

    public static void onDestroy(Activity activity) {
        StandIn.record("QYSDKManager.onDestroy", activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("QYSDKManager.onActivityResult", requestCode, resultCode, data);
    }

    private static void post(final EventParam event) {
        StandIn.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
