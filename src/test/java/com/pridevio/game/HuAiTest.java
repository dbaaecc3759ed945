/*
 * Tests SDK_HuAi through a GameRun launched from SDK_HuAi_SplashActivity, with CONFIG selecting
 * the platform and supplying its two keys. Game requests go in through run.exec as JSON, and
 * run.answer checks the callback name, its success flag and its JsonStr. ORDER and ROLE are format
 * templates whose trailing %s appends an optional field, so a test can leave out OrderId or
 * RoleCreateTime. Before each test the static uId is cleared, so a login from an earlier test
 * cannot leak into the next one.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.y61you.y61youSdk.you.param.PayParams;
import com.y61you.y61youSdk.you.param.UserExtraData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HuAiTest {

    /**
     * Config lines take the form name:value, and the two huai keys reach wdInital unchanged.
     */
    private static final String CONFIG = "platformSDK:platformSDK_HuAi\nhuai_appid:app-61\nhuai_loginid:key-61\n";
    /**
     * Amount 650 becomes price 6, balance "60" the coin count, and balance followed by ItemName
     * the description "60Gems".
     */
    private static final String ORDER = "{\"Amount\":650,\"balance\":\"60\",\"Ratio\":10,\"ItemID\":\"gem60\","
            + "\"ItemName\":\"Gems\",\"ActorID\":\"r1\",\"ActorName\":\"Ann\",\"ActorLevel\":12,\"SID\":\"3\","
            + "\"ServerName\":\"S3\",\"ActorVip\":\"2\",\"CustomParam\":\"cp-1\"%s}";
    /**
     * DataType is filled in by %d; ActorLevel is sent as a string and SID as a number, and both
     * are still read as ints.
     */
    private static final String ROLE = "{\"DataType\":%d,\"ActorID\":\"r1\",\"ActorName\":\"Ann\",\"ActorLevel\":\"12\","
            + "\"vip\":\"2\",\"SID\":3,\"ServerName\":\"S3\",\"username\":\"ann\"%s}";

    @Before
    public void noEarlierLogin() throws Exception {
        GameRun.setStatic(SDK_HuAi.class, "uId", null);
    }

    private static GameRun start() throws Exception {
        return GameRun.start(CONFIG, SDK_HuAi_SplashActivity.class, false);
    }

    @Test
    public void splashOpensTheGameWhichInitsWithTheConfiguredKeys() throws Exception {
        GameRun run = start();

        // The splash hands its onCreate to SqSplashActivity, and only the game activity is left in
        // run.activities afterwards.
        assertTrue(StandIn.last("SqSplashActivity.onCreate")[0] instanceof SDK_HuAi_SplashActivity);
        assertEquals(1, run.activities.size());
        // wdInital receives the game activity first, and the configured app id and login key at
        // positions 2 and 3.
        Object[] init = StandIn.last("Y61youSDK.wdInital");
        assertSame(run.main(), init[0]);
        assertEquals("app-61", init[2]);
        assertEquals("key-61", init[3]);
        run.exec("DoInit", "{}");
        assertEquals("", run.answer("DoInit", true).getString("JsonStr"));
    }

    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        GameRun run = start();
        // Uses the check shared with YuanYueTest, after which DoInit must still answer success.
        YuanYueTest.initAfterTheProxy(run, new SDK_HuAi());
        run.answer("DoInit", true);
    }

    @Test
    public void loginThenLogoutSignsInAgain() throws Exception {
        GameRun run = start();
        run.exec("Login", "{}");
        // The login answer carries the uid, userName and token from StandIn.
        JSONObject login = new JSONObject(run.answer("LoginCallback", true).getString("JsonStr"));
        assertEquals(StandIn.uid, login.getString("uid"));
        assertEquals(StandIn.name, login.getString("userName"));
        assertEquals(StandIn.token, login.getString("token"));

        // The uid is changed before Logout, so the second login can be told apart from the first.
        StandIn.uid = "20002";
        run.exec("Logout", "{}");
        // Logout calls wdLogout once and then signs in again, which makes two wdLogin calls and
        // puts LoginCallback right after LogoutCallBack.
        assertEquals(1, StandIn.count("Y61youSDK.wdLogout"));
        assertEquals(2, StandIn.count("Y61youSDK.wdLogin"));
        assertEquals("{}", run.answer("LogoutCallBack", true).getString("JsonStr"));
        assertEquals("LogoutCallBack", run.callbacks.get(1)[0]);
        assertEquals("LoginCallback", run.callbacks.get(2)[0]);
        assertEquals("20002", new JSONObject(run.answer("LoginCallback", true).getString("JsonStr")).getString("uid"));
    }

    @Test
    public void payIsUnpaidUnlessTheStandInIsPaidAndNeedsAnOrderId() throws Exception {
        GameRun run = start();
        // With StandIn.paid false the Pay callback fails, still with "{}" as its payload.
        run.exec("Pay", String.format(ORDER, ",\"OrderId\":\"o-1\""));
        assertEquals("{}", run.answer("Pay", false).getString("JsonStr"));
        PayParams p = (PayParams) StandIn.last("Y61youSDK.wdPay")[0];
        assertEquals(6, p.price);
        assertEquals(60, p.coinNum);
        assertEquals(10, p.ratio);
        assertEquals("60Gems", p.productDesc);
        assertEquals(1, p.buyNum);
        assertEquals(12, p.roleLevel);
        assertEquals("cp-1", p.extension);
        assertEquals("o-1", p.orderID);

        StandIn.paid = true;
        run.exec("Pay", String.format(ORDER, ",\"OrderId\":\"o-2\""));
        assertEquals("{}", run.answer("Pay", true).getString("JsonStr"));

        // Without OrderId, reading the JSON throws before wdPay is called, so the Error callback
        // carries the exception text and the pay count stays at 2.
        run.exec("Pay", String.format(ORDER, ""));
        assertEquals("org.json.JSONException: No value for OrderId", run.answer("Error", false).getString("JsonStr"));
        assertEquals(2, StandIn.count("Y61youSDK.wdPay"));
    }

    @Test
    public void uploadUserDataCarriesTheSignedInUser() throws Exception {
        GameRun run = start();
        // Before any login the submitted user id is null.
        run.exec("UploadUserData", String.format(ROLE, 1, ",\"RoleCreateTime\":1700000000"));
        assertNull(((UserExtraData) StandIn.last("Y61youSDK.wdSubmitExtraData")[0]).userID);

        run.exec("Login", "{}");
        // After login the uid is attached; SID 3 becomes serverID, vip becomes payLevel, and
        // RoleCreateTime is passed through as is.
        run.exec("UploadUserData", String.format(ROLE, 3, ",\"RoleCreateTime\":1700000000"));
        UserExtraData d = (UserExtraData) StandIn.last("Y61youSDK.wdSubmitExtraData")[0];
        assertEquals(StandIn.uid, d.userID);
        assertEquals(3, d.dataType);
        assertEquals(1700000000, d.roleCTime);
        assertEquals(3, d.serverID);
        assertEquals("2", d.payLevel);
        assertEquals("ann", d.userName);

        // A missing RoleCreateTime stops the upload with an Error callback, so only the two
        // earlier submissions are counted.
        run.exec("UploadUserData", String.format(ROLE, 2, ""));
        assertEquals("org.json.JSONException: No value for RoleCreateTime",
                run.answer("Error", false).getString("JsonStr"));
        assertEquals(2, StandIn.count("Y61youSDK.wdSubmitExtraData"));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        GameRun run = start();
        QYMainActivity main = run.main();
        // Starting the game forwards onStart and onResume to the SDK, each with the main activity.
        assertSame(main, StandIn.last("Y61youSDK.wdonStart")[0]);
        assertSame(main, StandIn.last("Y61youSDK.wdonResume")[0]);

        Intent intent = new Intent("open");
        // onNewIntent passes on the intent itself, and onActivityResult passes the request code
        // first.
        main.onNewIntent(intent);
        main.onActivityResult(7, Activity.RESULT_OK, intent);
        main.onRestart();
        assertSame(intent, StandIn.last("Y61youSDK.wdonNewIntent")[0]);
        assertEquals(7, StandIn.last("Y61youSDK.wdonActivityResult")[0]);
        assertSame(main, StandIn.last("Y61youSDK.wdonRestart")[0]);

        // Going back destroys the game activity, so run.main() is null, and pause, stop and
        // destroy each reach the SDK with the old activity.
        run.back();
        assertNull(run.main());
        assertSame(main, StandIn.last("Y61youSDK.wdonPause")[0]);
        assertSame(main, StandIn.last("Y61youSDK.wdonStop")[0]);
        assertSame(main, StandIn.last("Y61youSDK.wdonDestroy")[0]);
    }
}
