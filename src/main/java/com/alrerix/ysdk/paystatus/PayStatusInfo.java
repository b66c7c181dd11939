/*
 * Holds a payment status reply with a price, an integer status, a pay type, a pay time and a
 * report field that arrives as a JSON string. getReportDelays decodes that string on demand with
 * the shared RequestClient Gson into a list of ReportDelayInfo entries.
 */
package com.alrerix.ysdk.paystatus;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.clogic.in.task.BaseReturnData;
import com.alrerix.ysdk.http.RequestClient;

import java.util.List;

public class PayStatusInfo extends BaseReturnData {
    @SerializedName("price")
    private String price;

    @SerializedName("status")
    private int status;

    @SerializedName("paytype")
    private String payType;

    @SerializedName("paytime")
    private String payTime;

    @SerializedName("report")
    private String report;

    public String getPayTime() {
        return payTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }
    /**
     * Parses again on every call. It returns null when report is null or empty, and a Gson parse
     * error propagates if the text is not valid JSON for this list type.
     */
    public List<ReportDelayInfo> getReportDelays() {
        if (TextUtils.isEmpty(report)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List element type, which erasure would lose
        // with a plain List.class.
        return RequestClient.gson.fromJson(report, new TypeToken<List<ReportDelayInfo>>() {
        }.getType());
    }
    public int getStatus() {
        return status;
    }
}
