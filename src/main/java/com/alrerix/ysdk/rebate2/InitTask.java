/*
 * Builds the rebate flow's init request from only a hall id and a server id. Unlike most tasks
 * here it sends no record or role values. It adds just hid and serverid to the base parameters and
 * targets the rebate URL with ac=init.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class InitTask extends BaseRequest {

    private String hallId ;
    private String serverId ;
    public InitTask(Activity context, String hallId, String serverId) {
        super(context);
        this.hallId = hallId ;
        this.serverId = serverId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=init");
    }
}
