/*
 * Gson target for the init reply: the H5 login link, init status, status message and
 * anti-addiction flag, each kept as a raw string.
 */
package com.alrerix.core.init;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class InitData extends BaseReturnData {
    @SerializedName("h5LoginLink")
    public String h5LoginLink;
    @SerializedName("initstatusmsg")
    public String initStatusMsg;
    @SerializedName("initstatus")
    public String initStatus;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    /**
     * Gson maps this field by its serialized name, so declaring it after the getters changes
     * nothing.
     */
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
