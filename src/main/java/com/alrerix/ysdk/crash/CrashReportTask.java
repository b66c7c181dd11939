/*
 * Reports a crash by adding the constructor's message to the superclass parameters, sent to the
 * system crash action appended to the common URL.
 */
package com.alrerix.ysdk.crash;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class CrashReportTask extends BaseRequest {
    private final String message;

    public CrashReportTask(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        params.put("message", message);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=crash");
    }
}
