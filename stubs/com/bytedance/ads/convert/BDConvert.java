// 替身: 代替巨量引擎转化 SDK 的 com.bytedance.ads.convert.BDConvert; 只在替身 AppLog 的 events 里记下初始化.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLog) {
        AppLog.events.add("BDConvert.init " + (appLog == AppLog.getInstance()));
    }
}
