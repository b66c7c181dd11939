/*
 * Builds the aliAuth request of the rebate flow. Three identifiers given at construction are sent
 * as rid, hid and serverid next to the inherited base parameters. The path is the rebate URL with
 * ct=rebatev6&ac=aliAuth appended.
 */
package com.alrerix.ysdk.rebate2;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class AliAuthTask extends BaseRequest {
    private String recordId ;
    private String hallId ;
    private String serverId ;
    public AliAuthTask(Activity context, String recordId,
                       String hallId, String serverId) {
        super(context);
        this.recordId = recordId ;
        this.hallId = hallId ;
        this.serverId = serverId ;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("rid",recordId);
        paramMap.putIfNotEmpty("hid",hallId);
        paramMap.putIfNotEmpty("serverid",serverId);
        return paramMap ;
    }

    @Override
    public String getPath() {
        // Uses getRebateUrl rather than getCommonUrl, so this call goes to a different base than
        // login or role reporting.
        return getRebateUrl().concat("ct=rebatev6&ac=aliAuth");
    }
}
