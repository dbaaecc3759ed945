/*
 * Each test starts a GameRun configured for platformSDK_Kr and drives it with run.exec. Results
 * are checked through the SDK calls that StandIn records and through the game's answers, read with
 * run.assertAnswer or run.last. The pay helper builds the Pay request JSON from four string
 * fields. The tests cover init, login and pay, role reports, the account and share screens, and
 * requests with missing keys.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandIn;

/** SDK_Kr (platformSDK_Kr) through the program, with the com.r2games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KrTest {

    private static GameRun start() throws Exception {
        // start also checks that the config picked SDK_Kr, so every test below fails early if a
        // different SDK is chosen.
        GameRun run = GameRun.start("platformSDK:platformSDK_Kr\n");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_Kr);
        return run;
    }

    /**
     * The JSON is joined without escaping, so arguments must not contain quotes or backslashes.
     */
    private static String pay(String item, String sid, String actor, String param) {
        return "{\"ItemID\":\"" + item + "\",\"SID\":\"" + sid + "\",\"ActorID\":\"" + actor
                + "\",\"CustomParam\":\"" + param + "\"}";
    }

    @Test
    public void initIsAssumedAndResumeAndPauseAreTracked() throws Exception {
        GameRun run = start();
        // Init already happens during start: R2SDKAPI.init runs once and R2TrackApi.init gets the
        // main activity and null.
        assertEquals(1, StandIn.count("R2SDKAPI.init"));
        assertArrayEquals(new Object[]{run.main(), null}, StandIn.last("R2TrackApi.init"));
        assertSame(run.main(), StandIn.last("R2TrackApi.onResume")[0]);

        // DoInit makes no further SDK call and simply answers success with an empty payload.
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        // Finishing the main activity pauses it, which reaches R2TrackApi.onPause exactly once.
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("R2TrackApi.onPause"));
    }

    @Test
    public void loginGivesUidTimestampSignAndPayUsesTheUid() throws Exception {
        GameRun run = start();

        run.exec("Login", "{}");
        assertSame(run.main(), StandIn.last("R2SDKAPI.loginWithUI")[0]);
        // JsonStr is itself JSON text, so the answer is parsed twice to reach uid, sign and
        // timestamp.
        JSONObject login = new JSONObject(new JSONObject(run.last("LoginCallback")).getString("JsonStr"));
        assertEquals("10001", login.getString("uid"));
        assertEquals("standin-token", login.getString("sign"));
        assertTrue(login.getString("timestamp").matches("\\d+"));

        run.exec("Pay", pay("gem_60", "3", "r-1", "o-1"));
        Object[] order = StandIn.last("R2GoogleIabApi.doIabPay");
        // doIabPay gets the activity, item, SID, the uid from login, the actor and CustomParam;
        // the seventh value changes from run to run and is only checked to be all digits.
        assertArrayEquals(new Object[]{run.main(), "gem_60", "3", "10001", "r-1", "o-1"}, Arrays.copyOf(order, 6));
        assertTrue(((String) order[6]).matches("\\d+"));
        // While StandIn.paid is false the Pay answer fails with "{}".
        run.assertAnswer("Pay", false, "{}");

        StandIn.paid = true;
        run.exec("Pay", pay("month_card", "7", "r-2", "o-2"));
        assertEquals("month_card", StandIn.last("R2GoogleIabApi.doIabPay")[1]);
        run.assertAnswer("Pay", true, "{}");
    }

    @Test
    public void everyRoleReportGoesToReportInvitation() throws Exception {
        GameRun run = start();

        // Both the createRole and levelUp reports go to reportInvitation, and neither one answers
        // the game.
        run.exec("UploadUserData", "{\"_id\":\"createRole\",\"SID\":\"3\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\"}");
        run.exec("UploadUserData", "{\"_id\":\"levelUp\",\"SID\":\"7\",\"ActorID\":\"r-2\",\"ActorName\":\"Mage\"}");

        assertEquals(2, StandIn.count("R2SDKAPI.reportInvitation"));
        assertArrayEquals(new Object[]{run.main(), "7", "r-2", "Mage"}, StandIn.last("R2SDKAPI.reportInvitation"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void accountManagementAndShareOpenTheSdkScreens() throws Exception {
        GameRun run = start();

        // These requests answer nothing; the account screen gets "in", and share gets SID, actor
        // id and name followed by an empty string.
        run.exec("LaunchAccountManagement", "{}");
        run.exec("ShareGame", "{\"SID\":\"3\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\"}");
        run.exec("ShowHelpshift", "{}");
        run.exec("Exit", "{}");
        run.exec("Destory", "{}");
        run.exec("Logout", "{}");
        run.key(KeyEvent.KEYCODE_BACK);

        assertArrayEquals(new Object[]{run.main(), "in"}, StandIn.last("R2SDKAPI.launchAccountManagementUI"));
        assertArrayEquals(new Object[]{run.main(), "3", "r-1", "Hero", ""}, StandIn.last("R2SDKAPI.share"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void payBeforeLoginHandsAnEmptyUidAndMissingKeysAreErrors() throws Exception {
        GameRun run = start();

        // Paying before login passes an empty uid, not null.
        run.exec("Pay", pay("gem_60", "3", "r-1", "o-1"));
        assertEquals("", StandIn.last("R2GoogleIabApi.doIabPay")[3]);

        // A missing ItemID or ActorName raises an Error answer before the SDK is called, which is
        // why the counts stay at 1 and 0.
        run.exec("Pay", "{\"SID\":\"3\",\"ActorID\":\"r-1\",\"CustomParam\":\"o-2\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ItemID");
        run.exec("UploadUserData", "{\"_id\":\"levelUp\",\"SID\":\"3\",\"ActorID\":\"r-1\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ActorName");

        assertEquals(1, StandIn.count("R2GoogleIabApi.doIabPay"));
        assertEquals(0, StandIn.count("R2SDKAPI.reportInvitation"));
    }
}
