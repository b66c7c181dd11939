package com.alrerix.core.notice;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other responses, this does not extend BaseReturnData, and hasnotice is kept as a string.
 */
public class NoticeData {

    @SerializedName("hasnotice")
    public String hasNotice;
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}
