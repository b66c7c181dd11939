/*
 * Holds a notice reply read by Gson: a has-notice flag and the notice content, both kept as raw
 * strings and exposed only through getters.
 */
package com.alrerix.ysdk.notice;

import com.google.gson.annotations.SerializedName;

public class NoticeInfo {
    /**
     * hasnotice
     */
    @SerializedName("hasnotice")
    private String hasNotice;

    /**
     * content
     */
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}
