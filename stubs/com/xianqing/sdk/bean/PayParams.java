// Stand-in for the channel SDK's order (billing service, not available here): holds what it is handed.
package com.xianqing.sdk.bean;

public class PayParams {
    public String openId, roleId, roleName, roleLevel, serverId, serverName;
    public String productId, productName, productDesc, price, orderID, attach;

    public PayParams() {
    }

    public void setOpenId(String s) { openId = s; }

    public void setRoleId(String s) { roleId = s; }

    public void setRoleName(String s) { roleName = s; }

    public void setRoleLevel(String s) { roleLevel = s; }

    public void setServerId(String s) { serverId = s; }

    public void setServerName(String s) { serverName = s; }

    public void setProductId(String s) { productId = s; }

    public void setProductName(String s) { productName = s; }

    public void setProductDesc(String s) { productDesc = s; }

    public void setPrice(String s) { price = s; }

    public void setOrderID(String s) { orderID = s; }

    public void setAttach(String s) { attach = s; }
}
