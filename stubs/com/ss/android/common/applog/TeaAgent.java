// Stand-in for an analytics library (it reports to an outside server, not available here): records what
// it is handed.
package com.ss.android.common.applog;

import android.content.Context;

import standin.StandIn;

public class TeaAgent {
    public static void init(TeaConfig config) {
        StandIn.record("TeaAgent.init", config);
    }

    public static void onResume(Context context) {
        StandIn.record("TeaAgent.onResume", context);
    }

    public static void onPause(Context context) {
        StandIn.record("TeaAgent.onPause", context);
    }
}
