// Stand-in for a callback interface of the SDK_HuLai adapter's channel SDK (not available here): the
// init result, with the SDK's init JSON.
package com.hoolai.open.fastaccess.channel;

public interface InitCallback {
    void onInitSuccess(String json);

    void onInitFail(String json);
}
