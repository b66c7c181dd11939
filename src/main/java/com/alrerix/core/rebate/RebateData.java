/*
 * Gson target for the rebate parameters reply, holding hid and rebatestatus as strings beside the
 * BaseReturnData fields.
 */
package com.alrerix.core.rebate;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RebateData extends BaseReturnData {
    @SerializedName("hid")
    public String hid;
    @SerializedName("rebatestatus")
    public String rebateStatus;

    public String getHid() {
        return hid;
    }

    public String getRebateStatus() {
        return rebateStatus;
    }
}
