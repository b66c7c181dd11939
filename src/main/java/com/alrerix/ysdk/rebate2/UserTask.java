/*
 * Builds the user request of the rebate flow. Seven strings for the record, hall, server and role
 * are stored at construction. They are copied into the inherited map under rid, hid, serverid,
 * servername, roleid, rolename and rolelevel, and the path is the rebate URL with
 * ct=rebatev6&ac=user appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class UserTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String roleLevel ;
    /**
     * Takes the same seven arguments in the same order as AuthStatusTask, so a caller can feed
     * both from one set of values.
     */
    public UserTask(Activity context, String recordId, String hallId,
                    String serverId,String serverName,String roleId,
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
        // Keys are added in constructor order, after the base parameters.
        ParamMap paramMap = super.buildBaseParams();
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
        return getRebateUrl().concat("ct=rebatev6&ac=user");
    }

}
