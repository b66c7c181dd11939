/*
 * Gson target for the real-name status reply; state, adult and age are ints, so an absent key
 * leaves 0.
 */
package com.alrerix.core.realname;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class RealNameStateData extends BaseReturnData {

    @SerializedName("state")
    public int state;
    @SerializedName("adult")
    public int adult;
    @SerializedName("age")
    public int age;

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
