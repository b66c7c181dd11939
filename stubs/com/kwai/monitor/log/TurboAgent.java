// 替身: 代替快手投放转化 SDK 的 com.kwai.monitor.log.TurboAgent; 不连服务器, 把收到的调用记进 events,
// 未 init 时的行为被丢弃; OAID 由替身生成 (进程内不变), 注册监听时同步回调.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TurboAgent {
    public static final List<String> events = new ArrayList<>();
    private static final String OAID = UUID.randomUUID().toString();
    private static TurboConfig config;

    public static void reset() {
        events.clear();
        config = null;
    }

    /** appId 为空时不算初始化. */
    public static void init(TurboConfig c) {
        config = TextUtils.isEmpty(c.appId) ? null : c;
        events.add("init appId=" + c.appId + ", appName=" + c.appName + ", channel=" + c.appChannel);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        events.add("registerOAIDListener");
        listener.onOAIDValid(OAID);
    }

    public static void unRegisterOAIDListener() {
        events.add("unRegisterOAIDListener");
    }

    private static void log(String event) {
        if (config == null) {
            Log.w("TurboAgent", "未初始化, 丢弃 " + event);
            return;
        }
        events.add(event);
        if (config.debug) {
            Log.i("TurboAgent", event);
        }
    }

    public static void onAppActive() {
        log("onAppActive");
    }

    public static void onRegister() {
        log("onRegister");
    }

    public static void onPay(double amount) {
        log("onPay " + amount);
    }

    public static void onPageResume(Activity activity) {
        log("onPageResume");
    }

    public static void onPagePause(Activity activity) {
        log("onPagePause");
    }
}
