package com.dalvibex.international.sdk.othersdk.onestore;

import com.gaa.sdk.iap.IapClient;

/**
 * The other store's billing connection; the SDK only ends it on logout.
 */
public class OneStorePayHelper {
    /**
     * A static call on IapClient; no instance is kept here.
     */
    public static void disConnect() {
        IapClient.endConnection();
    }
}
