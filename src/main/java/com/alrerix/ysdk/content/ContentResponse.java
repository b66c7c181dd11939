/*
 * Gson-mapped reply exposing one string read from the JSON key content. The field stays null when
 * that key is absent.
 */
package com.alrerix.ysdk.content;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ContentResponse extends BaseReturnData {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
