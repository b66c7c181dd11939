/*
 * Gson-mapped item holding two strings, read from the JSON keys site and content. Each field stays
 * null when its key is missing from the JSON.
 */
package com.alrerix.ysdk.content;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * SDK 内容中的单项数据
 */
public class SdkContentData extends BaseReturnData {

    @SerializedName("site")
    private String site;
    @SerializedName("content")
    private String content;

    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // The printed label is SdkContentInnerData, not the class name, so searching logs by this
        // class's name will not find these lines.
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
