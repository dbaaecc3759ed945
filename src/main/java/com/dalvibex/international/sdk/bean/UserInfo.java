package com.dalvibex.international.sdk.bean;

/**
 * The signed-in account as the login page reports it: uid, timestamp and sign.
 */
public class UserInfo {
    private String uid;
    private String timeStamp;
    private String sign;

    public UserInfo() {
    }

    /**
     * Copies the fields of another user, e.g. to hand the same account on under a facade type.
     */
    public UserInfo(UserInfo other) {
        // A null source leaves all three fields null and does not throw.
        if (other != null) {
            // Fields are copied one by one, so later setters on either object do not affect the
            // other.
            uid = other.uid;
            timeStamp = other.timeStamp;
            sign = other.sign;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
