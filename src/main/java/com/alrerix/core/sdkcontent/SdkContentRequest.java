package com.alrerix.core.sdkcontent;

import android.app.Activity;

import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class SdkContentRequest extends BaseRequest {
    public SdkContentRequest(Activity context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    public RequestParams buildParams() {
        // Only the base parameters are sent.
        RequestParams params = super.buildParams();
        return params;
    }
}
