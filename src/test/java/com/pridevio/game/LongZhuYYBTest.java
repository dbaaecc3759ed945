/*
 * Runs the LongZhuYYB adapter against QYSDKManager and YSDKApi. Before each test both login flags
 * of QYSDKManager are cleared. Tests send commands and compare StandIn's recorded calls. They also
 * post EventParam objects themselves to see which answers reach the game.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.qiyao.qysdklib.QYSDKManager;
import com.qiyao.qysdklib.bean.EventResultItem;
import com.qiyao.qysdklib.bean.PayParamItem;
import com.qiyao.qysdklib.common.EventParam;
import com.tencent.ysdk.framework.common.ePlatform;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** SDK_LongZhuYYB (platformSDK_LongZhuYYB) through the program; the SDK answers through EventBus. */
@RunWith(RobolectricTestRunner.class)
public class LongZhuYYBTest {

    @Before
    public void signedOut() throws Exception {
        // Both the public isLogin flag and the signedIn static field are reset, because statics
        // outlive a test and would carry a login into the next one.
        QYSDKManager.isLogin = false;
        GameRun.setStatic(QYSDKManager.class, "signedIn", false);
    }

    /** The activity is not destroyed at a test's end: its adapter leaves EventBus here. */
    @After
    public void unregister() {
        // The default EventBus is shared by the whole process, and registering a subscriber that
        // is already registered throws. A leftover registration would therefore break the next
        // test's start.
        if (EventBus.getDefault().isRegistered(QYMainActivity.sdkInterface)) {
            EventBus.getDefault().unregister(QYMainActivity.sdkInterface);
        }
    }

