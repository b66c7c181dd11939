/*
 * Describes the ad-parameter request: it sends the inherited base parameters unchanged to the
 * common URL with the info/advParams action appended.
 */
package com.alrerix.ysdk.advert;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class AdvParamsRequest extends BaseRequest {
    public AdvParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=advParams");
    }
}
