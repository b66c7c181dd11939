/*
 * Builds the exchangeAli request of the rebate flow, which has the largest parameter set here: the
 * record, hall, server and role values plus bonus, amount and typeId. All ten are taken as strings
 * in the constructor and written to the inherited map in buildBaseParams. getPath targets the
 * rebate URL with ct=rebatev6&ac=exchangeAli appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ExchangeAliTask extends BaseRequest {

    private String recordId ;
    private String hallId ;
    private String serverId ;
    private String serverName ;
    private String roleId ;
    private String roleName ;
    private String roleLevel ;
    /**
     * bonus and amount are kept as strings, so no number formatting or range check happens here.
     * Whatever text the caller passes is what gets sent.
     */
    private String bonus ;
    private String amount ;
    private String typeId ;
    /**
     * Argument order matters because all ten parameters are Strings. Swapping bonus and amount,
     * for example, still compiles but sends each value under the other's key.
     */
    public ExchangeAliTask(Activity context, String recordId, String hallId,
                             String serverId, String serverName, String roleId,
                             String roleName, String roleLevel, String bonus, String amount, String typeId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.bonus = bonus ;
        this.amount = amount ;
        this.typeId = typeId ;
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
        paramMap.putIfNotEmpty("bonus",bonus);
        paramMap.putIfNotEmpty("amount",amount);
        paramMap.putIfNotEmpty("typeid",typeId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        return getRebateUrl().concat("ct=rebatev6&ac=exchangeAli");
    }
}
