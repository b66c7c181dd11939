/*
 * Holds the login result handed to the game. Its seven fields parallel those of SWUser, without
 * token and adult. Accessors keep the m prefix in their names, such as getmUid, so bean-style
 * readers see properties like mUid.
 */
package com.alrerix.sdk.entity.response;

/**
 * 返回给游戏的登录结果.
 */
public class ResponseLoginData {
    private String mUid;
    private String mUsername;
    // 是否新用户, "1" 为新用户
    private String mIsNew;
    /**
     * An int that stays 0 when never set.
     */
    private int mAge;
    // 登录签名
    private String mVsign;
    /**
     * time and clientstatus keep the same names as their SWUser counterparts.
     */
    private String time;
    private String clientstatus;

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmUsername() {
        return mUsername;
    }

    public void setmUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public String getmIsNew() {
        return mIsNew;
    }

    public void setmIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public int getmAge() {
        return mAge;
    }

    public void setmAge(int mAge) {
        this.mAge = mAge;
    }

    public String getmVsign() {
        return mVsign;
    }

    public void setmVsign(String mVsign) {
        this.mVsign = mVsign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClientstatus() {
        return clientstatus;
    }

    public void setClientstatus(String clientstatus) {
        this.clientstatus = clientstatus;
    }

    @Override
    public String toString() {
        // Lists all seven fields unquoted in declaration order. Unset Strings print as null, and
        // an unset age prints as 0.
        return "ResponseLoginData{" + "mUid=" + mUid + ", " + "mUsername=" + mUsername + ", " + "mIsNew=" + mIsNew + ", " + "mAge=" + mAge + ", " + "mVsign=" + mVsign + ", " + "time=" + time + ", " + "clientstatus=" + clientstatus + "}";
    }
}
