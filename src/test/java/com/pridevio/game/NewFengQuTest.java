/*
 * Robolectric tests for SDK_NewFengQu, driven through NewFQSDK against the local GameServer,
 * covering init, login and logout, role uploads, events, the back-key dialog, Naver, NTD writing,
 * server errors, permission events and update dialogs. start sets server settings as system
 * properties before GameRun.start, and forgetServerSettings clears every name in PROPS after each
 * test. login and the ROLE and CONFIG constants are shared with the pay and page tests. Results
 * come from the game's recorded answers and callbacks, the server's recorded requests, the StandIn
 * call records and logcat.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dalvibex.international.sdk.utils.SpUtil;
import com.newfqsdk.FQInitCallback;
import com.newfqsdk.NewFQSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import standin.StandIn;

/** SDK_NewFengQu through NewFQSDK, the dalvibex SDK and the local game server. */
@RunWith(RobolectricTestRunner.class)
public class NewFengQuTest {

    /**
     * Platform config. The first line picks the hk platform, and each later line maps a permission
     * event to its Adjust token and its event name, as in Storage_permission mapping to adj-sto
     * and Storage_permission.
     */
    static final String CONFIG = "platformSDK:platformSDK_NewFengQu_hk\nCall_rights:adj-call,Call_rights\n"
            + "Location_permission:adj-loc,Location_permission\nStorage_permission:adj-sto,Storage_permission\n";
    /**
     * Role upload template: the first %s is the upload type (createRole, levelUp or enterServer),
     * the second the level.
     */
    static final String ROLE = "{\"_id\":\"%s\",\"balance\":\"5\",\"partyName\":\"guild\",\"ActorID\":\"r1\","
            + "\"ActorLevel\":\"%s\",\"ActorName\":\"Hero\",\"vip\":\"1\",\"SID\":\"s1\",\"ServerName\":\"S1\","
            + "\"RoleCreateTime\":\"1700000000\"}";
    /**
     * Every system property a test here may set; all are cleared after each test.
     */
    private static final String[] PROPS = {"server.updateStatus", "server.updateVersions", "server.updateUrl",
            "server.naverCafeId", "server.errno", "host.refuse"};

    private GameRun run;

    @Before
    public void clean() {
        // RequirePremission is static and one test presets it, so it is reset before each test.
        NewFQSDK.RequirePremission = null;
    }

    @After
    public void forgetServerSettings() {
        // The properties are JVM-wide, so without this a setting would carry over into later
        // tests.
        for (String p : PROPS) {
            System.clearProperty(p);
        }
    }

