/*
 * Mutable bean the game fills and hands to SDKAPI.pay. It has a getter and setter for each of its
 * twelve fields and applies no checks or defaults, so any field left unset reads as null.
 */
package com.tellerel.gamesdk.bean.params;

/**
 * What the game pays for: product, amount in yuan, role and server, and the game's own order.
 */
public class PayParams {
    private String productName;
    private String productDesc;
    private String productId;
    /**
     * The amount is held as a string and never parsed or rounded in this class, so "6" and "6.00"
     * stay distinct values.
     */
    private String money;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    /**
     * Stored exactly as given, like extension below; this class gives it no format and no default.
     */
    private String notifyUrl;
    private String extension;
    /**
     * The game's own order id, separate from the order id the server returns in SdkPayBean;
     * nothing here requires it to be unique or non-empty.
     */
    private String gorder;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }
}
