/*
 * Reports a registration to the user/registerReport path with just the base parameters. It takes a
 * Context, so it needs no Activity.
 */
package com.alrerix.ysdk.register;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RegisterReportTask extends BaseRequest {
    public RegisterReportTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=registerReport");
    }
}
