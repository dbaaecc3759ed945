// Stand-in for a notifier interface of the SDK_LingXiang adapter's channel SDK (not available
// here): the exit result.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
