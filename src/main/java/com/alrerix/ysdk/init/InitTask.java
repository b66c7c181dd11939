/*
 * Runs SDK initialisation with only the base parameters. The target action depends on whether the
 * dispatcher is flagged as a channel SDK.
 */
package com.alrerix.ysdk.init;

import android.app.Activity;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 初始化
 */
public class InitTask extends BaseRequest {

    public InitTask(Activity activity) {
        super(activity);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        // Channel builds call fusionInit; all others call plain init.
        if (SWApplication.sdkDispatcher.isChannelSdk) {
            return getCommonUrl().concat("ct=system&ac=fusionInit");
        } else {
            return getCommonUrl().concat("ct=system&ac=init");
        }
    }
}
