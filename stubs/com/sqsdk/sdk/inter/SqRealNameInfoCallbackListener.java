// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the listener through
// which the real-name check answers.
package com.sqsdk.sdk.inter;

public interface SqRealNameInfoCallbackListener {
    void needAntiIndulge(String uid, int age);

    void needRealNameAndAntiIndulge(String uid);

    void normalGame(String uid);
}
