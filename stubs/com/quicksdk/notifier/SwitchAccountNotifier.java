// Stand-in for a notifier interface of the SDK_LingXiang adapter's channel SDK (not available
// here): the account switch result.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
