/*
 * Plain holder for one saved order row: order id, user id, platform and price. All four are
 * strings with no checks, and PayDao copies them field for field.
 */
package com.teltavio.template.roomx;

/**
 * YSDK 渠道本地保存的订单: 下单后写入, 服务器确认回调后删除.
 */
public class PayEntity {
    private String orderId;
    private String userId;
    private String platform;
    /**
     * Kept as the text given. For example, ChannelTest stores "60" for a 60-yuan order, not the
     * 600 jiao sent to YSDK.
     */
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
