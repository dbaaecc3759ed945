/*
 * Starts the game with platformSDK_Vietnam selected and checks which YueNanSDK methods the adapter
 * reaches and which answers come back. The assertions read StandIn.last as the arguments of the
 * latest recorded call of a named method and StandIn.count as how many such calls were recorded.
 * run.callbacks holds the answers in order, so its size and indexes tell how many replies a
 * command sequence produced. Sign-in state lives in static fields of SDK_Vietnam and YueNanSDK, so
 * each test clears it first.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.yuenansdk.YueNanSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** SDK_Vietnam (platformSDK_Vietnam) through the program, with the com.yuenansdk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VietnamTest {

    /**
     * The exact data the Login answer must carry. Its uid "10001" is what the role reports later
     * pass on as the int 10001.
     */
    private static final String LOGIN = "{\"accountID\":\"player\",\"accessToken\":\"standin-token\",\"uid\":\"10001\"}";

    @Before
    public void signedOut() throws Exception {
        // A zero click time keeps the 600 ms double-login guard from swallowing a test's first
        // Login.
        SDK_Vietnam.lastLoginClick = 0;
        GameRun.setStatic(SDK_Vietnam.class, "myUid", null);
        GameRun.setStatic(YueNanSDK.class, "signedIn", false);
    }

    private static GameRun start() throws Exception {
        // The config is newline-separated key:value lines. vietnam_appid reaches
        // YueNanSDK.onCreate as its second argument.
        GameRun run = GameRun.start("platformSDK:platformSDK_Vietnam\nvietnam_appid:vn-app\n");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_Vietnam);
        return run;
    }

    /**
     * Builds UploadUserData JSON in which _id picks the report kind and the level and vip go in as
     * strings.
     */
    private static String role(String id, String level, String vip) {
        return "{\"_id\":\"" + id + "\",\"ActorID\":\"r-1\",\"SID\":\"3\",\"ActorLevel\":\"" + level
                + "\",\"ServerName\":\"S3\",\"ActorName\":\"Hero\",\"vip\":\"" + vip + "\"}";
    }

    @Test
    public void initGivesTheAppIdAndDoInitAnswers() throws Exception {
        GameRun run = start();
        // Init sets the locale with the main activity and "vi" before the app id reaches onCreate.
        assertArrayEquals(new Object[]{run.main(), "vi"}, StandIn.last("YueNanSDK.setLocate"));
        assertSame(run.main(), StandIn.last("YueNanSDK.onCreate")[0]);
        assertEquals("vn-app", StandIn.last("YueNanSDK.onCreate")[1]);

        run.exec("DoInit", "{}");

        // DoInit answers success with empty data.
        run.assertAnswer("DoInit", true, "");
    }

    @Test
    public void loginIsCachedAndLogoutClearsIt() throws Exception {
        GameRun run = start();

        run.exec("Login", "{}");
        assertSame(run.main(), StandIn.last("YueNanSDK.login")[0]);
        run.assertAnswer("Login", true, LOGIN);

        // Signed in: the cached login is answered at once, and the SDK's login answers too.
        run.exec("Login", "{}");
        // A second Login while signed in still calls the SDK. It gives two answers, the cached
        // login and the SDK's, so the total is 1 + 2 = 3.
        assertEquals(2, StandIn.count("YueNanSDK.login"));
        assertEquals(3, run.callbacks.size());

        run.exec("Logout", "{}");
        assertEquals(1, StandIn.count("YueNanSDK.logout"));
        run.assertAnswer("Logout", true, "{}");
        run.exec("Login", "{}");
        // Logout is the fourth answer, so the following Login's answer sits at index 4.
        assertEquals("Login", run.callbacks.get(4)[0]);
    }

    @Test
    public void payAsksTheSdkAndForwardsItsAnswer() throws Exception {
        GameRun run = start();

        run.exec("Pay", "{\"ItemID\":\"gem_60\",\"Amount\":650}");
        // With StandIn.paid unset the payment fails, which yields an Error answer and no Pay
        // answer.
        run.assertAnswer("Error", false, "YueNanSDK_Listener onError errorCode:-1  message:payment cancelled");
        assertNull(run.last("Pay"));

        StandIn.paid = true;
        run.exec("Pay", "{\"ItemID\":\"card\",\"Amount\":9900}");
        assertEquals(2, StandIn.count("YueNanSDK.payment"));
        run.assertAnswer("Pay", true, "{}");
    }

    @Test
    public void roleReportsTrackLevelAndVipWithTheLoginUid() throws Exception {
        GameRun run = start();
        run.exec("Login", "{}");

        run.exec("UploadUserData", role("createRole", "1", "0"));
        run.exec("UploadUserData", role("enterServer", "1", "0"));
        run.exec("UploadUserData", role("levelUp", "12", "0"));
        run.exec("UploadUserData", role("viplevelup", "12", "2"));

        // Only levelUp reaches trackReachALevel, with level "12", and only viplevelup reaches
        // trackVipLevel, with vip "2". Both pass the login uid as an int, and none of the four
        // reports answers, leaving only Login's callback.
        assertArrayEquals(new Object[]{run.main(), 10001, "r-1", "3", "12"}, StandIn.last("YueNanSDK.trackReachALevel"));
        assertArrayEquals(new Object[]{10001, "r-1", "3", "2"}, StandIn.last("YueNanSDK.trackVipLevel"));
        assertEquals(1, StandIn.count("YueNanSDK.trackReachALevel"));
        assertEquals(1, StandIn.count("YueNanSDK.trackVipLevel"));
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void eventCountAndCommandsReachTheSdk() throws Exception {
        GameRun run = start();
        // Each pair is an eventName and the YueNanSDK method it must reach with the main activity
        // first.
        String[][] points = {{"Update_loading", "trackDownloadResourceStarted"},
                {"Finish_update", "trackDownloadResourceFinished"},
                {"startExtractData", "startExtractData"}, {"finishExtractData", "finishExtractData"}};

        for (String[] p : points) {
            run.exec("eventCount", "{\"eventName\":\"" + p[0] + "\"}");
            assertSame(p[0], run.main(), StandIn.last("YueNanSDK." + p[1])[0]);
        }
        // These two names are checked only by the empty callbacks below, that is, that they
        // produce no answer.
        run.exec("eventCount", "{\"eventName\":\"Complete_tutoriol\"}");
        run.exec("eventCount", "{\"eventName\":\"downloadResourceByPercent\"}");

        run.exec("CDNFinish", "{}");
        run.exec("trackClickEnterGame", "{\"SID\":\"7\"}");
        run.exec("saveCharactor", "{\"ActorID\":\"r-2\",\"SID\":\"7\"}");
        run.exec("dashboardNew", "{}");
        run.exec("SetGameQuitWindowHidden", "{}");
        run.exec("Exit", "{}");
        run.exec("Destory", "{}");

        assertSame(run.main(), StandIn.last("YueNanSDK.trackExtractCDNFinished")[0]);
        // The SID "7" arrives as the int 7 here, but saveCharactor keeps it as a string.
        assertArrayEquals(new Object[]{7}, StandIn.last("YueNanSDK.trackClickBtnEnterGame"));
        assertArrayEquals(new Object[]{run.main(), "r-2", "7"}, StandIn.last("YueNanSDK.saveCharactor"));
        assertEquals(1, StandIn.count("YueNanSDK.dashboardNew"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void backKeyFocusResultsAndDestroyReachTheSdk() throws Exception {
        GameRun run = start();
        run.exec("Login", "{}");
        Intent data = new Intent("result");

        // The back key reaches the SDK as onBackPressed.
        run.key(KeyEvent.KEYCODE_BACK);
        run.main().onWindowFocusChanged(true);
        run.main().onActivityResult(7, 1, data);
        assertEquals(1, StandIn.count("YueNanSDK.onBackPressed"));
        assertArrayEquals(new Object[]{true}, StandIn.last("YueNanSDK.onWindowFocusChanged"));
        assertArrayEquals(new Object[]{7, 1, data}, StandIn.last("YueNanSDK.onActivityResult"));

        // Finishing and settling runs destroy. After the earlier Login this gives exactly one
        // logout together with onDestroy.
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("YueNanSDK.logout"));
        assertEquals(1, StandIn.count("YueNanSDK.onDestroy"));
    }

    @Test
    public void aSecondLoginWithin600msIsIgnored() throws Exception {
        GameRun run = start();

        // Both commands are queued before settle, so they fall within 600 ms and only the first
        // reaches the SDK and answers.
        run.main().ExecCmd("Login", "{}");
        run.main().ExecCmd("Login", "{}");
        run.settle();

        assertEquals(1, StandIn.count("YueNanSDK.login"));
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void missingKeysBadJsonAndNoLoginAreErrors() throws Exception {
        GameRun run = start();

        // Without a Login the uid is unset, so parsing it for levelUp throws
        // NumberFormatException, reported as an Error answer.
        run.exec("UploadUserData", role("levelUp", "12", "0"));
        assertTrue(run.last("Error").contains("java.lang.NumberFormatException"));
        // A missing key is reported as an Error answer carrying the JSONException message that
        // names it.
        run.exec("UploadUserData", role("createRole", "1", "0").replace("\"ServerName\"", "\"Server\""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ServerName");
        run.exec("eventCount", "{\"name\":\"Update_loading\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for eventName");
        run.exec("Pay", "not-json");
        assertTrue(run.last("Error").contains("org.json.JSONException: Value not-json"));
        run.exec("saveCharactor", "not-json");
        // The five answers are one Error for each bad command above. Neither the payment nor the
        // character save was recorded.
        assertEquals(5, run.callbacks.size());
        assertEquals(0, StandIn.count("YueNanSDK.payment") + StandIn.count("YueNanSDK.saveCharactor"));
    }
}
