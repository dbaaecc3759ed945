/*
 * Checks the bridge between the game's commands and the program under Robolectric. Each test
 * starts a GameRun with null config text, which deletes any written AppConfig.json. It then sends
 * commands through ExecCmd or _ExecCmd and reads what the recording proxy put in run.callbacks.
 * Answers only appear after GameRun.settle has run the main looper until the program is quiet. The
 * network and battery tests first send a StartListen command, then change the shadowed device
 * state through GameRun.signal or GameRun.battery. They read the newest MobNetWork or Battery
 * callback, whose JsonStr is itself JSON and is parsed a second time.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * This proxy appends each callback to run.callbacks, as GameRun's own does, and also notes
     * whether it ran on the main looper's thread.
     */
    @Test
    public void commandsFromAnyThreadRunOnTheMainThreadAndAnswerTheProxy() throws Exception {
        GameRun run = GameRun.start(null);
        List<Boolean> onMain = new ArrayList<>();
        run.main().SetProxy((funcName, json) -> {
            onMain.add(Thread.currentThread() == Looper.getMainLooper().getThread());
            run.callbacks.add(new String[]{funcName, json});
        });

        // ExecCmd runs on a plain thread that is joined first, so the call has returned before the
        // check. DoInit's answer is still missing until settle idles the main looper, which shows
        // the answer is posted to that looper rather than given on the calling thread.
        Thread game = new Thread(() -> run.main().ExecCmd("DoInit", "{}"));
        game.start();
        game.join();
        assertNull(run.last("DoInit"));
        run.settle();

        // With no config, DoInit succeeds with an empty JsonStr, while Login, Pay and Logout each
        // answer IsSuccess false.
        JSONObject init = new JSONObject(run.last("DoInit"));
        assertEquals("true", init.getString("IsSuccess"));
        assertEquals("", init.getString("JsonStr"));
        run.exec("Login", "{}");
        run.exec("Pay", "{}");
        run.exec("Logout", "{}");
        assertEquals("false", new JSONObject(run.last("Login")).getString("IsSuccess"));
        assertEquals("false", new JSONObject(run.last("Pay")).getString("IsSuccess"));
        assertEquals("false", new JSONObject(run.last("Logout")).getString("IsSuccess"));
        // One entry for DoInit and one each for Login, Pay and Logout, and all four ran on the
        // main looper's thread.
        assertEquals(4, onMain.size());
        assertTrue(onMain.get(0) && onMain.get(1) && onMain.get(2) && onMain.get(3));
    }

    /**
     * _ExecCmd hands its answer back directly: an empty string for UploadUserData, null for an
     * unknown name. After mProxy is cleared, run.exec's settle runs the posted DoInit answer while
     * no proxy is set. Only at the end of settle does handProxy hand in a new recording proxy, so
     * nothing is recorded.
     */
    @Test
    public void otherNamesGoToTheAdapterAndWithoutAProxyCallbacksAreOnlyLogged() throws Exception {
        GameRun run = GameRun.start(null);

        assertEquals("", run.main()._ExecCmd("UploadUserData", "{}"));
        assertNull(run.main()._ExecCmd("NoSuchCommand", "{}"));
        QYMainActivity.mProxy = null;
        run.exec("DoInit", "{}");
        assertTrue(run.callbacks.isEmpty());
    }

    /**
     * Wi-Fi reports signalLevel 0 and iconLevel 4 for the -60 dBm given. An EDGE mobile network
     * reports xType 2g with the dBm itself as signalLevel: -105 gives iconLevel 3. signalStrength
     * carries the SignalStrength's text form.
     */
    @Test
    public void mobileNetworkReportsTypeAndLevelOnEachSignalChange() throws Exception {
        GameRun run = GameRun.start(null);
        run.exec("StartListenMobNetwork", "{}");

        JSONObject wifi = signal(run, ConnectivityManager.TYPE_WIFI, 0, -60);
        assertEquals("wifi", wifi.getString("xType"));
        assertEquals(0, wifi.getInt("signalLevel"));
        assertEquals(4, wifi.getInt("iconLevel"));

        JSONObject edge = signal(run, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, -105);
        assertEquals("2g", edge.getString("xType"));
        assertEquals(-105, edge.getInt("signalLevel"));
        assertEquals(3, edge.getInt("iconLevel"));
        assertTrue(edge.getString("signalStrength").startsWith("SignalStrength:"));
        // StartListenMobNetwork sends no callback of its own, and each of the two signal changes
        // adds exactly one.
        assertEquals(2, run.callbacks.size());
    }

    /**
     * An unknown mobile network type reports xType unknow, signalLevel -999 and iconLevel 0, even
     * at the same -60 dBm that Wi-Fi took.
     */
    @Test
    public void unknownMobileTypesReportLevelZero() throws Exception {
        GameRun run = GameRun.start(null);
        run.exec("StartListenMobNetwork", "{}");

        JSONObject unknown = signal(run, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, -60);
        assertEquals("unknow", unknown.getString("xType"));
        assertEquals(-999, unknown.getInt("signalLevel"));
        assertEquals(0, unknown.getInt("iconLevel"));
    }

    /**
     * The active network is cleared and an empty SignalStrength is set on the shadows directly
     * rather than through signal, so settle must be called by hand. answer with true also checks
     * IsSuccess.
     */
    @Test
    public void aSignalChangeWithNoActiveNetworkReportsUnknown() throws Exception {
        GameRun run = GameRun.start(null);
        run.exec("StartListenMobNetwork", "{}");
        shadowOf((ConnectivityManager) run.main().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((TelephonyManager) run.main().getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength());
        run.settle();

        JSONObject none = new JSONObject(run.answer("MobNetWork", true).getString("JsonStr"));
        assertEquals("unknow", none.getString("xType"));
        assertEquals(0, none.getInt("iconLevel"));
    }

    /**
     * Applies one signal change, which settles, then parses the JsonStr of the newest MobNetWork
     * callback.
     */
    private static JSONObject signal(GameRun run, int type, int mobileType, int gsmDbm) throws Exception {
        run.signal(type, mobileType, gsmDbm);
        return new JSONObject(run.answer("MobNetWork").getString("JsonStr"));
    }

    /**
     * StartListenerBattery is sent twice, yet one ACTION_BATTERY_CHANGED broadcast yields exactly
     * one Battery callback. The extras come back unchanged as level, scale, status and plugged
     * inside the nested JsonStr.
     */
    @Test
    public void batteryChangesReachTheGameOnceAfterTheListenerIsReplaced() throws Exception {
        GameRun run = GameRun.start(null);
        run.exec("StartListenerBattery", "{}");
        run.exec("StartListenerBattery", "{}");

        run.battery(42, 100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        assertEquals(1, run.callbacks.size());
        JSONObject battery = new JSONObject(new JSONObject(run.last("Battery")).getString("JsonStr"));
        assertEquals(42, battery.getInt("level"));
        assertEquals(100, battery.getInt("scale"));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, battery.getInt("status"));
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, battery.getInt("plugged"));
    }
}
