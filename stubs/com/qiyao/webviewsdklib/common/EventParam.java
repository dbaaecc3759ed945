// Stand-in for the channel SDK's EventBus event (sign-in and billing service, not available here):
// the SDK posts its results as these. Types: 10006 login (a String), 10007 logout, 10008 pay (a PayResult).
package com.qiyao.webviewsdklib.common;

public class EventParam {
    private final int type;
    private final Object args;

    public EventParam(int type, Object args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object getArgs() {
        return args;
    }
}
