/*
 * Runs the FengQu platform through the dalvibex SDK against the local GameServer that
 * GameRun.start brings up when the config contains FengQu. What the SDK posted is read from
 * run.server.last(path).body. Steps that the login or friends web page would take are played with
 * run.page, which calls the page's AndroidBox bridge directly. The role text, log check and init
 * check are shared with NewFengQuTest and YuanYueTest.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.GameServer;
import standin.StandIn;

/** SDK_FengQu through FQSDK (the same facade), the dalvibex SDK and the local game server. */
@RunWith(RobolectricTestRunner.class)
public class FengQuTest {

    /**
     * Besides the platform, the config lists Call_rights and Storage_permission entries. The word
     * FengQu in it is what makes GameRun.start read metaConfig.json's appKey and start the
     * GameServer.
     */
    private static final String CONFIG = "platformSDK:platformSDK_FengQu\nCall_rights:adj-call,Call_rights\n"
            + "Storage_permission:adj-sto,Storage_permission\n";

    /**
     * Set by each test; the first test assigns it inline while handing it to
     * YuanYueTest.initAfterTheProxy.
     */
    private GameRun run;

    /**
     * The shared check from YuanYueTest runs with a fresh SDK_FengQu, and the DoInit answer
     * recorded on run must then be a success.
     */
    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        YuanYueTest.initAfterTheProxy(run = GameRun.start(CONFIG), new SDK_FengQu());
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
    }

    /**
     * DoInit posts /v4/game/init with package_id 1001. After Login, the page's loginSuccess gets
     * the server's account JSON, then closeLoginWindow, and the Login answer carries StandIn.uid
     * and the account's sign. An enterServer report at level 7 reaches /v4/user/create_role as
     * type and role_level, and Logout answers "{}".
     */
    @Test
    public void initLoginRoleAndLogoutGoThroughFqsdk() throws Exception {
        run = GameRun.start(CONFIG);
        run.exec("DoInit", "{}");
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        assertEquals("1001", new JSONObject(run.server.last("/v4/game/init").body).get("package_id"));

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        JSONObject account = new JSONObject(run.server.loginJson("account", false));
        run.page("loginSuccess", account.toString());
        run.page("closeLoginWindow", "");
        JSONObject user = new JSONObject(run.answer("Login").getString("JsonStr"));
        assertEquals(StandIn.uid, user.get("Uid"));
        assertEquals(account.get("sign"), user.get("Sign"));

        run.exec("UploadUserData", String.format(NewFengQuTest.ROLE, "enterServer", "7"));
        JSONObject role = new JSONObject(run.server.last("/v4/user/create_role").body);
        assertEquals("enterServer", role.get("type"));
        assertEquals("7", role.get("role_level"));

        run.exec("Logout", "{}");
        assertEquals("{}", run.answer("Logout").get("JsonStr"));
    }

    /**
     * countFirebaseEvent sends eventName and its key/value params to AnalyticsLogger as a Bundle,
     * countAdjustEvent to AdjustTracker as a Map, and countFaceBookEvent to EventLogger.
     * eventCount108 reaches all three and uses adjustId as AdjustTracker's token, so each count
     * ends at 2. Without adjustId it answers an Error and adds no AdjustTracker call.
     */
    @Test
    public void countVariantsAndPermissionEventsGoToTheirServices() throws Exception {
        run = GameRun.start(CONFIG);
        // The player allowed every permission the launcher asked for: no permission event goes out.
        assertEquals(0, StandIn.count("AdjustTracker.trackEvent"));

        run.exec("countFirebaseEvent", "{\"eventName\":\"fb_first\",\"params\":[{\"key\":\"a\",\"value\":\"1\"},"
                + "{\"key\":\"b\",\"value\":\"2\"}]}");
        assertEquals("2", ((Bundle) StandIn.last("AnalyticsLogger.logEvent")[1]).getString("b"));
        run.exec("countAdjustEvent", "{\"eventName\":\"adj-token-9\",\"params\":[{\"key\":\"c\",\"value\":\"3\"}]}");
        assertEquals("3", ((Map<?, ?>) StandIn.last("AdjustTracker.trackEvent")[1]).get("c"));
        run.exec("countFaceBookEvent", "{\"eventName\":\"fb_evt\"}");
        assertEquals("fb_evt", StandIn.last("EventLogger.logEvent")[0]);
        run.exec("eventCount108", "{\"eventName\":\"ev108\",\"adjustId\":\"adj-108\"}");

        assertEquals("ev108", StandIn.last("AnalyticsLogger.logEvent")[0]);
        assertEquals(2, StandIn.count("AnalyticsLogger.logEvent"));
        assertEquals(2, StandIn.count("AdjustTracker.trackEvent"));
        assertEquals(2, StandIn.count("EventLogger.logEvent"));
        assertEquals("adj-108", StandIn.last("AdjustTracker.trackEvent")[0]);
        assertNull(run.last("Error"));

        run.exec("eventCount108", "{\"eventName\":\"ev108\"}");
        assertEquals("org.json.JSONException: No value for adjustId", run.answer("Error").get("JsonStr"));
        assertEquals(2, StandIn.count("AdjustTracker.trackEvent"));
    }

    /**
     * reqestFacebookFriends opens a WebActivity on top, and the page's closeFloatWindow makes the
     * game activity top again. WriteNTD logs the save path under the app's data directory and the
     * given text as dllPath. A back key and then a tap on the showing dialog's positive button
     * leave no game activity, since follow drops finished activities.
     */
    @Test
    public void backKeyFacebookFriendsAndNtd() throws Exception {
        run = GameRun.start(CONFIG);
        run.exec("reqestFacebookFriends", "{}");
        assertEquals("WebActivity", run.top().getClass().getSimpleName());
        run.page("closeFloatWindow", "");
        assertTrue(run.top() instanceof QYMainActivity);

        run.exec("WriteNTD", "ntd-2");
        assertTrue(NewFengQuTest.logged("savePath:/data/data/com.pridevio.jswl/NTD"));
        assertTrue(NewFengQuTest.logged("dllPath:ntd-2"));

        run.key(KeyEvent.KEYCODE_BACK);
        run.tap();
        assertNull(run.main());
    }
}
