/*
 * Requests game configuration from the info gameConfig action, sending the base parameters
 * unchanged because buildBaseParams only delegates.
 */
package com.alrerix.ysdk.gameconfig;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class GameConfigTask extends BaseRequest {
    public GameConfigTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=gameConfig");
    }
}
