// Stand-in for the role report of the SDK_AoFei adapter's channel SDK (not available here): it only
// holds what the adapter sets, in public fields a test can read.
package com.joygames.mixsdk.model;

public class UserExtraData {
    public int serverID;
    public int dataType;
    public int createRoleTime;
    public int moneyNum;
    public String roleID;
    public String roleName;
    public String roleLevel;
    public String serverName;
    public int vipLevel;

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setCreateRoleTime(int createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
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

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
