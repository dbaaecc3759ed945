/*
 * Robolectric tests for SDK_ShouQu against SqSdk, booted by GameRun from a one-line config.
 * Commands go in through exec. The tests then read the arguments SqSdk recorded through StandIn,
 * or the answers sent back, checked with a callback name and the success flag the test expects.
 * Some tests replace the SqSdk singleton with an anonymous subclass to force a failure, so
 * freshSdk clears it before each test. The adapter's m_LastLoginInvokeTime and
 * m_LastExitInvokeTime are set by hand to open or close its one-second repeat guards.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqRealNameInfoCallbackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShouQuTest {

    private static final String CONFIG = "platformSDK:platformSDK_ShouQu\n";
    /**
     * Role template with %s slots for _id and roleLevel; filled in, it holds eleven keys, the
     * count the upload test expects to arrive intact.
     */
    private static final String ROLE = "{\"_id\":\"%s\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"%s\","
            + "\"zoneId\":\"3\",\"zoneName\":\"S3\",\"balance\":\"50\",\"vip\":\"2\",\"partyName\":\"Guild\","
            + "\"createTime\":\"1700000000\",\"levelTime\":\"1700000100\"}";

    @Before
    public void freshSdk() throws Exception {
        // Clearing the singleton drops any subclass an earlier test installed, such as the failing
        // initSDK or getSqRealNameInfo.
        GameRun.setStatic(SqSdk.class, "instance", null);
    }

    /**
     * Casts the adapter chosen from the config, for tests that reset its timing fields.
     */
    private static SDK_ShouQu adapter() {
        return (SDK_ShouQu) QYMainActivity.sdkInterface;
    }

    @Test
    public void firstActivityOpensTheSplashThenTheGameWhichInits() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        // The first activity opens the ShouQu splash, which must be the adapter's subclass;
        // afterwards only the game activity remains.
        assertTrue(StandIn.last("SqSplashActivity.onCreate")[0] instanceof SDK_ShouQu_SplashActivity);
        assertEquals(1, run.activities.size());
        assertSame(run.main(), StandIn.last("SqSdk.onCreate")[0]);
        assertSame(run.main(), StandIn.last("SqSdk.initSDK")[0]);
        run.exec("DoInit", "{}");
        assertEquals("", run.answer("DoInit", true).getString("JsonStr"));
    }

    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        // Delegates to the shared check in YuanYueTest with a fresh adapter instance.
        YuanYueTest.initAfterTheProxy(GameRun.start(CONFIG), new SDK_ShouQu());
    }

    @Test
    public void loginAnswersThroughTheUserListenerAndDropsARepeatWithinOneSecond() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("SetUserListener", "{}");
        run.exec("Login", "{\"server\":\"s1\"}");
        // This Login comes right after the first, inside one second, so it is dropped: the SDK
        // sees one login with the s1 params.
        run.exec("Login", "{\"server\":\"s2\"}");

        assertEquals(1, StandIn.count("SqSdk.login"));
        assertEquals("{\"server\":\"s1\"}", StandIn.last("SqSdk.login")[1]);
        // The success answer nests the original Login params as CustomParams and the user as Uid,
        // Sign taken from the token, and Tstamp.
        JSONObject login = new JSONObject(run.answer("Login", true).getString("JsonStr"));
        assertEquals("{\"server\":\"s1\"}", login.getString("CustomParams"));
        assertEquals(StandIn.uid, login.getJSONObject("User").getString("Uid"));
        assertEquals(StandIn.token, login.getJSONObject("User").getString("Sign"));
        // Tstamp must parse as a long, or the parse throws and fails the test.
        Long.parseLong(login.getJSONObject("User").getString("Tstamp"));

        // Zeroing the last login time makes the guard treat the next call as more than a second
        // later, so it reaches the SDK with the s2 params.
        adapter().m_LastLoginInvokeTime = 0;
        run.exec("Login", "{\"server\":\"s2\"}");
        assertEquals("{\"server\":\"s2\"}", StandIn.last("SqSdk.login")[1]);
        // Two answers in all, because the dropped call sent none.
        assertEquals(2, run.callbacks.size());
    }

    @Test
    public void aLoginWithNoCustomParamsIsOneWholeLogin() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("SetUserListener", "{}");
        // Argument 1 of setUserListener is the listener the adapter registered, so the test can
        // call it as the SDK would.
        SqUserCallBackListener listener = (SqUserCallBackListener) StandIn.last("SqSdk.setUserListener")[1];

        // Null custom params are reported as an empty JSON object.
        listener.onLoginSuccess(new SqUser("10002", 1700000000L, "sign-2"), null);
        JSONObject login = new JSONObject(run.answer("Login", true).getString("JsonStr"));
        assertEquals("{}", login.getString("CustomParams"));
        assertEquals("10002", login.getJSONObject("User").getString("Uid"));
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void userListenerReportsLoginFailureAndLogoutWithTheCustomParams() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("SetUserListener", "{}");
        SqUserCallBackListener listener = (SqUserCallBackListener) StandIn.last("SqSdk.setUserListener")[1];

        // A failed login answers false with the reason and the custom params.
        listener.onLoginFailed("banned", "{\"server\":\"s1\"}");
        JSONObject failed = new JSONObject(run.answer("Login", false).getString("JsonStr"));
        assertEquals("banned", failed.getString("Reason"));
        assertEquals("{\"server\":\"s1\"}", failed.getString("CustomParams"));

        run.exec("Logout", "{\"reason\":\"switch\"}");
        assertSame(run.main(), StandIn.last("SqSdk.logout")[0]);
        // Logout answers at once with the params given to the command; a logout from the listener
        // with null params answers "{}".
        assertEquals("{\"reason\":\"switch\"}", run.answer("Logout", true).getString("JsonStr"));
        listener.onLogout(null);
        assertEquals("{}", run.answer("Logout", true).getString("JsonStr"));
    }

    @Test
    public void payIsUnpaidUnlessTheStandInIsPaid() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        // Amount 600, Count 2 and Ratio 10 are numbers; all five keys are copied into SqPayParams.
        String order = "{\"Amount\":600,\"Count\":2,\"ItemName\":\"Gems\",\"Ratio\":10,\"CustomParam\":\"order-1\"}";

        run.exec("Pay", order);
        // With StandIn.paid unset the order is reported unpaid, yet the SqPayParams still reach
        // the SDK.
        assertEquals("not paid", run.answer("Pay", false).getString("JsonStr"));
        SqPayParams p = (SqPayParams) StandIn.last("SqSdk.pay")[1];
        assertEquals(600, p.amount);
        assertEquals(2, p.count);
        assertEquals("Gems", p.itemName);
        assertEquals(10, p.ratio);
        assertEquals("order-1", p.customParam);

        // Setting StandIn.paid turns the same order into a paid answer.
        StandIn.paid = true;
        run.exec("Pay", order);
        assertEquals("paid", run.answer("Pay", true).getString("JsonStr"));
    }

    @Test
    public void payWithoutRatioFailsBeforeTheSdk() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("Pay", "{\"Amount\":600,\"Count\":2,\"ItemName\":\"Gems\",\"CustomParam\":\"order-1\"}");

        // Without Ratio the adapter answers Pay false with the exception text and SqSdk.pay is not
        // called.
        assertEquals("org.json.JSONException: No value for Ratio", run.answer("Pay", false).getString("JsonStr"));
        assertEquals(0, StandIn.count("SqSdk.pay"));
    }

    @Test
    public void uploadUserDataHandsTheElevenKeysOnAndDropsAnIncompleteRole() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("UploadUserData", String.format(ROLE, "enterServer", "12"));
        // setUserInfo takes the role as a JSON string at argument 1.
        JSONObject enter = new JSONObject((String) StandIn.last("SqSdk.setUserInfo")[1]);
        run.exec("UploadUserData", String.format(ROLE, "levelUp", "13"));
        JSONObject level = new JSONObject((String) StandIn.last("SqSdk.setUserInfo")[1]);
        // This role lacks most keys and is dropped with no SDK call and no answer, as the count of
        // two and the empty callbacks show.
        run.exec("UploadUserData", "{\"_id\":\"createRole\",\"roleId\":\"r1\"}");

        assertEquals(11, enter.length());
        assertEquals("enterServer", enter.getString("_id"));
        assertEquals("12", enter.getString("roleLevel"));
        assertEquals("levelUp", level.getString("_id"));
        assertEquals("1700000100", level.getString("levelTime"));
        assertEquals(2, StandIn.count("SqSdk.setUserInfo"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void shiMingRenZhengReportsEachAnswerType() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("ShiMingRenZheng", "{}");
        // The command itself answers type 2; later types come from the listener passed to
        // getSqRealNameInfo.
        assertEquals("{\"type\":2}", run.answer("ShiMingRenZheng", true).getString("JsonStr"));

        SqRealNameInfoCallbackListener l = (SqRealNameInfoCallbackListener) StandIn.last("SqSdk.getSqRealNameInfo")[1];
        // needAntiIndulge answers type 1 with the age, 15 here; normalGame answers type 3.
        l.needAntiIndulge(StandIn.uid, 15);
        JSONObject one = new JSONObject(run.answer("ShiMingRenZheng", true).getString("JsonStr"));
        assertEquals(1, one.getInt("type"));
        assertEquals(15, one.getInt("age"));
        l.normalGame(StandIn.uid);
        assertEquals("{\"type\":3}", run.answer("ShiMingRenZheng", true).getString("JsonStr"));

        // A subclass whose getSqRealNameInfo throws; the command then answers type 4 instead of
        // failing.
        GameRun.setStatic(SqSdk.class, "instance", new SqSdk() {
            @Override
            public void getSqRealNameInfo(Activity a, SqRealNameInfoCallbackListener listener) {
                throw new IllegalStateException("no real-name service");
            }
        });
        run.exec("ShiMingRenZheng", "{}");
        assertEquals("{\"type\":4}", run.answer("ShiMingRenZheng", true).getString("JsonStr"));
    }

    @Test
    public void exitOpensOnlyWhileTheQuitWindowIsHiddenAndNotTwiceInOneSecond() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("Exit", "{}");
        // The first Exit answers GameExit and hands the game activity to SqSdk.exit.
        assertEquals("GameExit", run.answer("Exit", true).getString("JsonStr"));
        assertSame(run.main(), StandIn.last("SqSdk.exit")[0]);

        // Even with the timer cleared, a second Exit does not reach the SDK until
        // SetGameQuitWindowHidden is sent.
        adapter().m_LastExitInvokeTime = 0;
        run.exec("Exit", "{}");
        assertEquals(1, StandIn.count("SqSdk.exit"));

        run.exec("SetGameQuitWindowHidden", "{}");
        // After SetGameQuitWindowHidden, a last exit time of now still blocks the call; only a
        // zeroed time lets the second SqSdk.exit through.
        adapter().m_LastExitInvokeTime = System.currentTimeMillis();
        run.exec("Exit", "{}");
        assertEquals(1, StandIn.count("SqSdk.exit"));
        adapter().m_LastExitInvokeTime = 0;
        run.exec("Exit", "{}");
        assertEquals(2, StandIn.count("SqSdk.exit"));

        ((SqExitCallBackListener) StandIn.last("SqSdk.exit")[1]).onChannelExit();
        // onChannelExit from the exit listener answers ChannelExit.
        assertEquals("ChannelExit", run.answer("Exit", true).getString("JsonStr"));
    }

    @Test
    public void keysAreReportedAndLifecycleDestoryAndBackReachTheSdk() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        QYMainActivity main = run.main();
        assertSame(main, StandIn.last("SqSdk.onStart")[0]);
        assertSame(main, StandIn.last("SqSdk.onResume")[0]);

        // Each key press is answered as OnKeyDown_Native with its key code as text: 24 for volume
        // up, 4 for back.
        run.key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("24", run.answer("OnKeyDown_Native", true).getString("JsonStr"));
        run.key(KeyEvent.KEYCODE_BACK);
        assertEquals("4", run.answer("OnKeyDown_Native", true).getString("JsonStr"));

        Intent intent = new Intent("open");
        main.onNewIntent(intent);
        main.onActivityResult(7, Activity.RESULT_OK, intent);
        main.onRestart();
        Configuration config = new Configuration();
        main.onConfigurationChanged(config);
        Bundle state = new Bundle();
        main.onSaveInstanceState(state);
        main.onRestoreInstanceState(state);
        // Each hook reaches SqSdk with the same objects, checked by identity where they are
        // objects.
        main.onRequestPermissionsResult(5, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(intent, StandIn.last("SqSdk.onNewIntent")[0]);
        assertEquals(7, StandIn.last("SqSdk.onActivityResult")[1]);
        assertSame(main, StandIn.last("SqSdk.onRestart")[0]);
        assertSame(config, StandIn.last("SqSdk.onConfigurationChanged")[0]);
        assertSame(state, StandIn.last("SqSdk.onSaveInstanceState")[0]);
        assertSame(state, StandIn.last("SqSdk.onRestoreInstanceState")[0]);
        assertEquals(5, StandIn.last("SqSdk.onRequestPermissionsResult")[0]);

        // Destory reaches applicationDestory with the game activity.
        run.exec("Destory", "{}");
        assertSame(main, StandIn.last("SqSdk.applicationDestory")[0]);
        // A back press reaches onBackPressed once and closes the game, which then forwards pause,
        // stop and destroy.
        run.back();
        assertEquals(1, StandIn.count("SqSdk.onBackPressed"));
        assertNull(run.main());
        assertSame(main, StandIn.last("SqSdk.onPause")[0]);
        assertSame(main, StandIn.last("SqSdk.onStop")[0]);
        assertSame(main, StandIn.last("SqSdk.onDestroy")[0]);
    }

    @Test
    public void aFailedInitIsReportedOnceAndToDoInit() throws Exception {
        // Installed before start so this initSDK is the one the game calls; the failure is posted
        // rather than raised inside initSDK.
        GameRun.setStatic(SqSdk.class, "instance", new SqSdk() {
            @Override
            public void initSDK(Activity a, SqInitCallBackListener listener) {
                StandIn.post(() -> listener.onInitFail("no network"));
            }
        });
        GameRun run = GameRun.start(CONFIG);
        run.exec("DoInit", "{}");

        // The failure answers DoInit false once; the DoInit command adds no second answer.
        assertEquals("", run.answer("DoInit", false).getString("JsonStr"));
        assertEquals(1, run.callbacks.size());
    }
}
