/*
 * Requests the user's gifts from the gift userGift action, adding the SpUtil-stored user id to the
 * base parameters.
 */
package com.alrerix.ysdk.gift;

import android.content.Context;

import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class UserGiftTask extends BaseRequest {

    public UserGiftTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // Uses the stored id only, unlike AdReportTask, which prefers the activated user's id.
        String rid = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", rid);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=gift&ac=userGift");
    }
}
