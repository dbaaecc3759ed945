// Stand-in for the web page screen of the channel SDK in package com.sgame.loginsdk (not available
// here): the SDK's event page cannot be had, so opening it is only recorded.
package com.sgame.loginsdk;

import android.app.Activity;

import standin.StandIn;

public class UcActivity {
    public static void startWebActivity(Activity activity) {
        StandIn.record("UcActivity.startWebActivity", activity);
    }
}
