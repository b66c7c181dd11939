/*
 * Computes notch padding on MIUI devices. getNotchPadding first reads the system property
 * ro.miui.notch by reflection to learn whether the device has a notch. Only if it does are the
 * display rotation and the app's notch.config meta-data checked; the meta-data must mention
 * portrait or landscape. A fixed height then goes into one slot of a four-int array. Devices
 * without the property, or with any value but 1, get all zeros.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class MiuiNotchHelper extends NotchHelper {
    public MiuiNotchHelper(Activity activity) {
        super(activity);
    }

    /** 反射读取 android.os.SystemProperties 中的整型属性 */
    private Integer readSystemPropertyInt(Context context, String key, int def) {
        Integer defVal = def;
        // Reflection is used because android.os.SystemProperties is not in the public SDK.
        // getInt(String, int) is static, so the class object passed to invoke only serves as an
        // ignored receiver. An IllegalArgumentException is rethrown, while any other failure, such
        // as the class or method being absent, yields def.
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] vals = new Object[2];
            vals[0] = new String(key);
            vals[1] = new Integer(def);
            defVal = (Integer) (get.invoke(SystemProperties, vals));
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            defVal = def;
        }
        return defVal;
    }

    boolean hasLandscapeNotch() {
        return isLandscapeNotch(activity);
    }

    /**
     * 判断是否是配置横屏缺口屏
     */
    public boolean isLandscapeNotch(final Context context) {
        String notchConfig = (String) getMetaData(context, "notch.config", "none");
        String landscape = "landscape";
        // This is a plain substring test, so a value such as portrait|landscape enables both
        // orientations, and the default none enables neither.
        if (notchConfig.contains(landscape)) {
            return true;
        }
        return false;
    }

    boolean hasMiuiNotch() {
        // 1: 有刘海  0: 无刘海
        return readSystemPropertyInt(activity, "ro.miui.notch", 0) == 1;
    }

    boolean hasPortraitNotch() {
        return isPortraitNotch(activity);
    }

    /**
     * 判断是否是配置竖屏缺口屏
     */
    public boolean isPortraitNotch(final Context context) {
        String notchConfig = (String) getMetaData(context, "notch.config", "none");
        String portrait = "portrait";
        if (notchConfig.contains(portrait)) {
            return true;
        }
        return false;
    }

    /**
     * 获取小米刘海图层高度
     *
     * @return 返回刘海图层高度
     */
    int getNotchHeight() {
        return 89;
    }

    /**
     * 调整刘海屏坐标
     */
    @Override
    public int[] getNotchPadding() {
        int[] notchPadding = {0, 0, 0, 0};
        //获取当前设备是否使用了刘海
        boolean hasNotch = hasMiuiNotch();
        if (hasNotch) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenRotation = display.getRotation();

            int height = getNotchHeight();
            // Example: with ro.miui.notch=1, notch.config=landscape and rotation 270, the result
            // is {0, -89, 0, 0}; at rotation 0 with portrait, when full screen, it is {0, 0, 89,
            // 0}. Rotation 180 always leaves zeros.
            switch (screenRotation) {
                // 竖屏正常显示
                case Surface.ROTATION_0:
                    if (hasPortraitNotch() && !isNotFullScreen()) {
                        notchPadding[2] = height;
                    }
                    break;

                // 横屏
                case Surface.ROTATION_90:
                    if (hasLandscapeNotch()) {
                        notchPadding[0] = height;
                    }
                    break;

                // 竖屏，反转显示
                case Surface.ROTATION_180:
                    break;

                // 反转横屏
                case Surface.ROTATION_270:
                    if (hasLandscapeNotch()) {
                        notchPadding[1] = -height;
                    }
                    break;

                default:
                    break;
            }
        }

        return notchPadding;
    }
}
