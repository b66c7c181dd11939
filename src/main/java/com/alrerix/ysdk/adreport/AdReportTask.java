/*
 * Builds the ad-report request. The constructor maps the numeric event type code to a readable
 * event name. buildBaseParams then adds the user id, ad type, event type and a summary string to
 * the superclass parameters. getPath targets the system adReport action on the common URL.
 */
package com.alrerix.ysdk.adreport;

import android.content.Context;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

/**
 * 广告上报
 */
public class AdReportTask extends BaseRequest {
    /**
     * Stays at the unknown label when eventType is null or is not one of the codes 0 to 4.
     */
    private String eventName = "未知";
    private final String adType;
    private final String eventType;
    private final String eventLog;

    public AdReportTask(Context context, String adType, String eventType, String eventLog) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.eventLog = eventLog;
        // Calling equals on the constant keeps a null eventType from throwing.
        if ("0".equals(eventType)) {
            eventName = "激活事件";
        } else if ("1".equals(eventType)) {
            eventName = "注册事件";
        } else if ("2".equals(eventType)) {
            eventName = "付费事件";
        } else if ("3".equals(eventType)) {
            eventName = "登录事件";
        } else if ("4".equals(eventType)) {
            eventName = "下单事件";
        }
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap params = super.buildBaseParams();
        SWUser user = ActivationManager.getInstance().getUser();
        // Starts from the stored user id; an activated user's id replaces it when one is present.
        String rid = SpUtil.getUserId(context);
        if (user != null) {
            rid = user.getUserId();
        }
        params.putIfNotEmpty("rid", rid);
        params.put("adtype", adType);
        params.put("eventtype", eventType);
        // Joins the event name, a fixed SDK version label, the id, device brand, OS version and
        // the caller's log text; a null eventLog prints as the word null.
        params.put("extend",
                String.format("%s: SDK版本：%s, userId=%s, 手机型号=%s, 手机系统版本=%s, %s",
                eventName, "v8.0", rid, getBrand(), getOsVersion(), eventLog));
        return params;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=system&ac=adReport");
    }
}
