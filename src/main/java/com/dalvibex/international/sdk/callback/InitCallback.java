/*
 * Reports whether SDK initialization succeeded, or its error message.
 */
package com.dalvibex.international.sdk.callback;

/**
 * Answer of InitImpl.init.
 */
public interface InitCallback {
    void onSuccess();

    void onError(String msg);
}
