/*
 * Callback for purchase queries, separating acknowledged from unacknowledged purchases, with
 * distinct error and no-purchase outcomes.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface GoogleQueryListener {
    void onSuccess(List<Purchase> acknowledgedPurchases, List<Purchase> unAcknowledgedPurchases);

    void onError(String error);

    void onNoPurchase();
}
