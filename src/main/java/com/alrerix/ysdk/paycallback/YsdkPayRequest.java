/*
 * Builds the pay/YsdkCallback request that reports a YSDK payment to the server. It combines the
 * caller's user id, order id and platform with the pay token, access token, pf and pf_key taken
 * from the YSDK login result.
 */
package com.alrerix.ysdk.paycallback;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YsdkPayRequest extends BaseRequest {

    private final UserLoginRet loginRet;
    private final String userId;
    private final String orderId;
    private final String platform;

    public YsdkPayRequest(Context context, UserLoginRet loginRet, String userId, String orderId, String platform) {
        super(context);
        // loginRet must be non-null. It is only stored here, so its tokens are read when
        // buildBaseParams runs.
        this.loginRet = loginRet;
        this.orderId = orderId;
        this.userId = userId;
        this.platform = platform;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("rid", userId);
        map.putIfNotEmpty("orderId", orderId);
        map.putIfNotEmpty("payToken", loginRet.getPayToken());
        map.putIfNotEmpty("accessToken", loginRet.getAccessToken());
        map.putIfNotEmpty("platform", platform);
        map.putIfNotEmpty("pf", loginRet.pf);
        map.putIfNotEmpty("pfKey", loginRet.pf_key);
        return map;
    }

    @Override
    public String getPath() {
        return getCommonUrl()
                .concat("ct=pay&ac=YsdkCallback");
    }
}
