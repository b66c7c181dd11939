/*
 * Works out the area a floating view may use and where that area sits on screen, with
 * device-specific notch padding. create picks one subclass, and each subclass supplies
 * getNotchPadding as four ints: left, right, top, bottom. getSafeArea turns the activity's visible
 * display frame into a rectangle anchored at 0,0 whose size is reduced by that padding, and
 * getWindowOrigin gives the frame's top-left on screen. The meta-data and full-screen checks are
 * shared helpers for the subclasses.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 刘海屏的基类
 */
public abstract class NotchHelper {
    protected Activity activity;

    public NotchHelper(Activity activity) {
        this.activity = activity;
    }

    public abstract int[] getNotchPadding();

    /**
     * 创建一个刘海屏的工具类
     */
    public static NotchHelper create(Activity activity) {
        // The first matching device check wins; any other device gets the zero-padding helper.
        if (DeviceChecker.isHuawei()) {
            return new HuaweiNotchHelper(activity);
        } else if (DeviceChecker.isOppo()) {
            return new OppoNotchHelper(activity);
        } else if (DeviceChecker.isVivo()) {
            return new VivoNotchHelper(activity);
        } else if (DeviceChecker.isMiui()) {
            return new MiuiNotchHelper(activity);
        }
        return new DefaultNotchHelper(activity);
    }

    /**
     * 获取可使用的区域
     */
    public Rect getSafeArea() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 得到 padding 尺寸
        int[] notchPadding = getNotchPadding();
        int l = notchPadding[0];
        int t = notchPadding[2];
        // Left and top padding shrink the size instead of shifting the rectangle. A 2340 by 1080
        // frame with left padding 80 gives right = 2340 + 0 - 80 = 2260 and bottom = 1080; a right
        // padding of -80 gives the same width.
        int rightLimit = r.right-r.left+notchPadding[1]-l;
        int bottomLimit = r.bottom-r.top+notchPadding[3]-t;
        // 得到安全区域大小
        r.left = 0;
        r.right = rightLimit;
        r.top = 0;
        r.bottom = bottomLimit;
        return r;
    }

    /**
     * dp转px
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * 当前Activity是否没占满全屏
     */
    protected boolean isNotFullScreen() {
        //noinspection RedundantIfStatement
        if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            return true;// 判断项目是不是全屏
        }
        return false;
    }

    /**
     * 读取meta-data
     */
    public <T> T getMetaData(Context context, String key, T defaultValue) {
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return defaultValue;
                }

                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    return defaultValue;
                }

                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    return defaultValue;
                }

                if (metaData != null && metaData.containsKey(key)) {
                    //noinspection unchecked
                    return (T) metaData.get(key);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * 可见区域左上角的坐标
     */
    public int[] getWindowOrigin() {
        int[] origin = new int[2];
        Rect drect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(drect);
        origin[0] = drect.left;
        origin[1] = drect.top;
        return origin;
    }
}
