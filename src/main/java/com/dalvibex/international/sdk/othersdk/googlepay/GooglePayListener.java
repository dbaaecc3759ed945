/*
 * Outcome of one Google purchase: the purchase itself, or an error message.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import com.android.billingclient.api.Purchase;

public interface GooglePayListener {
    void onSuccess(Purchase purchase);

    void onError(String msg);
}
