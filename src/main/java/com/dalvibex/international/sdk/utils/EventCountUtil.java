/*
 * Sends analytics to three trackers: Facebook app events through EventLogger, Adjust through
 * AdjustTracker and Firebase through AnalyticsLogger, each with the Context from AppUtils. Helpers
 * such as openLoginPage fire fixed event names through eventCount with no parameters, so Adjust
 * receives the same name as its token. paySuccess uses each tracker's revenue form instead of
 * eventCount, and Firebase gets it as a "purchase" event.
 */
package com.dalvibex.international.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.AdjustTracker;
import com.facebook.appevents.EventLogger;
import com.google.firebase.analytics.AnalyticsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: every event goes to Facebook app events, Adjust and Firebase.
 * The Adjust token of an event is its name unless one is given.
 */
public class EventCountUtil {

    public static void paySuccess(String amount, String currencyCode, String orderId, String payType) {
        // An amount that cannot be parsed is logged and the event still goes out with value 0; for
        // example, "9.99" gives 9.99 and "abc" gives 0.
        double value = 0;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            LogUtil.e("pay count: bad amount " + amount);
        }
        Bundle params = new Bundle();
        params.putString("order_id", orderId);
        params.putString("pay_type", payType);
        // Facebook receives a purchase with value, currency, order_id and pay_type.
        EventLogger.logPurchase(AppUtils.getContext(), value, currencyCode, params);
        // Adjust revenue is always tracked under the fixed token "pay_success", with the order id
        // passed along.
        AdjustTracker.trackRevenue("pay_success", value, currencyCode, orderId);

        // Firebase gets a copy of the params plus value, currency and transaction_id, which leaves
        // the bundle sent to Facebook unchanged.
        Bundle firebase = new Bundle(params);
        firebase.putDouble("value", value);
        firebase.putString("currency", currencyCode);
        firebase.putString("transaction_id", orderId);
        countFirebaseEvent("purchase", firebase);
    }

    public static void registerSuccess(String uid) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        // The uid travels as a parameter; no token is given, so Adjust uses "register_success".
        eventCount("register_success", params, null);
    }

    public static void openLoginPage() {
        eventCount("open_login_page", null, null);
    }

    public static void fastLoginClick() {
        eventCount("fast_login_click", null, null);
    }

    public static void accountLoginClick() {
        eventCount("account_login_click", null, null);
    }

    public static void fBLoginClick() {
        eventCount("fb_login_click", null, null);
    }

    public static void fastLoginSuccess() {
        eventCount("fast_login_success", null, null);
    }

    public static void accountLoginSuccess() {
        eventCount("account_login_success", null, null);
    }

    public static void fBLoginSuccess() {
        eventCount("fb_login_success", null, null);
    }

    public static void googleLoginSuccess() {
        eventCount("google_login_success", null, null);
    }

    /**
     * Sends one event to all three services; adjustId is the Adjust event token (the name if empty).
     */
    public static void eventCount(String eventName, Bundle params, String adjustId) {
        countFaceBookEvent(eventName, params);
        countFirebaseEvent(eventName, params);
        // For example, eventCount("x", null, "") sends Adjust token "x", while eventCount("x",
        // null, "abc") sends "abc".
        countAdjustEvent(TextUtils.isEmpty(adjustId) ? eventName : adjustId, params);
    }

    public static void countFaceBookEvent(String eventName, Bundle params) {
        // Null params become an empty Bundle.
        EventLogger.logEvent(AppUtils.getContext(), eventName, params == null ? new Bundle() : params);
    }

    public static void countAdjustEvent(String eventName, Bundle params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                // Every value becomes text through String.valueOf, so numbers turn into their
                // decimal text and a null value into "null".
                map.put(key, String.valueOf(params.get(key)));
            }
        }
        AdjustTracker.trackEvent(eventName, map);
    }

    public static void countFirebaseEvent(String eventName, Bundle params) {
        // Null params become an empty Bundle, as they do for Facebook.
        AnalyticsLogger.logEvent(AppUtils.getContext(), eventName, params == null ? new Bundle() : params);
    }
}
