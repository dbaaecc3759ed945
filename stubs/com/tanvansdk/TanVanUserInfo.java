// Stand-in for the channel SDK of package com.tanvansdk (not available here): the signed-in account
// that sign-in answers with (built from the StandIn account).
package com.tanvansdk;

public class TanVanUserInfo {
    private final String uid;
    private final String userName;
    private final String token;

    public TanVanUserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
