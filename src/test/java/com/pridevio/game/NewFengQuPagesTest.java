/*
 * Robolectric tests that drive the game's splash screen, the SDK's login web page actions,
 * Facebook and Google sign-in and the float icon through GameRun. Most tests open the login page
 * with SetUserListener then Login. They send page actions with run.page or WebView events with
 * run.web. The results are read from the JavaScript the SDK loads back into the page, and from
 * shadows, toasts, the clipboard, files and the StandIn call records. NewFQSDK.RequirePremission
 * is a static shared by every test, so it is reset before each one.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.newfqsdk.NewFQSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.GameServer;
import standin.StandIn;

/** The dalvibex SDK's splash, web page actions, Facebook, Google sign-in and float icon, through SDK_NewFengQu. */
@RunWith(RobolectricTestRunner.class)
public class NewFengQuPagesTest {

    /**
     * The four permissions the splash requests on a first start, in the order the request must
     * list them; the second start in the splash test also denies this same set.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Page login payload with isShowFloat "1", so the float icon shows after login. %s is the
     * loginType, "google" or "facebook", and only the facebook login later gives the float page a
     * nikeName.
     */
    private static final String FLOAT_LOGIN = "{\"uid\":\"10001\",\"timestamp\":\"1700000000\",\"sign\":\"s1\","
            + "\"isNewUser\":\"0\",\"isShowFloat\":\"1\",\"loginType\":\"%s\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set anew by every test, either through startFromSplash or through GameRun.start.
     */
    private GameRun run;

    @Before
    public void clean() {
        // The field is static, so a value left by an earlier test would change what the splash
        // hands to the game.
        NewFQSDK.RequirePremission = null;
    }

    /** The FengQu build as it starts: its splash, then (after a tap on a first start) the game. */
    private void startFromSplash(boolean tap) throws Exception {
        // Starts at SDK_FengQu_SplashActivity instead of the main activity, using the same CONFIG
        // as NewFengQuTest.
        run = GameRun.start(NewFengQuTest.CONFIG, SDK_FengQu_SplashActivity.class, false);
        if (tap) {
            // On a first start the tap is what lets the splash request permissions and finish, so
            // the game activity can open.
            run.tap();
        }
    }

    private void openLogin() throws Exception {
        // The listener is registered before Login, in the same order NewFengQuTest.login uses.
        run.exec("SetUserListener", "{}");
        run.exec("Login", "{}");
    }

    private WebView web() {
        Activity top = run.top();
        // Fails at once if the login page is not on top, instead of searching for the view in
        // another activity.
        assertEquals("WebActivity", top.getClass().getSimpleName());
        // The id is resolved by name at run time; if the layout lacks it, getIdentifier gives 0
        // and the lookup returns null.
        return top.findViewById(top.getResources().getIdentifier("wan_webView", "id", top.getPackageName()));
    }

