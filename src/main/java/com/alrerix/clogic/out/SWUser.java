/*
 * Gson fills this holder from login JSON, mapping short wire keys such as rid, vsign and isnew
 * onto readable field names through SerializedName. A field can be renamed freely, but changing an
 * annotation value stops that key from being read.
 */
package com.alrerix.clogic.out;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户. 服务端登录接口和 H5 登录页返回的字段.
 */
public class SWUser {
    /**
     * The value read from rid is sent back to the server as rid by PayInfoRequest and
     * ActivationManager.addUserAndRole.
     */
    @SerializedName("rid")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("vsign")
    private String sign;
    @SerializedName("token")
    private String token;
    /**
     * isnew is kept as text, not parsed to a boolean.
     */
    @SerializedName("isnew")
    private String isNew;
    /**
     * age and adult are ints. When a key is absent from the JSON, the field keeps its default of
     * 0.
     */
    @SerializedName("age")
    private int age;
    @SerializedName("adult")
    private int adult;
    @SerializedName("time")
    private String time;
    /**
     * The field name matches the JSON key, and its getter and setter keep the same lowercase
     * spelling.
     */
    @SerializedName("clientstatus")
    private String clientstatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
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
}
