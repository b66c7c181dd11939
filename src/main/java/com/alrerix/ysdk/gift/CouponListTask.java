/*
 * Lists coupons from the pay couponList action. It adds a fixed status of 0 and the user id stored
 * by SpUtil to the base parameters.
 */
package com.alrerix.ysdk.gift;

import android.content.Context;

import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class CouponListTask extends BaseRequest {
    public CouponListTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        params.putIfNotEmpty("status", "0");
        // Only the stored id is read; the activated user is not consulted here.
        String rid = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", rid);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=couponList");
    }
}
