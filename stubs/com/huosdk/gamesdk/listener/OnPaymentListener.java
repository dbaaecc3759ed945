// Stand-in for a listener interface of the SDK_YuanYue adapter's channel SDK (not available here):
// the pay result.
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
