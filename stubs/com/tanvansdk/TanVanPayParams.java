// Stand-in for the channel SDK of package com.tanvansdk (not available here): the order a pay call is
// handed; it only holds the values.
package com.tanvansdk;

public class TanVanPayParams {
    private float price;
    private String productId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String cpOrderId;
    private String ext;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPruductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
