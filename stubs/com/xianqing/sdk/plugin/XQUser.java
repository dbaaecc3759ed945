// Stand-in for the channel SDK's user part (sign-in service, not available here): login answers code 1
// with the StandIn account, signed as md5("username=..&appkey=..&logintime=..") with the app key the
// game's AppConfig.json holds (xianQing_appkey; an empty key when it has none); logout answers code 1.
// The SDK has its own exit (its exit dialog answers onExit, see XQSDK.onBackPressed), so
// isSupport("exit") is true and exit only records: it does not answer onExit again. Answers are
// posted to the main looper.
package com.xianqing.sdk.plugin;

import com.pridevio.game.ToolActivity;
import com.xianqing.sdk.XQSDK;
import com.xianqing.sdk.bean.LoginResult;
import com.xianqing.sdk.bean.Response;
import com.xianqing.sdk.listener.IXQSDKListener;

import java.security.MessageDigest;

import standin.StandIn;

public class XQUser {
    private static final XQUser INSTANCE = new XQUser();

    public static XQUser getInstance() {
        return INSTANCE;
    }

    public void login() {
        StandIn.record("XQUser.login");
        final IXQSDKListener l = XQSDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        String appKey = ToolActivity.GetAppConfig(XQSDK.getInstance().getActivity(), "xianQing_appkey", "");
        String username = StandIn.uid;
        String logintime = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("username=" + username + "&appkey=" + appKey + "&logintime=" + logintime);
        final LoginResult result = new LoginResult(1, username, sign, logintime);
        StandIn.post(new Runnable() {
            public void run() {
                l.onLoginResult(result);
            }
        });
    }

    public void logout() {
        StandIn.record("XQUser.logout");
        final IXQSDKListener l = XQSDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            public void run() {
                l.onLogout(new Response(1));
            }
        });
    }

    public boolean isSupport(String method) {
        StandIn.record("XQUser.isSupport", method);
        return "exit".equals(method);
    }

    public void exit() {
        StandIn.record("XQUser.exit");
    }

    private static String md5(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
