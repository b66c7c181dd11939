/*
 * Writes debug and error messages to Logcat under one tag. Both are gated by a single static
 * switch that starts on and takes AppInfo.isDebug's value once loadDebugFlag runs.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.util.Log;

/**
 * @title : LOG日志工具
 */
public class LogUtil {
    private static boolean debugEnabled = true;

    public static void debug(String message) {
        if (debugEnabled) {
            Log.d("sw_sdk_cn", message);
        }
    }

    public static void loadDebugFlag(Context context) {
        debugEnabled = AppInfo.isDebug(context);
    }

    /**
     * Errors use the same switch as debug messages, so they are hidden as well when debugging is
     * off.
     */
    public static void error(String message) {
        if (debugEnabled) {
            Log.e("sw_sdk_cn", message);
        }
    }
}
