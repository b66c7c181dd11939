/*
 * Gson reply model that extends BaseReturnData with the agetype key, kept as a string.
 */
package com.alrerix.ysdk.gameextends;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

@SuppressWarnings("unused")
public class AgeInfo extends BaseReturnData {

    @SerializedName("agetype")
    private String ageType;

    public String getAgeType() {
        return ageType;
    }
}
