/*
 * Holds a real-name verification reply as three integers: state, adult and age. Gson leaves any of
 * these at 0 when its key is absent from the JSON.
 */
package com.alrerix.ysdk.realname;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RealNameStateInfo extends BaseReturnData {
    @SerializedName("state")
    private int state;

    @SerializedName("adult")
    private int adult;

    @SerializedName("age")
    private int age;

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }
}
