/*
 * Wraps one StoreClient so that each billing step (connect, product query, purchase, acknowledge,
 * owned-purchase query, consume) ends in a listener call. The client is created lazily by
 * startServiceConnection and kept in a field that the other methods share. Apart from
 * acknowledging an already acknowledged purchase, every step first checks that this client exists
 * and is connected, so startServiceConnection must succeed before anything else. Most steps fail
 * with StoreClient.DISCONNECTED when that check fails, but queryPurchases reports plain text
 * through onError. Store answers reach the listener through forward or through inline callbacks
 * that map StoreClient.OK to success and any other code to error; disconnect drops the client so
 * that the next connection builds a fresh one.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StoreCallback;
import com.android.billingclient.api.StoreClient;
import com.dalvibex.international.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the store's billing client for GooglePayUtils: every step answers its listener once.
 */
public class GoogleBillingManager {
    private final Activity activity;
    /**
     * Null until the first startServiceConnection and again after disconnect; the other methods
     * read it and refuse to run while it is null or not connected.
     */
    private StoreClient client;

    public GoogleBillingManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers true at once when already connected; otherwise it connects, reusing a client that
     * exists but is disconnected rather than building a new one.
     */
    public void startServiceConnection(final GoogleBillingResultListener<Boolean> listener) {
        if (client != null && client.isConnected()) {
            listener.success(true);
            return;
        }
        if (client == null) {
            client = new StoreClient(activity);
        }
        client.connect(forward(listener));
    }

    public void querySkuDetailsAsync(final List<String> skus, final GoogleBillingResultListener<List<SkuDetails>> listener) {
        if (notConnected(listener)) return;
        client.querySkuDetails(skus, new StoreCallback<List<SkuDetails>>() {
            @Override
            public void onResult(int code, String msg, List<SkuDetails> value) {
                if (code != StoreClient.OK) {
                    listener.error(code, msg);
                } else if (value == null || value.isEmpty()) {
                    // An OK answer with a null or empty list becomes an error that still carries
                    // the OK code, so a caller cannot treat the code alone as success.
                    listener.error(code, "no sku details for " + skus);
                } else {
                    listener.success(value);
                }
            }
        });
    }

    /**
     * Starts the purchase flow; the order id goes with it as the developer payload.
     */
    public void startGooglePay(SkuDetails skuDetails, String orderId, final GoogleBillingResultListener<List<Purchase>> listener) {
        if (notConnected(listener)) return;
        LogUtil.i("google pay: " + skuDetails.getSku() + " order " + orderId);
        client.buy(activity, skuDetails, orderId, new StoreCallback<List<Purchase>>() {
            @Override
            public void onResult(int code, String msg, List<Purchase> value) {
                // Success needs OK plus at least one purchase; an OK with a null or empty list
                // goes to error with the OK code and the store's message.
                if (code == StoreClient.OK && value != null && !value.isEmpty()) {
                    listener.success(value);
                } else {
                    listener.error(code, msg);
                }
            }
        });
    }

    public void acknowledged(String orderId, Purchase purchase, final GoogleBillingResultListener<Boolean> listener) {
        // An already acknowledged purchase succeeds without touching the client, so this branch
        // answers even while disconnected.
        if (purchase.isAcknowledged()) {
            listener.success(true);
            return;
        }
        if (notConnected(listener)) return;
        // The purchase token and the order id are both handed to the client, and its answer is
        // passed through forward.
        client.acknowledge(purchase.getPurchaseToken(), orderId, forward(listener));
    }

    /**
     * Owned purchases, split into acknowledged and not yet acknowledged ones.
     */
    public void queryPurchases(final GoogleQueryListener listener) {
        // The same check as notConnected, but this listener takes only a message, so no code is
        // sent.
        if (client == null || !client.isConnected()) {
            listener.onError("billing service not connected");
            return;
        }
        client.queryPurchases(new StoreCallback<List<Purchase>>() {
            @Override
            public void onResult(int code, String msg, List<Purchase> value) {
                if (code != StoreClient.OK) {
                    // The error text is the code, a full-width comma, then the message; for
                    // example, code 6 with message "x" gives "6，x".
                    listener.onError(code + "，" + msg);
                    return;
                }
                if (value == null || value.isEmpty()) {
                    listener.onNoPurchase();
                    return;
                }
                // Splits on isAcknowledged; for example, purchases A (acknowledged) and B (not)
                // give onSuccess([A], [B]). One list may be empty but never both, since an empty
                // answer returned above.
                List<Purchase> acknowledgedPurchases = new ArrayList<>();
                List<Purchase> unAcknowledgedPurchases = new ArrayList<>();
                for (Purchase purchase : value) {
                    if (purchase.isAcknowledged()) {
                        acknowledgedPurchases.add(purchase);
                    } else {
                        unAcknowledgedPurchases.add(purchase);
                    }
                }
                listener.onSuccess(acknowledgedPurchases, unAcknowledgedPurchases);
            }
        });
    }

    /**
     * Details of the products of the given purchases, each product once.
     */
    public void querySkuDetails(List<Purchase> purchases, GoogleBillingResultListener<List<SkuDetails>> listener) {
        // Collects distinct skus in first-seen order; for example, purchases for a, b, a give [a,
        // b]. An empty purchase list still asks the client, and an OK answer with no details then
        // ends in the "no sku details" error.
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (!skus.contains(purchase.getSku())) {
                skus.add(purchase.getSku());
            }
        }
        querySkuDetailsAsync(skus, listener);
    }

    public void consumePurchase(Purchase purchase, final GoogleBillingResultListener<String> listener) {
        if (notConnected(listener)) return;
        // The consume result is passed on unchanged by forward, as its String value on OK.
        client.consume(purchase.getPurchaseToken(), forward(listener));
    }

    public void disconnect() {
        if (client != null) {
            client.disconnect();
            // Clearing the field makes later calls fail the connection check until
            // startServiceConnection builds a new client.
            client = null;
        }
    }

    /**
     * Passes the client's answer on: its value on OK, else the code and message.
     */
    private static <T> StoreCallback<T> forward(final GoogleBillingResultListener<T> listener) {
        return new StoreCallback<T>() {
            @Override
            public void onResult(int code, String msg, T value) {
                // On any code other than OK, the value is ignored and only the code and message
                // reach the listener.
                if (code == StoreClient.OK) {
                    listener.success(value);
                } else {
                    listener.error(code, msg);
                }
            }
        };
    }

    /**
     * Returns true after it has already reported the error, so callers just return; false means
     * the client is ready.
     */
    private boolean notConnected(GoogleBillingResultListener<?> listener) {
        if (client == null || !client.isConnected()) {
            listener.error(StoreClient.DISCONNECTED, "billing service not connected");
            return true;
        }
        return false;
    }
}
