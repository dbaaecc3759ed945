// Stand-in for the channel SDK's pay callback (billing service, not available here).
package com.qysdknative.sdk;

public interface QYSDKNative_PayCallback {
    void onError(String errMsg);

    void onSuccess(QYSDKNativePayResultItem data);
}
