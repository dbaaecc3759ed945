/*
 * Drives the DuoKeMeng platform with a config naming platformSDK_DuoKeMeng, checking what the
 * program passes to AkSDK and what it answers the game. Calls into AkSDK are read back with
 * StandIn.last, the arguments of the newest call, and StandIn.count. GameRun.start calls
 * StandIn.reset before launching. Most SDK results reach the game as a ResultCallback whose
 * JsonStr holds a code and a content, which the result helper unwraps. A command whose JSON lacks
 * a needed key answers with the JSONException text: as an Error callback through ExecCmd, or as
 * the return value of _ExecCmd.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import standin.StandIn;

/** SDK_DuoKeMeng and SDK_DuoKeMeng_SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class DuoKeMengTest {
    /**
     * The whole AppConfig.json text for each run: a single line selecting the DuoKeMeng platform.
     */
    private static final String CONFIG = "platformSDK:platformSDK_DuoKeMeng\n";
    /**
     * The Amount is divided by 100 into AkPayParam.price, so 600 gives 6.0. Count and ItemName
     * join into productDesc "60Gold", and ItemID, SID and ActorID turn into strings.
     */
    private static final String PAY = "{\"dkm_userid\":\"u-1\",\"ItemID\":7,\"ItemName\":\"Gold\",\"Count\":60,\"SID\":3,"
            + "\"ServerName\":\"S3\",\"ActorID\":900,\"ActorName\":\"Hero\",\"ActorLevel\":12,\"Amount\":600,\"CustomParam\":\"cp-1\"}";
    private static final String ROLE = "{\"_id\":\"@id\",\"ActorID\":900,\"ActorName\":\"Hero\",\"ActorLevel\":12,\"SID\":3,"
            + "\"ServerName\":\"S3\",\"RoleCreateTime\":1700000000}";

    /** The code and content of the last ResultCallback (its flag is always true). */
    private static JSONObject result(GameRun run) throws Exception {
        // Both reads take the newest ResultCallback, so a caller sees only the latest SDK result.
        assertEquals("true", run.answer("ResultCallback").get("IsSuccess"));
        return new JSONObject(run.answer("ResultCallback").getString("JsonStr"));
    }

    /**
     * This config opens SDK_DuoKeMeng_SplashActivity, which hands itself to AkSDK.showLogo. After
     * settle only the game activity remains. By then sdkInterface is an SDK_DuoKeMeng, AkSDK.init
     * has got the game activity, and AkSDK.onCreate has run once. DoInit answers true with "1",
     * asks PlatformConfig.getData for AK_GAME_PKG with an empty second argument, and sends
     * GetPKGCallback as the very last callback.
     */
    @Test
    public void splashShowsTheLogoThenInitAndDoInitReportStateAndPackage() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        Object[] logo = StandIn.last("AkSDK.showLogo");
        assertTrue(logo[0] instanceof SDK_DuoKeMeng_SplashActivity);
        assertEquals(3000, logo[1]);
        assertEquals(1, run.activities.size());
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_DuoKeMeng);
        assertSame(run.main(), StandIn.last("AkSDK.init")[0]);
        assertEquals(1, StandIn.count("AkSDK.onCreate"));

        run.exec("DoInit", "{}");
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        assertEquals("1", run.answer("DoInit").get("JsonStr"));
        assertArrayEquals(new Object[]{"AK_GAME_PKG", ""}, StandIn.last("PlatformConfig.getData"));
        assertEquals("true", run.answer("GetPKGCallback").get("IsSuccess"));
        assertEquals("", run.answer("GetPKGCallback").get("JsonStr"));
        assertEquals("GetPKGCallback", run.callbacks.get(run.callbacks.size() - 1)[0]);
    }

    /**
     * The callback captured from AkSDK.setResultCallback is fired with code 2 and null content.
     * The game gets a ResultCallback with code 2 and content "{}". A later DoInit then answers
     * false with "2" as its JsonStr, where a normal start answers true with "1".
     */
    @Test
    public void failedInitIsPassedOnAndDoInitReportsIt() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        ((AkResultCallback) StandIn.last("AkSDK.setResultCallback")[0]).onResult(2, null);
        assertEquals(2, result(run).getInt("code"));
        assertEquals("{}", result(run).get("content"));
        run.exec("DoInit", "{}");

        assertEquals("false", run.answer("DoInit").get("IsSuccess"));
        assertEquals("2", run.answer("DoInit").get("JsonStr"));
    }

    /**
     * Login calls AkSDK.login once, and the user comes back as ResultCallback code 3 with userid
     * and token in a JSON content. Logout calls AkSDK.logout once and yields code 5 with "{}".
     */
    @Test
    public void loginAndLogoutResultsComeAsResultCallback() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("AkSDK.login"));
        assertEquals(3, result(run).getInt("code"));
        JSONObject user = new JSONObject(result(run).getString("content"));
        assertEquals("10001", user.get("userid"));
        assertEquals("standin-token", user.get("token"));

        run.exec("Logout", "{}");
        assertEquals(1, StandIn.count("AkSDK.logout"));
        assertEquals(5, result(run).getInt("code"));
        assertEquals("{}", result(run).get("content"));
    }

    /**
     * The first order maps the game's fields onto AkPayParam and is followed by result code 7.
     * After StandIn.paid is set, an order with ItemID 8 and Amount 3000 gets price 30.0, code 6
     * and productId 8 in the content. The third order lacks dkm_userid, so reading it fails before
     * AkSDK.pay: the pay count stays at 2 and the JSONException text comes back as an Error
     * callback.
     */
    @Test
    public void payHandsTheOrderOnAndPassesTheResultCode() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.exec("Pay", PAY);
        AkPayParam p = (AkPayParam) StandIn.last("AkSDK.pay")[0];
        assertEquals("u-1", p.userid);
        assertEquals("7", p.productId);
        assertEquals("60Gold", p.productDesc);
        assertEquals("3", p.serverId);
        assertEquals("900", p.roleId);
        assertEquals(12, p.roleLevel);
        assertEquals(6.0f, p.price, 0f);
        assertEquals("cp-1", p.extension);
        assertEquals(7, result(run).getInt("code"));

        StandIn.paid = true;
        run.exec("Pay", PAY.replace("\"ItemID\":7", "\"ItemID\":8").replace("600", "3000"));
        p = (AkPayParam) StandIn.last("AkSDK.pay")[0];
        assertEquals(30.0f, p.price, 0f);
        assertEquals(6, result(run).getInt("code"));
        assertEquals("8", new JSONObject(result(run).getString("content")).get("productId"));

        run.exec("Pay", PAY.replace("\"dkm_userid\":\"u-1\",", ""));
        assertEquals("org.json.JSONException: No value for dkm_userid", run.answer("Error").get("JsonStr"));
        assertEquals(2, StandIn.count("AkSDK.pay"));
    }

    /**
     * The _id picks createRole, roleUpLevel or enterGame on AkSDK, each given the same AkRoleParam
     * fields, and an empty return means handled. exitGame also returns empty. A missing SID
     * returns the JSONException text, and since each role method ran exactly once, that failed
     * createRole made no call. This path sends no callbacks.
     */
    @Test
    public void roleReportsGoByIdAndErrorsAreReturned() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        String[][] ids = {{"createRole", "AkSDK.createRole"}, {"levelUp", "AkSDK.roleUpLevel"}, {"enterServer", "AkSDK.enterGame"}};

        for (String[] id : ids) {
            assertEquals("", run.main()._ExecCmd("UploadUserData", ROLE.replace("@id", id[0])));
            AkRoleParam r = (AkRoleParam) StandIn.last(id[1])[0];
            assertEquals("900", r.roleId);
            assertEquals("Hero", r.roleName);
            assertEquals(12, r.roleLevel);
            assertEquals("3", r.serverId);
            assertEquals("S3", r.serverName);
            assertEquals("1700000000", r.roleCreateTime);
        }
        assertEquals("", run.main()._ExecCmd("UploadUserData", ROLE.replace("@id", "exitGame")));
        assertEquals("org.json.JSONException: No value for SID",
                run.main()._ExecCmd("UploadUserData", ROLE.replace("@id", "createRole").replace("\"SID\":3,", "")));
        for (String[] id : ids) {
            assertEquals(1, StandIn.count(id[1]));
        }
        assertTrue(run.callbacks.isEmpty());
    }

    /**
     * VPlusClick calls AkSDK.ExtendedFunctions with "vplayer" and an empty string. eventCount
     * calls the AkSDK method named after each of the six events once. NoSuchEvent adds to none of
     * those counts and sends no callback. Only a missing name key gives an Error callback with
     * IsSuccess false.
     */
    @Test
    public void vPlusClickAndTheSixEventNames() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.exec("VPlusClick", "{}");
        assertArrayEquals(new Object[]{"vplayer", ""}, StandIn.last("AkSDK.ExtendedFunctions"));
        String[] names = {"CheckUpdateStart", "CheckUpdateFinish", "UnzipResStart", "UnzipResFinish", "GameServerSelect",
                "ClickEnterGameButton"};
        for (String name : names) {
            run.exec("eventCount", "{\"name\":\"" + name + "\"}");
        }
        run.exec("eventCount", "{\"name\":\"NoSuchEvent\"}");
        for (String name : names) {
            assertEquals(name, 1, StandIn.count("AkSDK." + name));
        }
        assertTrue(run.callbacks.isEmpty());

        run.exec("eventCount", "{}");
        assertEquals("false", run.answer("Error").get("IsSuccess"));
        assertEquals("org.json.JSONException: No value for name", run.answer("Error").get("JsonStr"));
    }

    /**
     * The back key on the game activity calls AkSDK.onBackPressed, sends ExitCallBack with false
     * and "{}", and shows an AlertDialog. Its negative button closes the dialog without finishing
     * the activity. run.back reaches AkSDK.onBackPressed again and shows a dialog, but sends no
     * second ExitCallBack, so only the key path reports to the game.
     */
    @Test
    public void backKeyReportsExitCallBackAndShowsTheExitDialog() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        run.key(KeyEvent.KEYCODE_BACK);
        assertEquals(1, StandIn.count("AkSDK.onBackPressed"));
        assertEquals("false", run.answer("ExitCallBack").get("IsSuccess"));
        assertEquals("{}", run.answer("ExitCallBack").get("JsonStr"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertFalse(run.main().isFinishing());

        run.back();
        assertEquals(2, StandIn.count("AkSDK.onBackPressed"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, run.callbacks.size());
    }

    /**
     * Each lifecycle method called by hand passes the very same objects to the matching AkSDK
     * hook. finish plus settle lets GameRun's follow pause, stop and destroy the activity, while
     * setup had already run onStart and onResume, so every listed hook has run and no Error
     * callback appeared.
     */
    @Test
    public void lifecycleIsForwarded() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        QYMainActivity main = run.main();
        Intent intent = new Intent("x");
        Bundle out = new Bundle();
        Configuration config = new Configuration();

        main.onRestart();
        main.onNewIntent(intent);
        main.onActivityResult(5, Activity.RESULT_OK, intent);
        main.onConfigurationChanged(config);
        main.onSaveInstanceState(out);
        assertArrayEquals(new Object[]{intent}, StandIn.last("AkSDK.onNewIntent"));
        assertArrayEquals(new Object[]{5, Activity.RESULT_OK, intent}, StandIn.last("AkSDK.onActivityResult"));
        assertSame(config, StandIn.last("AkSDK.onConfigurationChanged")[0]);
        assertSame(out, StandIn.last("AkSDK.onSaveInstanceState")[0]);
        main.finish();
        run.settle();
        for (String hook : new String[]{"onStart", "onResume", "onRestart", "onPause", "onStop", "onDestroy"}) {
            assertTrue(hook, StandIn.count("AkSDK." + hook) > 0);
        }
        assertNull(run.last("Error"));
    }
}
