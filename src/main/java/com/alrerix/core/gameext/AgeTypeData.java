/*
 * Holds the agetype string read by Gson from a reply, alongside whatever BaseReturnData carries.
 */
package com.alrerix.core.gameext;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class AgeTypeData extends BaseReturnData {
    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
