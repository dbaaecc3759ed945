/*
 * The start helper builds the run and confirms which adapter the LongZhu platform picked. Each
 * test then sends commands and compares the SDK arguments StandIn recorded with the answers the
 * game received. StandIn.paid switches the pay result. The callback recorded with
 * QYSDKNative_SDK.init is used to report an init failure.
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
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.qysdknative.sdk.QYSDKNative_UserCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** SDK_LongZhuNative (platformSDK_LongZhu) through the program, with the com.qysdknative stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LongZhuNativeTest {

    private static GameRun start() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_LongZhu\n");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_LongZhuNative);
        return run;
    }

    @Test
    public void initAnswersDoInit() throws Exception {
        GameRun run = start();
        assertSame(run.main(), StandIn.last("QYSDKNative_SDK.init")[0]);

        run.exec("DoInit", "{}");

        run.assertAnswer("DoInit", true, "");
    }

    @Test
    public void loginShowsTheFloatAndLogoutHidesIt() throws Exception {
        GameRun run = start();

        run.exec("Login", "{}");
        // The login answer is named LoginCallback, and its JsonStr is itself JSON holding the uid.
        JSONObject user = new JSONObject(new JSONObject(run.last("LoginCallback")).getString("JsonStr"));
        assertEquals("10001", user.getString("uid"));
        assertSame(run.main(), StandIn.last("QYSDKNative_SDK.showFloat")[0]);

        run.exec("Logout", "{}");
        // Logout answers under LogoutCallBack, which is spelled differently from the login
        // answer's name.
        run.assertAnswer("LogoutCallBack", true, "{}");
        assertSame(run.main(), StandIn.last("QYSDKNative_SDK.hideFloat")[0]);
    }

    @Test
    public void payHandsTheFeeInUnitsAndForwardsTheResult() throws Exception {
        GameRun run = start();

        run.exec("Pay", "{\"uid\":10001,\"Amount\":650,\"ItemName\":\"60 Gems\",\"SID\":3,\"attach\":\"o-1\"}");
        // Amount is divided by 100 and passed as a decimal string: 650 gives "6.5" and 9900 gives
        // "99.0". SID is passed as a string and attach unchanged.
        assertArrayEquals(new Object[]{run.main(), "6.5", "60 Gems", "3", "o-1"}, StandIn.last("QYSDKNative_SDK.pay"));
        // An unpaid result is an Error answer with "pay cancelled", and no Pay answer is sent.
        run.assertAnswer("Error", false, "pay cancelled");
        assertNull(run.last("Pay"));

        StandIn.paid = true;
        run.exec("Pay", "{\"uid\":10001,\"Amount\":9900,\"ItemName\":\"Card\",\"SID\":7,\"attach\":\"o-2\"}");
        assertArrayEquals(new Object[]{run.main(), "99.0", "Card", "7", "o-2"}, StandIn.last("QYSDKNative_SDK.pay"));
        run.assertAnswer("Pay", true, "{}");
    }

    @Test
    public void enterServerIsReportedAndOtherIdsAreNot() throws Exception {
        GameRun run = start();

        // Only the enterServer id calls loginReport, with zoneId, ActorID and ActorName. Neither
        // payload gets an answer.
        run.exec("UploadUserData", "{\"_id\":\"enterServer\",\"zoneId\":\"3\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\"}");
        run.exec("UploadUserData", "{\"_id\":\"levelUp\",\"zoneId\":\"3\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\"}");

        assertEquals(1, StandIn.count("QYSDKNative_SDK.loginReport"));
        assertArrayEquals(new Object[]{run.main(), "3", "r-1", "Hero"}, StandIn.last("QYSDKNative_SDK.loginReport"));
        assertTrue(run.callbacks.isEmpty());
    }

    @Test
    public void backKeyAsksBeforeExiting() throws Exception {
        GameRun run = start();

        run.key(KeyEvent.KEYCODE_BACK);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("exit game", shadowOf(dialog).getTitle().toString());
        // "sure" ends the process (System.exit): only "no" is pressed here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.settle();
        assertFalse(dialog.isShowing());
        assertFalse(run.main().isFinishing());
    }

    @Test
    public void lifecycleAndPermissionResultsReachTheSdk() throws Exception {
        GameRun run = start();
        assertSame(run.main(), StandIn.last("QYSDKNative_SDK.onResume")[0]);
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        int[] results = {PackageManager.PERMISSION_GRANTED};

        // The request code and both arrays reach the SDK as the same objects.
        run.main().onRequestPermissionsResult(10000, perms, results);
        assertArrayEquals(new Object[]{10000, perms, results}, StandIn.last("QYSDKNative_SDK.onRequestPermissionsResult"));

        // Finishing the activity calls onPause, destroyFloat and onDestroy on the SDK once each.
        run.main().finish();
        run.settle();
        assertEquals(1, StandIn.count("QYSDKNative_SDK.onPause"));
        assertEquals(1, StandIn.count("QYSDKNative_SDK.destroyFloat"));
        assertEquals(1, StandIn.count("QYSDKNative_SDK.onDestroy"));
    }

    @Test
    public void aFailedInitIsWhatDoInitRepeats() throws Exception {
        GameRun run = start();
        QYSDKNative_UserCallback sdk = (QYSDKNative_UserCallback) StandIn.last("QYSDKNative_SDK.init")[1];

        // After the init callback reports an error, DoInit answers false, still with exactly one
        // answer.
        sdk.onInitError("no network");
        run.exec("DoInit", "{}");

        assertEquals(1, run.callbacks.size());
        run.assertAnswer("DoInit", false, "");
    }

    @Test
    public void missingKeysAreReportedAsErrorsAndNothingIsSent() throws Exception {
        GameRun run = start();

        // Without uid the pay command fails before the SDK is called, and without zoneId the
        // report fails the same way.
        run.exec("Pay", "{\"Amount\":650,\"ItemName\":\"60 Gems\",\"SID\":3,\"attach\":\"o-1\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for uid");
        run.exec("UploadUserData", "{\"_id\":\"enterServer\",\"ActorID\":\"r-1\",\"ActorName\":\"Hero\"}");
        run.assertAnswer("Error", false, "org.json.JSONException: No value for zoneId");

        assertEquals(0, StandIn.count("QYSDKNative_SDK.pay"));
        assertEquals(0, StandIn.count("QYSDKNative_SDK.loginReport"));
    }
}
