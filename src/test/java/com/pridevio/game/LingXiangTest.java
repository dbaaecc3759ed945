/*
 * Runs the LingXiang adapter, built on the com.quicksdk classes, through the game activity's
 * commands and lifecycle. CONFIG supplies the product code and key that every init must pass on,
 * and assertInit checks them along with the number of inits. Tests pull the notifiers the adapter
 * registered out of StandIn's records and call them to act as the SDK, then read the answers the
 * game received. ORDER and ROLE are format strings whose last slot adds or omits one key, so that
 * missing-key failures can be shown.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LingXiangTest {

    private static final String CONFIG = "platformSDK:platformSDK_LingXiang\n"
            + "lingxiang_productCode:code-lx\nlingxiang_productKey:key-lx\n";
    /**
     * The %s slot takes the PartyName key or nothing. Amount 650 is a number; every other value is
     * a string.
     */
    private static final String ORDER = "{\"SID\":\"3\",\"ServerName\":\"S3\",\"ActorName\":\"Ann\",\"ActorID\":\"r1\","
            + "\"ActorLevel\":\"13\",\"ActorVip\":\"2\",\"balance\":\"55\",\"ItemName\":\"Gems\",\"Amount\":650,"
            + "\"ItemID\":\"gem60\",\"CustomParam\":\"cp-1\"%s}";
    /**
     * %d sets DataType and %s adds the balance key or nothing.
     */
    private static final String ROLE = "{\"DataType\":%d,\"SID\":\"3\",\"ServerName\":\"S3\",\"ActorName\":\"Ann\","
            + "\"ActorID\":\"r1\",\"RoleCreateTime\":\"1700000000\",\"vip\":\"2\",\"ActorLevel\":\"13\","
            + "\"PartyName\":\"Guild\",\"PartyId\":\"g1\",\"RolePower\":\"950\",\"ProfessionId\":\"4\","
            + "\"Profession\":\"Mage\"%s}";

    /**
     * Checks the number of Sdk.init calls so far, and that the last one got the activity, code-lx
     * and key-lx in that order.
     */
    private static void assertInit(GameRun run, int count) throws Exception {
        assertEquals(count, StandIn.count("Sdk.init"));
        Object[] init = StandIn.last("Sdk.init");
        assertSame(run.main(), init[0]);
        assertEquals("code-lx", init[1]);
        assertEquals("key-lx", init[2]);
    }

    @Test
    public void withBothPermissionsGrantedAtStartInitRunsOnceAndTheGameHearsOneDoInit() throws Exception {
        GameRun run = GameRun.start(CONFIG);

        // No permission request was made, so init ran straight away during start.
        assertNull(shadowOf(run.main()).getLastRequestedPermission());
        assertInit(run, 1);
        assertSame(run.main(), StandIn.last("Sdk.onCreate")[0]);
        run.exec("DoInit", "{}");
        // One DoInit command yields exactly one answer: success with an empty JsonStr.
        assertEquals("", run.answer("DoInit", true).getString("JsonStr"));
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void aGameActivityMadeAgainAnswersDoInitOnce() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        // A second game activity inits the SDK again, making 2 calls, yet the next DoInit still
        // answers only once.
        Robolectric.buildActivity(QYMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, StandIn.count("Sdk.init"));
        run.exec("DoInit", "{}");
        assertEquals(1, run.callbacks.size());
        run.answer("DoInit", true);
    }

    @Test
    public void fromTheSplashInitWaitsForThePermissionsAndKeepsTheConfiguredKeysWhenRefused() throws Exception {
        // Starts from the LingXiang splash activity, whose onCreate receives it. A permission
        // request with code 1 is left pending.
        GameRun run = GameRun.start(CONFIG, SDK_LingXiang_SplashActivity.class, false);

        assertTrue(StandIn.last("SqSplashActivity.onCreate")[0] instanceof SDK_LingXiang_SplashActivity);
        assertEquals(1, shadowOf(run.main()).getLastRequestedPermission().requestCode);
        // Init has already run once while the request is still open, so DoInit and Login work
        // before any permission result.
        assertInit(run, 1);
        run.exec("DoInit", "{}");
        assertEquals("", run.answer("DoInit", true).getString("JsonStr"));
        run.exec("Login", "{}");
        run.answer("LoginCallback", true);

        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions are refused, and init runs a second time, still with the configured
        // code and key.
        run.main().onRequestPermissionsResult(1, asked, refused);
        assertInit(run, 2);
    }

    @Test
    public void loginSwitchAccountAndLogoutReachTheGame() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        run.exec("Login", "{}");
        assertSame(run.main(), StandIn.last("User.login")[0]);
        // JsonStr is itself JSON holding the uid, userName and token of the user StandIn provides.
        JSONObject login = new JSONObject(run.answer("LoginCallback", true).getString("JsonStr"));
        assertEquals(StandIn.uid, login.getString("uid"));
        assertEquals(StandIn.name, login.getString("userName"));
        assertEquals(StandIn.token, login.getString("token"));
        ((LoginNotifier) StandIn.last("QuickSDK.setLoginNotifier")[0]).onCancel();
        // Both a cancel and a failure sent through the login notifier give a failed Login answer
        // with an empty JsonStr.
        assertEquals("", run.answer("Login", false).getString("JsonStr"));
        ((LoginNotifier) StandIn.last("QuickSDK.setLoginNotifier")[0]).onFailed("no account", "");
        assertEquals("", run.answer("Login", false).getString("JsonStr"));

        // A switch-account success is answered as a successful Login carrying the new uid and
        // token. Failure and cancel are failed Login answers, each with its own fixed text.
        SwitchAccountNotifier sw = (SwitchAccountNotifier) StandIn.last("QuickSDK.setSwitchAccountNotifier")[0];
        sw.onSuccess(new UserInfo("20002", "other", "token-2"));
        JSONObject switched = new JSONObject(run.answer("Login", true).getString("JsonStr"));
        assertEquals("20002", switched.getString("uid"));
        assertEquals("token-2", switched.getString("token"));
        sw.onFailed("busy", "");
        assertEquals("切换账号失败", run.answer("Login", false).getString("JsonStr"));
        sw.onCancel();
        assertEquals("切换账号取消", run.answer("Login", false).getString("JsonStr"));

        run.exec("Logout", "{}");
        assertSame(run.main(), StandIn.last("User.logout")[0]);
        assertEquals("{}", run.answer("Logout", true).getString("JsonStr"));
    }

    @Test
    public void payIsUnpaidUnlessTheStandInIsPaidAndNeedsAPartyName() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        // Unpaid, the attempt is answered as a failed Pay with a fixed text, not as an Error.
        run.exec("Pay", String.format(ORDER, ",\"PartyName\":\"Guild\""));
        assertEquals("支付失败", run.answer("Pay", false).getString("JsonStr"));
        OrderInfo o = (OrderInfo) StandIn.last("Payment.pay")[1];
        GameRoleInfo r = (GameRoleInfo) StandIn.last("Payment.pay")[2];
        // Amount 650 becomes 6 for both amount and price, with the fraction dropped, and count is
        // 1.
        assertEquals(6, o.amount);
        assertEquals(6, o.price);
        assertEquals(1, o.count);
        assertEquals("gem60", o.goodsID);
        // goodsDesc joins balance and ItemName: "55" + "Gems" gives "55Gems".
        assertEquals("55Gems", o.goodsDesc);
        assertEquals("cp-1", o.extrasParams);
        assertEquals("55", r.gameBalance);
        // ORDER has no RoleCreateTime, and the role sent with pay carries this fixed value
        // instead.
        assertEquals("1111111111", r.roleCreateTime);

        StandIn.paid = true;
        run.exec("Pay", String.format(ORDER, ",\"PartyName\":\"Guild\""));
        assertEquals("支付成功", run.answer("Pay", true).getString("JsonStr"));
        ((PayNotifier) StandIn.last("QuickSDK.setPayNotifier")[0]).onCancel(o.cpOrderID);
        // Cancelling through the pay notifier with the order's cpOrderID yields a failed Pay
        // answer.
        assertEquals("取消支付", run.answer("Pay", false).getString("JsonStr"));

        // Without PartyName the command fails before Payment.pay, so the count stays at 2.
        run.exec("Pay", String.format(ORDER, ""));
        assertEquals("org.json.JSONException: No value for PartyName", run.answer("Error", false).getString("JsonStr"));
        assertEquals(2, StandIn.count("Payment.pay"));
    }

    @Test
    public void uploadUserDataReportsTheRoleByDataType() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        // DataType 2 reports the role with true as the third argument and DataType 3 with false.
        // DataType 9 makes no call, which leaves two calls recorded.
        run.exec("UploadUserData", String.format(ROLE, 2, ",\"balance\":\"50\""));
        Object[] created = StandIn.last("User.setGameRoleInfo");
        run.exec("UploadUserData", String.format(ROLE, 3, ",\"balance\":\"55\""));
        Object[] other = StandIn.last("User.setGameRoleInfo");
        run.exec("UploadUserData", String.format(ROLE, 9, ",\"balance\":\"55\""));

        assertEquals(true, created[2]);
        assertEquals("50", ((GameRoleInfo) created[1]).gameBalance);
        // Here the role keeps the payload's RoleCreateTime, unlike the fixed value used for pay.
        assertEquals("1700000000", ((GameRoleInfo) created[1]).roleCreateTime);
        assertEquals(false, other[2]);
        assertEquals("55", ((GameRoleInfo) other[1]).gameBalance);
        assertEquals("950", ((GameRoleInfo) other[1]).gameRolePower);
        assertEquals(2, StandIn.count("User.setGameRoleInfo"));

        // Without balance the payload fails with an Error answer before any report is made.
        run.exec("UploadUserData", String.format(ROLE, 1, ""));
        assertEquals("org.json.JSONException: No value for balance", run.answer("Error", false).getString("JsonStr"));
        assertEquals(2, StandIn.count("User.setGameRoleInfo"));
    }

    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        GameRun run = GameRun.start(CONFIG);
        QYMainActivity main = run.main();
        assertSame(main, StandIn.last("Sdk.onStart")[0]);
        assertSame(main, StandIn.last("Sdk.onResume")[0]);

        // Each direct lifecycle call reaches the matching Sdk method with the same intent, request
        // code or activity.
        Intent intent = new Intent("open");
        main.onNewIntent(intent);
        main.onActivityResult(7, Activity.RESULT_CANCELED, intent);
        main.onRestart();
        assertSame(intent, StandIn.last("Sdk.onNewIntent")[0]);
        assertEquals(7, StandIn.last("Sdk.onActivityResult")[1]);
        assertSame(main, StandIn.last("Sdk.onRestart")[0]);

        // Going back destroys the activity, and pause, stop and destroy each reach the SDK with
        // it.
        run.back();
        assertNull(run.main());
        assertSame(main, StandIn.last("Sdk.onPause")[0]);
        assertSame(main, StandIn.last("Sdk.onStop")[0]);
        assertSame(main, StandIn.last("Sdk.onDestroy")[0]);
    }
}
