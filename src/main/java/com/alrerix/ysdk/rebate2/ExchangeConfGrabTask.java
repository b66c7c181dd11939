/*
 * Builds the rebate flow request whose action is exchangeConfGrabAli. It sends the same record,
 * hall, server and role values as ReceiveTask, plus confid. The two classes differ only in the
 * action appended to the rebate URL.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ExchangeConfGrabTask extends BaseRequest {
    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String roleLevel ;
    private String confId ;
    /**
     * All eight arguments after the activity are strings, so their order is checked only by the
     * caller. roleLevel comes directly before confId.
     */
    public ExchangeConfGrabTask(Activity context, String recordId, String hallId,
                       String serverId,String serverName,String roleId,String roleName,
                                String roleLevel,String confId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.confId = confId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        paramMap.putIfNotEmpty("servername",serverName);
        paramMap.putIfNotEmpty("roleid",roleId);
        paramMap.putIfNotEmpty("rolename",roleName);
        paramMap.putIfNotEmpty("rolelevel",roleLevel);
        paramMap.putIfNotEmpty("confid",confId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        // The action sent is exchangeConfGrabAli, which differs from the class name, so searching
        // server logs by the class name will miss it.
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeConfGrabAli");
    }
}
