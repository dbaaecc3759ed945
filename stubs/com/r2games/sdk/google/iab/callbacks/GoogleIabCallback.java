// Stand-in for the channel SDK's in-app billing callback (billing service, not available here).
package com.r2games.sdk.google.iab.callbacks;

import com.r2games.sdk.google.iab.entity.GoogleIabError;

public interface GoogleIabCallback<T> {
    void onSuccess(T result);

    void onError(GoogleIabError err);

    void onCancel();
}
