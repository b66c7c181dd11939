// 替身: 代替巨量引擎 AppLog SDK 的 com.bytedance.applog.AppLog; 不连服务器, 把收到的调用记进 events,
// 未 init 时的事件被丢弃; OAID 由替身生成 (进程内不变), 设观察者时同步回调.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog implements IAppLogInstance {
    /** AppLog, BDConvert 和 GameReportHelper 收到的调用, 测试可读. */
    public static final List<String> events = new ArrayList<>();
    private static final String OAID = UUID.randomUUID().toString();
    private static final AppLog INSTANCE = new AppLog();
    private static boolean inited;

    public static void reset() {
        events.clear();
        inited = false;
    }

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean on) {
        events.add("setEncryptAndCompress " + on);
    }

    /** appId 为空时不算初始化. */
    public static void init(Context context, InitConfig config) {
        inited = !TextUtils.isEmpty(config.appId);
        events.add("init appId=" + config.appId + ", channel=" + config.channel + ", " + config.options);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(OAID));
    }

    public static void setUserUniqueID(String id) {
        events.add("setUserUniqueID " + id);
    }

    public static void onEventV3(String event) {
        if (!inited) {
            Log.w("AppLog", "未初始化, 丢弃 " + event);
            return;
        }
        events.add(event);
    }

    /**
     * Here onResume and onPause are only logged as events, and dropped before init like any other,
     * unlike the AppLog SDK, which uses them for page tracking.
     */
    public static void onResume(Context context) {
        onEventV3("onResume");
    }

    public static void onPause(Context context) {
        onEventV3("onPause");
    }
}
