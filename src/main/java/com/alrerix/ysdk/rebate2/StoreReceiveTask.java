/*
 * Builds the storeReceive request of the rebate flow. It sends record, hall, server and role
 * values plus storeid, but no rolelevel. The target is the rebate URL with
 * ct=rebatev6&ac=storeReceive appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class StoreReceiveTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String storeId ;
    /**
     * storeId is the last argument and comes after extra. Every argument is a String, so callers
     * must keep this order or values land under the wrong keys.
     */
    public StoreReceiveTask(Activity context, String recordId, String hallId,
                            String serverId,String serverName,String roleId, String roleName,
                            String extra, String storeId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.storeId = storeId;
    }

    @Override
    protected ParamMap buildBaseParams() {
        // No rolelevel key is added here, unlike ReceiveTask and UserTask, which send the role
        // level.
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        paramMap.putIfNotEmpty("servername",serverName);
        paramMap.putIfNotEmpty("roleid",roleId);
        paramMap.putIfNotEmpty("rolename",roleName);
        paramMap.putIfNotEmpty("storeid",storeId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=storeReceive");
    }
}
