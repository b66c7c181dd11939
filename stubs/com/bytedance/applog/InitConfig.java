// 替身: 代替巨量引擎 AppLog SDK 的 com.bytedance.applog.InitConfig, 只记下 appId, 渠道和各开关.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitConfig {
    final String appId;
    final String channel;
    final Map<String, Object> options = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int v) {
        options.put("uriConfig", v);
    }

    public void setEnablePlay(boolean v) {
        options.put("enablePlay", v);
    }

    public void setImeiEnable(boolean v) {
        options.put("imeiEnable", v);
    }

    public void setAutoTrackEnabled(boolean v) {
        options.put("autoTrackEnabled", v);
    }

    public void setLogEnable(boolean v) {
        options.put("logEnable", v);
    }

    public void setMacEnable(boolean v) {
        options.put("macEnable", v);
    }

    public void setAndroidIdEnabled(boolean v) {
        options.put("androidIdEnabled", v);
    }
}
