/*
 * Builds the request that reports an ad event. It extends the base request parameters with the log
 * tag under "point" and the event text under "ext", through putIfNotEmpty. It targets the common
 * URL with the timePoint message action appended.
 */
package com.alrerix.clogic.in.helper.plugin.ad.topon;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 广告数据上报
 *
 */
public class TopOnEventReport extends BaseRequest {

    private final String logTag;
    private final String eventExtra;

    public TopOnEventReport(Context context, String logTag, String eventExtra) {
        super(context);
        this.logTag = logTag;
        this.eventExtra = eventExtra;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        paramMap.putIfNotEmpty("point", logTag);
        paramMap.putIfNotEmpty("ext", eventExtra);
        return paramMap;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=message&ac=timePoint");
    }
}
