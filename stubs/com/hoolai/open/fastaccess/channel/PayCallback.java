// Stand-in for a callback interface of the SDK_HuLai adapter's channel SDK (not available here): the
// pay result.
package com.hoolai.open.fastaccess.channel;

public interface PayCallback {
    void onSuccess(String s);

    void onFail(String s);
}
