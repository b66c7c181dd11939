/*
 * Builds the store request of the rebate flow. It sends record, hall, server and role ids plus
 * typeId as rid, hid, serverid, roleid and typeid after the inherited base parameters. The key set
 * matches ShowTask's; only the action ac=store appended to the rebate URL differs.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class StoreTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String roleId ;
    private String typeId ;
    /**
     * roleId comes before typeId, matching the argument order of ShowTask's constructor.
     */
    public StoreTask(Activity context, String recordId, String hallId,
                             String serverId, String roleId,String typeId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.roleId = roleId;
        this.typeId = typeId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        paramMap.putIfNotEmpty("roleid",roleId);
        paramMap.putIfNotEmpty("typeid",typeId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=store");
    }
}