    /** Starts with the server's answers given as name, value pairs (GameServer reads them at reset). */
    private GameRun start(String config, String... settings) throws Exception {
        // Settings come in name, value pairs: start(CONFIG, "server.naverCafeId", "77") sets one
        // property. An odd count throws on settings[i + 1].
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty(settings[i], settings[i + 1]);
        }
        run = GameRun.start(config);
        return run;
    }

    /** The game's login through the SDK's login page (what the page's script does). */
    static void login(GameRun run) throws Exception {
        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        // The page reports the account the server built for a quick login; closing the window then
        // answers the game.
        run.page("loginSuccess", run.server.loginJson("quick", false));
        run.page("closeLoginWindow", "");
    }

    private WebView web() {
        Activity top = run.top();
        assertEquals("WebActivity", top.getClass().getSimpleName());
        return top.findViewById(top.getResources().getIdentifier("wan_webView", "id", top.getPackageName()));
    }

    /** The JSON the page gets from getExtraData. */
    private JSONObject extraData() throws Exception {
        run.page("getExtraData", "");
        String js = shadowOf(web()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getExtraData('"));
        // Drops the "javascript:getExtraData('" prefix and the closing "')", leaving the JSON
        // text.
        return new JSONObject(js.substring("javascript:getExtraData('".length(), js.length() - 2));
    }

    /**
     * Counts recorded StandIn calls by name.
     */
    private static int count(String call) {
        return StandIn.count(call);
    }

    @Test
    public void initSendsTheSignedConfigAndAnswersDoInit() throws Exception {
        start(CONFIG);
        run.exec("DoInit", "{}");

        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
        GameServer.Request init = run.server.last("/v4/game/init");
        JSONObject body = new JSONObject(init.body);
        assertEquals("1001", body.get("package_id"));
        assertEquals("1", body.get("ad_id"));
        // The init request is signed with local-app-key over its exact body, sent as the sign
        // query parameter.
        assertEquals(GameServer.sign("local-app-key", init.body), init.query.get("sign"));
        // The default server settings show no update dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void initAnswersOnceItsTokenIsStored() throws Exception {
        start(CONFIG);
        final String[] token = new String[1];
        NewFQSDK.Init(run.main(), new FQInitCallback() {
            public void onSuccess() {
                // Reads the token inside onSuccess, so the assertion proves the token was already
                // stored when the callback ran.
                token[0] = SpUtil.getSdkToken();
            }

            public void onError(String msg) {
            }
        });
        // Runs the work Init posted before the result is checked.
        run.settle();
        assertEquals(SpUtil.getSdkToken(), token[0]);
    }

    @Test
    public void loginOpensTheServersPageAndTheGameGetsTheAccount() throws Exception {
        start(CONFIG);
        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        String url = shadowOf(web()).getLastLoadedUrl();
        // The login page URL carries the same token that getExtraData later hands the page.
        assertEquals(GameServer.BASE + "/v4/home/index?token=" + extraData().getString("token"), url);
        run.page("closeLoginWindow", "");
        // Closing the page without a loginSuccess answers the game's Login with "h5 error..".
        assertEquals("h5 error..", run.answer("Login").get("JsonStr"));

        run.exec("Login", "{}");
        run.back();
        // Backing out of the page answers Login with IsSuccess "false" and "cancel".
        assertEquals("cancel", run.answer("Login").get("JsonStr"));
        assertEquals("false", run.answer("Login").get("IsSuccess"));

        run.exec("Login", "{}");
        JSONObject account = new JSONObject(run.server.loginJson("quick", false));
        run.page("loginSuccess", account.toString());
        run.page("closeLoginWindow", "");

        assertEquals("true", run.answer("Login").get("IsSuccess"));
        JSONObject user = new JSONObject(run.answer("Login").getString("JsonStr"));
        assertEquals(StandIn.uid, user.get("Uid"));
        // The game's user JSON renames the page's fields: uid becomes Uid, timestamp becomes
        // Tstamp and sign becomes Sign.
        assertEquals(account.get("timestamp"), user.get("Tstamp"));
        assertEquals(account.get("sign"), user.get("Sign"));
        assertTrue(run.top() instanceof QYMainActivity);
        // A first login opens the page without a /v4/game/token request.
        assertTrue(run.server.requests("/v4/game/token").isEmpty());
    }

    @Test
    public void logoutReachesTheGameFromTheGameThePageAndAnInvalidToken() throws Exception {
        start(CONFIG);
        login(run);
        run.exec("Logout", "{}");
        // Logout is counted as a callback with the name "Logout".
        assertEquals(1, countCallbacks("Logout"));

        run.exec("Login", "{}");
        run.page("switchUser", "");
        assertEquals(2, countCallbacks("Logout"));
        run.page("tokenInvaild", "");
        // switchUser and tokenInvaild from the page each add one more Logout callback and close
        // the page.
        assertEquals(3, countCallbacks("Logout"));
        assertTrue(run.top() instanceof QYMainActivity);
        // Each of the three logouts also logs out of Facebook.
        assertEquals(3, count("LoginClient.logOut"));

        run.exec("Login", "{}");
        GameServer.Request token = run.server.last("/v4/game/token");
        assertEquals("1001", new JSONObject(token.body).get("package_id"));
        // After a logout, Login first requests /v4/game/token with a non-empty sdk_cache, signed
        // like init, and then opens the page.
        assertFalse(new JSONObject(token.body).getString("sdk_cache").isEmpty());
        assertEquals(GameServer.sign("local-app-key", token.body), token.query.get("sign"));
        assertEquals("WebActivity", run.top().getClass().getSimpleName());
    }

    private int countCallbacks(String name) {
        int n = 0;
        for (String[] c : run.callbacks) {
            // Matches on c[0], the callback's name.
            n += c[0].equals(name) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void uploadedRolesReachTheServerAndTheFacebookFriendsPage() throws Exception {
        start(CONFIG);
        login(run);
        run.exec("UploadUserData", String.format(ROLE, "createRole", "1"));
        run.exec("UploadUserData", String.format(ROLE, "levelUp", "2"));

        List<GameServer.Request> roles = run.server.requests("/v4/user/create_role");
        assertEquals(2, roles.size());
        JSONObject created = new JSONObject(roles.get(0).body);
        JSONObject levelled = new JSONObject(roles.get(1).body);
        assertEquals("createRole", created.get("type"));
        // createRole sends an empty level_time.
        assertEquals("", created.get("level_time"));
        assertEquals("levelUp", levelled.get("type"));
        assertEquals("2", levelled.get("role_level"));
        assertEquals("r1", levelled.get("role_id"));
        assertEquals("1", levelled.get("vip"));
        // levelUp sends the current time in seconds, checked within 60 seconds.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(levelled.getString("level_time")), 60);

        run.exec("reqestFacebookFriends", "{}");
        assertEquals(GameServer.BASE + "/v4/facebook/friends", shadowOf(web()).getLastLoadedUrl());
        JSONObject extra = extraData();
        // The friends page gets the token used by the role uploads, the uid and the last uploaded
        // role.
        assertEquals(roles.get(1).query.get("token"), extra.get("token"));
        assertEquals(StandIn.uid, extra.get("uid"));
        assertEquals("levelUp", extra.getJSONObject("roleInfo").get("type"));
        run.back();
        // Back closes the friends page and returns to the game.
        assertTrue(run.top() instanceof QYMainActivity);
    }

    @Test
    public void backKeyAsksAndOnlyOkEndsTheGame() throws Exception {
        start(CONFIG);
        run.key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertTrue(run.main() != null && !run.main().isFinishing());

        run.key(KeyEvent.KEYCODE_BACK);
        // The second back key shows the dialog again, and this tap closes the game, so no main
        // activity is left.
        run.tap();
        assertNull(run.main());
    }

    @Test
    public void openNaverHomeOpensTheCafeTheServerNamed() throws Exception {
        start(CONFIG, "server.naverCafeId", "77");
        run.exec("openNaverHome", "{}");

        Object[] init = StandIn.last("Glink.init");
        assertEquals("local-naver-client", init[1]);
        // The cafe id from the server reaches Glink.init as an int, after the "local-naver-client"
        // argument.
        assertEquals(77, init[3]);
        assertEquals(run.main(), StandIn.last("Glink.startHome")[0]);
    }

    @Test
    public void eventsAndPermissionEventsGoToTheAnalyticsServices() throws Exception {
        // The player refuses the storage pair at the launcher and allows the rest: only storage's event goes out.
        start(CONFIG, "host.refuse",
                Manifest.permission.READ_EXTERNAL_STORAGE + "," + Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only one Adjust event is sent, even though two storage permissions were refused.
        assertEquals(1, count("AdjustTracker.trackEvent"));
        assertEquals("Storage_permission", StandIn.last("EventLogger.logEvent")[0]);
        assertEquals("adj-sto", StandIn.last("AdjustTracker.trackEvent")[0]);

        // One eventCount108 call turns the params array into a Bundle for EventLogger and
        // AnalyticsLogger and a map for Adjust, using adjustId as the Adjust token.
        run.exec("eventCount108", "{\"eventName\":\"level_2\",\"params\":[{\"key\":\"level\",\"value\":\"2\"},"
                + "{\"key\":\"server\",\"value\":\"s1\"}],\"adjustId\":\"adj-l2\"}");

        assertEquals("level_2", StandIn.last("EventLogger.logEvent")[0]);
        assertEquals("s1", ((Bundle) StandIn.last("EventLogger.logEvent")[1]).getString("server"));
        assertEquals("level_2", StandIn.last("AnalyticsLogger.logEvent")[0]);
        assertEquals("2", ((Bundle) StandIn.last("AnalyticsLogger.logEvent")[1]).getString("level"));
        Object[] adjust = StandIn.last("AdjustTracker.trackEvent");
        assertEquals("adj-l2", adjust[0]);
        assertEquals("2", ((Map<?, ?>) adjust[1]).get("level"));
        // Two AnalyticsLogger events: the startup storage permission event and level_2.
        assertEquals(2, count("AnalyticsLogger.logEvent"));
    }

    @Test
    public void writeNtdWritesItsArgumentToTheAppsNtdFile() throws Exception {
        start(CONFIG);
        run.exec("WriteNTD", "ntd-1");
        // The adapter's path is the device's data directory, which this host does not have.
        assertTrue(logged("savePath:/data/data/com.pridevio.jswl/NTD"));
        assertTrue(logged("dllPath:ntd-1"));
    }

    static boolean logged(String msg) {
        // Only log lines with this tag and an exact message match count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.pridevio.game")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    // Rules and error paths

    @Test
    public void tokenInvalidFromTheServerEndsTheLoginWithALogoutAfterTheToast() throws Exception {
        // The server answers role uploads with errno 2; the settings use the form path=errno,
        // joined by ";".
        start(CONFIG, "server.errno", "/v4/user/create_role=2");
        login(run);
        run.exec("UploadUserData", String.format(ROLE, "enterServer", "3"));
        // The failing upload is not retried.
        assertEquals(1, run.server.requests("/v4/user/create_role").size());

        // Advances the main looper two seconds so the logout that follows the toast runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        run.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("wan_tips_login_in_vail", "string", "com.pridevio.jswl")), ShadowToast.getTextOfLatestToast());
        assertEquals("true", run.answer("Logout").get("IsSuccess"));
        run.exec("Login", "{}");
        // The next Login goes through /v4/game/token once.
        assertEquals(1, run.server.requests("/v4/game/token").size());
    }

    @Test
    public void serverErrorsReachTheGame() throws Exception {
        start(CONFIG, "server.errno", "/v4/game/init=5;/v4/game/token=3");
        run.exec("DoInit", "{}");
        // An init error answers DoInit with IsSuccess "false".
        assertEquals("false", run.answer("DoInit").get("IsSuccess"));

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        assertEquals("false", run.answer("Login").get("IsSuccess"));
        assertEquals("get token failed :server error：server error", run.answer("Login").get("JsonStr"));
        // A token failure answers Login with the server's message and opens no page.
        assertTrue(run.top() instanceof QYMainActivity);
    }

    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        // Runs the scenario shared with YuanYueTest on a new SDK_NewFengQu, and then requires a
        // successful DoInit answer.
        YuanYueTest.initAfterTheProxy(start(CONFIG), new SDK_NewFengQu());
        assertEquals("true", run.answer("DoInit").get("IsSuccess"));
    }

    @Test
    public void permissionEventsFallBackToTheSdkListAndSkipAMissingConfigKey() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every permission is granted, but the preset list names phone and storage, so the
        // permission events follow this list.
        NewFQSDK.RequirePremission = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The kr config has a Call_rights line and no Storage_permission line.
        start("platformSDK:platformSDK_NewFengQu_kr\nCall_rights:adj-call,Call_rights\n");

        assertEquals(0, PermissionUtil.m_deniedPermissions.length);
        assertEquals(1, count("AdjustTracker.trackEvent"));
        assertEquals("adj-call", StandIn.last("AdjustTracker.trackEvent")[0]);
        assertEquals("Call_rights", StandIn.last("AnalyticsLogger.logEvent")[0]);
        // The missing Storage_permission key is logged and its event skipped, so only adj-call is
        // tracked.
        assertTrue(logged("获取不到Storage_permission"));
    }

    @Test
    public void updateDialogShowsOnlyForTheVersionsInItsRanges() throws Exception {
        start(CONFIG, "server.updateStatus", "1", "server.updateVersions", "2,5");
        // With the range list "2,5", no update dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        start(CONFIG, "server.updateStatus", "1", "server.updateVersions", "3,4;1,1",
                "server.updateUrl", GameServer.BASE + "/update/page");
        // Status 1 with the list "3,4;1,1" shows an optional dialog that the player can cancel.
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        run.tap();
        // Tapping it opens the update URL with ACTION_VIEW and closes the dialog.
        Intent view = run.intents.get(run.intents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(GameServer.BASE + "/update/page", view.getDataString());
        assertFalse(optional.isShowing());

        start(CONFIG, "server.updateStatus", "2", "server.updateVersions", "5,0",
                "server.updateUrl", GameServer.BASE + "/update/game.apk");
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        // Status 2 shows a dialog that cannot be cancelled.
        assertFalse(shadowOf(forced).isCancelable());
        run.tap();
        // The download request arrives asynchronously, so the loop polls for up to 100 × 20 ms,
        // two seconds in all.
        for (int i = 0; i < 100 && run.server.last("/update/game.apk") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("GET", run.server.last("/update/game.apk").method);
        // The tap starts a GET for the APK, and the forced dialog stays open.
        assertTrue(forced.isShowing());
    }
}
