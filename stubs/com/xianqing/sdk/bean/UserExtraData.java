// Stand-in for the channel SDK's role report (a tracking service, not available here): holds what it is handed.
package com.xianqing.sdk.bean;

public class UserExtraData {
    public int dataType, moneyNum;
    public String roleID, roleName, roleLevel, serverID, serverName, uid, attach;

    public UserExtraData() {
    }

    public void setDataType(int i) { dataType = i; }

    public void setRoleID(String s) { roleID = s; }

    public void setRoleName(String s) { roleName = s; }

    public void setRoleLevel(String s) { roleLevel = s; }

    public void setServerID(String s) { serverID = s; }

    public void setServerName(String s) { serverName = s; }

    public void setMoneyNum(int i) { moneyNum = i; }

    public void setUid(String s) { uid = s; }

    public void setAttach(String s) { attach = s; }
}
