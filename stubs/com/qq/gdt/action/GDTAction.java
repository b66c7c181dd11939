// 替身: 代替腾讯广点通转化 SDK 的 com.qq.gdt.action.GDTAction; 不连服务器,
// 把收到的调用记进 events, 未 init 时 logAction 的行为被丢弃.
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> events = new ArrayList<>();
    private static boolean inited;

    public static void reset() {
        events.clear();
        inited = false;
    }

    public static void init(Context context, String userActionSetId, String secretKey) {
        inited = !TextUtils.isEmpty(userActionSetId) && !TextUtils.isEmpty(secretKey);
        events.add("init " + userActionSetId + " " + inited);
    }

    public static void setUserUniqueId(String userId) {
        events.add("setUserUniqueId " + userId);
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (!inited) {
            Log.w("GDTAction", "未初始化, 丢弃 " + type);
            return;
        }
        events.add(params == null ? type : type + " " + params);
    }
}
