// Stand-in for the role report of the SDK_HuAi adapter's channel SDK (not available here): it only
// holds what the adapter sets, in public fields a test can read.
package com.y61you.y61youSdk.you.param;

public class UserExtraData {
    public int dataType;
    public String userID;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public int roleCTime;
    public String payLevel;
    public int serverID;
    public String serverName;
    public String userName;
    public String extension;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCTime(int roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
