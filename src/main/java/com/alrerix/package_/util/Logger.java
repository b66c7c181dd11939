/*
 * Prints debug and error messages under one tag, but only while the public debugEnabled switch is
 * true, which is its initial value.
 */
package com.alrerix.package_.util;

import android.util.Log;

public class Logger {

    //设置调试模式，true表示打印日志
    public static boolean debugEnabled = true;

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("sw_sdk_cn", msg);
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e("sw_sdk_cn", msg);
        }
    }
}
