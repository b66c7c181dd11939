/*
 * Tells the phone vendor from Build.MANUFACTURER or Build.BRAND, ignoring case. Each check matches
 * when either field equals one of its vendor words.
 */
package com.alrerix.ysdk.notch;

import android.os.Build;

/**
 * 根据 Build 信息判断手机厂商.
 */
public class DeviceChecker {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    private static boolean is(String vendor) {
        // The call is made on the constant vendor word, so a null MANUFACTURER or BRAND simply
        // gives false.
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }
}
