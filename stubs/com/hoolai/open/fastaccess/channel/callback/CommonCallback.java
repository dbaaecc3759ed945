// Stand-in for a callback interface of the SDK_HuLai adapter's channel SDK (not available here): the
// result of a special function, with the function's code.
package com.hoolai.open.fastaccess.channel.callback;

public interface CommonCallback {
    void process(int code, boolean success, Object... params);
}
