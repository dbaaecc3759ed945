// Stand-in for the channel SDK's in-app billing result (billing service, not available here).
package com.r2games.sdk.google.iab.entity;

public class GoogleIabResult {
    private final String sku;

    public GoogleIabResult(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
