// Stand-in for the result callback of the SDK_DuoKeMeng adapter's channel SDK (not available here):
// every result, keyed by code (see AkSDK).
package cc.dkmproxy.framework.callback;

import org.json.JSONObject;

public interface AkResultCallback {
    void onResult(int code, JSONObject json);
}
