// Stand-in support: the one shared class of the stand-ins in stubs/. It holds the player account that
// sign-in stand-ins answer with (system properties standin.uid, standin.name, standin.token), whether a
// purchase is paid (false unless a test sets it), and what each stand-in was handed.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandIn {
    public static String uid = System.getProperty("standin.uid", "10001");
    public static String name = System.getProperty("standin.name", "player");
    public static String token = System.getProperty("standin.token", "standin-token");
    /** A purchase is paid only when a test sets this; every pay stand-in answers unpaid otherwise. */
    public static boolean paid = false;
    /** Set by UnityHost's run: each record is printed as "standin CALL [args]". */
    public static boolean print = false;

    private static final Map<String, List<Object[]>> calls = new HashMap<>();

    private StandIn() {
    }

    /** Notes that a stand-in was called, with what it was handed. */
    public static synchronized void record(String call, Object... args) {
        if (print) {
            System.out.println("standin " + call + " " + Arrays.deepToString(args));
        }
        List<Object[]> list = calls.get(call);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(call, list);
        }
        list.add(args);
    }

    /** The arguments of the last such call, or null when there was none. */
    public static synchronized Object[] last(String call) {
        List<Object[]> list = calls.get(call);
        return list == null ? null : list.get(list.size() - 1);
    }

    /** How many times the stand-in was called so. */
    public static synchronized int count(String call) {
        List<Object[]> list = calls.get(call);
        return list == null ? 0 : list.size();
    }

    /** Runs a callback later on the main looper, as an SDK answers. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Forgets what was recorded and resets the account and payment state. */
    public static synchronized void reset() {
        calls.clear();
        paid = false;
        uid = System.getProperty("standin.uid", "10001");
        name = System.getProperty("standin.name", "player");
        token = System.getProperty("standin.token", "standin-token");
    }
}
