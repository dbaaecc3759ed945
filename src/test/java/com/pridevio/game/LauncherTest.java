/*
 * Checks the launcher and the start of the game activity: which permissions are requested, and
 * which activity opens next for each configured platform. It also covers how the background, the
 * splash and its rotating tips are laid out and hidden, and whether crash reporting starts. Each
 * test passes a config text of key:value lines to GameRun.start or GameRun.configure. It then
 * inspects the started intents, the content view tree or the calls StandIn recorded.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The five permissions the launcher asks for, in the order the request intent must list them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Every text the splash tip may show; a tip check passes only for one of these.
     */
    private static final List<String> TIPS = Arrays.asList("Loading the game...",
            "Tip: log in to keep your progress.", "Tip: check the events page for rewards.");

    @Test
    public void launcherAsksForTheMissingPermissionsThenOpensTheGame() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_None\n");

        // With no permission granted, the first intent the launcher fires is the system permission
        // request.
        Intent asked = run.intents.get(0);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        // The player allowed them all: none is left in the denied list.
        assertEquals(0, PermissionUtil.m_deniedPermissions.length);
        assertEquals(QYMainActivity.class.getName(), run.started.get(0).getComponent().getClassName());
        assertNotNull(run.main());
        assertEquals(1, run.activities.size());
    }

    @Test
    public void launcherGoesStraightOnWhenAllAreGrantedAndOnlyCode10000Continues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A null config still starts the game once every permission is granted up front. No
        // request is needed, so the denied list is empty.
        GameRun run = GameRun.start(null);
        assertEquals(0, PermissionUtil.m_deniedPermissions.length);
        assertNotNull(run.main());

        shadowOf(app).denyPermissions(PERMISSIONS);
        Activity first = Robolectric.buildActivity(QYFirstActivity.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // new int[5] holds five zeros, which equal PERMISSION_GRANTED, so these results are all
        // grants. Under request code 1 they are ignored: nothing starts and the launcher stays
        // open.
        first.onRequestPermissionsResult(1, PERMISSIONS, new int[5]);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(first.isFinishing());
        // The same grants under PermissionUtil.REQUEST_CODE start the game activity and finish the
        // launcher.
        first.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, PERMISSIONS, new int[5]);
        assertEquals(QYMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void launcherOpensTheSplashThePlatformSelects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Paired by index with platforms below. ShengShi_GreenSage and HuLai share one splash,
        // while AoFei and Other skip any splash and open the game activity directly.
        Class<?>[] splashes = {SDK_ShouQu_SplashActivity.class, SDK_DuoKeMeng_SplashActivity.class,
                SDK_ShengShi_New_SplashActivity.class, SDK_ShengShi_GreenSageSplashActivity.class,
                SDK_ShengShi_GreenSageSplashActivity.class, QYMainActivity.class, QYMainActivity.class};
        String[] platforms = {"ShouQu", "DuoKeMeng", "ShengShi_New", "ShengShi_GreenSage", "HuLai", "AoFei", "Other"};
        for (int i = 0; i < platforms.length; i++) {
            // configure only sets the config. Each pass builds a fresh launcher and reads the next
            // activity it started.
            GameRun.configure("platformSDK:platformSDK_" + platforms[i] + "\n");
            Robolectric.buildActivity(QYFirstActivity.class).setup();
            assertEquals(platforms[i], splashes[i].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gameStartLaysTheBackgroundTheSplashAndItsChangingTips() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_None\n");

        // Child 1 of the content view is the white background. Child 2 is the splash layout, with
        // the image at index 0 and the tip text at index 1.
        ViewGroup content = run.main().findViewById(android.R.id.content);
        View background = content.getChildAt(1);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.VISIBLE, background.getVisibility());
        RelativeLayout splash = (RelativeLayout) content.getChildAt(2);
        ImageView image = (ImageView) splash.getChildAt(0);
        assertNotNull(image.getDrawable());
        // With no splash size configured the image keeps its aspect ratio through FIT_CENTER.
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        assertEquals(View.VISIBLE, splash.getVisibility());
        String tip = ((TextView) splash.getChildAt(1)).getText().toString();
        assertTrue(tip, TIPS.contains(tip));

        // Waits 4.2 seconds of wall-clock time, then settles the looper. After that the tip must
        // be a different entry of TIPS than the first one shown.
        Thread.sleep(4200);
        run.settle();
        String next = ((TextView) splash.getChildAt(1)).getText().toString();
        assertTrue(next, TIPS.contains(next) && !next.equals(tip));
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_None);
    }

    @Test
    public void splashFillsTheScreenOnlyWhenTheScreenReachesTheConfiguredSize() throws Exception {
        // With splashWidth 320 and splashHeigh 470 configured, the image is stretched with FIT_XY
        // instead of FIT_CENTER.
        GameRun run = GameRun.start("platformSDK:platformSDK_None\nsplashWidth:320\nsplashHeigh:470\n");

        ViewGroup content = run.main().findViewById(android.R.id.content);
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(2)).getChildAt(0);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
    }

    @Test
    public void hideCustomSplashHidesTheSplashAndTheBackground() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_None\n");

        // Both views stay in place at indices 1 and 2 and are only set to GONE.
        run.exec("HideCustomSplash", "{}");

        ViewGroup content = run.main().findViewById(android.R.id.content);
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        assertEquals(View.GONE, content.getChildAt(2).getVisibility());
    }

    @Test
    public void newSplashPlaysFirstAndAnEarlyHideWaitsForTheSplashToFinishShowing() throws Exception {
        GameRun.configure("platformSDK:platformSDK_None\nuseNewSplash:True\n");
        QYMainActivity main = Robolectric.buildActivity(QYMainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // With useNewSplash the view at index 2 starts as a plain ImageView, before the splash
        // layout exists.
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(2) instanceof ImageView);

        // Hiding this early leaves the background visible for now.
        main._ExecCmd("HideCustomSplash", "{}");
        assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());

        // Ten simulated seconds let the new splash finish. By then index 2 holds the usual splash
        // layout, and the deferred hide has set it and the background to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RelativeLayout splash = (RelativeLayout) content.getChildAt(2);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
    }

    @Test
    public void buglyStartsWithTheConfiguredAppIdUnlessASwitchIsFalse() throws Exception {
        GameRun run = GameRun.start("platformSDK:platformSDK_None\nbuglyappid:bugly-7\n");
        // The recorded init arguments are the activity, the buglyappid value and false.
        Object[] init = StandIn.last("CrashReport.initCrashReport");
        assertEquals(run.main(), init[0]);
        assertEquals("bugly-7", init[1]);
        assertEquals(false, init[2]);

        GameRun.start("platformSDK:platformSDK_None\n");
        // Without buglyappid the literal YOUR_BUGLY_APP_ID is passed.
        assertEquals("YOUR_BUGLY_APP_ID", StandIn.last("CrashReport.initCrashReport")[1]);
        GameRun.start("openBugly:false\nbuglyappid:bugly-7\n");
        // The count is 0 even though earlier starts in this test called init, so each
        // GameRun.start begins with StandIn's records cleared. Either switch set to false keeps
        // init from running.
        assertEquals(0, StandIn.count("CrashReport.initCrashReport"));
        GameRun.start("openJavaBugly:false\nbuglyappid:bugly-7\n");
        assertEquals(0, StandIn.count("CrashReport.initCrashReport"));
    }
}
