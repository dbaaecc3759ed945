// Stand-in for the social network's SDK (not available here): where the host activity hands its
// activity results. The stand-in flows answer through their listeners, so it only records them.
package com.facebook;

import android.content.Intent;

import standin.StandIn;

public class ActivityResults {
    public static boolean dispatch(int requestCode, int resultCode, Intent data) {
        StandIn.record("ActivityResults.dispatch", requestCode, resultCode, data);
        return false;
    }
}
