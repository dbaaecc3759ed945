// Stand-in support: the one shared class of the stand-ins in stubs/. It holds the player account that
// sign-in stand-ins answer with (system properties standin.uid, standin.name, standin.token), whether a
// purchase is paid (false unless a test sets it), and what each stand-in was handed (printed for a run with
// the fields of an SDK's own order or role objects).
package standin;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
            System.out.println("standin " + call + " " + show(args));
        }
        List<Object[]> list = calls.get(call);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(call, list);
        }
        list.add(args);
    }

    /**
     * How a record prints what it was handed: an SDK's own object whose class has no text of its own (an order,
     * a role) as its fields, an array as its items, anything else as its text.
     */
    private static String show(Object arg) {
        List<String> items = new ArrayList<>();
        if (arg instanceof Object[]) {
            for (Object item : (Object[]) arg) {
                items.add(show(item));
            }
            return items.toString();
        }
        String text = Arrays.deepToString(new Object[]{arg});
        if (arg == null || !isSdkObject(arg.getClass())) {
            return text.substring(1, text.length() - 1);
        }
        for (Class<?> c = arg.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        items.add(field.getName() + "=" + show(field.get(arg)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return arg.getClass().getSimpleName() + "{" + String.join(", ", items) + "}";
    }

    /** A named class of an SDK's (not the JDK's, Android's or the game's own code) that keeps Object's toString. */
    private static boolean isSdkObject(Class<?> cls) {
        try {
            if (cls.isAnonymousClass() || cls.isSynthetic() || cls.getMethod("toString").getDeclaringClass() != Object.class) {
                return false;
            }
        } catch (NoSuchMethodException e) {
            return false;
        }
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (String own : new String[]{"java", "android", "com.pridevio.", "com.dalvibex.", "com.fq.", "com.newfqsdk."}) {
                if (c.getName().startsWith(own)) {
                    return false;
                }
            }
        }
        return true;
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
