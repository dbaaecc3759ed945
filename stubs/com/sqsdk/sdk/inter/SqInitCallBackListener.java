// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the listener through
// which init answers.
package com.sqsdk.sdk.inter;

public interface SqInitCallBackListener {
    void onInitSuccess();

    void onInitFail(String mes);
}
