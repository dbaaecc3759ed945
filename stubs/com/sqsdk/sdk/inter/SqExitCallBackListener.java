// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the listener through
// which exit answers.
package com.sqsdk.sdk.inter;

public interface SqExitCallBackListener {
    void onGameExit();

    void onChannelExit();
}
