/*
 * Runs the ShenQi platform SDK end to end through GameRun and checks the calls made into ShenQiSDK
 * that StandIn records. The ShenQiSDK_Callback registered through initListener is fired by hand to
 * play out init, login and pay failures. Order and role objects handed to ShenQiSDK are inspected
 * through their private fields by reflection.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import pridevio.shenqisdk.ShenQiSDK_Callback;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShenQiTest {
    /**
     * Pay template: the order suffix, Amount and Count fill the placeholders, with Count sent as a
     * string. For example, "b", 3000, 300 gives CustomParam order-b, Amount 3000 and Count "300".
     */
    static final String PAY = "{\"balance\":50,\"CustomParam\":\"order-%s\",\"Amount\":%d,\"ItemID\":\"gem\","
            + "\"Count\":\"%d\",\"ItemName\":\"Gem\",\"ActorID\":\"7001\",\"ActorLevel\":12,\"ActorName\":\"Hero\","
            + "\"SID\":\"3\",\"ServerName\":\"S3\",\"ActorVip\":\"2\"}";
    /**
     * Role template: _id and ActorID fill the placeholders. createTime is in seconds.
     */
    static final String ROLE = "{\"_id\":\"%s\",\"ActorID\":\"%s\",\"balance\":50,\"ActorName\":\"Hero\","
            + "\"ActorLevel\":\"12\",\"SID\":\"3\",\"ServerName\":\"S3\",\"vip\":\"2\",\"createTime\":1700000000}";
    GameRun run;

    @Before
    public void start() throws Exception {
        run = GameRun.start("platformSDK:platformSDK_ShenQi\n");
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    ShenQiSDK_Callback sdk() {
        return (ShenQiSDK_Callback) StandIn.last("ShenQiSDK.initListener")[0];
    }

    /**
     * Counts role enter, level-up and exit reports together with exit calls.
     */
    static int reports() {
        return StandIn.count("ShenQiSDK.onRoleEnter") + StandIn.count("ShenQiSDK.onRoleLevelUp")
                + StandIn.count("ShenQiSDK.onRoleExit") + StandIn.count("ShenQiSDK.exit");
    }

    @Test
    public void initLoginAndLogout() throws Exception {
        assertSame(run.main(), StandIn.last("ShenQiSDK.initSDK")[0]);
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        // Login's token comes from StandIn, and Uid is empty.
        run.assertAnswer("Login", true, "{\"Token\":\"standin-token\",\"Uid\":\"\"}");
        assertSame(run.main(), StandIn.last("ShenQiSDK.login")[0]);

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        assertEquals(1, StandIn.count("ShenQiSDK.logout"));
    }

    @Test
    public void failedInitAndLoginAreReported() throws Exception {
        // A failed init before DoInit answers nothing. DoInit then gives one single false answer.
        sdk().onInitFailed("no network");
        assertNull(run.last("DoInit"));
        run.exec("DoInit", "{}");
        assertEquals(1, run.callbacks.size());
        run.assertAnswer("DoInit", false, "");

        sdk().onLoginFailed("denied");
        run.assertAnswer("Login", false, "");
    }

    @Test
    public void payHandsTheOrderAndReportsEachResult() throws Exception {
        run.exec("Pay", String.format(PAY, "a", 600, 60));
        run.assertAnswer("Pay", false, "取消支付");
        run.exec("Pay", String.format(PAY, "b", 3000, 300));
        run.assertAnswer("Pay", false, "取消支付");
        // In the recorded order, price is Amount 3000, buyNum is 1, productDesc is Count followed
        // by ItemName ("300Gem"), extension is CustomParam, and vip comes from ActorVip.
        Object order = StandIn.last("ShenQiSDK.pay")[1];
        assertEquals(3000, field(order, "price"));
        assertEquals(1, field(order, "buyNum"));
        assertEquals("300Gem", field(order, "productDesc"));
        assertEquals("order-b", field(order, "extension"));
        assertEquals(12, field(order, "roleLevel"));
        assertEquals("2", field(order, "vip"));

        StandIn.paid = true;
        run.exec("Pay", String.format(PAY, "c", 600, 60));
        run.assertAnswer("Pay", true, "支付成功");
        // Failure and unknown results fired on the callback each send their own false Pay answer.
        sdk().onPayFailure();
        run.assertAnswer("Pay", false, "支付失败");
        sdk().onPayUnknown();
        run.assertAnswer("Pay", false, "支付unknow");
    }

    @Test
    public void payWithAMissingKeyIsReportedAsAnError() throws Exception {
        run.exec("Pay", String.format(PAY, "a", 600, 60).replace("\"Amount\":600,", ""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for Amount");
        // The missing Amount stops the order before ShenQiSDK.pay, and no Pay answer is sent.
        assertEquals(0, StandIn.count("ShenQiSDK.pay"));
        assertNull(run.last("Pay"));
    }

    @Test
    public void roleReportsByIdAndTheExitGame() throws Exception {
        run.exec("UploadUserData", String.format(ROLE, "enterServer", "7001"));
        Object data = StandIn.last("ShenQiSDK.onRoleEnter")[1];
        // createTime 1700000000 arrives as a long, and balance becomes moneyNum.
        assertEquals(1700000000L, field(data, "roleCreateTime"));
        assertEquals(50, field(data, "moneyNum"));
        assertEquals("2", field(data, "vip"));

        long now = System.currentTimeMillis() / 1000;
        run.exec("UploadUserData", String.format(ROLE, "levelUp", "7001"));
        // The level-up time is the current time in seconds, within 5 s.
        assertEquals(now, (long) field(StandIn.last("ShenQiSDK.onRoleLevelUp")[1], "roleLevelUpTime"), 5);

        run.exec("UploadUserData", String.format(ROLE, "exit", "7001"));
        assertEquals("7001", field(StandIn.last("ShenQiSDK.onRoleExit")[1], "roleID"));

        // For exitGame, ActorID "0" calls exit with null role data, and any other id passes the
        // role. Neither call finishes the activity.
        run.exec("UploadUserData", String.format(ROLE, "exitGame", "0"));
        assertNull(StandIn.last("ShenQiSDK.exit")[1]);
        run.exec("UploadUserData", String.format(ROLE, "exitGame", "7001"));
        assertEquals("7001", field(StandIn.last("ShenQiSDK.exit")[1], "roleID"));
        assertFalse(run.main().isFinishing());

        run.exec("UploadUserData", String.format(ROLE, "selectSever", "7001"));
        // selectSever reports nothing: enter, level-up, exit and two exitGame calls make 5, and
        // the game gets no answer.
        assertEquals(5, reports());
        assertEquals(0, run.callbacks.size());
    }

    @Test
    public void roleReportWithAMissingKeyCallsNothing() throws Exception {
        // Missing createTime or vip stops the report before any ShenQiSDK call.
        run.exec("UploadUserData", String.format(ROLE, "enterServer", "7001").replace(",\"createTime\":1700000000", ""));
        run.exec("UploadUserData", String.format(ROLE, "exitGame", "7001").replace(",\"vip\":\"2\"", ""));
        assertEquals(0, reports());
    }

    @Test
    public void backKeyAndPermissionResults() throws Exception {
        run.key(KeyEvent.KEYCODE_BACK);
        run.assertAnswer("exitcallback", true, "");

        String[] perms = {"android.permission.CAMERA"};
        int[] grants = {PackageManager.PERMISSION_GRANTED};
        // The permission result is handed on with the activity and the same arrays.
        run.main().onRequestPermissionsResult(7, perms, grants);
        Object[] handed = StandIn.last("ShenQiSDK.onRequestPermissionsResult");
        assertSame(run.main(), handed[0]);
        assertEquals(7, handed[1]);
        assertSame(perms, handed[2]);
        assertSame(grants, handed[3]);
    }
}