    /** The JSON the page's function got last: javascript:NAME('JSON'). */
    private JSONObject js(String name) throws Exception {
        // Robolectric records the last URL passed to loadUrl, and the SDK answers the page by
        // loading javascript:NAME('JSON').
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + name + "('"));
        // name.length() + 13 skips "javascript:" (11 characters), the name and "('"; the end drops
        // "')". For name "f" and url "javascript:f('{}')", this is substring(14, 16), which is
        // "{}".
        return new JSONObject(url.substring(name.length() + 13, url.length() - 2));
    }

    private String text(String name) {
        // Looks up an app string by resource name, so toast checks follow the app's own text.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private View floatLogo() {
        // Searches the main activity's window for the clickable float logo; the float test expects
        // null once logout has removed it.
        return GameRun.clickable(run.main().getWindow().getDecorView());
    }

    @Test
    public void splashAsksOnTheFirstStartAndHandsTheRefusedPermissionsToTheGame() throws Exception {
        startFromSplash(false);
        Activity splash = run.top();
        assertTrue(splash instanceof SDK_FengQu_SplashActivity);
        assertNull(run.main());
        // Before the tap, the splash is on top, no game activity exists and no permissions have
        // been requested.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        run.tap();
        assertArrayEquals(ASKED, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // One tap both requests the permissions and finishes the splash.
        assertTrue(splash.isFinishing());
        // With nothing refused on the first start, the game gets an empty list and no Adjust
        // permission event goes out.
        assertEquals(0, NewFQSDK.RequirePremission.length);
        assertEquals(0, StandIn.count("AdjustTracker.trackEvent"));
        run.exec("DoInit", "{}");
        run.assertAnswer("DoInit", true, "");

        // The next start shows no permission picture and asks nothing: what is still refused reaches the game.
        shadowOf(app).denyPermissions(ASKED);
        startFromSplash(false);
        assertTrue(run.main() != null);
        assertArrayEquals(ASKED, NewFQSDK.RequirePremission);
        // Four refused permissions give three Adjust events, because CONFIG has only three event
        // lines (call, location and storage); storage's adj-sto is sent last.
        assertEquals(3, StandIn.count("AdjustTracker.trackEvent"));
        assertEquals("adj-sto", StandIn.last("AdjustTracker.trackEvent")[0]);
    }

    @Test
    public void pageCopiesSavesScreenshotsAndCountsLoginChoices() throws Exception {
        startFromSplash(true);
        openLogin();
        // The apostrophe checks that quote characters in the page's JSON reach the clipboard
        // unchanged.
        run.page("copy", "{\"content\":\"it's code-1\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("it's code-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text("wan_tips_copy"), ShadowToast.getTextOfLatestToast());
        run.page("screenshot", "{}");
        assertEquals(text("wan_tips_save_success"), ShadowToast.getTextOfLatestToast());

        run.page("showChooseLogin", "{}");
        for (String type : new String[]{"quick", "account", "facebook", "phone"}) {
            // Each of the four login choices is reported after showChooseLogin has opened the
            // chooser.
            run.page("chooseLogin", "{\"type\":\"" + type + "\"}");
        }
        assertEquals(4, StandIn.count("AdjustTracker.trackEvent"));
        assertEquals(4, StandIn.count("EventLogger.logEvent"));
        // Phone is the last choice, yet the last EventLogger name is facebook's.
        assertEquals("fb_login_click", StandIn.last("EventLogger.logEvent")[0]);
    }

    @Test
    public void screenshotWithoutStorageAsksOnceThenOnlyTellsThePlayer() throws Exception {
        // Starts straight at the main activity, so the splash does not request storage first.
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        // The shadow denial makes the permission check fail.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // System properties are JVM-wide, so the finally clears host.refuse even if the page call
        // throws, and later starts are not affected.
        System.setProperty("host.refuse", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            run.page("screenshot", "{}");
        } finally {
            System.clearProperty("host.refuse");
        }
        // The first screenshot without storage requests only WRITE_EXTERNAL_STORAGE, from the
        // WebActivity.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(run.top()).getLastRequestedPermission().requestedPermissions[0]);
        run.page("screenshot", "{}");
        // A second screenshot does not request storage again; it shows the storage toast.
        assertEquals(text("wan_toast_permission_storage"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileInputGetsThePickedPictureAndDownloadsLandInTheDownloadFolder() throws Exception {
        startFromSplash(true);
        openLogin();
        File picked = new File(app.getFilesDir(), "picked.jpg");
        Files.write(picked.toPath(), "picture-1".getBytes(StandardCharsets.UTF_8));
        // run.web("choose", path) returns the Uri array the page's file input receives; the file
        // read back must hold the bytes written above.
        Uri[] got = run.web("choose", picked.getPath());
        assertEquals(1, got.length);
        assertEquals("picture-1", new String(Files.readAllBytes(new File(got[0].getPath()).toPath()), StandardCharsets.UTF_8));
        // An empty path answers the file input with null instead of an empty array.
        assertNull(run.web("choose", ""));

        // Downloads are expected in the app's own external Downloads directory, under the URL's
        // last path segment.
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File guide = new File(dir, "guide.txt");
        run.web("download", GameServer.BASE + "/files/guide.txt");
        assertEquals(text("wan_tips_download_finish"), ShadowToast.getTextOfLatestToast());
        assertEquals("file guide.txt\n", new String(Files.readAllBytes(guide.toPath()), StandardCharsets.UTF_8));

        run.web("download", GameServer.BASE + "/none/guide2.txt");
        assertEquals(text("wan_tips_download_failed"), ShadowToast.getTextOfLatestToast());
        // A failed download shows the failure toast and leaves no file behind.
        assertFalse(new File(dir, "guide2.txt").exists());
    }

    @Test
    public void aFailedServerPageShowsThe404PageWhichClosesTheWindow() throws Exception {
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        String login = shadowOf(web()).getLastLoadedUrl();
        run.web("error", "http://cdn.example/page.js");
        // A load error for a resource other than the page itself leaves the login page in place.
        assertEquals(login, shadowOf(web()).getLastLoadedUrl());
        run.web("error", login);
        // Only an error for the page's own URL switches the WebView to the bundled 404 asset.
        assertEquals("file:///android_asset/page/404.html", shadowOf(web()).getLastLoadedUrl());
        run.page("closeErrorPage", "");
        // closeErrorPage closes the WebActivity and returns to the game.
        assertTrue(run.top() instanceof QYMainActivity);
    }

    @Test
    public void onlyTheSdksOwnPagesGetAnAnswerFromTheBridge() throws Exception {
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        String login = shadowOf(web()).getLastLoadedUrl();
        // Once a foreign page has started, getExtraData gets no answer, so the last loaded URL is
        // still the login page.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), "http://other.example/", null);
        run.page("getExtraData", "");
        assertEquals(login, shadowOf(web()).getLastLoadedUrl());
        // The bundled 404 page counts as one of the SDK's pages, so js finds a getExtraData
        // answer.
        shadowOf(web()).getWebViewClient().onPageStarted(web(), "file:///android_asset/page/404.html", null);
        run.page("getExtraData", "");
        js("getExtraData");
    }

    @Test
    public void facebookAndGoogleSignInAnswerThePage() throws Exception {
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        run.page("facebookLogin", "{\"type\":\"fb\"}");
        // The answer keeps the page's type and adds result 1, the sign-in token and, for Facebook
        // only, nikeName. The whole string is compared, so key order matters too.
        assertEquals("{\"type\":\"fb\",\"result\":1,\"userToken\":\"" + StandIn.token + "\",\"nikeName\":\""
                + StandIn.name + "\"}", js("facebookLoginResult").toString());
        // The Facebook login is started from the WebActivity that is on top.
        assertEquals(run.top(), StandIn.last("LoginClient.logIn")[0]);

        run.page("googleLogin", "{\"type\":\"gg\"}");
        assertEquals("{\"type\":\"gg\",\"result\":1,\"userToken\":\"" + StandIn.token + "\"}",
                js("googleLoginResult").toString());
        // The Google sign-in client is built with "local-google-client" as its second argument.
        assertEquals("local-google-client", StandIn.last("SignInClient.new")[1]);

        run.page("otherSdkLoginError", "{}");
        assertEquals(1, StandIn.count("LoginClient.logOut"));
        // otherSdkLoginError signs out of both Facebook and Google exactly once.
        assertEquals(1, StandIn.count("SignInClient.signOut"));
    }

    @Test
    public void facebookShareSharesTheLinkAndTellsThePage() throws Exception {
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        run.page("facebookShare", "{\"msg\":\"come play\"}");
        // Without a url field, nothing is shared.
        assertEquals(0, StandIn.count("ShareClient.share"));

        run.page("facebookShare", "{\"msg\":\"come play\",\"url\":\"" + GameServer.BASE + "/share/1\"}");
        Object[] share = StandIn.last("ShareClient.share");
        assertEquals("FacebookShareActivity", share[0].getClass().getSimpleName());
        assertEquals("come play", share[1]);
        assertEquals(GameServer.BASE + "/share/1", share[2]);
        // The share runs in a FacebookShareActivity, which is finishing once the share is done;
        // the page then gets result 1.
        assertTrue(((Activity) share[0]).isFinishing());
        assertEquals(1, js("facebookShareResult").getInt("result"));
    }

    @Test
    public void floatIconAfterLoginOpensTheFloatPageAndLogoutRemovesIt() throws Exception {
        run = GameRun.start(NewFengQuTest.CONFIG);
        openLogin();
        run.page("facebookLogin", "{\"type\":\"facebook\"}");
        // The Facebook sign-in is abandoned with back, and a second Login then succeeds through
        // Google.
        run.back();
        run.exec("Login", "{}");
        run.page("googleLogin", "{\"type\":\"google\"}");
        run.page("loginSuccess", String.format(FLOAT_LOGIN, "google"));
        run.page("closeLoginWindow", "");
        // The token sent to the icon list request is kept, to compare with what the float page
        // gets later.
        String token = run.server.last("/v4/home/iconlist").query.get("token");
        assertEquals(1, run.server.requests("/files/float_logo.png").size());
        assertEquals(1, run.server.requests("/files/float_menu.png").size());
        // Each icon image is fetched once, and the logo shows a decoded bitmap.
        assertTrue(((ImageView) floatLogo()).getDrawable() instanceof BitmapDrawable);

        // Uploads the role at level 3 before the float page opens, so that page's roleInfo carries
        // role_level 3.
        run.exec("UploadUserData", String.format(NewFengQuTest.ROLE, "enterServer", "3"));
        // The tap on the float logo opens the float page.
        run.tap();
        run.page("getExtraData", "");
        JSONObject extra = js("getExtraData");
        assertEquals(StandIn.uid, extra.get("uid"));
        assertEquals(token, extra.get("token"));
        assertEquals("3", extra.getJSONObject("roleInfo").get("role_level"));
        // After a Google login the float page gets no nikeName.
        assertFalse(extra.has("nikeName"));
        run.page("closeFloatWindow", "");
        assertTrue(run.top() instanceof QYMainActivity);

        run.exec("Logout", "{}");
        // Logout removes the float icon.
        assertNull(floatLogo());
        run.exec("Login", "{}");
        run.page("facebookLogin", "{\"type\":\"facebook\"}");
        run.page("loginSuccess", String.format(FLOAT_LOGIN, "facebook"));
        run.page("closeLoginWindow", "");
        run.tap();
        run.page("getExtraData", "");
        // After a Facebook login the float page gets the Facebook name.
        assertEquals(StandIn.name, js("getExtraData").get("nikeName"));
    }
}
