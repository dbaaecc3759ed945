/*
 * Runs the game under Robolectric from a config file and a launcher activity, then replays a
 * command script against the resulting GameRun. The system properties host.config, host.launcher
 * and host.commands supply the inputs. When host.commands is unset or empty, the test ends right
 * after start. Each script line is trimmed, echoed with a "> " prefix, and split on single spaces,
 * and its first word picks one GameRun call.
 */
package com.pridevio.game;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays the Unity host and the game's C# side under Robolectric.
 * mvn -q test -Dtest=UnityHost -Dhost.config=FILE -Dhost.commands=FILE [-Dhost.launcher=CLASS]
 * Command lines: exec FUNC JSON | _exec FUNC JSON | call CLASS METHOD ARGS | key CODE | back | page ACTION JSON | web error|download|choose ARG
 * | tap [no] | battery LEVEL SCALE STATUS PLUGGED | signal wifi|MOBILE_TYPE DBM
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        String configFile = System.getProperty("host.config");
        // An unset or empty host.config gives a null config to GameRun.start. Otherwise the whole
        // file is read as UTF-8.
        String config = configFile == null || configFile.isEmpty() ? null
                : new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8);
        String launcher = System.getProperty("host.launcher", "");
        // An empty launcher means QYFirstActivity. asSubclass throws ClassCastException for a
        // named class that does not extend Activity.
        Class<? extends Activity> cls = launcher.isEmpty() ? QYFirstActivity.class
                : Class.forName(launcher).asSubclass(Activity.class);
        GameRun run = GameRun.start(config, cls, true);

        String commands = System.getProperty("host.commands", "");
        if (commands.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(commands), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of 3 keeps spaces inside the JSON argument, so "exec Pay {\"a\": 1}" gives
            // rest = "{\"a\": 1}". A command that needs p[1] but has only one word throws
            // ArrayIndexOutOfBoundsException, which fails the whole run.
            String[] p = line.split(" ", 3);
            String rest = p.length > 2 ? p[2] : "";
            switch (p[0]) {
                case "exec":
                    run.exec(p[1], rest);
                    break;
                case "_exec":
                    // Calls _ExecCmd on the main activity directly and prints its return value,
                    // then settles as a separate step.
                    System.out.println("result " + run.main()._ExecCmd(p[1], rest));
                    run.settle();
                    break;
                case "call":
                    // Splits again with a limit of 4 so CLASS and METHOD are separate words and
                    // ARGS keeps its spaces. For example, "call A m x y" gives ARGS "x y".
                    String[] c = line.split(" ", 4);
                    System.out.println("result " + run.call(c[1], c[2], c.length > 3 ? c[3] : ""));
                    break;
                case "key":
                    run.key(Integer.parseInt(p[1]));
                    break;
                case "back":
                    run.back();
                    break;
                case "page":
                    run.page(p[1], rest);
                    break;
                case "web":
                    run.web(p[1], rest);
                    break;
                case "tap":
                    // Passes true only when the second word is exactly "no".
                    run.tap(p.length > 1 && p[1].equals("no"));
                    break;
                case "battery":
                    // Splits with no limit: exactly four integers must follow, extra words are
                    // ignored, and fewer throw.
                    String[] b = line.split(" ");
                    run.battery(Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]), Integer.parseInt(b[4]));
                    break;
                case "signal":
                    // Wifi always uses NETWORK_TYPE_UNKNOWN and -60 dBm. Otherwise the second word
                    // is a numeric mobile network type and rest is the dBm value, as in "signal 13
                    // -95".
                    if (p[1].equals("wifi")) {
                        run.signal(ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_UNKNOWN, -60);
                    } else {
                        run.signal(ConnectivityManager.TYPE_MOBILE, Integer.parseInt(p[1]), Integer.parseInt(rest));
                    }
                    break;
                default:
                    // An unknown command is only printed and the script goes on.
                    System.out.println("unknown command " + p[0]);
            }
        }
    }
}
