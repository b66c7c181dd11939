// 替身: 代替 UC 汇川转化 SDK 的 com.gism.sdk.GismSDK; 不连服务器, 把收到的调用记进 events,
// 未 init 时的事件被丢弃; OAID 由替身生成 (进程内不变), getOaid 同步回调.
package com.gism.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;
import com.gism.sdk.event.IGismEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GismSDK {
    public static final List<String> events = new ArrayList<>();
    private static final String OAID = UUID.randomUUID().toString();
    private static boolean inited;

    public static void reset() {
        events.clear();
        inited = false;
    }

    /** appID 为空时不算初始化. */
    public static void init(GismConfig config) {
        inited = !TextUtils.isEmpty(config.appId);
        events.add("init appId=" + config.appId + ", appName=" + config.appName + ", channel=" + config.appChannel);
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet(OAID);
    }

    private static void log(String event) {
        if (!inited) {
            Log.w("GismSDK", "未初始化, 丢弃 " + event);
            return;
        }
        events.add(event);
    }

    public static void onLaunchApp() {
        log("onLaunchApp");
    }

    public static void onExitApp() {
        log("onExitApp");
    }

    public static void onEvent(IGismEvent event) {
        log(String.valueOf(event));
    }
}
