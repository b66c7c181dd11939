/*
 * Builds the info rebateParams call; with no buildBaseParams override it sends exactly the
 * parent's parameters.
 */
package com.alrerix.core.rebate;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;

public class RebateRequest extends BaseRequest {
    public RebateRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=rebateParams");
    }
}
