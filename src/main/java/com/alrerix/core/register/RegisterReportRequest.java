package com.alrerix.core.register;

import android.content.Context;

import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class RegisterReportRequest extends BaseRequest {
    /**
     * This takes a plain Context rather than an Activity, so it can be built without an Activity.
     */
    public RegisterReportRequest(Context context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=user&ac=registerReport");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        return params;
    }
}
