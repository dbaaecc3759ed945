/*
 * Starts the game with platformSDK_YuanYue before each test and checks what the adapter hands to
 * the HuoSdkManager calls recorded by StandIn, plus the answers and toasts that come back. Several
 * tests take a listener the adapter registered from StandIn's recorded arguments and call it
 * directly to feed later SDK events. run.callbacks counts the answers, so a size that stays the
 * same shows that an event produced no answer.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.KeyEvent;

import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class YuanYueTest {
    /**
     * Amount is filled in by String.format. ActorLevel and ActorVip are JSON numbers here.
     */
    static final String PAY = "{\"ActorID\":\"7001\",\"ActorLevel\":12,\"ActorName\":\"Hero\",\"ActorVip\":2,\"SID\":\"3\","
            + "\"ServerName\":\"S3\",\"Amount\":%d,\"ItemID\":\"gem\",\"ItemName\":\"Gem\",\"CustomParam\":\"order\"}";
    static final String ROLE = "{\"_id\":\"levelUp\",\"ActorID\":\"7001\",\"ActorLevel\":13,\"ActorName\":\"Hero\","
            + "\"vip\":2,\"SID\":\"3\",\"ServerName\":\"S3\"}";
    GameRun run;

    @Before
    public void start() throws Exception {
        run = GameRun.start("platformSDK:platformSDK_YuanYue\n");
    }

    @Test
    public void initAnswersOnceAndALaterFailureIsStored() throws Exception {
        // initSdk receives the main activity and, as its second argument, the init listener used
        // below.
        assertSame(run.main(), StandIn.last("HuoSdkManager.initSdk")[0]);
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        ((OnInitSdkListener) StandIn.last("HuoSdkManager.initSdk")[1]).initError("9", "failed");
        // An init error after DoInit has answered gives no new callback. It is stored instead, so
        // the next DoInit answers false.
        assertEquals(1, run.callbacks.size());
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", false, "");
    }

    /** A new adapter on the running game: its SDK answers init after SetProxy, before DoInit; one answer. */
    static void initAfterTheProxy(GameRun run, SDK_Interface sdk) throws Exception {
        // Replaces the adapter in the static field and runs its onCreate with no saved state, so
        // its init answer arrives before DoInit. The exactly-one check shows that answer is
        // reported only through DoInit.
        QYMainActivity.sdkInterface = sdk;
        sdk.onCreate(null);
        run.settle();
        run.exec("DoInit", "{}");
        assertEquals(1, run.callbacks.size());
    }

    @Test
    public void initAnsweredAfterTheProxyIsReportedOnceByDoInit() throws Exception {
        initAfterTheProxy(run, new SDK_YuanYue());
        run.assertAnswer("DoInit", true, "");
    }

    @Test
    public void loginAndItsFailure() throws Exception {
        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
        // The answer carries token and uid, showLogin gets true, and the toast shows "登录成功".
        run.assertAnswer("LoginCallback", true, "{\"token\":\"standin-token\",\"uid\":\"10001\"}");
        assertEquals(true, StandIn.last("HuoSdkManager.showLogin")[0]);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        ((OnLoginListener) StandIn.last("HuoSdkManager.addLoginListener")[0]).loginError(new LoginErrorMsg());
        // A login error from the registered listener answers false with empty data.
        run.assertAnswer("LoginCallback", false, "");
    }

    @Test
    public void logoutAndItsThreeTypes() throws Exception {
        run.exec("Logout", "{}");
        run.assertAnswer("Logout", true, "{}");
        assertEquals(1, StandIn.count("HuoSdkManager.logout"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        OnLogoutListener sdk = (OnLogoutListener) StandIn.last("HuoSdkManager.addLogoutListener")[0];
        // Logout type 2 switches account and answers LoginCallback with the new login.
        sdk.logoutSuccess(2, "1", "switch");
        run.settle();
        assertEquals(1, StandIn.count("HuoSdkManager.switchAccount"));
        run.assertAnswer("LoginCallback", true, "{\"token\":\"standin-token\",\"uid\":\"10001\"}");
        sdk.logoutSuccess(3, "1", "expired");
        run.settle();
        // Logout type 3 shows the login again. With the Logout answer and the two login answers,
        // the total is three.
        assertEquals(1, StandIn.count("HuoSdkManager.showLogin"));
        assertEquals(3, run.callbacks.size());

        sdk.logoutError(2, "0", "failed");
        sdk.logoutError(3, "0", "failed");
        // Failures of types 2 and 3 give no answer. Only type 1 answers Logout false.
        assertEquals(3, run.callbacks.size());
        sdk.logoutError(1, "0", "failed");
        run.assertAnswer("Logout", false, "{}");
    }

    @Test
    public void payHandsTheOrderInWholeYuan() throws Exception {
        // The price is in whole units from Amount / 100: 600 gives 6 and 1999 truncates to 19.
        // Without StandIn.paid the order is still shown but Pay answers false.
        run.exec("Pay", String.format(PAY, 600));
        run.assertAnswer("Pay", false, "{}");
        run.exec("Pay", String.format(PAY, 1999));
        run.assertAnswer("Pay", false, "{}");
        CustomPayParam order = (CustomPayParam) StandIn.last("HuoSdkManager.showPay")[0];
        assertEquals(19, order.product_price);
        assertEquals("1Gem", order.product_desc);
        assertEquals("order", order.ext);
        assertEquals(2, order.role.role_vip);
        assertEquals(1, order.role.event);

        StandIn.paid = true;
        run.exec("Pay", String.format(PAY, 600));
        run.assertAnswer("Pay", true, "{}");
        run.exec("Pay", String.format(PAY, 600).replace("\"ActorVip\":2,", ""));
        // A missing ActorVip fails before showPay, so its count stays at the three earlier orders.
        run.assertAnswer("Error", false, "org.json.JSONException: No value for ActorVip");
        assertEquals(3, StandIn.count("HuoSdkManager.showPay"));
    }

    @Test
    public void roleReportReadsVip() throws Exception {
        run.exec("UploadUserData", ROLE);
        RoleInfo role = (RoleInfo) StandIn.last("HuoSdkManager.setRole")[0];
        // The level 13 and vip 2 come from the numeric JSON fields. setRole produces no answer.
        assertEquals(13, role.role_level);
        assertEquals(2, role.role_vip);
        assertEquals("S3", role.server_name);
        assertEquals(0, run.callbacks.size());

        run.exec("UploadUserData", ROLE.replace("\"vip\":2,", ""));
        // Without vip the report is an Error answer and setRole is not called again.
        run.assertAnswer("Error", false, "org.json.JSONException: No value for vip");
        assertEquals(1, StandIn.count("HuoSdkManager.setRole"));
    }

    @Test
    public void onlyDestroyIsForwardedAndOtherCommandsDoNothing() throws Exception {
        run.exec("Destory", "{}");
        run.exec("Exit", "{}");
        run.key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, run.callbacks.size());
        run.main().finish();
        run.settle();
        // Destory, Exit and the back key answer nothing. Only finishing the activity reaches the
        // SDK, as one recycle.
        assertEquals(1, StandIn.count("HuoSdkManager.recycle"));
    }
}
