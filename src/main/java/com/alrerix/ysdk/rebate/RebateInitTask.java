/*
 * Starts a rebate session for a given hid and server id. Unlike the tasks built on the common URL,
 * it asks AppInfo for the server URL and passes a fixed rebate address as the second argument.
 */
package com.alrerix.ysdk.rebate;

import android.app.Activity;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class RebateInitTask extends BaseRequest {
    private String serverId;
    private String hid;

    /**
     * The constructor takes hid before serverId, so swapped arguments at a call site would send
     * each value under the other key.
     */
    public RebateInitTask(Activity activity, String hid, String serverId) {
        super(activity);
        this.serverId = serverId;
        this.hid = hid;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        params.putIfNotEmpty("hid", hid);
        params.putIfNotEmpty("serverid", serverId);
        return params;
    }

    @Override
    public String getPath() {
        return AppInfo.getServerUrl(context, "https://rebate.example/rebate/?ct=rebatev3&ac=initNew");
    }
}
