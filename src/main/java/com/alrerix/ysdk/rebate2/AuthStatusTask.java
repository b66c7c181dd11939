/*
 * Builds the authStatus request of the rebate flow. The constructor stores seven strings for the
 * record, hall, server and role. buildBaseParams then copies them into the inherited parameter map
 * under the keys rid, hid, serverid, servername, roleid, rolename and rolelevel. getPath points at
 * the rebate URL with ct=rebatev6&ac=authStatus appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class AuthStatusTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String roleLevel ;
    public AuthStatusTask(Activity context, String recordId,
                          String hallId, String serverId,String serverName, String roleId,
                          String roleName ,String roleLevel) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        // Fields are read when the map is built, not at construction. None is reassigned in this
        // class, so the constructor's values are what is sent.
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        paramMap.putIfNotEmpty("servername",serverName);
        paramMap.putIfNotEmpty("roleid",roleId);
        paramMap.putIfNotEmpty("rolename",roleName);
        paramMap.putIfNotEmpty("rolelevel",roleLevel);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=authStatus");
    }
}
