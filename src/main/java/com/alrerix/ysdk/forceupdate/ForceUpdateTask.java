/*
 * Queries the info forceUpdate action using only the base parameters, since the buildBaseParams
 * override adds nothing to the superclass result.
 */
package com.alrerix.ysdk.forceupdate;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class ForceUpdateTask extends BaseRequest {
    public ForceUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected ParamMap buildBaseParams() {
        return super.buildBaseParams();
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=info&ac=forceUpdate");
    }
}
