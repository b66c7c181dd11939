/*
 * Holds the server's reply to order creation, deserialized by Gson through the SerializedName
 * keys. The JSON key cno lands in cpOrderNo and paykey lands in payKey; callers read the values
 * through the getters.
 */
package com.alrerix.ysdk.order;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ResponseOrderData extends BaseReturnData {
    /**
     * If the reply omits change, it stays at the int default of 0.
     */
    @SerializedName("change")
    private int change;
    @SerializedName("price")
    private String price;
    @SerializedName("productid")
    private String productid;
    @SerializedName("paykey")
    private String payKey;
    @SerializedName("productname")
    private String productname;
    @SerializedName("cno")
    private String cpOrderNo;
    @SerializedName("callback_url")
    private String callback_url;

    public int getChange() {
        return change;
    }

    public String getPayKey() {
        return payKey;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getPrice() {
        return price;
    }

    /**
     * productid and callback_url have no getters and are read only here; the output also includes
     * payKey as received.
     */
    @Override
    public String toString() {
        return "TeltaVioResponseOrderData{"
                + "change=" + change
                + ", cno='" + cpOrderNo + '\''
                + ", price='" + price + '\''
                + ", productid='" + productid + '\''
                + ", callback_url='" + callback_url + '\''
                + ", productname='" + productname + '\''
                + ", payKey='" + payKey + '\''
                + '}';
    }

    public String getProductName() {
        return productname;
    }
}
