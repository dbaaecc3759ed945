// Stand-in for the channel SDK's billing part (billing service, not available here): pay answers code 1
// when StandIn.paid, else -1 (cancelled), posted to the main looper.
package com.xianqing.sdk.plugin;

import com.xianqing.sdk.XQSDK;
import com.xianqing.sdk.bean.PayParams;
import com.xianqing.sdk.bean.Response;
import com.xianqing.sdk.listener.IXQSDKListener;

import standin.StandIn;

public class XQPay {
    private static final XQPay INSTANCE = new XQPay();

    public static XQPay getInstance() {
        return INSTANCE;
    }

    public void pay(PayParams params) {
        StandIn.record("XQPay.pay", params);
        final IXQSDKListener l = XQSDK.getInstance().getSDKListener();
        if (l == null) {
            return;
        }
        final int code = StandIn.paid ? 1 : -1;
        StandIn.post(new Runnable() {
            public void run() {
                l.onPayResult(new Response(code));
            }
        });
    }
}
