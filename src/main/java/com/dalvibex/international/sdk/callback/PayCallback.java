package com.dalvibex.international.sdk.callback;

/**
 * Answer of PayImpl.pay, called once per payment on the main thread.
 */
public interface PayCallback {
    void onSuccess();

    /**
     * If pay is called again while a payment is still waiting, the first payment gets this error.
     */
    void onError(String msg);
}
