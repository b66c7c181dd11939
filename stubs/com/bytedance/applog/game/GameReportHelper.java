// 替身: 代替巨量引擎 AppLog SDK 的 com.bytedance.applog.game.GameReportHelper; 游戏事件交给替身 AppLog 记下.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.onEventV3("register method=" + method + ", success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.onEventV3("purchase type=" + type + ", name=" + name + ", id=" + id + ", num=" + num + ", channel="
                + channel + ", currency=" + currency + ", success=" + success + ", amount=" + amount);
    }
}
