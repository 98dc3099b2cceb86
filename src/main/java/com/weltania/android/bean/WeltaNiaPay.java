/*
 * Plain mutable holder for one payment request the game hands to WeltaNiaChannel.onPayment; every
 * field is a String with no checks, and unset fields stay null.
 */
package com.weltania.android.bean;

/**
 * An order the game asks a channel to pay.
 */
public class WeltaNiaPay {

    /**
     * Kept as text; ChudianChannelTest expects "6.50" to reach the SDK's pay request as the whole
     * number 6.
     */
    private String productPrice;
    /**
     * ChudianChannelTest expects this value to appear twice in the SDK's pay request, once as
     * orderId and once as ext1.
     */
    private String orderNum;
    /**
     * Fields left null here, as this one is in ChudianChannelTest, show up as empty strings in the
     * SDK's pay request.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String productName;

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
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
}
