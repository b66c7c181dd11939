package com.alrerix.core.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseData;

/**
 * Response holding a single content string, with no site.
 */
public class SdkContentTextData extends BaseData {

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
