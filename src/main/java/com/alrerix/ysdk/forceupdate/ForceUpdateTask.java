package com.alrerix.ysdk.forceupdate;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * Requests update information from the info endpoint with only the common parameters.
 */
public class ForceUpdateTask extends BaseRequest {
    public ForceUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=forceUpdate");
    }
}
