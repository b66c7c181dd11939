/*
 * Plain holder for one saved order row. Its four fields map one-to-one to the sw_pay columns that
 * PayDao writes and reads.
 */
package com.alrerix.clogic.in.helper.room;

/**
 * 本地保存的订单: 下单后写入, 查询到已支付并上报后删除.
 */
public class SWPayOrderEntity {
    private String userId;
    private String orderId;
    /**
     * The price is kept as text, exactly as stored in the price column.
     */
    private String price;
    private String payType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
