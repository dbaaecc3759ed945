/*
 * Runs a Google Play purchase through a billing manager and then settles held purchases with the
 * game server. The flow connects, looks up details for one product id, and launches the purchase
 * flow; if an unconsumed purchase is passed in, it skips straight to acknowledgement. After
 * acknowledging, queryAndConsume sends acknowledged purchases to the server for checking and
 * consumes those whose tokens come back. Each step is an async callback nested in the previous
 * step's success branch, and most failures reach the caller's listener as a single string.
 * queryAndConsume can also be called on its own, and disconnect releases the shared billing
 * manager.
 */
package com.dalvibex.international.sdk.othersdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.http.WanRequestHelper;
import com.dalvibex.international.sdk.utils.EventCountUtil;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调用Google支付的类
 */
public class GooglePayUtils {
    /**
     * Sent as the pay type with the server check and with each counted pay event.
     */
    public static final String PAY_TYPE = "google";
    private GoogleBillingManager billingManager;
    private Activity activity;

    /**
     * The activity is also the context for the server check and for log uploads in
     * queryAndConsume.
     */
    public GooglePayUtils(Activity activity) {
        this.activity = activity;
        this.billingManager = new GoogleBillingManager(activity);
    }

    private void setLog(String msg) {
        LogUtil.i(msg);
    }

