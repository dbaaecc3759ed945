/*
 * Robolectric tests for the game's reflection bridge and its ToolActivity helpers. Each test
 * starts a fresh GameRun and calls methods by class and method name through run.call, which
 * answers a JSON text with isSuccess and res. The call and res helpers wrap that JSON, and
 * shortcut watches run.started to pick out the intents that Execute2 starts. Device values come
 * from Robolectric shadows set in the test, so each expected answer is planted first and then read
 * back.
 */
package com.pridevio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Prefixes the package so callers pass only the simple class name, then parses the JSON text
     * that run.call returns.
     */
    private static JSONObject call(GameRun run, String cls, String method, String args) throws Exception {
        return new JSONObject(run.call("com.pridevio.game." + cls, method, args));
    }

    /**
     * A failed call fails the test with the whole answer as its message, so the reason for the
     * failure is shown; otherwise only the res string is returned.
     */
    private static String res(GameRun run, String cls, String method) throws Exception {
        JSONObject answer = call(run, cls, method, "");
        assertTrue(answer.toString(), answer.getBoolean("isSuccess"));
        return answer.getString("res");
    }

    @Test
    public void executeConvertsTheArgumentsAndNamesWhatItCannotFind() throws Exception {
        GameRun run = GameRun.start(null);

        // Long.sum answering "42" shows that the argument string is split into the two numbers 40
        // and 2, each converted to the parameter type before the reflective call.
        JSONObject sum = new JSONObject(run.call("java.lang.Long", "sum", "40*#7370#2"));
        assertTrue(sum.getBoolean("isSuccess"));
        assertEquals("42", sum.getString("res"));
        // An unknown method does not throw; res lists the class's methods, each followed by ";",
        // which is why "GetIMEI;" can be found in it.
        JSONObject unknown = call(run, "ToolActivity", "NoSuchMethod", "");
        assertFalse(unknown.getBoolean("isSuccess"));
        assertTrue(unknown.getString("res").startsWith("not found method.method name:NoSuchMethod we have:"));
        assertTrue(unknown.getString("res").contains("GetIMEI;"));
        // An unknown class is also reported in res, with the ClassNotFoundException text, instead
        // of being thrown to the caller.
        JSONObject noClass = call(run, "NoSuchClass", "Run", "");
        assertFalse(noClass.getBoolean("isSuccess"));
        assertTrue(noClass.getString("res").contains("ClassNotFoundException"));

        // ReadStaticField answers in the same isSuccess/res JSON, and comparing the exact string
        // also fixes the key order and formatting.
        assertEquals("{\"isSuccess\":true,\"res\":\"YOUR_BUGLY_APP_ID\"}",
                ReflectionHelper.ReadStaticField("com.pridevio.game.TencentBugly", "AppId", ""));
        // A missing field lists the fields the class does have; here that is only AppId, each name
        // followed by ";".
        JSONObject noField = new JSONObject(ReflectionHelper.ReadStaticField("com.pridevio.game.TencentBugly", "Id", ""));
        assertFalse(noField.getBoolean("isSuccess"));
        assertEquals("not found field.field name:Id we have:AppId;", noField.getString("res"));
        // G lists the method names followed by ",", unlike the ";" used in the failure messages.
        assertTrue(ReflectionHelper.G("com.pridevio.game.TencentBugly").contains("InitBugly,"));
    }

    /** Runs an Execute2 shortcut; answers the intent it started, or null. */
    private static Intent shortcut(GameRun run, String name, String args) throws Exception {
        // The size is taken before the call, so an intent left by an earlier shortcut is never
        // returned; if no intent was added, the answer is null.
        int before = run.started.size();
        ReflectionHelper.Execute2("", name, args);
        run.settle();
        return run.started.size() == before ? null : run.started.get(before);
    }

    @Test
    public void execute2RunsTheGamesShortcuts() throws Exception {
        GameRun run = GameRun.start(null);
        QYMainActivity main = run.main();

        // Execute2 returns a plain string, not the JSON wrapper that run.call uses.
        assertEquals("com.pridevio.jswl", ReflectionHelper.Execute2("", "GetPackageName", ""));
        ReflectionHelper.Execute2("", "CopyTextToClipboard", "player-77");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-77", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // OpenUrlWithBroswer is matched by that exact spelling and starts ACTION_VIEW with the
        // argument as the intent data.
        Intent browser = shortcut(run, "OpenUrlWithBroswer", "http://127.0.0.1:18080/notice");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:18080/notice"), browser.getData());
        // No app is installed for this shortcut yet, so AddQQQun starts nothing; AddQQFriend at 94
        // behaves the same way.
        assertNull(shortcut(run, "AddQQQun", "k1"));
        assertEquals(Settings.ACTION_SETTINGS, shortcut(run, "OpenSysSetting", "").getAction());
        assertNull(shortcut(run, "AddQQFriend", "12345"));

        // The availability check answers the strings "false" and "true" depending on whether that
        // package is installed.
        assertEquals("false", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qq);
        assertEquals("true", ReflectionHelper.Execute2("", "isQQClientAvailableForLua", ""));
        // An activity in the installed package must accept ACTION_VIEW for both schemes before the
        // two chat shortcuts start anything.
        IntentFilter chat = new IntentFilter(Intent.ACTION_VIEW);
        chat.addDataScheme("mqqwpa");
        chat.addDataScheme("mqqopensdkapi");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.tencent.mobileqq", "Chat"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.tencent.mobileqq", "Chat"), chat);
        // The friend number from the argument goes straight into the uin query parameter.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shortcut(run, "AddQQFriend", "12345").getDataString());
        // The group key arrives URL-encoded, so "&k=k1" shows up as "%26k%3Dk1" inside the data
        // string.
        assertTrue(shortcut(run, "AddQQQun", "k1").getDataString().endsWith("%26k%3Dk1"));
        // An unknown shortcut answers an empty string instead of failing.
        assertEquals("", ReflectionHelper.Execute2("", "NoSuchShortcut", "x"));
    }

    @Test
    public void deviceQueriesAnswerTheGame() throws Exception {
        GameRun run = GameRun.start(null);
        QYMainActivity main = run.main();
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadowed device id is what GetIMEI reports while one is set.
        shadowOf(phone).setDeviceId("860000000000001");
        // The memory values set here come back unchanged as decimal strings from GetRAMFreeSpace
        // and GetRAMTotalSpace.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1000;
        memory.totalMem = 4000;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        assertEquals("860000000000001", res(run, "ToolActivity", "GetIMEI"));
        assertEquals(Build.MODEL, res(run, "ToolActivity", "GetPlatformVersion"));
        // GetAndroidVersion answers the SDK level and GetAndroidVersion2 the release number of the
        // simulated platform.
        assertEquals("35", res(run, "ToolActivity", "GetAndroidVersion"));
        assertEquals("15", res(run, "ToolActivity", "GetAndroidVersion2"));
        // Storage sizes depend on the host, so the test only checks that they parse as numbers
        // that are not negative.
        assertTrue(Long.parseLong(res(run, "ToolActivity", "GetROMFreeSpace")) >= 0);
        assertTrue(Long.parseLong(res(run, "ToolActivity", "GetROMTotalSpace")) >= 0);
        assertEquals("1000", res(run, "ToolActivity", "GetRAMFreeSpace"));
        assertEquals("4000", res(run, "ToolActivity", "GetRAMTotalSpace"));
        assertEquals(Build.BRAND, res(run, "ToolActivity", "GetCompany"));
        assertEquals("1", res(run, "ToolActivity", "GetVersionCode"));
        assertEquals(320, ToolActivity.GetScreenSizeWidth(main));
        assertEquals(470, ToolActivity.GetScreenSizeHight(main));
        // The expected CPU name is whatever follows the first colon on the first line of
        // /proc/cpuinfo, so this test needs a host that has that file.
        try (BufferedReader cpu = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            assertEquals(cpu.readLine().split(":\\s+", 2)[1], res(run, "ToolActivity", "getCpuName"));
        }

        // With no device id, GetIMEI falls back to the ANDROID_ID setting, which is written here
        // under the Secure key name.
        shadowOf(phone).setDeviceId(null);
        Settings.System.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", res(run, "ToolActivity", "GetIMEI"));
    }

    @Test
    public void datesAndTimesArePaddedToTwoDigits() {
        Time t = new Time();
        // Time.set takes second, minute, hour, day, zero-based month and year, so month 0 is
        // printed as "01" and 5 minutes as "05".
        t.set(3, 5, 9, 5, 0, 2024);
        assertEquals("2024-01-05", ToolActivity.FormatDate(t));
        assertEquals("09:05:03", ToolActivity.FormaTime(t));
        // Values that already have two digits are left as they are, and month 11 is printed as
        // "12".
        t.set(59, 30, 21, 25, 11, 2026);
        assertEquals("2026-12-25", ToolActivity.FormatDate(t));
        assertEquals("21:30:59", ToolActivity.FormaTime(t));
    }

    @Test
    public void filesAreFoundExternalFirstAndWrittenInGbk() throws Exception {
        GameRun run = GameRun.start(null);
        Context context = run.main();
        // Removing "/files" turns both directories into the app's data roots, which is the form
        // GetLocalFileRealPath returns.
        String external = context.getExternalFilesDir("").toString().replaceAll("/files", "");
        String internal = context.getFilesDir().toString().replaceAll("/files", "");

        // Before any write neither root holds the file, so the lookup answers null.
        assertNull(ToolActivity.GetLocalFileRealPath(context, "/save.dat"));
        ToolActivity.WriteFile(internal + "/save.dat", "存档");
        assertEquals(internal + "/save.dat", ToolActivity.GetLocalFileRealPath(context, "/save.dat"));
        ToolActivity.WriteFile(external + "/save.dat", "存档");
        // Once the file exists in both roots, the external path wins over the internal one.
        assertEquals(external + "/save.dat", ToolActivity.GetLocalFileRealPath(context, "/save.dat"));
        // WriteFile encodes the text in GBK, so the bytes on disk are the GBK bytes and not UTF-8.
        assertArrayEquals("存档".getBytes("GBK"), Files.readAllBytes(new File(external + "/save.dat").toPath()));

        // ReadAssetFile returns the raw bytes of the packaged asset, or null when the asset does
        // not exist.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/custom_splash/tips.txt")),
                ToolActivity.ReadAssetFile(context, "custom_splash/tips.txt"));
        assertNull(ToolActivity.ReadAssetFile(context, "custom_splash/none.txt"));
        // isValidIntent is false when no activity resolves the intent and true for the game's own
        // main activity.
        assertFalse(ToolActivity.isValidIntent(context, new Intent("com.pridevio.NO_SUCH_ACTION")));
        assertTrue(ToolActivity.isValidIntent(context, new Intent(context, QYMainActivity.class)));
    }

    @Test
    public void buglySettersReachTheCrashReporterAndTestJavaCrashOpensAnotherGameActivity() throws Exception {
        GameRun run = GameRun.start(null);

        // Each setter forwards its argument as the second value of the matching CrashReport call,
        // with the main activity as the first.
        run.call("com.pridevio.game.TencentBugly", "SetChannel", "googleplay");
        run.call("com.pridevio.game.TencentBugly", "SetPackage", "com.pridevio.jswl");
        run.call("com.pridevio.game.TencentBugly", "SetVersion", "1.0.3");
        assertEquals("googleplay", StandIn.last("CrashReport.setAppChannel")[1]);
        assertEquals("com.pridevio.jswl", StandIn.last("CrashReport.setAppPackage")[1]);
        assertEquals("1.0.3", StandIn.last("CrashReport.setAppVersion")[1]);
        assertEquals(run.main(), StandIn.last("CrashReport.setAppVersion")[0]);

        // testJavaCrash starts another QYMainActivity, so the top activity is a new instance and
        // not the first one in run.activities.
        run.call("com.pridevio.game.TencentBugly", "testJavaCrash", "");
        assertEquals(QYMainActivity.class.getName(), run.started.get(run.started.size() - 1).getComponent().getClassName());
        assertTrue(run.top() instanceof QYMainActivity && run.top() != run.activities.get(0));
    }
}
