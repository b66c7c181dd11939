// 替身: 代替创亿 CPS SDK 的 com.cy.cpssdk.bean.CyCpsSdkPayLogBean (下单和充值日志).
package com.cy.cpssdk.bean;

public class CyCpsSdkPayLogBean {
    private String openId, goodsName, goodsId, playerId, playerName, serverId, serverName, level, vipLevel, orderId;
    private int payType, amount;
    private long paySuccessTime;

    public void setOpenId(String v) { openId = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setGoodsId(String v) { goodsId = v; }
    public void setPlayerId(String v) { playerId = v; }
    public void setPlayerName(String v) { playerName = v; }
    public void setServerId(String v) { serverId = v; }
    public void setServerName(String v) { serverName = v; }
    public void setLevel(String v) { level = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setPayType(int v) { payType = v; }
    public void setAmount(int v) { amount = v; }
    public void setPaySuccessTime(long v) { paySuccessTime = v; }

    public String getOpenId() {
        return openId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "orderId=" + orderId + ", openId=" + openId + ", amount=" + amount + ", payType=" + payType
                + ", goodsId=" + goodsId + ", goodsName=" + goodsName + ", playerId=" + playerId + ", playerName=" + playerName
                + ", serverId=" + serverId + ", serverName=" + serverName + ", level=" + level + ", vipLevel=" + vipLevel
                + ", paySuccessTime=" + paySuccessTime;
    }
}
