/*
 * Gson target for the SDK content reply, a site and a content string, with a toString that quotes
 * both values.
 */
package com.alrerix.core.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class SdkContentData extends BaseReturnData {
    @SerializedName("site")
    public String site;
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    /**
     * Content appears in full, so long bodies give long strings; null fields print as null.
     */
    @Override
    public String toString() {
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
