/*
 * Builds the exchangeLog request of the rebate flow. Four identifiers are sent as rid, hid,
 * serverid and roleid after the inherited base parameters, and the target is the rebate URL with
 * ct=rebatev6&ac=exchangeLog appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ExchangeLogTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String roleId ;
    /**
     * The constructor takes serverId before roleId, the same order in which they are sent as
     * serverid and roleid.
     */
    public ExchangeLogTask(Activity context, String recordId, String hallId,
                                   String serverId,String roleId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.roleId = roleId ;
        this.serverId = serverId ;
        this.roleId = roleId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        paramMap.putIfNotEmpty("roleid",roleId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeLog");
    }
}
