/*
 * Runs payments for the logged-in player. pay registers one waiting PayCallback, asks the server
 * for an order, and routes it by the stored store type to Google Play or to the web pay page.
 * Every outcome ends in answer, which gives the waiting callback its result once, on the main
 * thread. Separately, startTimerTask schedules a repeating check that queries and consumes Google
 * Play purchases through its own client, and destroyTimerTask stops it. setStoreType must run
 * before pay for Google Play to be chosen.
 */
package com.dalvibex.international.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalvibex.international.sdk.bean.PayInfo;
import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.callback.PayCallback;
import com.dalvibex.international.sdk.http.Api;
import com.dalvibex.international.sdk.http.WanRequestHelper;
import com.dalvibex.international.sdk.othersdk.googlepay.GooglePayListener;
import com.dalvibex.international.sdk.othersdk.googlepay.GooglePayUtils;
import com.dalvibex.international.sdk.othersdk.googlepay.GoogleQueryListener;
import com.dalvibex.international.sdk.ui.WebActivity;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;
import com.dalvibex.international.sdk.utils.SpUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Payments. pay creates the order on the server, then pays it in the store the server chose at
 * init (store_type 1: Google Play; anything else: the web pay page). The result goes to the
 * PayCallback of the payment once, on the main thread. While a player is logged in, a timer
 * settles Google Play purchases left unconsumed (server check, then consume).
 */
public class PayImpl {
    /**
     * Both the pay routing and the purchase check compare against this value. The default 0
     * selects the web page.
     */
    public static final int STORE_GOOGLE = 1;
    /**
     * The first purchase check runs 5 seconds after the timer starts, then again every 60 seconds.
     */
    private static final long CHECK_DELAY = 5000L;
    private static final long CHECK_PERIOD = 60000L;

    @SuppressLint("StaticFieldLeak")
    private static PayImpl instance;
    /**
     * Callbacks, the timer's checks and off-thread googlePay calls are all posted to this
     * main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private int storeType;
    private PayCallback payCallback;
    private GooglePayUtils payUtils;
    private Timer timer;
    /**
     * The periodic check has its own client, so disconnecting the payment client in googlePay does
     * not cut off a running check, and the reverse.
     */
    private GooglePayUtils checkUtils;

    private PayImpl() {
    }

    /**
     * The activity is kept for the store and the timer; a later call replaces it only once the
     * kept one is finishing.
     */
    public static PayImpl getInstance(Activity activity) {
        synchronized (PayImpl.class) {
            if (instance == null) {
                instance = new PayImpl();
            }
            if (activity != null && (instance.activity == null || instance.activity.isFinishing())) {
                instance.activity = activity;
            }
            return instance;
        }
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    /**
     * Starts a payment; a payment still waiting for its result is answered with an error first.
     */
    public void pay(final Activity activity, final PayInfo payInfo, PayCallback callback) {
        synchronized (this) {
            // Answering the old callback here re-enters this lock, which Java allows. Its error is
            // posted first, so it arrives before the new payment's result.
            if (payCallback != null) {
                answer(false, "another payment was started");
            }
            payCallback = callback;
        }
        // When the player is not logged in, the callback just stored gets the error and no order
        // is requested.
        if (!LoginImpl.getInstance().hasLogin) {
            payError("not logged in");
            return;
        }
        WanRequestHelper.getOrder(activity, payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // Without a server order id nothing can be paid, so the payment fails here.
                String orderId = JsonUtils.getStringValue(data, "order_id");
                if (TextUtils.isEmpty(orderId)) {
                    payError("order id is empty");
                    return;
                }
                payInfo.setOrderId(orderId);
                String productId = JsonUtils.getStringValue(data, "product_id");
                // Example: if the server returns no product_id, the game's own product id is used
                // for the store.
                if (TextUtils.isEmpty(productId)) {
                    productId = payInfo.getProductId();
                }
                LogUtil.i("order " + orderId + " store type " + storeType);
                if (storeType == STORE_GOOGLE) {
                    googlePay(activity, productId, orderId);
                } else {
                    // The page receives the order through payInfo, and googlePay may later be
                    // started from that page.
                    WebActivity.openWebPayView(activity, Api.URL_SDK_HOME + SpUtil.getSdkToken(), payInfo);
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError("create order failed: " + msg);
            }
        });
    }

    /**
     * Pays an order in Google Play (also started by the web pay page, from its script thread; the
     * store is then driven from the main thread).
     */
    public void googlePay(final Activity activity, final String productId, final String orderId) {
        // When called off the main thread, such as from the page's script thread, the method
        // re-posts itself and returns, so the store is always driven from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    googlePay(activity, productId, orderId);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(orderId)) {
            payError("google pay: product or order is empty");
            return;
        }
        // A newer payment replaces the previous store client, which is disconnected first.
        if (payUtils != null) {
            payUtils.disconnect();
        }
        payUtils = new GooglePayUtils(activity);
        payUtils.googlePay(productId, orderId, null, new GooglePayListener() {
            @Override
            public void onSuccess(Purchase purchase) {
                paySuccess();
            }

            @Override
            public void onError(String msg) {
                payError(msg);
            }
        });
    }

    public void paySuccess() {
        answer(true, null);
    }

    public void payError(String msg) {
        answer(false, msg);
    }

    private void answer(final boolean success, final String msg) {
        final PayCallback callback;
        synchronized (this) {
            // The callback is taken and cleared under the lock, so each callback gets at most one
            // answer even if a success and an error race.
            callback = payCallback;
            payCallback = null;
        }
        // A late or duplicate result, such as an error after a success, is only logged.
        if (callback == null) {
            LogUtil.i("pay result without a waiting payment: " + (success ? "success" : msg));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Starts (or restarts) the periodic settling of unconsumed Google Play purchases.
     */
    public synchronized void startTimerTask() {
        // Restarting cancels the old timer and check client, so at most one timer runs.
        destroyTimerTask();
        if (activity == null) {
            return;
        }
        // The check keeps using this activity even if getInstance later replaces the kept one.
        final Activity checkActivity = activity;
        timer = new Timer("wan-pay-check", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the query itself starts on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkPurchases(checkActivity);
                    }
                });
            }
        }, CHECK_DELAY, CHECK_PERIOD);
    }

    public synchronized void destroyTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (checkUtils != null) {
            checkUtils.disconnect();
            checkUtils = null;
        }
    }

    private synchronized void checkPurchases(Activity checkActivity) {
        // A check already posted when destroyTimerTask ran finds timer null and does nothing.
        // Stores other than Google Play skip the check.
        if (timer == null || storeType != STORE_GOOGLE) {
            return;
        }
        // The client is created on the first check and reused until destroyTimerTask disconnects
        // it.
        if (checkUtils == null) {
            checkUtils = new GooglePayUtils(checkActivity);
        }
        checkUtils.queryAndConsume(new GoogleQueryListener() {
            @Override
            public void onSuccess(List<Purchase> acknowledgedPurchases, List<Purchase> unAcknowledgedPurchases) {
                LogUtil.i("purchase check: " + acknowledgedPurchases.size() + " acknowledged, "
                        + unAcknowledgedPurchases.size() + " not acknowledged");
            }

            @Override
            public void onError(String error) {
                LogUtil.e("purchase check error: " + error);
            }

            @Override
            public void onNoPurchase() {
                LogUtil.i("purchase check: nothing to settle");
            }
        });
    }
}
