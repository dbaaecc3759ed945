// Stand-in for a notifier interface of the SDK_LingXiang adapter's channel SDK (not available
// here): the init result.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
