// Stand-in for the channel SDK of package com.lg_haiwai_sdk (not available here): the listener
// through which pay answers.
package com.lg_haiwai_sdk;

public interface LGHaiWaiSDK_PayCallback {
    void onSuccess(LGHaiWaiSDK_PayResultItem item);

    void onError(String error);
}
