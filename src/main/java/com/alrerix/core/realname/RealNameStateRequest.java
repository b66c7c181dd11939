/*
 * Queries the account's real-name status through the user realNameState action, sending the base
 * parameters plus rid.
 */
package com.alrerix.core.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.package_.util.PreferenceUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RealNameStateRequest extends BaseRequest {
    public RealNameStateRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=realNameState");
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // The rid comes from the active user when ActivationManager has one, else from the id
        // saved in preferences for this context.
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = PreferenceUtil.getUserId(context);
        params.putIfNotEmpty("rid", (user != null ? user.getUserId() : userId));
        return params;
    }

}
