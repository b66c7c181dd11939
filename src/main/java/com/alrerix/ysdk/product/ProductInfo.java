/*
 * Holds one product's details as returned by the server, read by Gson from productid, price,
 * productname and param on top of BaseReturnData. All four values stay strings.
 */
package com.alrerix.ysdk.product;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ProductInfo extends BaseReturnData {
    /**
     * productid
     */
    @SerializedName("productid")
    private String productId;

    /**
     * price
     */
    @SerializedName("price")
    private String price;

    /**
     * productname
     */
    @SerializedName("productname")
    private String productName;

    /**
     * param
     */
    @SerializedName("param")
    private String param;

    /**
     * Returned exactly as received; its content is not interpreted here.
     */
    public String getParam() {
        return param;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }
}
