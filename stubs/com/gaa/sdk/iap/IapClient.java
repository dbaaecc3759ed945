// Stand-in for the alternative app store's billing client (a service of another program on the
// device, not available here): the SDK only ever ends its connection, which is recorded.
package com.gaa.sdk.iap;

import standin.StandIn;

public class IapClient {
    public static void endConnection() {
        StandIn.record("IapClient.endConnection");
    }
}
