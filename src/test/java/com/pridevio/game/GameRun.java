package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import com.android.billingclient.api.StoreClient;
import com.dalvibex.international.sdk.config.ConfigUtil;
import com.dalvibex.international.sdk.config.MetaConfig;
import com.dalvibex.international.sdk.impl.ExitImpl;
import com.dalvibex.international.sdk.impl.InitImpl;
import com.dalvibex.international.sdk.impl.LoginImpl;
import com.dalvibex.international.sdk.impl.PayImpl;
import com.dalvibex.international.sdk.othersdk.navercafe.NaverCafeHelper;
import com.dalvibex.international.sdk.thread.ThreadPoolProxy;
import com.dalvibex.international.sdk.thread.ThreadPoolProxyFactory;
import com.newfqsdk.NewFQSDK;

import standin.GameServer;
import standin.StandIn;

/**
 * Starts the program as the game does (the part of the Unity host): writes the run's AppConfig.json where
 * ToolActivity.GetAppConfig reads an external one, launches the launcher activity and follows the
 * activities it starts, answers permission requests as a user taps "allow" (or "deny", -Dhost.refuse), hands
 * in a proxy that records every callback, and sends the game's commands. Used by the tests and by UnityHost.
 */
public class GameRun {

    /**
     * Every callback the proxy got, in order, each as {funcName, jsonStr}.
     */
    public final List<String[]> callbacks = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    /** Every intent the program started, in order (activities and outside ones such as a browser's). */
    public final List<Intent> started = new ArrayList<>();
    /** Intents the program started that name no activity of its own (a browser URL, a permission request). */
    public final List<Intent> intents = new ArrayList<>();
    /**
     * One controller per entry of activities, in the same order.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The game servers' stand-in, started when the config needs it (the dalvibex SDK or a local URL). */
    public GameServer server;
    /**
     * An identity set, because a request stays the last one of its activity across settle() calls
     * and must be answered only once.
     */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean print;
    private int toasts;

    /** Starts QYFirstActivity with the given AppConfig.json text (null: the shipped one). */
    public static GameRun start(String config) throws Exception {
        return start(config, QYFirstActivity.class, false);
    }

    public static GameRun start(String config, Class<? extends Activity> launcher, boolean print) throws Exception {
        GameRun run = new GameRun();
        run.print = print;
        configure(config);
        StandIn.print = print;
        // Only these configs need the server. Its key is read from the shipped metaConfig.json,
        // the same file the SDK reads.
        if (config != null && (config.contains("FengQu") || config.contains("127.0.0.1"))) {
            String meta = new String(Files.readAllBytes(Paths.get("src/main/assets/metaConfig.json")), "UTF-8");
            run.server = GameServer.start(new JSONObject(meta).getString("appKey"));
            run.server.reset();
            run.server.print = print;
        }
        // The launcher may open the game activity only later; settle() follows it.
        run.launch(launcher);
        run.settle();
        return run;
    }

    /** The game's SetProxy, once the game activity is up (a splash may open it later). */
    private void handProxy() {
        // A proxy already set is never replaced, so a test's own proxy stays. Callbacks sent
        // before the game activity exists are only logged.
        if (main() == null || QYMainActivity.mProxy != null) {
            return;
        }
        main().SetProxy(new CSharpProxy() {
            @Override
            public void Proxy(String funcName, String jsonStr) {
                callbacks.add(new String[]{funcName, jsonStr});
                if (print) {
                    System.out.println("callback " + funcName + " " + jsonStr);
                }
            }
        });
    }

    /** Forgets what an earlier run left in the program's statics and writes the run's config. */
    public static void configure(String config) throws Exception {
        reset();
        writeConfig(config);
    }

