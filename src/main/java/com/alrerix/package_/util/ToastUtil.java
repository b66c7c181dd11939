/*
 * Shows short toasts, throttled to one per second across all callers through the static
 * lastToastTime.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static long lastToastTime;

    /**
     * toast提示信息，1秒内只显示一次
     *
     * @param ctx 上下文
     * @param msg 消息
     */
    public static void showToast(Context ctx, String msg) {
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // lastToastTime starts at 0, so the first toast always shows. After that, a toast shows
        // only if more than 1000 ms have passed since the last shown one: with a toast at 5000, a
        // call at 5800 is dropped and one at 6001 shows. Dropped calls leave the timestamp
        // unchanged.
        if (lastToastTime > 0) {
            if (System.currentTimeMillis() - lastToastTime > 1000) {
                lastToastTime = System.currentTimeMillis();
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            lastToastTime = System.currentTimeMillis();
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }


    }
}
