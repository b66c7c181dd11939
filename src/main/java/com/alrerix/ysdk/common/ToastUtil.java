/*
 * Shows short toasts, either from a string resource looked up by name through ResourceUtil or from
 * literal text. Both methods share one static timestamp, so a toast requested within 1000 ms of
 * the previous shown one, from either method, is dropped.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * @title : Toast工具
 */
public class ToastUtil {

    private static long lastShowTime;

    public static void showToastByKey(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        // lastShowTime is 0 until the first toast is shown. After that, dropped calls do not move
        // the timestamp. Example: with the last toast at t=5000, a call at 5800 is dropped and a
        // call at 6001 is shown.
        if (lastShowTime > 0) {
            if (System.currentTimeMillis() - lastShowTime <= 1000) {
                Log.i("xqx-test", "一秒内重复点击");
                return;
            }
            lastShowTime = System.currentTimeMillis();
            // ResourceUtil maps the key to a string resource id, and the resource's text, not the
            // key, is what gets displayed.
            int id = ResourceUtil.getStringResId(context, key);
            Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT).show();
        } else {
            lastShowTime = System.currentTimeMillis();
            int id = ResourceUtil.getStringResId(context, key);
            Toast.makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT).show();
        }


    }

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the same 1000 ms window and shared timestamp as showToastByKey.
        if (lastShowTime > 0) {
            if (System.currentTimeMillis() - lastShowTime <= 1000) {
                return;
            }
            lastShowTime = System.currentTimeMillis();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            lastShowTime = System.currentTimeMillis();
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }


}
