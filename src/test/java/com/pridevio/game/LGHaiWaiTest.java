/*
 * Drives the LG_HaiWai platform adapter through the game's command entry point. It checks two
 * things: what reaches the LGHaiWaiSDK calls that StandIn records, and which answers come back to
 * the game. The start() hook builds a fresh GameRun before every test. Tests send commands with
 * exec and read answers through assertAnswer, last and the callbacks list. Setting StandIn.paid
 * changes the outcome of the Pay commands that follow it within the same test.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lg_haiwai_sdk.LGHaiWaiSDK_UserCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LGHaiWaiTest {
    GameRun run;

    @Before
    public void start() throws Exception {
        run = GameRun.start("platformSDK:platformSDK_LG_HaiWai\n");
    }

    @Test
    public void initLoginAndLogout() throws Exception {
        // The SDK is initialised while the activity starts, before any DoInit command. DoInit only
        // answers with success and an empty payload.
        assertSame(run.main(), StandIn.last("LGHaiWaiSDK.init")[0]);
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        run.assertAnswer("Login", true, "{\"Uid\":\"10001\",\"UserName\":\"player\",\"Token\":\"standin-token\"}");
        assertSame(run.main(), StandIn.last("LGHaiWaiSDK.login")[0]);
        ((LGHaiWaiSDK_UserCallback) StandIn.last("LGHaiWaiSDK.init")[1]).onLoginError("denied");
        // The callback handed to init as its second argument is also where login failures arrive.
        // Calling its onLoginError with "denied" yields a failed Login answer whose payload is
        // that same message.
        run.assertAnswer("Login", false, "denied");

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        assertSame(run.main(), StandIn.last("LGHaiWaiSDK.logout")[0]);
    }

    @Test
    public void payHandsTheProductAndReportsTheResult() throws Exception {
        // Without StandIn.paid the outcome is an Error answer carrying "not paid", not a failed
        // Pay answer.
        run.exec("Pay", "{\"productid\":\"gem60\"}");
        run.assertAnswer("Error", false, "not paid");
        run.exec("Pay", "{\"productid\":\"gem300\"}");
        run.assertAnswer("Error", false, "not paid");
        assertEquals("gem300", StandIn.last("LGHaiWaiSDK.pay")[1]);

        StandIn.paid = true;
        run.exec("Pay", "{\"productid\":\"gem60\"}");
        run.assertAnswer("Pay", true, "{}");
        // ItemID is not read in place of productid, so this command fails before pay is called.
        // That leaves the count below at 3: two unpaid calls and one paid call.
        run.exec("Pay", "{\"ItemID\":\"gem60\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for productid");
        assertEquals(3, StandIn.count("LGHaiWaiSDK.pay"));
    }

    @Test
    public void uploadUserDataOnlyChecksTheJson() throws Exception {
        // A well-formed payload produces no answer at all. An unparsable one produces exactly one
        // Error answer whose text contains the JSONException.
        run.exec("UploadUserData", "{\"_id\":\"enterServer\",\"ActorID\":\"7001\"}");
        assertEquals(0, run.callbacks.size());
        run.exec("UploadUserData", "not-json");
        assertEquals(1, run.callbacks.size());
        assertTrue(run.last("Error").contains("JSONException"));
    }

    @Test
    public void eventCount108TracksTheParamsUnderTheAdjustId() throws Exception {
        // Each params entry becomes one string in a Bundle under its key. adjustId becomes the
        // second argument of trackEvent.
        run.exec("eventCount108", "{\"eventName\":\"buy\",\"params\":[{\"key\":\"item\",\"value\":\"gem60\"},"
                + "{\"key\":\"price\",\"value\":\"0.99\"}],\"adjustId\":\"adj01\"}");
        Object[] handed = StandIn.last("LGHaiWaiSDK.trackEvent");
        assertSame(run.main(), handed[0]);
        assertEquals("adj01", handed[1]);
        assertEquals("gem60", ((Bundle) handed[2]).getString("item"));
        assertEquals("0.99", ((Bundle) handed[2]).getString("price"));

        // Without a params array the Bundle argument is null, and a successful track sends no
        // answer.
        run.exec("eventCount108", "{\"eventName\":\"login\",\"adjustId\":\"adj02\"}");
        assertEquals("adj02", StandIn.last("LGHaiWaiSDK.trackEvent")[1]);
        assertNull(StandIn.last("LGHaiWaiSDK.trackEvent")[2]);
        assertEquals(0, run.callbacks.size());

        // A missing adjustId fails before trackEvent, so the count stays at 2 from the two calls
        // above.
        run.exec("eventCount108", "{\"eventName\":\"login\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for adjustId");
        assertEquals(2, StandIn.count("LGHaiWaiSDK.trackEvent"));
    }

    @Test
    public void writeNTDWritesToTheDevicePath() throws Exception {
        // The payload is used as the source path directly, not parsed as JSON. Both paths are
        // checked only through the messages logged under the com.pridevio.game tag.
        run.exec("WriteNTD", "/data/app/lib/game.dll");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.pridevio.game")) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("savePath:/data/data/com.pridevio.jswl/NTD"));
        assertTrue(logged.contains("dllPath:/data/app/lib/game.dll"));
    }

    @Test
    public void backKeyDialogNoKeepsTheGame() throws Exception {
        run.key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("exit game?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running. settle lets the
        // dismissal run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertFalse(run.main().isFinishing());
    }
}
