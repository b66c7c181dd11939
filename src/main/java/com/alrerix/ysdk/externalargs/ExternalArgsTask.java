/*
 * Fetches external arguments from the info externalArgs action, sending only the base parameters,
 * because buildBaseParams just delegates to the superclass.
 */
package com.alrerix.ysdk.externalargs;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ExternalArgsTask extends BaseRequest {
    public ExternalArgsTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=externalArgs");
    }
}
