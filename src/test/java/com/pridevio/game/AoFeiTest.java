/*
 * Tests SDK_AoFei by launching QYMainActivity with an AoFei config through GameRun, sending game
 * commands, and checking both the calls StandIn logs for the JoySDK, JoyUser and JoyPay classes
 * and the answers the game receives. Each answer is read by callback name, with IsSuccess and
 * JsonStr held as strings. Listener results from the channel come back as ResultCallback with a
 * JSON payload holding a code and content.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.joygames.mixsdk.listener.IJoySDKListener;
import com.joygames.mixsdk.model.PayParams;
import com.joygames.mixsdk.model.UserExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** SDK_AoFei. */
@RunWith(RobolectricTestRunner.class)
public class AoFeiTest {
    /**
     * This config line makes QYMainActivity choose SDK_AoFei, as the first test checks.
     */
    private static final String CONFIG = "platformSDK:platformSDK_AoFei\n";
    /**
     * Amount is divided by 100 to give the price: 600 gives 6.0, and the 3000 in the second order
     * gives 30.0.
     */
    private static final String PAY = "{\"Count\":60,\"CustomParam\":\"cp-1\",\"Amount\":600,\"ItemID\":7,\"ItemName\":\"Gold\","
            + "\"ActorID\":900,\"ActorLevel\":12,\"ActorName\":\"Hero\",\"SID\":3,\"ServerName\":\"S3\",\"ActorVip\":2,"
            + "\"cpOrderId\":\"o-1\",\"orderId\":\"g-1\"}";
    private static final String ROLE = "{\"_id\":\"@id\",\"RoleCreateTime\":1700000000,\"balance\":50,\"ActorID\":900,"
            + "\"ActorName\":\"Hero\",\"ActorLevel\":12,\"SID\":3,\"ServerName\":\"S3\",\"vip\":2}";

    /**
     * Checks that the latest ResultCallback succeeded, then parses its JsonStr, which holds the
     * code and content the channel listener reported.
     */
    private static JSONObject result(GameRun run) throws Exception {
        assertEquals("true", run.answer("ResultCallback").get("IsSuccess"));
        return new JSONObject(run.answer("ResultCallback").getString("JsonStr"));
    }

