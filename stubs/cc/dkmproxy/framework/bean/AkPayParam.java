// Stand-in for the order of the SDK_DuoKeMeng adapter's channel SDK (not available here): it only
// holds what the adapter sets, in public fields a test can read.
package cc.dkmproxy.framework.bean;

public class AkPayParam {
    public String userid;
    public String cpBill;
    public String productId;
    public String productName;
    public String productDesc;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public float price;
    public String extension;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
