package com.alrerix.core.gameext;

import android.app.Activity;

import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class GameExtendsRequest extends BaseRequest {
    public GameExtendsRequest(Activity context) {
        super(context);
    }

    @Override
    public String getPath() {
        // The query text is appended with concat and no separator, so getCommonUrl() must already
        // end where a query can start.
        return getCommonUrl().concat("ct=system&ac=gameExtends");
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        // Account parameters are added to the same object that super.buildBaseParams() returned, so
        // the base parameters are built first.
        ActivationManager.getInstance().addUserAndRole(params);
        return params;
    }
}
