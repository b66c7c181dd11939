/*
 * Notch padding for devices that report a particular system feature. With it, 90-degree rotation
 * puts 80 px in the left slot and 270-degree rotation puts -80 px in the right slot; either way
 * getSafeArea's width shrinks by 80. Natural rotation on such a device is also treated as not full
 * screen.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Notch Helper For OPPO.
 */
public class OppoNotchHelper extends NotchHelper {

    public OppoNotchHelper(Activity activity) {
           super(activity);
    }

    /**
     * && binds tighter than ||: true when the device has the feature in natural rotation, or when
     * the decor view lacks the fullscreen flag.
     */
    @Override
    protected boolean isNotFullScreen() {
        Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int r = display.getRotation();
        // 当前设备是 OPPO 刘海屏，且当前页面并未是全屏
        return r == Surface.ROTATION_0 && hasCutoutFeature() || super.isNotFullScreen();
    }

    boolean hasCutoutFeature() {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public int[] getNotchPadding() {
        int[] padding = new int[]{0, 0, 0, 0};
        // 判断其是不是 OPPO 刘海屏
        if (hasCutoutFeature()) {
            int r = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

            // 刘海高度按 80px 计算
            switch (r) {
                case Surface.ROTATION_90:
                    padding[0] = 80;
                    break;
                case Surface.ROTATION_270:
                    // A negative right value is added to the width in getSafeArea, so 2340 becomes
                    // 2260.
                    padding[1] = -80;
                    break;
                default:
                    break;
            }
        }
        return padding;
    }
}
