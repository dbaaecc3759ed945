// Stand-in for the channel SDK of the SDK_HuAi adapter (sign-in and billing service, not available
// here): init, sign-in, logout and pay answer through the listener the adapter registered, posted to
// the main looper; sign-in answers with StandIn's account; pay fails unless StandIn.paid is set.
package com.y61you.y61youSdk;

import android.app.Activity;
import android.content.Intent;

import com.y61you.y61youSdk.you.param.PayParams;
import com.y61you.y61youSdk.you.param.UserExtraData;
import com.y61you.y61youSdk.you.verify.SDKToken;

import standin.StandIn;

public class Y61youSDK {
    private static final Y61youSDK instance = new Y61youSDK();
    private Y61youListener listener;

    public static Y61youSDK getInstance() {
        return instance;
    }

    public void wdSetSdkListener(Y61youListener l) {
        StandIn.record("Y61youSDK.wdSetSdkListener", l);
        listener = l;
    }

    public void wdInital(Activity a, boolean b, String appId, String appKey) {
        StandIn.record("Y61youSDK.wdInital", a, b, appId, appKey);
        final Y61youListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onInit();
            }
        });
    }

    public void wdLogin() {
        StandIn.record("Y61youSDK.wdLogin");
        final Y61youListener l = listener;
        if (l == null) {
            return;
        }
        final SDKToken token = new SDKToken(StandIn.uid, StandIn.name, StandIn.token);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onLoginResult(token);
            }
        });
    }

    public void wdLogout() {
        StandIn.record("Y61youSDK.wdLogout");
        final Y61youListener l = listener;
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onLogout();
            }
        });
    }

    /** Answers onPayResult with the order id when StandIn.paid is set, otherwise with null (not paid). */
    public void wdPay(PayParams p, boolean b) {
        StandIn.record("Y61youSDK.wdPay", p, b);
        final Y61youListener l = listener;
        if (l == null) {
            return;
        }
        final String orderData = StandIn.paid ? String.valueOf(p.orderID) : null;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onPayResult(orderData);
            }
        });
    }

    public void wdSubmitExtraData(UserExtraData d) {
        StandIn.record("Y61youSDK.wdSubmitExtraData", d);
    }

    public void wdonNewIntent(Intent i) {
        StandIn.record("Y61youSDK.wdonNewIntent", i);
    }

    public void wdonResume(Activity a) {
        StandIn.record("Y61youSDK.wdonResume", a);
    }

    public void wdonPause(Activity a) {
        StandIn.record("Y61youSDK.wdonPause", a);
    }

    public void wdonStop(Activity a) {
        StandIn.record("Y61youSDK.wdonStop", a);
    }

    public void wdonStart(Activity a) {
        StandIn.record("Y61youSDK.wdonStart", a);
    }

    public void wdonRestart(Activity a) {
        StandIn.record("Y61youSDK.wdonRestart", a);
    }

    public void wdonDestroy(Activity a) {
        StandIn.record("Y61youSDK.wdonDestroy", a);
    }

    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
        StandIn.record("Y61youSDK.wdonActivityResult", requestCode, resultCode, data);
    }
}
