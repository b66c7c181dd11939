/*
 * Builds the notice call by appending the info notice action to the common URL; buildBaseParams
 * adds nothing beyond the parent's parameters.
 */
package com.alrerix.core.notice;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class NoticeRequest extends BaseRequest {
    public NoticeRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=notice");
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }
}
