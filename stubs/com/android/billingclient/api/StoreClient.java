// Stand-in for the app store's billing client (a service of another program on the device, not
// available here). It answers unpaid: a purchase ends user-cancelled unless StandIn.paid is set; a
// paid purchase gets a fresh token and the developer payload it was handed, and stays owned (shared by
// every client, as the store account is) until it is consumed. Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandIn;

public class StoreClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ERROR = 6;
    public static final int ITEM_NOT_OWNED = 8;
    public static final int DISCONNECTED = -1;

    /** The purchases the store account owns and has not consumed. */
    private static final List<Purchase> owned = new ArrayList<>();

    private boolean connected;

    public StoreClient(Context context) {
        StandIn.record("StoreClient.new", context);
    }

    /** Test hook: forgets every owned purchase. */
    public static void forgetPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(final StoreCallback<Boolean> callback) {
        StandIn.record("StoreClient.connect");
        // Connects at once and always answers OK here; a real store billing client connects
        // asynchronously to the store service and can answer that billing is unavailable.
        connected = true;
        answer(callback, OK, "", true);
    }

    public void disconnect() {
        StandIn.record("StoreClient.disconnect");
        connected = false;
    }

    public void querySkuDetails(List<String> skus, StoreCallback<List<SkuDetails>> callback) {
        StandIn.record("StoreClient.querySkuDetails", new ArrayList<>(skus));
        if (!connected) {
            answer(callback, DISCONNECTED, "not connected", null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            // Every product gets the same price here, 990000 micros (shown as "0.99 USD"), unlike
            // a real store, which answers each product's own listed price and currency.
            details.add(new SkuDetails(sku, 990000L, "USD"));
        }
        answer(callback, OK, "", details);
    }

    public void buy(Activity activity, SkuDetails details, String developerPayload,
                    StoreCallback<List<Purchase>> callback) {
        StandIn.record("StoreClient.buy", activity, details.getSku(), developerPayload);
        if (!connected) {
            answer(callback, DISCONNECTED, "not connected", null);
            return;
        }
        if (!StandIn.paid) {
            answer(callback, USER_CANCELED, "user canceled", null);
            return;
        }
        Purchase purchase = new Purchase(details.getSku(), UUID.randomUUID().toString(), developerPayload);
        synchronized (owned) {
            owned.add(purchase);
        }
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        answer(callback, OK, "", list);
    }

    public void acknowledge(String purchaseToken, String developerPayload, StoreCallback<Boolean> callback) {
        StandIn.record("StoreClient.acknowledge", purchaseToken, developerPayload);
        Purchase purchase = find(purchaseToken);
        if (!connected) {
            answer(callback, DISCONNECTED, "not connected", false);
        } else if (purchase == null) {
            answer(callback, ITEM_NOT_OWNED, "item not owned", false);
        } else {
            purchase.setAcknowledged(developerPayload);
            answer(callback, OK, "", true);
        }
    }

    public void queryPurchases(StoreCallback<List<Purchase>> callback) {
        StandIn.record("StoreClient.queryPurchases");
        if (!connected) {
            answer(callback, DISCONNECTED, "not connected", null);
            return;
        }
        List<Purchase> list;
        synchronized (owned) {
            list = new ArrayList<>(owned);
        }
        answer(callback, OK, "", list);
    }

    public void consume(String purchaseToken, StoreCallback<String> callback) {
        StandIn.record("StoreClient.consume", purchaseToken);
        Purchase purchase = find(purchaseToken);
        if (!connected) {
            answer(callback, DISCONNECTED, "not connected", null);
        } else if (purchase == null) {
            answer(callback, ITEM_NOT_OWNED, "item not owned", null);
        } else {
            synchronized (owned) {
                owned.remove(purchase);
            }
            answer(callback, OK, "", purchaseToken);
        }
    }

    private static Purchase find(String purchaseToken) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static <T> void answer(final StoreCallback<T> callback, final int code, final String msg, final T value) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, msg, value);
            }
        });
    }
}
