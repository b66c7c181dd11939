/*
 * Describes the request for the system activateLogin action. It sends the inherited base
 * parameters unchanged and appends its query string to BaseRequest's common URL.
 */
package com.alrerix.ysdk.activation;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ActivateLoginRequest extends BaseRequest {

    public ActivateLoginRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=activateLogin");
    }
}
