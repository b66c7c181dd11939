package com.alrerix.core.notice;

import android.app.Activity;

import com.alrerix.core.net.BaseRequest;
import com.alrerix.core.net.RequestParams;

public class NoticeRequest extends BaseRequest {
    public NoticeRequest(Activity context) {
        super(context);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl().concat("ct=info&ac=notice");
    }

    @Override
    public RequestParams buildParams() {
        // Only the base parameters are sent; no user or role fields.
        RequestParams params = super.buildParams();
        return params;
    }
}
