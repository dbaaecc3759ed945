// Stand-in for the app analytics service (it reports to a public server that no run here may
// contact): each event is only recorded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import standin.StandIn;

public class AnalyticsLogger {
    public static void logEvent(Context context, String name, Bundle params) {
        StandIn.record("AnalyticsLogger.logEvent", name, params);
    }
}
