/*
 * Robolectric tests for SDK_TanWan, started with SDK_TanWan_FirstActivity as launcher and config
 * keys that pick the pay type and dialog language. Commands go in through exec, and sdk() returns
 * the TanVanCallback kept in the init argument so tests can play SDK callbacks. Checks read
 * TanVanSDK calls recorded by StandIn, fields read by name with ShenQiTest.field, and answers
 * through assertAnswer.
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
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;

import com.tanvansdk.TanVanCallback;
import com.tanvansdk.TanVanCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TanWanTest {
    static final String PAY = "{\"Amount\":\"%s\",\"productid\":\"gem\",\"ActorID\":\"7001\",\"ActorName\":\"Hero\","
            + "\"SID\":\"3\",\"ServerName\":\"S3\",\"CustomParam\":\"order\"}";
    static final String ROLE = "{\"_id\":\"%s\",\"SID\":\"3\",\"ServerName\":\"S3\",\"ActorID\":\"7001\","
            + "\"ActorName\":\"Hero\",\"ActorLevel\":\"12\",\"balance\":50}";
    GameRun run;

    GameRun start(String keys) throws Exception {
        // Appends the extra key lines after the platform line and keeps the run for the helpers
        // below.
        return run = GameRun.start("platformSDK:platformSDK_TanWan\n" + keys, SDK_TanWan_FirstActivity.class, false);
    }

    TanVanCallback sdk() throws Exception {
        // Argument 1 of init holds the callback and the pay type, read by field name.
        return (TanVanCallback) field(StandIn.last("TanVanSDK.init")[1], "callback");
    }

    /**
     * Presses back and returns the dialog this opened.
     */
    AlertDialog backKeyDialog() throws Exception {
        run.key(KeyEvent.KEYCODE_BACK);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        // After the shared YuanYueTest check with a fresh adapter, DoInit still answers success
        // with an empty JsonStr.
        YuanYueTest.initAfterTheProxy(start(""), new SDK_TanWan());
        run.assertAnswer("DoInit", true, "");
    }

    @Test
    public void firstActivityChecksPermissionsThenInitTakesThePayType() throws Exception {
        // tanvanPayType 1 selects THIRD_TYPE; without the key init gets ALL_TYPE.
        start("tanvanPayType:1\n");
        assertEquals(1, StandIn.count("TanVanSDK.initPermission"));
        assertEquals(1, run.activities.size());
        assertSame(run.main(), StandIn.last("TanVanSDK.init")[0]);
        assertEquals(TanVanCode.OpenPayTypeCode.THIRD_TYPE, field(StandIn.last("TanVanSDK.init")[1], "payType"));
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        // The first activity is the one passed to checkStartMustPermission, and it forwards
        // request code 10000 to the SDK.
        SDK_TanWan_FirstActivity first = (SDK_TanWan_FirstActivity) StandIn.last("TanVanSDK.checkStartMustPermission")[0];
        first.onRequestPermissionsResult(10000, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(10000, StandIn.last("TanVanSDK.onRequestPermissionsResult")[0]);
    }

    @Test
    public void withoutTheKeysAllPayTypesAndAChineseDialog() throws Exception {
        start("");
        assertEquals(TanVanCode.OpenPayTypeCode.ALL_TYPE, field(StandIn.last("TanVanSDK.init")[1], "payType"));
        // Without payLanguage the dialog keeps its default Chinese title.
        assertEquals("退出游戏", shadowOf(backKeyDialog()).getTitle().toString());
    }

    @Test
    public void loginDropsRepeatsWithinASecondLogoutAndSwitch() throws Exception {
        start("");
        run.exec("SetUserListener", "{}");
        // A direct ExecCmd and exec share the guard: the second Login within a second is dropped,
        // so login runs once, with true as its second argument.
        run.main().ExecCmd("Login", "{}");
        run.exec("Login", "{}");
        assertEquals(1, StandIn.count("TanVanSDK.login"));
        assertEquals(true, StandIn.last("TanVanSDK.login")[1]);
        run.assertAnswer("Login", true, "{\"Uid\":\"10001\",\"UserName\":\"player\",\"Token\":\"standin-token\"}");

        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        ((SDK_TanWan) QYMainActivity.sdkInterface).m_LastLoginInvokeTime -= 1000;
        run.exec("Login", "{}");
        assertEquals(false, StandIn.last("TanVanSDK.login")[1]);

        // onSwitchAccount answers Logout, the fourth answer after Login, Logout and the second
        // Login.
        sdk().onSwitchAccount();
        assertEquals(4, run.callbacks.size());
        run.assertAnswer("Logout", true, "{}");
        ((SDK_TanWan) QYMainActivity.sdkInterface).m_LastLoginInvokeTime -= 1000;
        run.exec("Login", "{}");
        assertEquals(false, StandIn.last("TanVanSDK.login")[1]);
        assertEquals(3, StandIn.count("TanVanSDK.login"));
    }

    @Test
    public void payHandsTheOrderAndReportsTheResult() throws Exception {
        start("");
        run.exec("Pay", String.format(PAY, "6"));
        // Unpaid orders answer Pay false and paid ones true, both with "{}".
        run.assertAnswer("Pay", false, "{}");
        run.exec("Pay", String.format(PAY, "30.5"));
        run.assertAnswer("Pay", false, "{}");
        Object order = StandIn.last("TanVanSDK.pay")[1];
        // Amount text 30.5 becomes the float price; productid goes to productId and CustomParam to
        // ext.
        assertEquals(30.5f, field(order, "price"));
        assertEquals("gem", field(order, "productId"));
        assertEquals("order", field(order, "ext"));

        StandIn.paid = true;
        run.exec("Pay", String.format(PAY, "6"));
        run.assertAnswer("Pay", true, "{}");
        // A missing productid answers under Error, not Pay, and the call count stays at three.
        run.exec("Pay", String.format(PAY, "6").replace("\"productid\":\"gem\",", ""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for productid");
        assertEquals(3, StandIn.count("TanVanSDK.pay"));
    }

    @Test
    public void roleReportsAndCompleteGuide() throws Exception {
        start("");
        String[] ids = {"selectSever", "createRole", "enterServer", "levelUp", "exit"};
        // exit maps to 0 in this report, unlike the report sent from the exit dialog.
        int[] types = {TanVanCode.UploadUserInfo_DataTypeCode.ChoiceServer, TanVanCode.UploadUserInfo_DataTypeCode.CreateRole,
                TanVanCode.UploadUserInfo_DataTypeCode.EnterGame, TanVanCode.UploadUserInfo_DataTypeCode.LevelUp, 0};
        for (int i = 0; i < ids.length; i++) {
            run.exec("UploadUserData", String.format(ROLE, ids[i]));
            Object info = StandIn.last("TanVanSDK.uploadUserInfo")[0];
            assertEquals(types[i], field(info, "dataType"));
            // balance reaches moneyNum.
            assertEquals(50, field(info, "moneyNum"));
        }
        // Only createRole adds the CREATE_ROLE track event.
        assertEquals(1, StandIn.count("TanVanSDK.onTrack_CREATE_ROLE_Event"));
        assertEquals(0, run.callbacks.size());
        // A missing balance answers Error and skips uploadUserInfo.
        run.exec("UploadUserData", String.format(ROLE, "levelUp").replace(",\"balance\":50", ""));
        run.assertAnswer("Error", false, "org.json.JSONException: No value for balance");
        assertEquals(5, StandIn.count("TanVanSDK.uploadUserInfo"));

        // completeGuide adds the NEW_TASK track event.
        run.exec("completeGuide", "{}");
        assertEquals(1, StandIn.count("TanVanSDK.onTrack_NEW_TASK_Event"));
    }

    @Test
    public void backKeyDialogInThaiExitsAfterTheExitReport() throws Exception {
        start("payLanguage:taiguo\n");
        AlertDialog dialog = backKeyDialog();
        assertEquals("ออกจากเกม", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog with no report.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertNull(StandIn.last("TanVanSDK.uploadUserInfo"));

        run.key(KeyEvent.KEYCODE_BACK);
        // Confirming uploads an exit report of data type 5 with a fallback role id, as no role was
        // reported, then kills the process.
        run.tap();
        Object info = StandIn.last("TanVanSDK.uploadUserInfo")[0];
        assertEquals(5, field(info, "dataType"));
        assertEquals("暂时没能获取", field(info, "roleId"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleIsForwarded() throws Exception {
        start("");
        assertSame(run.main(), StandIn.last("TanVanSDK.onResume")[0]);
        // A null intent passes through to onActivityResult.
        run.main().onActivityResult(3, 4, null);
        assertEquals(3, StandIn.last("TanVanSDK.onActivityResult")[0]);
        // Finishing forwards onPause and OnDestory once each.
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("TanVanSDK.onPause"));
        assertEquals(1, StandIn.count("TanVanSDK.OnDestory"));
    }
}
