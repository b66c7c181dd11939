/*
 * Holds the rebate parameters reply: a rebate status and an hid, both strings read by Gson.
 */
package com.alrerix.ysdk.rebateparams;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateParamsInfo extends BaseReturnData {
    @SerializedName("rebatestatus")
    private String rebateStatus;

    @SerializedName("hid")
    private String hid;

    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
