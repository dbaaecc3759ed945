// Stand-in for the channel SDK of package com.tanvansdk (not available here): the listener through
// which the start permission check answers.
package com.tanvansdk;

public interface TanVanPermissionCallBackListener {
    void onPCBResult(boolean bIsAllSuccess);
}
