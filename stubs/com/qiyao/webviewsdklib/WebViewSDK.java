// Stand-in for the channel SDK (sign-in and billing service, not available here). It answers through
// EventBus, as the SDK does: login posts type 10006 with the StandIn account as a JSON string, logout
// posts 10007, and pay posts 10008 with a PayResult when StandIn.paid, else with none (not paid).
package com.qiyao.webviewsdklib;

import android.content.Context;

import com.qiyao.webviewsdklib.common.EventParam;
import com.qiyao.webviewsdklib.common.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import standin.StandIn;

public class WebViewSDK {
    public static void Login(Context context, String gameid, String pkg) {
        StandIn.record("WebViewSDK.Login", context, gameid, pkg);
        String user;
        try {
            JSONObject json = new JSONObject();
            json.put("uid", StandIn.uid);
            json.put("name", StandIn.name);
            json.put("token", StandIn.token);
            user = json.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        answer(new EventParam(10006, user));
    }

    public static void setLogoutWithLoginPage(Context context, boolean a, boolean b) {
        StandIn.record("WebViewSDK.setLogoutWithLoginPage", context, a, b);
    }

    public static void Pay(Context context, String uid, String fee, String goods, String sid, String attach) {
        StandIn.record("WebViewSDK.Pay", context, uid, fee, goods, sid, attach);
        PayResult result = StandIn.paid ? new PayResult(uid, fee, goods, sid, attach) : null;
        answer(new EventParam(10008, result));
    }

    public static void Logout(Context context) {
        StandIn.record("WebViewSDK.Logout", context);
        answer(new EventParam(10007, null));
    }

    public static void LoginReport(Context context, String sid, String roleId, String roleName) {
        StandIn.record("WebViewSDK.LoginReport", context, sid, roleId, roleName);
    }

    private static void answer(final EventParam event) {
        StandIn.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
