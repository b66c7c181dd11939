/*
 * Builds the total-pay query: the base request parameters plus rid, sent to the common URL with
 * ct=pay&ac=totalPay appended.
 */
package com.alrerix.internal.request;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 累计充值查询, 回复的 data 带 totalpay (H5 登录页与用户中心打开客服窗口前查询).
 */
public class PayInfoRequest extends BaseRequest {

    public PayInfoRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        // Uses the in-memory user's id first and falls back to the id saved through SpUtil when no
        // user is held.
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : SpUtil.getUserId(context));
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=totalPay");
    }
}
