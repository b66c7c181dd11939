/*
 * Builds the receive request of the rebate flow. Its keys match ExchangeConfGrabTask's one for
 * one: rid, hid, serverid, servername, roleid, rolename, rolelevel and confid. The two differ only
 * in the action appended to the rebate URL, here ct=rebatev6&ac=receive.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ReceiveTask extends BaseRequest {
    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String roleLevel ;
    private String confId ;
    /**
     * Eight string arguments follow the activity. confId comes last and is the only one not shared
     * with UserTask.
     */
    public ReceiveTask(Activity context, String recordId, String hallId,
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
        // The inherited map is built first, and these keys are added after it in constructor
        // order.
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
        return getRebateUrl().concat("ct=rebatev6&ac=receive");
    }
}
