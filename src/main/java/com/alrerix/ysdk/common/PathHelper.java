/*
 * Builds the file names and relative storage paths used for activation flags, activation counts,
 * device keys and the device ID. Each name is a SignUtils.md5 digest of either a fixed base string
 * or ad, game and user IDs. Each path is basePath, then a folder, then that name.
 */
package com.alrerix.ysdk.common;

import android.content.Context;

import java.io.File;

public class PathHelper {

    /**
     * A relative path joined with the platform separator. Most paths add the package name as a
     * folder, but getDeviceIdPath uses a shared deviceid folder.
     */
    public static String basePath = "android" + File.separator + "data" + File.separator + "suwan" + File.separator;
    private static String activateFlagBasePath = "suwanactivateflagsavename";
    private static String activateTimesBasePath = "suwanactivatetimesavename";
    private static String deviceIdBasePath = "suwandeviceidsavename";

    public static String getActivateKeyPath(Context context) {
        return basePath + context.getPackageName() + File.separator + getActivateKey(context);
    }
    public static String getActivateTimesPath(Context context) {
        return basePath + context.getPackageName() + File.separator + getActivateTimesName(context);
    }
    public static String getActivateFlagName(Context context) {
        String childPath;
        String adId = AppInfo.getSwAdId(context);
        // A null or blank ad ID falls back to the fixed base name, so the flag name stays stable
        // without an ad ID.
        if (adId == null || "".equals(adId.trim())) {
            childPath = activateFlagBasePath;
        } else {
            childPath = adId;
        }
        return SignUtils.md5(childPath);
    }

    public static String getDeviceIdName() {
        return SignUtils.md5(deviceIdBasePath);
    }

    public static String getDeviceKeyName(Context context) {
        String adId = AppInfo.getSwAdId(context);
        String gameId = AppInfo.getGameId(context);
        // This is plain string concatenation, so a null ID adds the text "null" to the hashed
        // input.
        return SignUtils.md5(gameId + adId);
    }

    public static String getDeviceIdPath(Context context) {
        // The context is unused and no package name is included, so every app using this base path
        // resolves to the same device ID file.
        return basePath + "deviceid" + File.separator + getDeviceIdName();
    }

    public static String getActivateFlagPath(Context context) {
        return basePath + context.getPackageName() + File.separator + getActivateFlagName(context);
    }

    public static String getDeviceKeyPath(Context context) {
        return basePath + context.getPackageName() + File.separator + getDeviceKeyName(context);
    }

    public static String getActivateKey(Context context) {
        String userId = SpUtil.getUserId(context);
        String adId = AppInfo.getSwAdId(context);
        String gameId = AppInfo.getGameId(context);
        return SignUtils.md5(String.format("%s%s%s", gameId, adId, userId));
    }

    public static String getActivateTimesName(Context context) {
        return SignUtils.md5(activateTimesBasePath);
    }
}
