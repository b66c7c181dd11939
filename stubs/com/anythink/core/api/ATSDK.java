// 替身: 代替 TopOn 广告 SDK 的 com.anythink.core.api.ATSDK, 只记下初始化参数和渠道, 没有真实广告网络.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    /** init 收到的 appId (为空时未初始化) 和 setChannel 设的渠道, 测试可读. */
    public static String appId;
    public static String channel;
    private static boolean debug;

    public static void setNetworkLogDebug(boolean on) {
        debug = on;
    }

    public static String getSDKVersionName() {
        // Fixed string in this stub; the real ATSDK reports the version of the SDK in use.
        return "stub-1.0";
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "集成检测: 替身 SDK, 无广告平台适配器, 包名 " + context.getPackageName());
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"brand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL
                + "\",\"package\":\"" + context.getPackageName() + "\"}");
    }

    /** appId 或 appKey 为空时不算初始化, 之后的广告拉取会失败. */
    public static void init(Context context, String id, String appKey) {
        // Only records the id; no network or ad-platform setup happens, unlike the real init.
        appId = TextUtils.isEmpty(id) || TextUtils.isEmpty(appKey) ? null : id;
        if (debug) {
            Log.i("ATSDK", "init: appId=" + appId);
        }
    }

    public static void setChannel(String ch) {
        channel = ch;
    }
}
