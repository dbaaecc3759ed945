// Stand-in for the social network's app events SDK (it reports to a public server that no run here
// may contact): each event is only recorded.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import standin.StandIn;

public class EventLogger {
    public static void logEvent(Context context, String name, Bundle params) {
        StandIn.record("EventLogger.logEvent", name, params);
    }

    public static void logPurchase(Context context, double amount, String currencyCode, Bundle params) {
        StandIn.record("EventLogger.logPurchase", amount, currencyCode, params);
    }
}
