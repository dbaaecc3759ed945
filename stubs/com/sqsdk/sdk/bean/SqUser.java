// Stand-in for the channel SDK of package com.sqsdk.sdk (not available here): the signed-in account
// that sign-in answers with (built from the StandIn account).
package com.sqsdk.sdk.bean;

public class SqUser {
    private final String uid;
    private final long tstamp;
    private final String sign;

    public SqUser(String uid, long tstamp, String sign) {
        this.uid = uid;
        this.tstamp = tstamp;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public long getTstamp() {
        return tstamp;
    }

    public String getSign() {
        return sign;
    }
}
