/*
 * Carries the reply to placing a payment order, mapped by Gson from the cno, price, url and
 * paytype keys on top of the BaseReturnData fields. Values stay as the server's strings and are
 * not parsed here.
 */
package com.alrerix.ysdk.payorder;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class PayOrderInfo extends BaseReturnData {
    @SerializedName("cno")
    private String cno;
    @SerializedName("price")
    private String price;
    @SerializedName("url")
    private String url;
    @SerializedName("paytype")
    private String payType;

    public String getPayType() {
        return payType;
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
