/*
 * Robolectric tests that boot the game from config text through GameRun and check how the three
 * ShengShi adapters drive SGameUniteSDK, using the calls StandIn records. Each test starts a run
 * and sends commands with exec or _ExecCmd. It then reads either the arguments of the last
 * recorded SDK call or the JSON answers the adapter sent back, keyed by callback name. The New
 * adapter is covered case by case, while GreenSage and SGame share one sequence in sameJobs. The
 * static uid on all three adapters is cleared before each test so a login does not carry over.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

/** SDK_ShengShi_New, SDK_ShengShi_GreenSage and SDK_ShengShi_SGame with their splash activities. */
@RunWith(RobolectricTestRunner.class)
public class ShengShiTest {
    /**
     * Config text in key:value lines; the appid and appkey values are what init must receive as
     * its second and third arguments.
     */
    private static final String NEW = "platformSDK:platformSDK_ShengShi_New\nshengshi_appid:app-7\nshengshi_appkey:key-7\n";
    /**
     * Amount 600 and Ratio 10 are JSON numbers while Count "60" is a string; the pay tests expect
     * Amount and Ratio to reach showPayment as ints.
     */
    private static final String PAY_GOLD = "{\"Amount\":600,\"Count\":\"60\",\"ItemName\":\"Gold\",\"Ratio\":10,"
            + "\"CustomParam\":\"cp-1\",\"ActorID\":\"900\",\"SID\":\"3\",\"ActorLevel\":\"12\",\"ActorVip\":\"2\"}";
    /**
     * Derived order: 600 becomes 3000, the quoted "60" Count becomes "300", Gold becomes Gem and
     * cp-1 becomes cp-2; matching the quoted "60" leaves other numbers such as ActorID 900
     * untouched.
     */
    private static final String PAY_GEM = PAY_GOLD.replace("600", "3000").replace("\"60\"", "\"300\"")
            .replace("Gold", "Gem").replace("cp-1", "cp-2");

    @Before
    public void forgetTheLogin() throws Exception {
        // Clearing uid on all three classes matters because newPayBeforeLoginHandsNoUid expects a
        // null uid, and the field is static so a login from an earlier test would remain.
        for (Class<?> c : Arrays.asList(SDK_ShengShi_New.class, SDK_ShengShi_GreenSage.class, SDK_ShengShi_SGame.class)) {
            GameRun.setStatic(c, "uid", null);
        }
    }

    /**
     * Returns the arguments of the most recent call with that name, skipping the first from of
     * them.
     */
    private static Object[] tail(String call, int from) {
        Object[] a = StandIn.last(call);
        return Arrays.copyOfRange(a, from, a.length);
    }

    @Test
    public void newSplashOpensTheGameAndInitTakesTheConfigKeys() throws Exception {
        GameRun run = GameRun.start(NEW);

        // The splash shown first must be the New adapter's own subclass, and only the game
        // activity is left once it hands over.
        assertTrue(StandIn.last("BaseSplashActivity.onCreate")[0] instanceof SDK_ShengShi_New_SplashActivity);
        assertEquals(1, run.activities.size());
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_ShengShi_New);
        // The SDK gets the game activity, not the splash, for both onCreate and init.
        assertSame(run.main(), StandIn.last("SGameUniteSDK.onCreate")[0]);
        assertSame(run.main(), StandIn.last("SGameUniteSDK.init")[0]);
        assertArrayEquals(new Object[]{"app-7", "key-7"}, Arrays.copyOfRange(StandIn.last("SGameUniteSDK.init"), 1, 3));

