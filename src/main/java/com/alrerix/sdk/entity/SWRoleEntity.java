/*
 * Mutable holder the game fills with role details, with a getter and a setter for each of its
 * eleven String fields and a toString that lists them in declaration order. ActivationManager
 * stores one instance, and addUserAndRole copies its roleId and serverId into request parameters
 * as roleid and serverid.
 */
package com.alrerix.sdk.entity;

/**
 * 游戏上报的角色信息.
 */
public class SWRoleEntity {
    private String roleId;
    private String roleName;
    /**
     * serverId becomes the serverid request parameter, and roleId becomes roleid.
     */
    private String serverId;
    private String serverName;
    // 角色等级
    private String roleLevel;
    private String vipLevel;
    // 角色战力
    private String power;
    // 角色余额
    private String balance;
    // 货币名称
    private String currency;
    // 角色创建时间
    private String roleCreateTime;
    // 场景上报类型
    private String type;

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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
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

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Values print unquoted, so an unset field shows as null. For example, type "2" with power
        // unset prints ..., power=null, ..., type=2}.
        return "SWRoleEntity{" + "roleId=" + roleId + ", " + "roleName=" + roleName + ", " + "serverId=" + serverId + ", " + "serverName=" + serverName + ", " + "roleLevel=" + roleLevel + ", " + "vipLevel=" + vipLevel + ", " + "power=" + power + ", " + "balance=" + balance + ", " + "currency=" + currency + ", " + "roleCreateTime=" + roleCreateTime + ", " + "type=" + type + "}";
    }
}
