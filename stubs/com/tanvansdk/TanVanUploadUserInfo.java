// Stand-in for the channel SDK of package com.tanvansdk (not available here): the role data a role
// report is handed; it only holds the values.
package com.tanvansdk;

public class TanVanUploadUserInfo {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private int moneyNum;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }
}
