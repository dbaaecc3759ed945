// Stand-in for the channel SDK's answer (sign-in and billing service, not available here): code 1 ok,
// 0 failed, -1 cancelled.
package com.xianqing.sdk.bean;

public class Response {
    private final int code;

    public Response(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
