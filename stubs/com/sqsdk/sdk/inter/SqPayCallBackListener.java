// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the listener through
// which pay answers.
package com.sqsdk.sdk.inter;

public interface SqPayCallBackListener {
    void onSuccess(String info);

    void onFail(String info);
}
