/*
 * Holds one entry of the report list in a pay status reply: an amount kept as text and an integer
 * delay, with a readable toString.
 */
package com.alrerix.ysdk.paystatus;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class ReportDelayInfo extends BaseReturnData {

    @SerializedName("money")
    private String money;
    @SerializedName("delay")
    private int delay;

    public int getDelay() {
        return delay;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        // Prints delay in quotes even though it is an int; for example, money 6 and delay 3 give
        // ReportDelay{money='6', delay='3'}.
        return "ReportDelay{" +
                "money='" + money + '\'' +
                ", delay='" + delay + '\'' +
                '}';
    }
}
