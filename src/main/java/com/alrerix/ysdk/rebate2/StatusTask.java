/*
 * Builds the status request of the rebate flow from a hall id and a server id, like InitTask. It
 * also sends cp with the fixed value 1 and targets the rebate URL with ct=rebatev6&ac=status.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class StatusTask extends BaseRequest {

    private String hallId ;
    private String serverId ;
    public StatusTask(Activity context, String hallId, String serverId) {
        super(context);
        this.hallId = hallId ;
        this.serverId = serverId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        // cp is a constant rather than a constructor argument, so every StatusTask sends cp=1.
        paramMap.putIfNotEmpty("cp","1");
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=status");
    }
}
