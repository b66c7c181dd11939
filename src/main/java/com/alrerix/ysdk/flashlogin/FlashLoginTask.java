/*
 * Submits a flash-login token to the user flashLogin action. The token given to the constructor is
 * added to the base parameters through putIfNotEmpty.
 */
package com.alrerix.ysdk.flashlogin;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class FlashLoginTask extends BaseRequest {
    private final String token;

    public FlashLoginTask(Activity activity, String token) {
        super(activity);
        this.token = token;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        params.putIfNotEmpty("token", token);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=flashLogin");
    }
}