    /** Forgets what an earlier run left in the program's statics. */
    private static void reset() throws Exception {
        setStatic(ToolActivity.class, "_config", null);
        QYMainActivity.mProxy = null;
        QYMainActivity.mQYMainActivity = null;
        PermissionUtil.m_deniedPermissions = null;
        // An earlier game activity's splash tips timer would go on changing the shared tip text.
        Field tips = QYMainActivity.class.getDeclaredField("mTimer");
        tips.setAccessible(true);
        // The timer is static, so without this cancel it would outlive its activity.
        if (tips.get(null) != null) {
            ((Timer) tips.get(null)).cancel();
        }
        StandIn.reset();
        // The dalvibex SDK's singletons and caches, its facade's listener, the billing stand-in's purchases.
        Field pay = PayImpl.class.getDeclaredField("instance");
        pay.setAccessible(true);
        // The timer task is stopped before the instance is dropped, because afterwards nothing can
        // reach it.
        if (pay.get(null) != null) {
            ((PayImpl) pay.get(null)).destroyTimerTask();
        }
        // Every one of these singletons is dropped, so the next run does not reuse this run's.
        for (Class<?> cls : new Class<?>[]{InitImpl.class, LoginImpl.class, ExitImpl.class, PayImpl.class,
                MetaConfig.class, ConfigUtil.class}) {
            setStatic(cls, "instance", null);
        }
        setStatic(InitImpl.class, "hasInit", false);
        setStatic(NewFQSDK.class, "userListener", null);
        setStatic(NaverCafeHelper.class, "isInit", false);
        StoreClient.forgetPurchases();
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void writeConfig(String config) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The path comes from ToolActivity itself, so the file lands where GetAppConfig looks.
        Method path = ToolActivity.class.getDeclaredMethod("GetExternalPath", Context.class);
        path.setAccessible(true);
        File file = new File(path.invoke(null, context) + "/AppConfig.json");
        // Null removes the file, so the shipped config applies.
        if (config == null) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.getBytes("UTF-8"));
        }
    }

    private void launch(Class<? extends Activity> cls) {
        launch(cls, null);
    }

    private void launch(Class<? extends Activity> cls, Intent intent) {
        // When following a started intent, the intent is passed on so the activity sees its
        // extras.
        ActivityController<? extends Activity> controller = intent == null
                ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        activities.add(controller.get());
        if (print) {
            System.out.println("started " + cls.getSimpleName());
        }
        // setup() takes the activity through create, start and resume in one call.
        controller.setup();
    }

    /** Runs the main looper and background work until the program is quiet, following started activities. */
    public void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Stops after three quiet rounds in a row, or after 60 rounds, which is 30 s of looper
        // time.
        for (int i = 0; i < 60 && quiet < 3; i++) {
            // Advancing the looper clock lets delayed posts, such as splash timers, run.
            looper.idleFor(Duration.ofMillis(500));
            boolean busy = follow() || sdkWorkPending();
            // The sleep gives real threads, such as the SDK pool and the local server, time to
            // post their results.
            Thread.sleep(30);
            // A round is quiet only if nothing was followed, the pool is idle and the looper has
            // nothing due.
            quiet = busy || !looper.isIdle() ? 0 : quiet + 1;
        }
        // The proxy is handed in as soon as a settle finds the game activity up.
        handProxy();
        // toasts counts the toasts already printed, so only a newer one is printed.
        if (print && ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Whether the dalvibex SDK's thread pool still has work (requests, downloads of the float icons or files). */
    private static boolean sdkWorkPending() throws Exception {
        Field pool = ThreadPoolProxy.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(ThreadPoolProxyFactory.getNormalThreadPoolProxy());
        // Both running and queued tasks count as pending.
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }

    /** Answers asked permissions, starts the activities the program started, ends finished ones. */
    private boolean follow() throws Exception {
        boolean busy = false;
        Application app = RuntimeEnvironment.getApplication();
        for (Activity a : new ArrayList<>(activities)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            // The same request keeps coming back as the last one, and add() is false once it has
            // been answered.
            if (asked != null && answered.add(asked)) {
                // -Dhost.refuse=PERMISSION[,PERMISSION]: the player refuses those and allows the rest.
                List<String> refused = Arrays.asList(System.getProperty("host.refuse", "").split(","));
                // A new int array holds 0, which is PERMISSION_GRANTED, so only refused entries
                // are set.
                int[] results = new int[asked.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    if (refused.contains(asked.requestedPermissions[i])) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    } else {
                        // Granted in the application too, so later permission checks see it.
                        shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
                    }
                }
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                busy = true;
            }
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            busy = true;
            started.add(next);
            // An intent with no component is not one of the program's activities; it is recorded,
            // not launched.
            if (next.getComponent() == null) {
                intents.add(next);
                if (print && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    System.out.println("intent " + next);
                }
                continue;
            }
            launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        // Loop over a copy, because finished controllers are removed inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing()) {
                controllers.remove(c);
                activities.remove(c.get());
                // Finished activities go through pause, stop and destroy, and the round counts as
                // busy.
                c.pause().stop().destroy();
                if (print) {
                    System.out.println("finished " + c.get().getClass().getSimpleName());
                }
                busy = true;
            }
        }
        return busy;
    }

    public QYMainActivity main() {
        for (Activity a : activities) {
            if (a instanceof QYMainActivity) {
                return (QYMainActivity) a;
            }
        }
        return null;
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The game's ExecCmd(funcName, json). */
    public void exec(String funcName, String json) throws Exception {
        main().ExecCmd(funcName, json);
        settle();
    }

    /** ReflectionHelper.Execute, as the game's C# calls Java statics. */
    public String call(String className, String method, String args) throws Exception {
        String result = ReflectionHelper.Execute(className, method, args);
        settle();
        return result;
    }

    public void key(int code) throws Exception {
        // Keys go to the game activity while it exists, else to the top activity.
        Activity target = main() != null ? main() : top();
        target.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        settle();
    }

    public void back() throws Exception {
        top().onBackPressed();
        settle();
    }

    /** What the open web page's script does: window.AndroidBox.H5GameMutually(action, json). */
    public void page(String action, String json) throws Exception {
        WebView view = webView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        // AndroidBox is the name the page's script calls.
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidBox");
        bridge.getClass().getMethod("H5GameMutually", String.class, String.class).invoke(bridge, action, json);
        settle();
        // The URL is compared with the one loaded before the action, so only a new load is
        // printed.
        printLoaded(view, loaded);
    }

    /**
     * What the open page's web view does itself: "error" (the page ARG fails to load), "download" (a link to ARG
     * is a download), "choose" (a file input; the user picks the file ARG, or nothing when ARG is empty).
     * Returns what the file input got.
     */
    public Uri[] web(String event, final String arg) throws Exception {
        WebView view = webView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        final Uri[][] chosen = {null};
        if (event.equals("error")) {
            shadowOf(view).getWebViewClient().onPageStarted(view, arg, null);
            // Only getUrl gives a real answer. Every other method returns true, which fits the
            // boolean ones such as isForMainFrame.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(arg) : true);
            shadowOf(view).getWebViewClient().onReceivedError(view, request, new WebResourceError() {
                public int getErrorCode() {
                    return WebViewClient.ERROR_CONNECT;
                }

                public CharSequence getDescription() {
                    return "net::ERR_CONNECTION_REFUSED";
                }
            });
        } else if (event.equals("download")) {
            shadowOf(view).getDownloadListener().onDownloadStart(arg, "", "", "application/octet-stream", -1);
        } else if (event.equals("choose")) {
            // The chooser's callback stores the picked Uris. settle() lets the page's code start
            // its pick intent.
            shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
            settle();
            // The result answers the last outside intent, taken to be the chooser's. An empty arg
            // cancels and sends no data.
            shadowOf((Activity) view.getContext()).receiveResult(intents.get(intents.size() - 1),
                    arg.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    arg.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(arg))));
            if (print) {
                System.out.println("page file input got " + Arrays.toString(chosen[0]));
            }
        } else {
            throw new IllegalArgumentException("web event " + event);
        }
        settle();
        printLoaded(view, loaded);
        return chosen[0];
    }

    private WebView webView() {
        Activity web = null;
        for (Activity a : activities) {
            if (a.getClass().getSimpleName().equals("WebActivity")) {
                web = a;
            }
        }
        // Precondition: a WebActivity is open. If several are open, the last one in the list is
        // used.
        return web.findViewById(web.getResources().getIdentifier("wan_webView", "id", web.getPackageName()));
    }

    private void printLoaded(WebView view, String before) {
        if (print && shadowOf(view).getLastLoadedUrl() != null && !shadowOf(view).getLastLoadedUrl().equals(before)) {
            System.out.println("page loaded " + shadowOf(view).getLastLoadedUrl());
        }
    }

    public void tap() throws Exception {
        tap(false);
    }

    /**
     * Clicks the positive button of the dialog on screen (with no: its negative button, else its neutral one), else
     * the clickable view of the top activity (a splash image, the float icon).
     */
    public void tap(boolean no) throws Exception {
        // The latest dialog may already be dismissed, hence the isShowing check.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View view;
        if (dialog != null && dialog.isShowing()) {
            view = dialog.getButton(no ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            // When the negative button is not visible, the neutral one is clicked instead.
            if (no && view.getVisibility() != View.VISIBLE) {
                view = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            }
        } else {
            view = top() == null ? null : clickable(top().getWindow().getDecorView());
        }
        if (view != null) {
            view.performClick();
        } else if (print) {
            System.out.println("nothing to tap");
        }
        settle();
    }

    static View clickable(View view) {
        if (view.isEnabled() && view.hasOnClickListeners()) {
            return view;
        }
        // Depth first: the first enabled view with a click listener wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's battery changes: the ACTION_BATTERY_CHANGED broadcast with these extras. */
    public void battery(int level, int scale, int status, int plugged) throws Exception {
        main().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        settle();
    }

    /** The device's signal changes: the active network of a ConnectivityManager type, the phone's network type, a GSM dBm. */
    public void signal(int type, int mobileType, int gsmDbm) throws Exception {
        ConnectivityManager network = (ConnectivityManager) main().getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager phone = (TelephonyManager) main().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(phone).setNetworkType(mobileType);
        // Only the GSM part carries gsmDbm; the other parts are left empty.
        shadowOf(phone).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(gsmDbm, 0, Integer.MAX_VALUE), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        settle();
    }

    /** The last callback of that name, parsed: its IsSuccess and its JsonStr. */
    public JSONObject answer(String name) throws Exception {
        // Precondition: a callback of that name has been recorded.
        return new JSONObject(last(name));
    }

    /** The last callback of that name, after checking its IsSuccess. */
    public JSONObject answer(String name, boolean ok) throws Exception {
        JSONObject answer = answer(name);
        assertEquals(String.valueOf(ok), answer.getString("IsSuccess"));
        return answer;
    }

    /** Checks the last callback of that name: its IsSuccess and its JsonStr. */
    public void assertAnswer(String name, boolean ok, String json) throws Exception {
        assertEquals(json, answer(name, ok).getString("JsonStr"));
    }

    /** The JSON of the last callback of that name, or null. */
    public String last(String funcName) {
        String found = null;
        // The whole list is scanned, so the latest match wins.
        for (String[] c : callbacks) {
            if (c[0].equals(funcName)) {
                found = c[1];
            }
        }
        return found;
    }
}
