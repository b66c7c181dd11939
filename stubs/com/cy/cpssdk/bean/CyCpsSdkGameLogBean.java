// 替身: 代替创亿 CPS SDK 的 com.cy.cpssdk.bean.CyCpsSdkGameLogBean (角色日志).
package com.cy.cpssdk.bean;

public class CyCpsSdkGameLogBean {
    private String playerId, playerName, serverId, serverName, vipLevel, openId, level;
    private int power, firstAmount, totalAmount, type;
    private long playerTime;

    public void setPlayerId(String v) { playerId = v; }
    public void setPlayerName(String v) { playerName = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setOpenId(String v) { openId = v; }
    public void setLevel(String v) { level = v; }
    public void setPower(int v) { power = v; }
    public void setFirstAmount(int v) { firstAmount = v; }
    public void setTotalAmount(int v) { totalAmount = v; }
    public void setType(int v) { type = v; }
    public void setPlayerTime(long v) { playerTime = v; }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "type=" + type + ", openId=" + openId + ", playerId=" + playerId + ", playerName=" + playerName
                + ", serverId=" + serverId + ", serverName=" + serverName + ", level=" + level + ", vipLevel=" + vipLevel
                + ", power=" + power + ", firstAmount=" + firstAmount + ", totalAmount=" + totalAmount + ", playerTime=" + playerTime;
    }
}
