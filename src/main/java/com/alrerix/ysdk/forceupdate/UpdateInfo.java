/*
 * Gson model for update details. The content, url and isforceupdate JSON keys map onto private
 * fields with read-only getters.
 */
package com.alrerix.ysdk.forceupdate;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UpdateInfo {
    @SerializedName("content")
    private String content;

    @SerializedName("url")
    private String url;

    /**
     * Primitive int, so a reply missing this key leaves it at zero.
     */
    @SerializedName("isforceupdate")
    private int forceUpdate;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
