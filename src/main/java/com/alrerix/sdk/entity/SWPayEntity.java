/*
 * Mutable holder with a getter and a setter for each field, and a toString that lists every field
 * in declaration order. All thirteen fields are Strings, including levels, balance and ids. No
 * numeric parsing or validation happens here, and any field never set stays null.
 */
package com.alrerix.sdk.entity;

/**
 * 游戏传入的支付信息.
 */
public class SWPayEntity {
    /**
     * Role and server ids are stored as given. Nothing here checks that they match a role reported
     * earlier.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    // 角色等级
    private String roleLevel;
    private String vipLevel;
    // 角色余额
    private String balance;
    // 货币名称
    private String currency;
    // 商品ID
    private String productId;
    // 商品名称
    private String productName;
    // 商品描述
    private String productDesc;
    // 游戏订单号
    private String gamecno;
    // 备注信息
    private String extraData;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // Values are joined without quotes, so null prints as the word null and an empty value
        // prints as nothing. For example, roleId "7" with roleName unset gives
        // SWPayEntity{roleId=7, roleName=null, ...}, while an empty roleName gives roleName=, with
        // nothing after the equals sign.
        return "SWPayEntity{" + "roleId=" + roleId + ", " + "roleName=" + roleName + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName + ", " + "roleLevel=" + roleLevel + ", " + "vipLevel=" + vipLevel + ", " + "balance=" + balance + ", " + "currency=" + currency + ", " + "productId=" + productId + ", " + "productName=" + productName + ", " + "productDesc=" + productDesc + ", " + "gamecno=" + gamecno + ", " + "extraData=" + extraData + "}";
    }
}
