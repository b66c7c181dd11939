// 替身: 代替百度投放转化 SDK 的 com.baidu.mobads.action.BaiduAction; 不连服务器,
// 把收到的调用记进 events, 未 init 时 logAction 的行为被丢弃.
package com.baidu.mobads.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static final List<String> events = new ArrayList<>();
    private static boolean inited;
    private static boolean printLog;

    public static void reset() {
        events.clear();
        inited = false;
    }

    private static void add(String event) {
        events.add(event);
        if (printLog) {
            Log.i("BaiduAction", event);
        }
    }

    public static void setPrintLog(boolean on) {
        printLog = on;
    }

    public static void init(Context context, long actionSetId, String secretKey) {
        inited = actionSetId > 0 && !TextUtils.isEmpty(secretKey);
        add("init " + actionSetId + " " + inited);
    }

    public static void setActivateInterval(Context context, int days) {
        add("setActivateInterval " + days);
    }

    public static void enableClip(boolean on) {
        add("enableClip " + on);
    }

    public static void setPrivacyStatus(int status) {
        add("setPrivacyStatus " + status);
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (!inited) {
            Log.w("BaiduAction", "未初始化, 丢弃 " + type);
            return;
        }
        add(params == null ? type : type + " " + params);
    }
}
