/*
 * Robolectric tests for SDK_ShuGuo that start the game from config and drive ShuGuoPlatform
 * through commands. They also use the ShuGuoInitListener the adapter passed to init, which sdk()
 * fetches so the test can play the SDK's callbacks. Results are read from calls recorded by
 * StandIn, from fields read by name with ShenQiTest.field, and from answers checked by
 * assertAnswer with callback name, success flag and JsonStr. The static switchAccount and loginStr
 * are reset before each start so a switch in one test does not reach the next.
 */
package com.pridevio.game;

import static com.pridevio.game.ShenQiTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.shuguo.sdk.platform.ShuGuoInitListener;
import com.shuguo.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShuGuoTest {
    /**
     * Pay template with %d slots for Count and Amount; Count stays a quoted string.
     */
    static final String PAY = "{\"Count\":\"%d\",\"balance\":50,\"CustomParam\":\"order\",\"Amount\":%d,"
            + "\"ItemID\":\"gem\",\"ItemName\":\"Gem\",\"ActorID\":\"7001\",\"ActorLevel\":12,\"ActorName\":\"Hero\","
            + "\"SID\":\"3\",\"ServerName\":\"S3\",\"ActorVip\":\"2\"}";
    /**
     * Role template with %s slots for _id and SID, so a non-numeric SID can be tried.
     */
    static final String ROLE = "{\"_id\":\"%s\",\"balance\":50,\"ActorID\":\"7001\",\"ActorName\":\"Hero\","
            + "\"ActorLevel\":\"12\",\"SID\":\"%s\",\"ServerName\":\"S3\"}";
    GameRun run;

    @Before
    public void start() throws Exception {
        SDK_ShuGuo.switchAccount = false;
        SDK_ShuGuo.loginStr = "";
        run = GameRun.start("platformSDK:platformSDK_ShuGuo\n");
    }

    ShuGuoInitListener sdk() {
        return (ShuGuoInitListener) StandIn.last("ShuGuoPlatform.init")[1];
    }

    @Test
    public void initLoginAccountSwitchAndLogout() throws Exception {
        assertSame(run.main(), StandIn.last("ShuGuoPlatform.init")[0]);
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        run.assertAnswer("Login", true, "{\"Uid\":\"10001\",\"Token\":\"standin-token\"}");
        assertSame(run.main(), StandIn.last("ShuGuoPlatform.login")[0]);

        // A switch answers Logout at once; the next Login answers with the switched user without
        // calling login, and only the Login after it calls the SDK.
        sdk().onSwitchAccount(new UToken("20002", "other", "token-2"));
        run.assertAnswer("Logout", true, "{}");
        run.exec("Login", "{}");
        run.assertAnswer("Login", true, "{\"Uid\":\"20002\",\"Token\":\"token-2\"}");
        assertEquals(1, StandIn.count("ShuGuoPlatform.login"));
        run.exec("Login", "{}");
        assertEquals(2, StandIn.count("ShuGuoPlatform.login"));

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        assertEquals(1, StandIn.count("ShuGuoPlatform.logout"));
    }

    @Test
    public void initAndLoginResultCodes() throws Exception {
        // A failed init result before DoInit sends nothing; DoInit then answers false.
        sdk().onInitResult(2, "failed");
        assertEquals(0, run.callbacks.size());
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", false, "");
        // Init code 9 answers DoInit false and login code 5 answers Login false, while login code
        // 6 sends nothing, leaving three answers.
        sdk().onInitResult(9, "other");
        run.assertAnswer("DoInit", false, "");
        sdk().onLoginResult(5, null);
        run.assertAnswer("Login", false, "");
        sdk().onLoginResult(6, null);
        assertEquals(3, run.callbacks.size());
    }

    @Test
    public void payHandsTheOrderAndReportsTheResultCodes() throws Exception {
        run.exec("Pay", String.format(PAY, 60, 600));
        // With StandIn.paid unset the SDK reports cancelled.
        run.assertAnswer("Pay", false, "cancelled");
        run.exec("Pay", String.format(PAY, 300, 3000));
        run.assertAnswer("Pay", false, "cancelled");
        Object order = StandIn.last("ShuGuoPlatform.pay")[1];
        // The order takes buyNum from Count and price from Amount as ints; productDesc joins Count
        // and ItemName, so 300 and Gem give 300Gem.
        assertEquals(300, field(order, "buyNum"));
        assertEquals(3000, field(order, "price"));
        assertEquals("300Gem", field(order, "productDesc"));
        assertEquals("", field(order, "payNotifyUrl"));

        StandIn.paid = true;
        run.exec("Pay", String.format(PAY, 60, 600));
        run.assertAnswer("Pay", true, "paid");
        // Code 11 answers failed, 34 unknown and 12 nothing; with the three command answers that
        // makes five.
        sdk().onPayResult(11, "failed");
        run.assertAnswer("Pay", false, "failed");
        sdk().onPayResult(34, "unknown");
        run.assertAnswer("Pay", false, "unknown");
        sdk().onPayResult(12, "other");
        assertEquals(5, run.callbacks.size());
    }

    @Test
    public void payWithAMissingKeyFails() throws Exception {
        run.exec("Pay", String.format(PAY, 60, 600).replace("\"Count\":\"60\",", ""));
        // Here a missing key answers under Pay, not Error.
        run.assertAnswer("Pay", false, "org.json.JSONException: No value for Count");
        assertEquals(0, StandIn.count("ShuGuoPlatform.pay"));
    }

    @Test
    public void roleReportsByIdAndServerNumber() throws Exception {
        // The ids map in order to data types 1 to 5; any other id gives 0.
        String[] ids = {"selectSever", "createRole", "enterServer", "levelUp", "exit", "other"};
        int[] types = {1, 2, 3, 4, 5, 0};
        for (int i = 0; i < ids.length; i++) {
            run.exec("UploadUserData", String.format(ROLE, ids[i], "3"));
            Object data = StandIn.last("ShuGuoPlatform.submitExtraData")[0];
            assertEquals(types[i], field(data, "dataType"));
            // SID "3" becomes the int serverID 3.
            assertEquals(3, field(data, "serverID"));
            // Only createRole sets roleCreateTime and only levelUp sets roleLevelUpTime, each to a
            // positive value.
            assertEquals(i == 1, (long) field(data, "roleCreateTime") > 0);
            assertEquals(i == 3, (long) field(data, "roleLevelUpTime") > 0);
        }
        // A non-numeric SID stops the report: the count stays at six and no answer is sent.
        run.exec("UploadUserData", String.format(ROLE, "enterServer", "s3"));
        assertEquals(6, StandIn.count("ShuGuoPlatform.submitExtraData"));
        assertEquals(0, run.callbacks.size());
    }

    @Test
    public void backKeyShowsTheExitDialog() throws Exception {
        run.key(KeyEvent.KEYCODE_BACK);
        // The back key calls exitSDK and shows the adapter's confirm dialog.
        assertEquals(1, StandIn.count("ShuGuoPlatform.exitSDK"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // The first tap sends no exitcallback answer.
        run.tap();
        assertNull(run.last("exitcallback"));
        run.key(KeyEvent.KEYCODE_BACK);
        // The dialog has no negative button: "tap no" answers with its neutral one, 一会再玩.
        run.tap(true);
        run.assertAnswer("exitcallback", true, "");
    }

    @Test
    public void lifecycleIsForwarded() throws Exception {
        // Start and resume were forwarded during launch.
        assertTrue(StandIn.count("SGSDK.onStart") > 0 && StandIn.count("SGSDK.onResume") > 0);
        Intent intent = new Intent("next");
        run.main().onNewIntent(intent);
        assertSame(intent, StandIn.last("SGSDK.onNewIntent")[0]);
        run.main().onActivityResult(3, 4, intent);
        assertEquals(3, StandIn.last("SGSDK.onActivityResult")[0]);
        run.main().onRequestPermissionsResult(5, new String[0], new int[0]);
        assertEquals(5, StandIn.last("SGSDK.onRequestPermissionResult")[0]);
        run.main().onConfigurationChanged(new Configuration());
        assertEquals(1, StandIn.count("SGSDK.onConfigurationChanged"));
        run.main().onRestart();
        assertEquals(1, StandIn.count("SGSDK.onRestart"));

        // Finishing and settling forwards pause, stop and a single destroy through SGSDK.
        run.main().finish();
        run.settle();
        assertFalse(StandIn.count("SGSDK.onPause") == 0 || StandIn.count("SGSDK.onStop") == 0);
        assertEquals(1, StandIn.count("SGSDK.onDestroy"));
    }
}
