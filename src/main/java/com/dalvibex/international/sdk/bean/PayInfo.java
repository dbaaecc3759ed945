package com.dalvibex.international.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One payment request of the game. The order id is filled in by PayImpl once the server has
 * created the order.
 */
public class PayInfo {
    private String extraInfo;
    private String money;
    private String productId;
    private String productName;
    private String desc;
    private RoleInfo roleInfo;
    private String orderId;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * desc has no getter. It reaches the pay page only through getJson.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Never null: a payment without a role sends an empty role.
     */
    public RoleInfo getRoleInfo() {
        // Returns a fresh RoleInfo each call when none is set, so fields set on that object are
        // not kept.
        return roleInfo != null ? roleInfo : new RoleInfo();
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * PayImpl sets this once the server returns order_id. Before that, getJson sends "".
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The order as the web pay page receives it ("orderInfo" of its extra data).
     */
    public Map<String, Object> getJson() {
        // Null fields become "", so every key is always present. The money field goes out under
        // the key "amount".
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId == null ? "" : orderId);
        map.put("productId", productId == null ? "" : productId);
        map.put("productName", productName == null ? "" : productName);
        map.put("amount", money == null ? "" : money);
        map.put("extraInfo", extraInfo == null ? "" : extraInfo);
        map.put("desc", desc == null ? "" : desc);
        return map;
    }
}
