/*
 * Gson model for the init reply. It extends BaseReturnData with status, status message,
 * anti-addiction flag, time point and H5 login link strings.
 */
package com.alrerix.ysdk.init;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

@SuppressWarnings("unused")
public class InitResult extends BaseReturnData {

    @SerializedName("initstatus")
    private String initStatus;
    @SerializedName("initstatusmsg")
    private String initStatusMsg;

    @SerializedName("isantiaddiction")
    private String isAntiAddiction;

    @SerializedName("timepoint")
    private String timePoint;

    /**
     * Unlike the other lower-case keys, this JSON key is camel-case and must match exactly.
     */
    @SerializedName("h5LoginLink")
    private String h5LoginLink;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }

    public String getTimePoint() {
        return timePoint;
    }
}
