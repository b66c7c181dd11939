package com.alrerix.ysdk.gameconfig;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * Requests game configuration from the info endpoint with only the common parameters.
 */
public class GameConfigTask extends BaseRequest {
    public GameConfigTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=gameConfig");
    }
}
