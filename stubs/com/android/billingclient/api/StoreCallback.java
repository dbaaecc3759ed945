// Stand-in for the app store's billing library (not available here): the answer of a store client
// call, posted to the main looper. code is StoreClient.OK on success.
package com.android.billingclient.api;

public interface StoreCallback<T> {
    void onResult(int code, String msg, T value);
}
