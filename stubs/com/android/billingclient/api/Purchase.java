// Stand-in for the app store's billing library (a service of another program on the device, not
// available here): one purchase as the store client keeps it. Only the store client creates it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String purchaseToken;
    private String developerPayload;
    private boolean acknowledged;

    Purchase(String sku, String purchaseToken, String developerPayload) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload == null ? "" : developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The order id the game's SDK handed to the purchase flow. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", sku);
            json.put("purchaseToken", purchaseToken);
            json.put("developerPayload", developerPayload);
            json.put("acknowledged", acknowledged);
        } catch (JSONException e) {
            // only plain values are put
        }
        return json.toString();
    }

    void setAcknowledged(String payload) {
        acknowledged = true;
        if (developerPayload.isEmpty() && payload != null) {
            developerPayload = payload;
        }
    }
}
