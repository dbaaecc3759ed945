// Stand-in for the attribution analytics SDK (it reports to a public server that no run here may
// contact): each event is only recorded.
package com.adjust.sdk;

import java.util.Map;

import standin.StandIn;

public class AdjustTracker {
    public static void trackEvent(String eventToken, Map<String, String> params) {
        StandIn.record("AdjustTracker.trackEvent", eventToken, params);
    }

    public static void trackRevenue(String eventToken, double amount, String currencyCode, String orderId) {
        StandIn.record("AdjustTracker.trackRevenue", eventToken, amount, currencyCode, orderId);
    }
}