    /**
     * 发起支付；若已持有未消耗的商品，则直接确认并消耗该商品
     */
    public void googlePay(final String productId, final String orderId, final Purchase unTake, final GooglePayListener listener) {
        setLog("google pay start.");
        setLog("productId：" + productId);

        setLog("check connect");
        // Every purchase reconnects first, and product lookup starts only from the connection
        // success callback.
        billingManager.startServiceConnection(new GoogleBillingResultListener<Boolean>() {
            @Override
            public void success(Boolean obj) {
                setLog("google pay connected");

                // The lookup takes a list, so the single product id is wrapped in a one-element
                // list.
                final List<String> skus = new ArrayList<>();
                skus.add(productId);

                setLog("search sku details.");
                billingManager.querySkuDetailsAsync(skus, new GoogleBillingResultListener<List<SkuDetails>>() {
                    @Override
                    public void success(List<SkuDetails> obj) {
                        setLog("search success, size: " + obj.size());

                        // Takes only the first result; querySkuDetailsAsync answers an empty list
                        // as an error, so the listener hears of a product the store does not know.
                        final SkuDetails details = obj.get(0);
                        // An already-held purchase skips the purchase flow and goes directly to
                        // acknowledgement and consumption, using the details just looked up.
                        if (unTake != null) {
                            setLog("Sku already own");
                            acknowledgedAndTake(orderId, unTake, details, listener);
                            return;
                        }

                        setLog("request google pay.");
                        billingManager.startGooglePay(details, orderId, new GoogleBillingResultListener<List<Purchase>>() {
                            @Override
                            public void success(List<Purchase> purchaseList) {
                                // Only the first purchase in the returned list is acknowledged.
                                acknowledgedAndTake(orderId, purchaseList.get(0), details, listener);
                            }

                            @Override
                            public void error(int code, String msg) {
                                // Code and message are joined by a full-width comma, e.g. code 1
                                // and "fail" give "1，fail".
                                listener.onError(code + "，" + msg);
                            }
                        });
                    }

                    @Override
                    public void error(int code, String msg) {
                        listener.onError(code + "，" + msg);
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                // Only the message is reported here; the code is dropped.
                listener.onError("连接谷歌失败：" + msg);
            }
        });
    }

    /**
     * Acknowledges one purchase, then hands off to queryAndConsume, so every acknowledged purchase
     * held on the device is checked and consumed, not just this one; the pay listener is optional.
     */
    private void acknowledgedAndTake(final String orderId, final Purchase purchase, final SkuDetails skuDetail, final GooglePayListener payListener) {
        setLog("acknowledge...");
        final boolean hasListener = payListener != null;
        billingManager.acknowledged(orderId, purchase, new GoogleBillingResultListener<Boolean>() {
            @Override
            public void success(Boolean acknowledged) {
                setLog("acknowledge success");
                // payListener hears success whenever queryAndConsume reports success, which
                // includes the case where the server accepted none of the purchases.
                queryAndConsume(new GoogleQueryListener() {
                    @Override
                    public void onSuccess(List<Purchase> acknowledgedPurchases, List<Purchase> unAcknowledgedPurchases) {
                        if (hasListener) {
                            payListener.onSuccess(acknowledgedPurchases.get(0));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (hasListener) {
                            payListener.onError(msg);
                        }
                    }

                    @Override
                    public void onNoPurchase() {
                        if (hasListener) {
                            payListener.onError("onNoPurchase");
                        }
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                setLog("acknowledge error: " + code + msg);
                if (hasListener) {
                    // Code and message are joined with no separator, e.g. 6 and "fail" give
                    // "6fail".
                    payListener.onError(code + msg);
                }
            }
        });
    }

    /**
     * 对未消耗商品进行服务器校验，校验通过后消耗
     */
    public void queryAndConsume(final GoogleQueryListener queryListener) {
        // With a null listener, the check and consumption still run; only the reporting is
        // skipped.
        final boolean hasListener = queryListener != null;
        setLog("查询未消耗商品.");

        // Connects first so this works when called on its own, not only after googlePay.
        billingManager.startServiceConnection(new GoogleBillingResultListener<Boolean>() {
            @Override
            public void success(Boolean connect) {
                billingManager.queryPurchases(new GoogleQueryListener() {
                    @Override
                    public void onSuccess(List<Purchase> acknowledgedPurchases, final List<Purchase> unAcknowledgedPurchases) {
                        // With nothing acknowledged, the server round trip is skipped;
                        // unacknowledged purchases are passed through untouched on every success
                        // path.
                        if (acknowledgedPurchases.size() == 0) {
                            if (hasListener) {
                                queryListener.onSuccess(acknowledgedPurchases, unAcknowledgedPurchases);
                            }
                            return;
                        }

                        setLog("获取商品详情...");
                        billingManager.querySkuDetails(acknowledgedPurchases, new GoogleBillingResultListener<List<SkuDetails>>() {
                            @Override
                            public void success(List<SkuDetails> skuDetails) {
                                setLog("获取成功.");
                                setLog("商品校验..");
                                // Kept in a final local so the error branch can upload it together
                                // with the failure text.
                                final String payInfo = JsonUtils.getPayData(acknowledgedPurchases, skuDetails);
                                WanRequestHelper.getPayCallback(activity, PAY_TYPE, payInfo, new HttpCallback() {
                                    @Override
                                    public void onHttpSuccess(String data) {
                                        setLog("checking Success...");
                                        // The reply is read as the list of purchase tokens the
                                        // server accepted.
                                        List<String> strings = JsonUtils.getStringJSONArray(data);
                                        setLog("The number of checked list is :" + strings.size());
                                        List<Purchase> okPurchase = getCheckedPurchases(strings, acknowledgedPurchases);
                                        setLog("The number of  corrected is: " + okPurchase.size());

                                        setLog("校验成功：" + okPurchase.size());
                                        // Both branches report the full acknowledged list, not
                                        // only the accepted purchases.
                                        if (okPurchase.size() == 0) {
                                            if (hasListener) {
                                                queryListener.onSuccess(acknowledgedPurchases, unAcknowledgedPurchases);
                                            }
                                        } else {
                                            setLog("start taking...");
                                            // consume only starts the per-purchase requests, so
                                            // queryListener hears success before any consumption
                                            // result, and consumption errors never reach it.
                                            consume(okPurchase, data);
                                            if (hasListener) {
                                                queryListener.onSuccess(acknowledgedPurchases, unAcknowledgedPurchases);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(String msg) {
                                        // Nothing is consumed on a failed check; the request and
                                        // the error text are uploaded as one log record.
                                        if (hasListener) {
                                            queryListener.onError("服务器校验失败：" + msg);
                                        }
                                        setLog("服务器校验失败：" + msg);
                                        String record = "request:\n" + payInfo + "\nresult:\n" + msg;
                                        WanRequestHelper.uploadLog(activity, record, null);
                                    }
                                });
                            }

                            @Override
                            public void error(int code, String msg) {
                                if (hasListener) {
                                    queryListener.onError(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        if (hasListener) {
                            queryListener.onError(msg);
                        }
                    }

                    @Override
                    public void onNoPurchase() {
                        if (hasListener) {
                            queryListener.onNoPurchase();
                        }
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                if (hasListener) {
                    queryListener.onError(msg);
                }
            }
        });
    }

    //消耗商品
    private void consume(List<Purchase> purchaseList, final String data) {
        // Each purchase is consumed independently: a failure is only logged and does not stop the
        // others, and each success counts one pay event.
        for (int i = 0; i < purchaseList.size(); i++) {
            final Purchase conPurchase = purchaseList.get(i);
            setLog("taking:" + conPurchase.getDeveloperPayload());
            billingManager.consumePurchase(conPurchase, new GoogleBillingResultListener<String>() {
                @Override
                public void success(String obj) {
                    setLog("taking finish");
                    // The server reply is parsed again for each consumed purchase to get its
                    // amount and currency.
                    List<Map<String, String>> okMap = JsonUtils.getPayCountInfo(data);
                    countPaySuccess(conPurchase, okMap);
                }

                @Override
                public void error(int code, String msg) {
                    setLog("taking error:" + msg);
                }
            });
        }
    }

    /**
     * Scans the server rows for the purchase token, counting the amount and currency with the
     * developer payload as order id; no match counts nothing, and a token found in two rows counts
     * twice.
     */
    private void countPaySuccess(Purchase purchase, List<Map<String, String>> okMap) {
        LogUtil.i("counting...");
        String purchaseToken = purchase.getPurchaseToken();
        for (int i = 0; i < okMap.size(); i++) {
            if (okMap.get(i).get("purchaseToken").equals(purchaseToken)) {
                String currencyCode = okMap.get(i).get("currency");
                String orderId = purchase.getDeveloperPayload();
                String amount = okMap.get(i).get("amount");
                EventCountUtil.paySuccess(amount, currencyCode, orderId, PAY_TYPE);
                LogUtil.i("counted :" + orderId + "  currencyCode:" + currencyCode + "  amount：" + amount);
            }
        }
    }

    //获取校验通过的Purchase
    private List<Purchase> getCheckedPurchases(List<String> serverPurchaseList, List<Purchase> purchaseList) {
        // Keeps device purchases whose token the server returned, ordered as in the server list,
        // e.g. server [A, C] and device [A, B] give [A]; a token the server repeats adds its
        // purchase twice.
        List<Purchase> okPurchase = new ArrayList<>();
        if (serverPurchaseList.size() == 0) {
            setLog("server callback token list size is 0");
        } else {
            for (String serPur : serverPurchaseList) {
                for (Purchase pur : purchaseList) {
                    if (serPur.equals(pur.getPurchaseToken())) {
                        okPurchase.add(pur);
                    }
                }
            }
        }
        return okPurchase;
    }

    public void disconnect() {
        if (billingManager != null) {
            billingManager.disconnect();
        }
    }

}
