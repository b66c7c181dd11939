/*
 * Carries the ad-parameter reply: app id, app key and type as plain strings, plus a list field
 * that arrives as JSON text and is turned into AdItem objects on demand.
 */
package com.alrerix.ysdk.advert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.in.task.BaseReturnData;
import com.alrerix.ysdk.http.RequestClient;

import java.util.List;

public class AdListResponse extends BaseReturnData {
    @SerializedName(value = "app_id")     private String app_id;
    @SerializedName(value = "app_key")     private String app_key;
    @SerializedName(value = "list")     private String list;
    @SerializedName(value = "type")     private String type;
    
    /**
     * Parses list with the shared RequestClient Gson on every call, so no result is cached; an
     * empty or null list yields null, not an empty list.
     */
    public List<AdItem> getAdList(){
        List<AdItem> adlist = null;
        if(!TextUtils.isEmpty(list)){
            adlist = RequestClient.gson.fromJson(list, new TypeToken<List<AdItem>>() {
            }.getType());
        }
        return adlist;
    }
    public String getAppKey(){
        return app_key;
    }
    public String getAppId(){
        return app_id;
    }
    public String getType(){
        return type;
    }
}
