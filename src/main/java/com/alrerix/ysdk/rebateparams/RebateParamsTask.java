/*
 * Fetches rebate parameters from the info/rebateParams path with only the inherited base
 * parameters, since buildBaseParams is not overridden.
 */
package com.alrerix.ysdk.rebateparams;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;

public class RebateParamsTask extends BaseRequest {
    public RebateParamsTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=rebateParams");
    }
}
