/*
 * Reports a registration through the user registerReport action. Unlike every other request here,
 * it accepts any Context, not only an Activity.
 */
package com.alrerix.core.register;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RegisterReportRequest extends BaseRequest {
    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }
}
