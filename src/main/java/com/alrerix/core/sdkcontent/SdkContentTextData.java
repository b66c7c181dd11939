/*
 * Gson target for a content-only reply, reading the content key as a string alongside
 * BaseReturnData's fields.
 */
package com.alrerix.core.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class SdkContentTextData extends BaseReturnData {

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
