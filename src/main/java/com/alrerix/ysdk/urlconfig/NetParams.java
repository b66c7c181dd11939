/*
 * Gson-mapped result of a network configuration reply, extending BaseReturnData. It holds login,
 * center, pay and float URLs under lowercase JSON keys.
 */
package com.alrerix.ysdk.urlconfig;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class NetParams extends BaseReturnData {
    @SerializedName("loginurl")
    private String loginUrl;
    @SerializedName("centerurl")
    private String centerUrl;
    @SerializedName("payurl")
    private String payUrl;
    /**
     * Gson constructs the object with the implicit no-argument constructor, which runs this
     * initializer, so "0" stays when the reply has no nativepay key.
     */
    @SerializedName("nativepay")
    private String nativePay = "0";
    @SerializedName("normalcenterurl")
    private String normalCenterUrl;
    @SerializedName("normalfloaturl")
    private String normalFloatUrl;
    @SerializedName("rebatefloaturl")
    private String rebateFloatUrl;
    public String getLoginUrl() {
        return loginUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getNativePay() {
        return nativePay;
    }

    public String getNormalCenterUrl() {
        return normalCenterUrl;
    }

    /**
     * Prints every mapped field, including the two float URLs that have no getters, under the
     * label NetParamsReturnData.
     */
    @Override
    public String toString() {
        return "NetParamsReturnData{" +
                "loginUrl='" + loginUrl + '\'' +
                ", centerUrl='" + centerUrl + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", nativePay='" + nativePay + '\'' +
                ", normalCenterUrl='" + normalCenterUrl + '\'' +
                ", normalFloatUrl='" + normalFloatUrl + '\'' +
                ", rebateFloatUrl='" + rebateFloatUrl + '\'' +
                '}';
    }
}
