/*
 * Computes notch padding from a vendor utility class reached by reflection, plus notch-support
 * flags in the manifest. getNotchPadding adds padding only when the reflective notch check returns
 * true and the application or the current activity declares android.notch_support as true. The
 * notch height comes from the same utility's size array and becomes top padding in natural
 * rotation while the activity is full screen, or left padding in 90-degree rotation. Any failure
 * to load or call the utility counts as no notch or zero height.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Notch Helper For Huawei.
 */
public class HuaweiNotchHelper extends NotchHelper {

    public HuaweiNotchHelper(Activity activity) {
        super(activity);
    }

    /**
     * Get notch window size.
     *
     * @return notch size; index 1 is the height
     */
    private int[] getHuaweiNotchSize(Context context) {
        // Returned on any failure, so getNotchHeight then gives 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Method.invoke ignores its receiver argument for a static method, so passing the
            // Class object works.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable ignored) {
            // 其他错误按无刘海处理
        }
        return ret;
    }

    /**
     * Reads the current activity's own manifest meta-data; returns false when the lookup fails,
     * the bundle is missing or the key is absent.
     */
    public boolean readActivityMetaBoolean(Activity activity, String name) {

        Bundle data = null;
        try {
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), PackageManager.GET_META_DATA);
            data = activityInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        if (data != null) {
            if (data.containsKey(name)) {
                return data.getBoolean(name);
            }
        }

        return false;
    }

    public boolean hasNotch(Activity activity) {

        // 1.首先判断其 manifest 里是否有给 `android.notch_support` 声明
        if (readMetaBoolean(activity, "android.notch_support")) {
            return true;
        }

        // 2.其次判断其 当前 Activity manifest 里是否有给 `android.notch_support` 声明
        return readActivityMetaBoolean(activity, "android.notch_support");
    }

    /**
     * Reads application-level meta-data with false as the default.
     */
    public boolean readMetaBoolean(Context context, String key) {
        return (Boolean) this.getMetaData(context, key, false);
    }

    @Override
    public int[] getNotchPadding() {
        // Slots are left, right, top, bottom, as getSafeArea reads them.
        int[] padding = new int[]{0, 0, 0, 0};
        // 判断其是不是华为刘海屏
        if (hasHuaweiNotch()) {
            int r = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();

            // 0 when the size lookup fails.
            int h = getNotchHeight();

            if (isNotchScreen()) {
                switch (r) {
                    // 竖屏且当前页面是全屏状态时，向下偏移刘海高度
                    case Surface.ROTATION_0:
                        if (!isNotFullScreen()) {
                            padding[2] = h;
                        }
                        break;
                    // 左横屏
                    case Surface.ROTATION_90:
                        // Left padding is subtracted from the safe area's width by getSafeArea.
                        padding[0] = h;
                        break;
                    // Other rotations, 180 and 270 included, get no padding.
                    default:
                        break;
                }
            }
        }

        return padding;
    }

    /**
     * Depends only on the manifest declarations, not on the display hardware.
     */
    boolean isNotchScreen() {
        return hasNotch(activity);
    }

    /**
     * 根据 Huawei API 判断其是不是刘海屏
     *
     * @return 华为刘海屏返回 true, 其他情况返回 false
     */
    boolean hasHuaweiNotch() {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable ignored) {
            // 其他错误按无刘海处理
        }
        return false;
    }

    /**
     * 获得 notch 的高度
     */
    int getNotchHeight() {
        return getHuaweiNotchSize(activity)[1];
    }
}
