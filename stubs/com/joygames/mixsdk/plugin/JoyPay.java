// Stand-in for the billing part of the SDK_AoFei adapter's channel SDK (billing service, not
// available here): pay answers onResult (posted) with code 7 (not paid) unless StandIn.paid is set,
// then with code 6 (paid).
package com.joygames.mixsdk.plugin;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.listener.IJoySDKListener;
import com.joygames.mixsdk.model.PayParams;

import standin.StandIn;

public class JoyPay {
    private static final JoyPay instance = new JoyPay();

    public static JoyPay getInstance() {
        return instance;
    }

    public void pay(PayParams p) {
        StandIn.record("JoyPay.pay", p);
        final IJoySDKListener l = JoySDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        final boolean paid = StandIn.paid;
        final String cpOrderId = p.cpOrderId;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    l.onResult(6, cpOrderId);
                } else {
                    l.onResult(7, "not paid");
                }
            }
        });
    }
}
