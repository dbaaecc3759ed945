/*
 * Starts the game with platformSDK_XianQing selected and checks what the adapter hands to the
 * XQSDK, XQUser, XQPay and XQData calls recorded by StandIn, and what answers it gives. Login
 * answers pass through a sign check that depends on xianQing_appkey from the config. The uid from
 * a successful login is reused in later orders and role reports. Some tests drive XQSDK's
 * registered listener directly to feed results the adapter must reject.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.xianqing.sdk.XQSDK;
import com.xianqing.sdk.bean.LoginResult;
import com.xianqing.sdk.bean.PayParams;
import com.xianqing.sdk.bean.Response;
import com.xianqing.sdk.bean.UserExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** SDK_XianQing (platformSDK_XianQing) through the program, with the com.xianqing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XianQingTest {

    private static GameRun start() throws Exception {
        // The app key from this config is what lets the login sign check pass, as the no-key test
        // shows.
        GameRun run = GameRun.start("platformSDK:platformSDK_XianQing\nxianQing_appkey:xq-key\n");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_XianQing);
        return run;
    }

    /**
     * Amount is in hundredths: 650 becomes price "6" and 9999 becomes "99". productDesc joins
     * balance and ItemName, as in "60Gems", and the attach field is CustomParam.
     */
    private static String pay(String item, String name, String balance, int amount) {
        return "{\"ActorID\":\"r-1\",\"ActorName\":\"Hero\",\"ActorLevel\":\"12\",\"SID\":\"3\",\"ServerName\":\"S3\","
                + "\"ItemID\":\"" + item + "\",\"ItemName\":\"" + name + "\",\"balance\":\"" + balance
                + "\",\"Amount\":" + amount + ",\"CustomParam\":\"o-" + item + "\"}";
    }

    /**
     * DataType and balance are left unquoted, so they are JSON numbers.
     */
    private static String role(String type, String level, String balance) {
        return "{\"DataType\":" + type + ",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\",\"ActorLevel\":\"" + level
                + "\",\"SID\":\"3\",\"ServerName\":\"S3\",\"balance\":" + balance + "}";
    }

    @Test
    public void loginPassesTheSignCheckAndLogoutAnswers() throws Exception {
        GameRun run = start();

        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("XQUser.login"));
        // The LoginCallback data is JSON whose JsonStr field holds a second JSON string, so it is
        // parsed twice.
        JSONObject login = new JSONObject(new JSONObject(run.last("LoginCallback")).getString("JsonStr"));
        assertEquals("10001", login.getString("uid"));
        assertTrue(login.getString("timestamp").matches("\\d+"));

        run.exec("Logout", "{}");
        assertEquals(1, StandIn.count("XQUser.logout"));
        run.assertAnswer("LogoutCallBack", true, "{}");
    }

    @Test
    public void payHandsTheOrderAndForwardsTheResult() throws Exception {
        GameRun run = start();
        run.exec("Login", "{}");

        run.exec("Pay", pay("gem_60", "Gems", "60", 650));
        PayParams p = (PayParams) StandIn.last("XQPay.pay")[0];
        // openId is the uid of the earlier Login, and the other fields come straight from the pay
        // JSON.
        assertArrayEquals(new String[]{"10001", "r-1", "Hero", "12", "3", "S3", "gem_60", "Gems", "60Gems", "6", "o-gem_60"},
                new String[]{p.openId, p.roleId, p.roleName, p.roleLevel, p.serverId, p.serverName, p.productId,
                        p.productName, p.productDesc, p.price, p.attach});
        assertTrue(p.orderID.matches("\\d+"));
        // With StandIn.paid unset the order is still handed over, but Pay answers false with "{}".
        run.assertAnswer("Pay", false, "{}");

        StandIn.paid = true;
        run.exec("Pay", pay("card", "Card", "0", 9999));
        // 9999 / 100 truncates to 99; no rounding up.
        assertEquals("99", ((PayParams) StandIn.last("XQPay.pay")[0]).price);
        run.assertAnswer("Pay", true, "{}");
    }

    @Test
    public void roleReportsCarryTheDataTypeAndTheLoginUid() throws Exception {
        GameRun run = start();
        run.exec("Login", "{}");

        run.exec("UploadUserData", role("2", "1", "0"));
        run.exec("UploadUserData", role("4", "12", "60"));

        assertEquals(2, StandIn.count("XQData.submitUserData"));
        UserExtraData d = (UserExtraData) StandIn.last("XQData.submitUserData")[0];
        // dataType and moneyNum arrive as ints (4 and 60), uid comes from the login, and attach is
        // "0".
        assertArrayEquals(new Object[]{4, "r-1", "Hero", "12", "3", "S3", 60, "10001", "0"},
                new Object[]{d.dataType, d.roleID, d.roleName, d.roleLevel, d.serverID, d.serverName, d.moneyNum, d.uid, d.attach});
        // Role reports do not answer, so only Login's callback is there.
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void backGoesToTheSdkWhoseExitIsUsed() throws Exception {
        GameRun run = start();

        // Back goes to the SDK, which is asked whether it supports "exit" and then exits. After
        // that there is no main activity.
        run.back();

        assertEquals(1, StandIn.count("XQSDK.onBackPressed"));
        assertEquals("exit", StandIn.last("XQUser.isSupport")[0]);
        assertEquals(1, StandIn.count("XQUser.exit"));
        assertNull(run.main());
    }

    @Test
    public void initSetsUpTheSdkAndLifecycleReachesIt() throws Exception {
        GameRun run = start();
        // Init receives the main activity; onCreate, the listener and the version check each
        // happen once during start.
        assertSame(run.main(), StandIn.last("XQSDK.init")[0]);
        assertEquals(1, StandIn.count("XQSDK.onCreate"));
        assertEquals(1, StandIn.count("XQSDK.setSDKListener"));
        assertEquals(1, StandIn.count("XQVersion.checkVersion"));
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");
        assertEquals(1, StandIn.count("XQSDK.onStart"));
        assertEquals(1, StandIn.count("XQSDK.onResume"));
        Intent intent = new Intent("again");
        Configuration config = new Configuration();
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        int[] results = {PackageManager.PERMISSION_GRANTED};

        run.main().onNewIntent(intent);
        run.main().onActivityResult(7, 1, intent);
        run.main().onConfigurationChanged(config);
        // The request code 10000 and both arrays must reach the SDK unchanged.
        run.main().onRequestPermissionsResult(10000, perms, results);
        run.main().onRestart();
        assertSame(intent, StandIn.last("XQSDK.onNewIntent")[0]);
        assertArrayEquals(new Object[]{7, 1, intent}, StandIn.last("XQSDK.onActivityResult"));
        assertSame(config, StandIn.last("XQSDK.onConfigurationChanged")[0]);
        assertArrayEquals(new Object[]{10000, perms, results}, StandIn.last("XQSDK.onRequestPermissionsResult"));
        assertEquals(1, StandIn.count("XQSDK.onRestart"));

        // Finishing and settling must forward onPause, onStop and onDestroy once each.
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("XQSDK.onPause"));
        assertEquals(1, StandIn.count("XQSDK.onStop"));
        assertEquals(1, StandIn.count("XQSDK.onDestroy"));
    }

    @Test
    public void aBadSignOrAFailedAnswerIsNotALogin() throws Exception {
        GameRun run = start();

        // Neither login result counts as a login, and the logout response built with 0 answers
        // false.
        XQSDK.getInstance().getSDKListener().onLoginResult(new LoginResult(1, "10001", "forged", "1700000000"));
        XQSDK.getInstance().getSDKListener().onLoginResult(new LoginResult(0, "10001", "", "1700000000"));
        XQSDK.getInstance().getSDKListener().onLogout(new Response(0));
        run.settle();

        run.assertAnswer("LoginCallback", false, "{}");
        run.assertAnswer("LogoutCallBack", false, "{}");
    }

    @Test
    public void withoutTheAppKeyInTheConfigTheSignCheckFails() throws Exception {
        // Without xianQing_appkey the SDK login still runs, but the answer is false and the
        // sign-check failure text "验签失败" is logged.
        GameRun run = GameRun.start("platformSDK:platformSDK_XianQing\n");

        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("XQUser.login"));
        run.assertAnswer("LoginCallback", false, "{}");
        assertTrue(NewFengQuTest.logged("验签失败"));
    }

    @Test
    public void missingKeysAreReportedAsErrorsAndNothingIsSent() throws Exception {
        GameRun run = start();

        // A missing key is reported before anything is handed over, so neither pay nor
        // submitUserData is recorded.
        run.exec("Pay", pay("gem_60", "Gems", "60", 650).replace("\"ItemID\"", "\"Item\""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ItemID");
        run.exec("UploadUserData", role("2", "1", "0").replace("\"DataType\"", "\"_id\""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for DataType");

        assertEquals(0, StandIn.count("XQPay.pay"));
        assertEquals(0, StandIn.count("XQData.submitUserData"));
    }
}