    private static GameRun start() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_LongZhuYYB\n");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_LongZhuYYB);
        return run;
    }

    /** Channel, fee, zoneId, attach, sid and goods of the last recharge. */
    private static String recharge() {
        // Index 1 is the channel and index 2 the PayParamItem. Its fields are joined with spaces,
        // and unset ones print as null.
        Object[] r = StandIn.last("QYSDKManager.recharge");
        PayParamItem i = (PayParamItem) r[2];
        return r[1] + " " + i.fee + " " + i.zoneId + " " + i.attach + " " + i.sid + " " + i.goods;
    }

    /** Runs under the channel's own Application class, as its build does. */
    @Test
    @Config(application = SDK_LongZhuYYB_Application.class)
    public void initRegistersAndDoInitLogsOutFirst() throws Exception {
        GameRun run = start();
        assertTrue(run.main().getApplication() instanceof SDK_LongZhuYYB_Application);
        // Init gets the activity and two fixed strings, and handleIntent gets the launch intent.
        assertArrayEquals(new Object[]{run.main(), "28", "zzylsy"}, StandIn.last("QYSDKManager.init"));
        assertSame(run.main().getIntent(), StandIn.last("QYSDKManager.handleIntent")[0]);
        // Counts cannot be negative, so a product of 1 means each listener was set exactly once.
        assertEquals(1, StandIn.count("QYSDKManager.setBuglyListener") * StandIn.count("QYSDKManager.setUserListener"));
        assertTrue(EventBus.getDefault().isRegistered(QYMainActivity.sdkInterface));

        run.exec("DoInit", "{}");

        // DoInit calls logout once before answering success.
        assertEquals(1, StandIn.count("QYSDKManager.logout"));
        run.assertAnswer("DoInit", true, "");
    }

    @Test
    public void loginAnswersOnceUntilTheSdkLogsOut() throws Exception {
        GameRun run = start();

        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("QYSDKManager.showLogin"));
        assertSame(ePlatform.QQ, StandIn.last("YSDKApi.login")[0]);
        // The answer carries uid, a loginType of "qq" matching the QQ platform passed to login,
        // and the access token.
        JSONObject login = new JSONObject(new JSONObject(run.last("Login")).getString("JsonStr"));
        assertEquals("10001", login.getString("uid"));
        assertEquals("qq", login.getString("loginType"));
        assertEquals("standin-token", login.getString("accessToken"));

        // A second Login still calls YSDKApi.login but sends no second answer while signed in.
        run.exec("Login", "{}");
        assertEquals(2, StandIn.count("YSDKApi.login"));
        assertEquals(1, run.callbacks.size());

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        run.exec("Login", "{}");
        // After Logout the next Login answers again. The answers are Login, Logout, then this one
        // at index 2.
        assertEquals("Login", run.callbacks.get(2)[0]);
    }

    @Test
    public void payGoesToTheChannelThePayTypeNames() throws Exception {
        GameRun run = start();

        // For payType yyb, Amount 655 gives a fee of 65 and SID goes to zoneId, while sid and
        // goods stay null. An unpaid result is a failed Pay answer with "{}".
        run.exec("Pay", "{\"payType\":\"yyb\",\"Amount\":655,\"SID\":\"3\",\"CustomParam\":\"o-1\"}");
        assertEquals("yyb 65 3 o-1 null null", recharge());
        run.assertAnswer("Pay", false, "{}");

        StandIn.paid = true;
        run.exec("Pay", "{\"payType\":\"7yw\",\"Amount\":9950,\"Count\":\"60\",\"ItemName\":\"Gems\",\"SID\":\"7\",\"CustomParam\":\"o-2\"}");
        // For 7yw, Amount 9950 gives a fee of 99 and SID goes to sid instead of zoneId. goods
        // joins Count and ItemName into "60Gems".
        assertEquals("7yw 99 null o-2 7 60Gems", recharge());
        run.assertAnswer("Pay", true, "{}");
    }

    @Test
    public void enterServerIsReportedAndOtherIdsAreNot() throws Exception {
        GameRun run = start();

        // Only enterServer reports, with SID, ActorID and ActorName, and no answers follow.
        run.exec("UploadUserData", "{\"_id\":\"enterServer\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\",\"SID\":\"3\"}");
        run.exec("UploadUserData", "{\"_id\":\"levelUp\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\",\"SID\":\"3\"}");

        assertEquals(1, StandIn.count("QYSDKManager.loginReport"));
        assertArrayEquals(new Object[]{run.main(), "3", "r-1", "Hero"}, StandIn.last("QYSDKManager.loginReport"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void backKeyAsksAndLifecycleReachesTheSdk() throws Exception {
        GameRun run = start();
        assertSame(run.main(), StandIn.last("QYSDKManager.onResume")[0]);

        run.key(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // "确定" ends the process (System.exit): only "取消" is pressed here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());

        Intent intent = new Intent("again");
        run.main().onNewIntent(intent);
        // The new intent goes to handleIntent. The activity result reaches onActivityResult with
        // request code, result code and intent in that order.
        run.main().onActivityResult(7, 1, intent);
        assertSame(intent, StandIn.last("QYSDKManager.handleIntent")[0]);
        assertArrayEquals(new Object[]{7, 1, intent}, StandIn.last("QYSDKManager.onActivityResult"));

        // Set to true so that the check after finishing shows the destroy path clearing it.
        QYSDKManager.isLogin = true;
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("QYSDKManager.onPause"));
        assertEquals(1, StandIn.count("QYSDKManager.onStop"));
        assertEquals(1, StandIn.count("QYSDKManager.onDestroy"));
        assertFalse(QYSDKManager.isLogin);
        // Destroying also takes the adapter off EventBus, so the @After hook finds nothing to
        // remove here.
        assertFalse(EventBus.getDefault().isRegistered(QYMainActivity.sdkInterface));
    }

    @Test
    public void missingKeysAreReportedAsErrorsAndNothingIsSent() throws Exception {
        GameRun run = start();

        // A missing payType or ActorID fails with an Error answer before recharge or loginReport
        // is called.
        run.exec("Pay", "{\"Amount\":650,\"SID\":\"3\",\"CustomParam\":\"o-1\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for payType");
        run.exec("UploadUserData", "{\"_id\":\"enterServer\",\"ActorName\":\"Hero\",\"SID\":\"3\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ActorID");

        assertEquals(0, StandIn.count("QYSDKManager.recharge"));
        assertEquals(0, StandIn.count("QYSDKManager.loginReport"));
    }

    @Test
    public void sdkEventsOfFailureAndPaidWithoutAResult() throws Exception {
        GameRun run = start();

        // An event with code 10003 and a failed result gives a failed Login answer and skips
        // getLoginRecord.
        EventBus.getDefault().post(new EventParam(10003, new EventResultItem(false), null));
        run.settle();
        run.assertAnswer("Login", false, "{}");
        assertEquals(0, StandIn.count("QYSDKManager.getLoginRecord"));

        // Code 10005 sends no Pay answer, whether its result is successful or absent. The only
        // answer in the list stays the Login one above.
        EventBus.getDefault().post(new EventParam(10005, new EventResultItem(true), null));
        EventBus.getDefault().post(new EventParam(10005, null, null));
        run.settle();
        assertNull(run.last("Pay"));
        assertEquals(1, run.callbacks.size());
    }
}
