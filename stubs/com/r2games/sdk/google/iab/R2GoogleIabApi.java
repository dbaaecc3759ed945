// Stand-in for the channel SDK's in-app billing (billing service, not available here): a purchase answers
// onSuccess with the product when StandIn.paid, else onCancel. Posted to the main looper.
package com.r2games.sdk.google.iab;

import android.app.Activity;

import com.r2games.sdk.google.iab.callbacks.GoogleIabCallback;
import com.r2games.sdk.google.iab.entity.GoogleIabResult;

import standin.StandIn;

public class R2GoogleIabApi {
    public static void doIabPay(Activity activity, final String productId, String serverId, String uid, String roleId,
                                String extraData, String cpOrderNo, final GoogleIabCallback<GoogleIabResult> callback) {
        StandIn.record("R2GoogleIabApi.doIabPay", activity, productId, serverId, uid, roleId, extraData, cpOrderNo);
        final boolean paid = StandIn.paid;
        StandIn.post(new Runnable() {
            public void run() {
                if (paid) {
                    callback.onSuccess(new GoogleIabResult(productId));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
