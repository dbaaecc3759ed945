// Stand-in for the community (cafe) SDK (its pages live on a public server that no run here may
// contact): each call is only recorded.
package com.naver.glink.android.sdk;

import android.content.Context;

import standin.StandIn;

public class Glink {
    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        StandIn.record("Glink.init", context, clientId, clientSecret, cafeId);
    }

    public static void startHome(Context context) {
        StandIn.record("Glink.startHome", context);
    }

    public static void showWidgetWhenUnloadSdk(Context context, boolean show) {
        StandIn.record("Glink.showWidgetWhenUnloadSdk", context, show);
    }
}