    @Test
    public void initThenDoInitReportsTheState() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        assertEquals(1, run.activities.size());
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_AoFei);
        // JoySDK.init must receive the main activity itself as its first argument.
        assertSame(run.main(), StandIn.last("JoySDK.init")[0]);
        assertEquals(1, StandIn.count("JoySDK.onCreate"));
        run.exec("DoInit", "{}");
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        // DoInit returns the stored init state as a string: 1 here, or the failure code once the
        // listener has reported one.
        assertEquals("1", run.answer("DoInit").get("JsonStr"));
    }

    @Test
    public void failedInitIsPassedOnAndDoInitReportsIt() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        ((IJoySDKListener) StandIn.last("JoySDK.setSDKListener")[0]).onResult(2, "no network");
        // The code and message given to the listener come back as ResultCallback's code and
        // content.
        assertEquals(2, result(run).getInt("code"));
        assertEquals("no network", result(run).get("content"));
        run.exec("DoInit", "{}");

        // After an init failure with code 2, DoInit fails and returns that code.
        assertEquals("false", run.answer("DoInit").get("IsSuccess"));
        assertEquals("2", run.answer("DoInit").get("JsonStr"));
    }

    @Test
    public void loginSwitchAndLogoutAnswerTheGame() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("JoyUser.login"));
        // Login is answered as AuthResultCallback, whose JsonStr holds isSuccess, UserId, Token,
        // UserName and an empty ErrorMsg.
        assertEquals("true", run.answer("AuthResultCallback").get("IsSuccess"));
        JSONObject auth = new JSONObject(run.answer("AuthResultCallback").getString("JsonStr"));
        assertEquals(true, auth.get("isSuccess"));
        assertEquals("10001", auth.get("UserId"));
        assertEquals("standin-token", auth.get("Token"));
        assertEquals("player", auth.get("UserName"));
        assertEquals("", auth.get("ErrorMsg"));

        // SwitchAccount goes through _ExecCmd, which returns an empty string at once; its callback
        // is checked only after run.settle().
        assertEquals("", run.main()._ExecCmd("SwitchAccount", "{}"));
        run.settle();
        assertEquals(1, StandIn.count("JoyUser.switchLogin"));
        assertEquals("10001", new JSONObject(run.answer("SwitchAccountCallback").getString("JsonStr")).get("UserId"));

        run.exec("Logout", "{}");
        assertEquals(1, StandIn.count("JoyUser.logout"));
        // Logout answers with success and an empty JsonStr.
        assertEquals("true", run.answer("LogoutCallback").get("IsSuccess"));
        assertEquals("", run.answer("LogoutCallback").get("JsonStr"));
    }

    @Test
    public void payHandsTheOrderOnAndPassesTheResultCode() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.exec("Pay", PAY);
        PayParams p = (PayParams) StandIn.last("JoyPay.pay")[0];
        // buyNum is always 1; the order's Count goes to coinNum instead.
        assertEquals(1, p.buyNum);
        assertEquals(60, p.coinNum);
        assertEquals(6.0f, p.price, 0f);
        // The numeric ItemID, ActorID, SID and ActorVip reach PayParams as strings, and
        // productDesc is Count followed by ItemName.
        assertEquals("7", p.productId);
        assertEquals("60Gold", p.productDesc);
        assertEquals("900", p.roleId);
        assertEquals(12, p.roleLevel);
        assertEquals("3", p.serverId);
        assertEquals("2", p.vip);
        assertEquals("o-1", p.cpOrderId);
        // orderId becomes orderID and CustomParam becomes the extension.
        assertEquals("g-1", p.orderID);
        assertEquals("cp-1", p.extension);
        // The first pay result comes back with code 7; once StandIn.paid is set it comes back with
        // code 6 and the cpOrderId as content.
        assertEquals(7, result(run).getInt("code"));

        StandIn.paid = true;
        run.exec("Pay", PAY.replace("o-1", "o-2").replace("600", "3000"));
        assertEquals(30.0f, ((PayParams) StandIn.last("JoyPay.pay")[0]).price, 0f);
        assertEquals(6, result(run).getInt("code"));
        assertEquals("o-2", result(run).get("content"));

        // An order with no cpOrderId never reaches JoyPay.pay: the JSONException text comes back
        // as a failed Error answer, and the pay count stays at 2.
        run.exec("Pay", PAY.replace("\"cpOrderId\":\"o-1\",", ""));
        assertEquals("false", run.answer("Error").get("IsSuccess"));
        assertEquals("org.json.JSONException: No value for cpOrderId", run.answer("Error").get("JsonStr"));
        assertEquals(2, StandIn.count("JoyPay.pay"));
    }

    @Test
    public void roleReportsCarryTheTypeOfTheirId() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        // The index is the expected dataType. Index 1 is skipped because a selectSever report,
        // checked first with only SID, has dataType 1.
        String[] ids = {"other", "-", "createRole", "enterServer", "levelUp", "exitGame"};

        // UploadUserData returns null on success, and a selectSever report carries the server ID
        // but no role ID.
        assertNull(run.main()._ExecCmd("UploadUserData", "{\"_id\":\"selectSever\",\"SID\":3}"));
        UserExtraData d = (UserExtraData) StandIn.last("JoyUser.submitExtraData")[0];
        assertEquals(1, d.dataType);
        assertEquals(3, d.serverID);
        assertNull(d.roleID);
        for (int type = 0; type < ids.length; type++) {
            if (type == 1) {
                continue;
            }
            assertNull(run.main()._ExecCmd("UploadUserData", ROLE.replace("@id", ids[type])));
            d = (UserExtraData) StandIn.last("JoyUser.submitExtraData")[0];
            // An unknown _id such as other maps to dataType 0.
            assertEquals(ids[type], type, d.dataType);
        }
        // After the loop, d is the exitGame report: balance becomes moneyNum, vip becomes
        // vipLevel, and ActorID and ActorLevel become strings.
        assertEquals(1700000000, d.createRoleTime);
        assertEquals(50, d.moneyNum);
        assertEquals("900", d.roleID);
        assertEquals("Hero", d.roleName);
        assertEquals("12", d.roleLevel);
        assertEquals(3, d.serverID);
        assertEquals("S3", d.serverName);
        assertEquals(2, d.vipLevel);
        // Six reports: one selectSever plus five from the loop.
        assertEquals(6, StandIn.count("JoyUser.submitExtraData"));

        // Without vip, _ExecCmd returns the exception text and submits nothing.
        assertEquals("org.json.JSONException: No value for vip",
                run.main()._ExecCmd("UploadUserData", ROLE.replace("@id", "levelUp").replace(",\"vip\":2", "")));
        assertEquals(6, StandIn.count("JoyUser.submitExtraData"));
        // Role reports are answered only by return value, never through a callback.
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void execCmdNamesReturnTheirValueToTheCaller() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        QYMainActivity main = run.main();

        // These getters return their values straight to the caller, and an unknown command name
        // returns an empty string.
        assertEquals("standin-1", main._ExecCmd("GetSdkVersion", "{}"));
        assertEquals("", main._ExecCmd("GetSdkExtension", "{}"));
        assertEquals("0", main._ExecCmd("GetChannelId", "{}"));
        assertEquals("0", main._ExecCmd("GetAPPID", "{}"));
        assertEquals("", main._ExecCmd("NoSuchCommand", "{}"));
        // Each getter reaches the channel exactly once.
        assertEquals(1, StandIn.count("JoySDK.getJoySDKVersionCode"));
        assertEquals(1, StandIn.count("JoyUser.getSdkExt"));
        assertEquals(1, StandIn.count("JoySDK.getCurrChannel"));
        assertEquals(1, StandIn.count("JoySDK.getAppID"));
    }

    @Test
    public void backKeyRunsTheSdkExit() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        // Keys other than back leave exit alone.
        run.key(KeyEvent.KEYCODE_MENU);
        assertEquals(0, StandIn.count("JoyUser.exit"));
        // Back is passed to JoySDK.onBackPressed and starts JoyUser.exit, whose result arrives as
        // code 8.
        run.key(KeyEvent.KEYCODE_BACK);

        assertEquals(1, StandIn.count("JoySDK.onBackPressed"));
        assertEquals(1, StandIn.count("JoyUser.exit"));
        assertEquals(8, result(run).getInt("code"));
    }

    @Test
    public void lifecycleIsForwarded() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        QYMainActivity main = run.main();
        Intent intent = new Intent("x");

        main.onRestart();
        main.onNewIntent(intent);
        main.onActivityResult(5, Activity.RESULT_OK, intent);
        // onNewIntent and onActivityResult reach JoySDK with the same arguments in the same order.
        assertArrayEquals(new Object[]{intent}, StandIn.last("JoySDK.onNewIntent"));
        assertArrayEquals(new Object[]{5, Activity.RESULT_OK, intent}, StandIn.last("JoySDK.onActivityResult"));
        main.finish();
        run.settle();
        // Hooks are counted after finish() and run.settle(); each one must have reached JoySDK at
        // least once.
        for (String hook : new String[]{"onStart", "onResume", "onRestart", "onPause", "onStop", "onDestroy"}) {
            assertTrue(hook, StandIn.count("JoySDK." + hook) > 0);
        }
    }
}
