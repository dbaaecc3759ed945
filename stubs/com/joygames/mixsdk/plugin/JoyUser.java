// Stand-in for the account part of the SDK_AoFei adapter's channel SDK (sign-in service, not
// available here): sign-in and account switch answer with StandIn's account, logout with onLogout,
// exit with onResult code 8 (exit confirmed), all posted to the listener the adapter registered;
// role reports are only recorded.
package com.joygames.mixsdk.plugin;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.listener.IJoySDKListener;
import com.joygames.mixsdk.model.UserExtraData;
import com.joygames.mixsdk.verify.JoyToken;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class JoyUser {
    private static final JoyUser instance = new JoyUser();

    public static JoyUser getInstance() {
        return instance;
    }

    public void login() {
        StandIn.record("JoyUser.login");
        final IJoySDKListener l = JoySDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        final JoyToken token = new JoyToken(true, StandIn.uid, StandIn.token, StandIn.name, "");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onAuthResult(token);
            }
        });
    }

    public void logout() {
        StandIn.record("JoyUser.logout");
        final IJoySDKListener l = JoySDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onLogout();
            }
        });
    }

    /** Answers onSwitchAccount with StandIn's account as {"UserId","Token","UserName"}. */
    public void switchLogin() {
        StandIn.record("JoyUser.switchLogin");
        final IJoySDKListener l = JoySDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        JSONObject account = new JSONObject();
        try {
            account.put("UserId", StandIn.uid);
            account.put("Token", StandIn.token);
            account.put("UserName", StandIn.name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String data = account.toString();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onSwitchAccount(data);
            }
        });
    }

    public void exit() {
        StandIn.record("JoyUser.exit");
        final IJoySDKListener l = JoySDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(8, "exit");
            }
        });
    }

    public String getSdkExt() {
        StandIn.record("JoyUser.getSdkExt");
        return "";
    }

    public void submitExtraData(UserExtraData d) {
        StandIn.record("JoyUser.submitExtraData", d);
    }
}
