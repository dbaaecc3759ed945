// Stand-in for the channel SDK of package com.sgame.unitesdk (not available here): holder of the
// listeners through which sign-in, sign-out and exit answer.
package com.sgame.unitesdk;

public interface SDKInterface {
    interface SDKCallback {
        void loginFinish(String uid, String token, String account);

        void logout();
    }

    interface SDKExitCallback {
        void onExit(boolean confirmed);
    }
}
