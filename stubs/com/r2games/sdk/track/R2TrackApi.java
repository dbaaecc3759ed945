// Stand-in for the channel SDK's event tracking (it reports to an outside server, not available here):
// records what it is handed.
package com.r2games.sdk.track;

import android.app.Activity;

import standin.StandIn;

public class R2TrackApi {
    private static final R2TrackApi INSTANCE = new R2TrackApi();

    public static R2TrackApi getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Object options) {
        StandIn.record("R2TrackApi.init", activity, options);
    }

    public void onResume(Activity activity, TrackEvent event) {
        StandIn.record("R2TrackApi.onResume", activity, event);
    }

    public void onPause(Activity activity, TrackEvent event) {
        StandIn.record("R2TrackApi.onPause", activity, event);
    }
}
