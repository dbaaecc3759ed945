// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the listener through
// which sign-in and sign-out answer.
package com.sqsdk.sdk.inter;

import com.sqsdk.sdk.bean.SqUser;

public interface SqUserCallBackListener {
    void onLogout(Object customParams);

    void onLoginSuccess(SqUser user, Object customParams);

    void onLoginFailed(String reason, Object customParams);
}
