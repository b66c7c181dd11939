/*
 * Queries the player's real-name verification state at the user/realNameState path, sending the
 * base parameters plus the player id as rid.
 */
package com.alrerix.ysdk.realname;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RealNameStateTask extends BaseRequest {
    public RealNameStateTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // Read at build time, so rid reflects the user held when the request is built, or the id
        // stored through SpUtil when no user is held.
        SWUser user = ActivationManager.getInstance().getUser();
        String userId = SpUtil.getUserId(context);
        params.putIfNotEmpty("rid", user != null ? user.getUserId() : userId);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=realNameState");
    }
}
