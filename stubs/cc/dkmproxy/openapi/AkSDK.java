// Stand-in for the channel SDK of the SDK_DuoKeMeng adapter (sign-in and billing service, not
// available here). Every result goes to the one result callback the adapter registered, posted to
// the main looper, keyed by a code of this stand-in's own: 1 init done, 3 signed in (content
// {"userid","username","token"} from StandIn's account), 5 logged out, 6 paid, 7 not paid (pay
// fails unless StandIn.paid is set). The adapter itself knows only 1 (init done) and 2 (init failed).
// The logo screen ends at once; the back key is never taken (the adapter shows its own exit dialog).
package cc.dkmproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.callback.IShowLogoCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class AkSDK {
    private static final int INIT_SUCCESS = 1;
    private static final int LOGIN_SUCCESS = 3;
    private static final int LOGOUT_SUCCESS = 5;
    private static final int PAY_SUCCESS = 6;
    private static final int PAY_FAIL = 7;

    private static final AkSDK instance = new AkSDK();
    private AkResultCallback callback;

    public static AkSDK getInstance() {
        return instance;
    }

    public void setResultCallback(AkResultCallback cb) {
        StandIn.record("AkSDK.setResultCallback", cb);
        callback = cb;
    }

    public void init(Activity a) {
        StandIn.record("AkSDK.init", a);
        answer(INIT_SUCCESS, null);
    }

    public void login() {
        StandIn.record("AkSDK.login");
        JSONObject account = new JSONObject();
        try {
            account.put("userid", StandIn.uid);
            account.put("username", StandIn.name);
            account.put("token", StandIn.token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(LOGIN_SUCCESS, account);
    }

    public void logout() {
        StandIn.record("AkSDK.logout");
        answer(LOGOUT_SUCCESS, null);
    }

    public void pay(AkPayParam p) {
        StandIn.record("AkSDK.pay", p);
        JSONObject order = new JSONObject();
        try {
            order.put("cpBill", p.cpBill);
            order.put("productId", p.productId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(StandIn.paid ? PAY_SUCCESS : PAY_FAIL, order);
    }

    public void createRole(AkRoleParam p) {
        StandIn.record("AkSDK.createRole", p);
    }

    public void roleUpLevel(AkRoleParam p) {
        StandIn.record("AkSDK.roleUpLevel", p);
    }

    public void enterGame(AkRoleParam p) {
        StandIn.record("AkSDK.enterGame", p);
    }

    public void ExtendedFunctions(String name, String arg) {
        StandIn.record("AkSDK.ExtendedFunctions", name, arg);
    }

    public void CheckUpdateStart() {
        StandIn.record("AkSDK.CheckUpdateStart");
    }

    public void CheckUpdateFinish() {
        StandIn.record("AkSDK.CheckUpdateFinish");
    }

    public void UnzipResStart() {
        StandIn.record("AkSDK.UnzipResStart");
    }

    public void UnzipResFinish() {
        StandIn.record("AkSDK.UnzipResFinish");
    }

    public void GameServerSelect() {
        StandIn.record("AkSDK.GameServerSelect");
    }

    public void ClickEnterGameButton() {
        StandIn.record("AkSDK.ClickEnterGameButton");
    }

    /** Shows no logo: ends the logo screen at once (posted), whatever the time asked for. */
    public void showLogo(Activity a, int millis, final IShowLogoCallBack cb) {
        StandIn.record("AkSDK.showLogo", a, millis);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onFinished("finished", 0);
            }
        });
    }

    /** The stand-in has no exit screen, so it never takes the back key. */
    public boolean onBackPressed() {
        StandIn.record("AkSDK.onBackPressed");
        return false;
    }

    public void onCreate(Bundle b) {
        StandIn.record("AkSDK.onCreate", b);
    }

    public void onStart() {
        StandIn.record("AkSDK.onStart");
    }

    public void onResume() {
        StandIn.record("AkSDK.onResume");
    }

    public void onPause() {
        StandIn.record("AkSDK.onPause");
    }

    public void onStop() {
        StandIn.record("AkSDK.onStop");
    }

    public void onRestart() {
        StandIn.record("AkSDK.onRestart");
    }

    public void onDestroy() {
        StandIn.record("AkSDK.onDestroy");
    }

    public void onNewIntent(Intent i) {
        StandIn.record("AkSDK.onNewIntent", i);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("AkSDK.onActivityResult", requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration c) {
        StandIn.record("AkSDK.onConfigurationChanged", c);
    }

    public void onSaveInstanceState(Bundle b) {
        StandIn.record("AkSDK.onSaveInstanceState", b);
    }

    private void answer(final int code, final JSONObject json) {
        final AkResultCallback cb = callback;
        if (cb == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(code, json);
            }
        });
    }
}
