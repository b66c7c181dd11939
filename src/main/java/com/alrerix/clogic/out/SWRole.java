/*
 * A mutable record of a game role that is reported to the platform through
 * PlatformApi.submitRoleInfo. reportType tells which event the report is for, and the remaining
 * fields are stored as plain strings with no checks.
 */
package com.alrerix.clogic.out;

public class SWRole {

    /**
     * reportType values; reportType defaults to 0 when never set, which matches none of these
     * three.
     */
    public static final int REPORT_TYPE_CREATE_ROLE = 1;

    public static final int REPORT_TYPE_ENTER = 2;

    public static final int REPORT_TYPE_LEVEL_UPDATE = 3;

    private int reportType;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String level;
    private String power;
    /**
     * A string like the other fields, so the time format is left to the caller.
     */
    private String roleCreateTime;

    // 货币名称
    private String currency;

    // 角色余额
    private String balance;

    // 角色VIP
    private String vip;

    public String getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLevel() {
        return level;
    }

    public String getPower() {
        return power;
    }

    public int getReportType() {
        return reportType;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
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

    public String getVip() {
        return vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Accepts any int; nothing here limits it to the REPORT_TYPE constants.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Prints every field under the label "BOkRole", with reportType unquoted and the string fields
     * quoted.
     */
    @Override
    public String toString() {
        return "BOkRole{" +
                "reportType=" + reportType +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", power='" + power + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", currency='" + currency + '\'' +
                ", balance='" + balance + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}
