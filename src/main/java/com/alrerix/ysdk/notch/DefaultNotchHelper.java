/*
 * Fallback notch helper with all padding zero, so the safe area matches the visible frame's size.
 */
package com.alrerix.ysdk.notch;

import android.app.Activity;

/**
 * Notch Helper For Default Situation.
 */
public class DefaultNotchHelper extends NotchHelper {

    public DefaultNotchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchPadding() {
        return new int[] {0, 0, 0, 0};
    }
}
