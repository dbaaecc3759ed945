package com.dalvibex.international.sdk.utils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over org.json.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * A field of a JSON object as text (numbers and nested values as their JSON text), "" when the
     * text is not an object or the field is missing or null.
     */
    public static String getStringValue(String json, String key) {
        // Any parse error, a null json included, gives "".
        try {
            JSONObject obj = new JSONObject(json);
            if (!obj.has(key) || obj.isNull(key)) {
                return "";
            }
            // optString turns numbers and nested values into text: {"a":5} gives "5".
            return obj.optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The map as a JSON object; nested maps, lists and JSON values stay nested. "" for a null or
     * empty map.
     */
    public static String mapToJsonString(Map<String, ?> map) {
        // An empty map gives "", not "{}".
        if (map == null || map.isEmpty()) {
            return "";
        }
        return new JSONObject(map).toString();
    }

    /**
     * The purchase tokens of a /pay/verify answer (an array of objects with "purchaseToken", or
     * of plain tokens). "{}" and anything that is not an array give an empty list.
     */
    public static List<String> getStringJSONArray(String data) {
        List<String> list = new ArrayList<>();
        JSONArray array = toArray(data);
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // Objects give their purchaseToken and other items give their text; empty tokens, such
            // as an object without the key, are skipped.
            String token = item instanceof JSONObject
                    ? ((JSONObject) item).optString("purchaseToken") : String.valueOf(item);
            if (token.length() > 0) {
                list.add(token);
            }
        }
        return list;
    }

    /**
     * Body of /pay/verify: one entry per purchase with purchaseToken, orderId (the developer
     * payload), productId, and currency and amount from the purchase's product details.
     */
    public static String getPayData(List<Purchase> purchases, List<SkuDetails> skuDetails) {
        JSONArray array = new JSONArray();
        try {
            for (Purchase purchase : purchases) {
                // Details are matched by product id, and the first match wins; a purchase without
                // a match gets "" for currency and amount.
                SkuDetails details = null;
                if (skuDetails != null) {
                    for (SkuDetails d : skuDetails) {
                        if (d.getSku() != null && d.getSku().equals(purchase.getSku())) {
                            details = d;
                            break;
                        }
                    }
                }
                JSONObject obj = new JSONObject();
                obj.put("purchaseToken", purchase.getPurchaseToken());
                // The developer payload carries the order id that startGooglePay passed in.
                obj.put("orderId", purchase.getDeveloperPayload());
                obj.put("productId", purchase.getSku());
                obj.put("currency", details == null ? "" : details.getPriceCurrencyCode());
                // Converts micros to units without float rounding: 4990000 gives "4.99" and
                // 1000000 gives "1".
                obj.put("amount", details == null ? ""
                        : BigDecimal.valueOf(details.getPriceAmountMicros()).movePointLeft(6)
                        .stripTrailingZeros().toPlainString());
                array.put(obj);
            }
        } catch (Exception e) {
            // A failure stops the loop, and the entries built so far are still returned.
            LogUtil.e("pay data error: " + e.getMessage());
        }
        return array.toString();
    }

    /**
     * The verified entries of a /pay/verify answer as maps with purchaseToken, currency and
     * amount. "{}" gives an empty list.
     */
    public static List<Map<String, String>> getPayCountInfo(String data) {
        List<Map<String, String>> list = new ArrayList<>();
        JSONArray array = toArray(data);
        for (int i = 0; i < array.length(); i++) {
            // Items that are not objects are skipped; missing fields become "".
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("purchaseToken", obj.optString("purchaseToken"));
            map.put("currency", obj.optString("currency"));
            map.put("amount", obj.optString("amount"));
            list.add(map);
        }
        return list;
    }

    private static JSONArray toArray(String data) {
        try {
            // nextValue decides the type, so "{}" parses as an object and gives an empty array;
            // null or malformed text is logged and also gives an empty array.
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        } catch (Exception e) {
            LogUtil.e("json array error: " + e.getMessage());
        }
        return new JSONArray();
    }
}
