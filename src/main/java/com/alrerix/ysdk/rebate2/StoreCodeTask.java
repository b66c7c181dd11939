/*
 * Builds the storeCode request of the rebate flow. The record, hall, server and role ids given at
 * construction are added as rid, hid, serverid and roleid after the inherited base parameters. The
 * path is the rebate URL with ct=rebatev6&ac=storeCode appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class StoreCodeTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String roleId ;
    /**
     * Takes the same four arguments, in the same order, as ExchangeLogTask.
     */
    public StoreCodeTask(Activity context, String recordId, String hallId,
                            String serverId,String roleId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.roleId = roleId;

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
        return getRebateUrl().concat("ct=rebatev6&ac=storeCode");
    }
}
