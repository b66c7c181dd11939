package com.alrerix.core.init;

import android.app.Activity;

import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class InitRequest extends BaseRequest {
    public InitRequest(Activity context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=system&ac=init");
    }

    @Override
    public RequestParams buildParams() {
        // Only the base parameters are sent; no user or role data is added.
        RequestParams params = super.buildParams();
        return params;
    }
}