        // DoInit answers success with an empty JsonStr.
        run.exec("DoInit", "{}");
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        assertEquals("", run.answer("DoInit").get("JsonStr"));
    }

    @Test
    public void missingAppIdAndKeyPassTheDefaultTextToInit() throws Exception {
        // The config names the platform but gives no appid or appkey.
        GameRun.start("platformSDK:platformSDK_ShengShi_New\n");

        // Without the keys, init receives fixed fallback texts in their place rather than null.
        assertArrayEquals(new Object[]{"获取不到shengshiappid", "获取不到shengshi_appkey"},
                Arrays.copyOfRange(StandIn.last("SGameUniteSDK.init"), 1, 3));
    }

    @Test
    public void newLoginAndLogoutAnswerThroughTheInitCallback() throws Exception {
        GameRun run = GameRun.start(NEW);
        // Sets the user StandIn hands back on login, so the answer can be checked field by field.
        StandIn.uid = "u-42";
        StandIn.token = "t-42";
        StandIn.name = "acc-42";

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("SGameUniteSDK.showLoginView"));
        // Login is answered under LoginCallback with the user JSON nested as a string in JsonStr,
        // so it is parsed a second time.
        JSONObject login = run.answer("LoginCallback");
        assertEquals("true", login.get("IsSuccess"));
        JSONObject user = new JSONObject(login.getString("JsonStr"));
        assertEquals("u-42", user.get("uid"));
        assertEquals("t-42", user.get("token"));
        assertEquals("acc-42", user.get("account"));

        // Logout answers under LogoutCallBack, with a capital B, carrying an empty JSON object.
        run.exec("Logout", "{}");
        assertEquals(1, StandIn.count("SGameUniteSDK.logout"));
        assertEquals("true", run.answer("LogoutCallBack").get("IsSuccess"));
        assertEquals("{}", run.answer("LogoutCallBack").get("JsonStr"));
    }

    @Test
    public void newPayOpensThePayViewWithTheItemAndTheSignedInUid() throws Exception {
        GameRun run = GameRun.start(NEW);
        // Logging in first gives showPayment the uid StandIn returns by default, 10001.
        run.exec("Login", "{}");

        run.exec("Pay", PAY_GOLD);
        // Arguments 1 to 8 of showPayment: Amount 600 and Ratio 10 as ints, ItemName, the
        // logged-in uid, then ActorID, SID, ActorLevel and ActorVip; CustomParam sits at index 10.
        assertArrayEquals(new Object[]{600, 10, "Gold", "10001", "900", "3", "12", "2"},
                Arrays.copyOfRange(StandIn.last("SGameUniteSDK.showPayment"), 1, 9));
        assertEquals("cp-1", StandIn.last("SGameUniteSDK.showPayment")[10]);
        // A second order shows nothing from the first sticks: 3000, Gem and cp-2 all come from
        // PAY_GEM.
        run.exec("Pay", PAY_GEM);
        assertArrayEquals(new Object[]{3000, 10, "Gem"}, Arrays.copyOfRange(StandIn.last("SGameUniteSDK.showPayment"), 1, 4));
        assertEquals("cp-2", StandIn.last("SGameUniteSDK.showPayment")[10]);
        assertEquals(2, StandIn.count("SGameUniteSDK.showPayment"));
        // A successful hand-off sends neither a Pay nor an Error answer.
        assertNull("the SDK has no pay result", run.last("Pay"));
        assertNull(run.last("Error"));
    }

    @Test
    public void newPayBeforeLoginHandsNoUid() throws Exception {
        GameRun run = GameRun.start(NEW);

        run.exec("Pay", PAY_GOLD);

        // Index 4 is the uid slot, null because forgetTheLogin cleared it and no Login was sent.
        assertNull(StandIn.last("SGameUniteSDK.showPayment")[4]);
    }

    @Test
    public void newRoleDataIsReportedForEveryId() throws Exception {
        GameRun run = GameRun.start(NEW);
        // Template with @id and @lv placeholders, filled by replace for each report.
        String role = "{\"_id\":\"@id\",\"ActorID\":\"900\",\"ActorName\":\"Hero\",\"ActorLevel\":\"@lv\",\"zoneId\":\"3\","
                + "\"ServerName\":\"S3\",\"RoleCreateTime\":\"1700000000\"}";

        // _ExecCmd returns an empty string for UploadUserData; setRoleData gets ActorID,
        // ActorName, ActorLevel, zoneId, ServerName and RoleCreateTime in that order after its
        // first argument.
        assertEquals("", run.main()._ExecCmd("UploadUserData", role.replace("@id", "enterServer").replace("@lv", "12")));
        assertArrayEquals(new Object[]{"900", "Hero", "12", "3", "S3", "1700000000"}, tail("SGameUniteSDK.setRoleData", 1));
        // A levelUp report goes through the same call, so both ids reach setRoleData.
        run.exec("UploadUserData", role.replace("@id", "levelUp").replace("@lv", "13"));
        assertEquals("13", StandIn.last("SGameUniteSDK.setRoleData")[3]);
        assertEquals(2, StandIn.count("SGameUniteSDK.setRoleData"));
        assertNull(run.last("Error"));
    }

    @Test
    public void missingKeysStopPayAndRoleDataWithAnError() throws Exception {
        GameRun run = GameRun.start(NEW);

        // Dropping Ratio makes reading the JSON fail before showPayment is reached.
        run.exec("Pay", PAY_GOLD.replace("\"Ratio\":10,", ""));
        assertEquals("false", run.answer("Error").get("IsSuccess"));
        // The Error answer carries the org.json exception text naming the missing key.
        assertEquals("org.json.JSONException: No value for Ratio", run.answer("Error").get("JsonStr"));
        assertEquals(0, StandIn.count("SGameUniteSDK.showPayment"));

        // The return value stays empty even when the role report fails; the failure shows only in
        // the Error answer.
        assertEquals("", run.main()._ExecCmd("UploadUserData", "{\"ActorID\":\"900\",\"ActorName\":\"Hero\","
                + "\"ActorLevel\":\"12\",\"ServerName\":\"S3\",\"RoleCreateTime\":\"1\"}"));
        assertEquals("org.json.JSONException: No value for zoneId", run.answer("Error").get("JsonStr"));
        assertEquals(0, StandIn.count("SGameUniteSDK.setRoleData"));
    }

    @Test
    public void newOpensTheWebActivityAndIgnoresOtherCommands() throws Exception {
        GameRun run = GameRun.start(NEW);

        run.exec("startShengShiWebActivity", "{}");
        assertSame(run.main(), StandIn.last("UcActivity.startWebActivity")[0]);
        // Destory and unknown commands return null and send no answer; only the web command
        // reaches UcActivity.
        assertNull(run.main()._ExecCmd("Destory", "{}"));
        assertNull(run.main()._ExecCmd("NoSuchCommand", "{}"));
        assertEquals(1, StandIn.count("UcActivity.startWebActivity"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void backKeyAsksTheSdkToExitAndStaysWhenNotConfirmed() throws Exception {
        GameRun run = GameRun.start(NEW);

        // A non-back key must not reach onExit.
        run.key(KeyEvent.KEYCODE_MENU);
        assertEquals(0, StandIn.count("SGameUniteSDK.onExit"));
        // BACK hands the exit to the SDK; since nothing confirms it, the game activity stays and
        // no answer is sent.
        run.key(KeyEvent.KEYCODE_BACK);

        assertSame(run.main(), StandIn.last("SGameUniteSDK.onExit")[0]);
        assertFalse(run.main().isFinishing());
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void lifecycleIsForwardedWithTheGameActivity() throws Exception {
        GameRun run = GameRun.start(NEW);
        QYMainActivity main = run.main();
        // One intent object, so forwarded arguments can be compared by identity.
        Intent intent = new Intent("x");

        main.onRestart();
        main.onNewIntent(intent);
        main.onActivityResult(5, Activity.RESULT_OK, intent);
        main.onWindowFocusChanged(true);
        // Each hook passes the game activity first, then the original arguments unchanged.
        assertArrayEquals(new Object[]{main, intent}, StandIn.last("SGameUniteSDK.onNewIntent"));
        assertArrayEquals(new Object[]{main, 5, Activity.RESULT_OK, intent}, StandIn.last("SGameUniteSDK.onActivityResult"));
        assertArrayEquals(new Object[]{main, true}, StandIn.last("SGameUniteSDK.onWindowFocusChanged"));
        assertSame(main, StandIn.last("SGameUniteSDK.onRestart")[0]);
        // Finishing and settling runs the closing lifecycle, so the loop checks start and resume
        // from launch together with pause, stop and destroy.
        main.finish();
        run.settle();
        for (String hook : new String[]{"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertSame(hook, main, StandIn.last("SGameUniteSDK." + hook)[0]);
        }
    }

    /** GreenSage (through QYFirstActivity) and SGame (its splash as the launcher) run the same jobs. */
    @Test
    public void greenSageAndSGameRunTheJobsFromTheirSplash() throws Exception {
        // GreenSage starts through the default launcher; both runs use the same appid and appkey
        // so sameJobs can check fixed values.
        sameJobs(GameRun.start("platformSDK:platformSDK_ShengShi_GreenSage\nshengshi_appid:gs\nshengshi_appkey:gk\n"),
                SDK_ShengShi_GreenSage.class, SDK_ShengShi_GreenSageSplashActivity.class);
        // SGame is launched with its splash activity as the first activity.
        sameJobs(GameRun.start("platformSDK:platformSDK_ShengShi_SGame\nshengshi_appid:gs\nshengshi_appkey:gk\n",
                SDK_ShengShi_SGameSplashActivity.class, false), SDK_ShengShi_SGame.class, SDK_ShengShi_SGameSplashActivity.class);
    }

    private void sameJobs(GameRun run, Class<?> adapter, Class<?> splash) throws Exception {
        // The given splash class must have been shown and the given adapter class chosen from the
        // config.
        assertTrue(splash.isInstance(StandIn.last("BaseSplashActivity.onCreate")[0]));
        assertTrue(adapter.isInstance(QYMainActivity.sdkInterface));
        assertArrayEquals(new Object[]{run.main(), "gs", "gk"}, Arrays.copyOfRange(StandIn.last("SGameUniteSDK.init"), 0, 3));
        run.exec("DoInit", "{}");
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        run.exec("Login", "{}");
        // Login answers uid 10001 with no StandIn user set.
        assertEquals("10001", new JSONObject(run.answer("LoginCallback").getString("JsonStr")).get("uid"));
        run.exec("Pay", PAY_GOLD);
        run.exec("Pay", PAY_GEM);
        // After two orders the last showPayment must hold the Gem values with the uid from login.
        assertArrayEquals(new Object[]{3000, 10, "Gem", "10001", "900", "3", "12", "2"},
                Arrays.copyOfRange(StandIn.last("SGameUniteSDK.showPayment"), 1, 9));
        // These adapters read role keys roleId, roleName, roleLevel, zoneId, zoneName and
        // createTime instead of the ActorID-style keys of New.
        String role = "{\"roleId\":\"900\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"S3\",\"createTime\":\"17\"}";
        run.exec("UploadUserData", role);
        assertArrayEquals(new Object[]{"900", "Hero", "12", "3", "S3", "17"}, tail("SGameUniteSDK.setRoleData", 1));
        // Without zoneName the report fails with an Error answer and setRoleData stays at one
        // call.
        run.exec("UploadUserData", role.replace("\"zoneName\":\"S3\",", ""));
        assertEquals("org.json.JSONException: No value for zoneName", run.answer("Error").get("JsonStr"));
        assertEquals(1, StandIn.count("SGameUniteSDK.setRoleData"));
        run.exec("Logout", "{}");
        assertEquals("{}", run.answer("LogoutCallBack").get("JsonStr"));
        // The back key behaves as for New: onExit gets the game activity, which is not finished.
        run.key(KeyEvent.KEYCODE_BACK);
        assertSame(run.main(), StandIn.last("SGameUniteSDK.onExit")[0]);
        assertFalse(run.main().isFinishing());
    }
}
