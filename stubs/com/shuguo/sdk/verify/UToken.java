// Stand-in for the channel SDK of package com.shuguo.sdk (not available here): the signed-in account
// that sign-in answers with (built from the StandIn account).
package com.shuguo.sdk.verify;

public class UToken {
    private final String userID;
    private final String username;
    private final String token;

    public UToken(String userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUserID() {
        return userID;
    }

    public String getSdkUsername() {
        return username;
    }

    public String getExtension() {
        return "";
    }

    public String getToken() {
        return token;
    }
}
