// Stand-in for the channel SDK of package com.tanvansdk (not available here): what init is handed, the
// pay channel type and the listener the SDK answers through.
package com.tanvansdk;

public class TanVanSDKParams {
    private final int payType;
    private final TanVanCallback callback;

    public TanVanSDKParams(int payType, TanVanCallback callback) {
        this.payType = payType;
        this.callback = callback;
    }

    TanVanCallback getCallback() {
        return callback;
    }
}
