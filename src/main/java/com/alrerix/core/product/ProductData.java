/*
 * Gson target for a product lookup reply: id, price, name and an extra param, each kept as the raw
 * string the server sends.
 */
package com.alrerix.core.product;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ProductData extends BaseReturnData {

    @SerializedName("productid")
    public String productId;
    /**
     * Price stays a string, so any numeric use needs parsing by the caller.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("productname")
    public String productName;
    @SerializedName("param")
    public String param;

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
