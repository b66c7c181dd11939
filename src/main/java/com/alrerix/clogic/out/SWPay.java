/*
 * A mutable holder for one purchase request: the user, the game's order and product, the role and
 * server it is bought for, and the price, channel and extra data. All values are kept as plain
 * strings, stored and returned without parsing, validation or defaults. PlatformApi.pay receives
 * this object, so an unset field reaches the platform as null.
 */
package com.alrerix.clogic.out;

import android.content.Context;

public class SWPay {

    /**
     * Carried with the order but left out of toString, which prints every other field.
     */
    private Context context;

    private String userId;

    //游戏订单号
    private String orderId;


    //商品ID
    private String productId;
    //商品名称
    private String productName;
    //商品描述
    private String productDesc;

    /**
     * These role fields repeat the ones in SWRole, so a purchase has to be filled in separately
     * even when a role report already sent the same values.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    //角色等级
    private String level;
    //角色战力
    private String power;
    // 货币名称
    private String currency;

    // 角色余额
    private String balance;

    // 角色VIP
    private String vip;

    /**
     * Kept as text with no numeric parsing here, so the format and units are whatever the caller
     * puts in.
     */
    private String price;
    //分发渠道
    private String channel;

    //备注信息
    private String extraData;

    /**
     * Accessors store and return values exactly as given, null included.
     */
    public String getBalance() {
        return balance;
    }

    public String getChannel() {
        return channel;
    }

    public Context getContext() {
        return context;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getLevel() {
        return level;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPower() {
        return power;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserId() {
        return userId;
    }

    public String getVip() {
        return vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Labels the output "BOkPay" and quotes each string value, so a null field prints as 'null'
     * inside quotes.
     */
    @Override
    public String toString() {
        return "BOkPay{" +
                "userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", power='" + power + '\'' +
                ", currency='" + currency + '\'' +
                ", balance='" + balance + '\'' +
                ", vip='" + vip + '\'' +
                ", price='" + price + '\'' +
                ", channel='" + channel + '\'' +
                ", extraData='" + extraData + '\'' +
                '}';
    }
}
