/*
 * Requests SDK content through the info sdkContent action; the override only hands back the
 * parent's base parameters, adding no fields of its own.
 */
package com.alrerix.core.sdkcontent;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class SdkContentRequest extends BaseRequest {
    public SdkContentRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=sdkContent");
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }
}
