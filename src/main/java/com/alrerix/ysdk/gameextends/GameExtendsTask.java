package com.alrerix.ysdk.gameextends;

import android.app.Activity;

import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class GameExtendsTask extends BaseRequest {
    public GameExtendsTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // The return value is ignored, so anything addUserAndRole adds must go into params directly.
        ActivationManager.getInstance().addUserAndRole(params);
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=gameExtends");
    }
}
