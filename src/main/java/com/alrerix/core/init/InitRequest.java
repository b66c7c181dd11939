/*
 * Builds the init call by appending the system init action to the common URL, sending only the
 * parameters BaseRequest builds.
 */
package com.alrerix.core.init;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class InitRequest extends BaseRequest {
    public InitRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=init");
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }
}
