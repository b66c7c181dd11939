/*
 * Holds one advertising entry as Gson fills it from the JSON keys part, config and code; it is
 * built by deserialization and only read back through getters.
 */
package com.alrerix.ysdk.advert;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class AdItem extends BaseReturnData {
    @SerializedName("part")  private String part;
    @SerializedName("config")  private String config;
    @SerializedName("code")    private String code;
    public String getConfig(){
        return config;
    }
    public String getCode(){
        return code;
    }
    public String getPart(){
        return part;
    }
}
