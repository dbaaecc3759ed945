// Stand-in for the billing part of the SDK_LingXiang adapter's channel SDK (billing service, not
// available here): pay answers the pay notifier (posted) with failure unless StandIn.paid is set.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import standin.StandIn;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity a, final OrderInfo o, GameRoleInfo r) {
        StandIn.record("Payment.pay", a, o, r);
        final PayNotifier n = QuickSDK.getInstance().payNotifier;
        if (n == null) {
            return;
        }
        final boolean paid = StandIn.paid;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    n.onSuccess("standin-" + o.cpOrderID, o.cpOrderID, o.extrasParams);
                } else {
                    n.onFailed(o.cpOrderID, "not paid", "");
                }
            }
        });
    }
}
