// Stand-in for the channel SDK's EventBus event (sign-in and billing service, not available here): the
// SDK posts its results as these. Types: 10003 login, 10004 logout, 10005 pay, 10007 other account,
// 10008 the platform picked on the login screen.
package com.qiyao.qysdklib.common;

public class EventParam {
    private final int type;
    private final Object args;
    private final Object args2;

    public EventParam(int type, Object args, Object args2) {
        this.type = type;
        this.args = args;
        this.args2 = args2;
    }

    public int getType() {
        return type;
    }

    public Object getArgs() {
        return args;
    }

    public Object getArgs2() {
        return args2;
    }
}
