/*
 * Notch padding for devices whose feature check, reached by reflection, reports support. The notch
 * is taken as a fixed 27 dp: left padding in 90-degree rotation, negative right padding in
 * 270-degree rotation, so getSafeArea's width shrinks by that amount. Natural rotation on such a
 * device also counts as not full screen. Failure to load or call the feature class counts as no
 * notch.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Notch Helper For vivo.
 */
public class VivoNotchHelper extends NotchHelper {

    public VivoNotchHelper(Activity activity) {
        super(activity);
    }

    /**
     * && binds tighter than ||: true for a notch device in natural rotation, or whenever the
     * fullscreen flag is missing.
     */
    @Override
    protected boolean isNotFullScreen() {
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int r = display.getRotation();
        return hasNotchFeature() && r == Surface.ROTATION_0 || super.isNotFullScreen();
    }

    /**
     * Calls a static int-taking feature query by reflection and unboxes its result; any failure
     * gives false.
     */
    boolean hasNotchFeature() {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method hasNotch = ftFeature.getMethod("isFeatureSupport", Integer.TYPE);
            return (Boolean) hasNotch.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } catch (Throwable ignored) {
            // 其他错误按无刘海处理
        }
        return false;
    }

    @Override
    public int[] getNotchPadding() {
        int[] padding = new int[]{0, 0, 0, 0};
        // 判断其是不是vivo刘海屏
        if (hasNotchFeature()) {
            int r = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // vivo刘海高度是固定的
            int NOTCH_HEIGHT = dpToPx(27);
            switch (r) {
                case Surface.ROTATION_90:
                    padding[0] = NOTCH_HEIGHT;
                    break;
                case Surface.ROTATION_270:
                    // Negative so getSafeArea's width shrinks by the notch height.
                    padding[1] = -NOTCH_HEIGHT;
                    break;
                default:
                    break;
            }
        }
        return padding;
    }
}
