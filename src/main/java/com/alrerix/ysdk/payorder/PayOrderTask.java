/*
 * Builds the request that creates a payment order and sends it to the pay/order path. It adds the
 * player id and the fields of an SWPay object to the base parameters. The id comes from the user
 * held by ActivationManager when there is one, otherwise from the id stored through SpUtil.
 */
package com.alrerix.ysdk.payorder;

import android.app.Activity;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class PayOrderTask extends BaseRequest {
    /**
     * May be null, and then only the base parameters and rid are added.
     */
    private final SWPay payInfo;

    public PayOrderTask(Activity activity, SWPay payInfo) {
        super(activity);
        this.payInfo = payInfo;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // Read each time the parameters are built, so a user held after construction still decides
        // the rid that is sent.
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        //rid
        params.putIfNotEmpty("rid", user != null ? user.getUserId() :userId);
        if (payInfo != null) {
            params.putIfNotEmpty("productid", payInfo.getProductId());
            params.putIfNotEmpty("productname", payInfo.getProductName());
            // The SWPay channel is sent under the paytype key, and the game's own order id is sent
            // under gamecno.
            params.putIfNotEmpty("paytype", payInfo.getChannel());
            params.putIfNotEmpty("gamecno", payInfo.getOrderId());
            params.putIfNotEmpty("roleid", payInfo.getRoleId());
            params.putIfNotEmpty("rolename", payInfo.getRoleName());
            params.putIfNotEmpty("rolelevel", payInfo.getLevel());
            params.putIfNotEmpty("serverid", payInfo.getServerId());
            params.putIfNotEmpty("servername", payInfo.getServerName());
            params.putIfNotEmpty("extradata", payInfo.getExtraData());
        }
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=pay&ac=order");
    }
}
