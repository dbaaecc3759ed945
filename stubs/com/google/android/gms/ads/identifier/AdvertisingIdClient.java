// Stand-in for the device's advertising id service (part of another program on the device, not
// available here): answers one plain id, tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

import standin.StandIn;

public class AdvertisingIdClient {
    public static final String ID = System.getProperty("standin.adid", "standin-ad-id");

    /**
     * Lacks the real call's main-thread check.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        StandIn.record("AdvertisingIdClient.getAdvertisingIdInfo", context);
        return new Info();
    }

    public static class Info {
        public String getId() {
            return ID;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
