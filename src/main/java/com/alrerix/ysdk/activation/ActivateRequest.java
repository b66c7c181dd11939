/*
 * Request for the system activate action, built from any Context rather than an Activity. It keeps
 * BaseRequest's base parameters and appends its query to the common URL.
 */
package com.alrerix.ysdk.activation;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=activate");
    }

}
