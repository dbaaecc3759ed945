package com.dalvibex.international.sdk.othersdk.googlepay;

/**
 * Result of one billing step: the value on success, or the store's code and message.
 */
public interface GoogleBillingResultListener<T> {
    /**
     * Called once per step, in place of error.
     */
    void success(T obj);

    void error(int code, String msg);
}
