/*
 * Wraps the single SharedPreferences file "SW_sp", opened in private mode. The first getter or
 * setter to run opens it and caches it in a static field, so later calls ignore their context
 * argument. Writes use commit, which stores synchronously. The named accessors for user id,
 * username, oaid and the disable switches each map to a fixed key, and getUserScopedValue builds
 * its key from the stored user id.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    public static SharedPreferences preferences;

    public static void putBoolean(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // A missing key reads as false, so each switch is off until it is set.
        return preferences.getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // A missing key reads as "", not null.
        return preferences.getString(key, "");
    }

    private static final String okNeedShowFetchAndroidIdAndMac = "okNeedShowFetchAndroidIdAndMac";

    public static void enableFetchAndroidIdAndMac(Context context) {
        putBoolean(context, okNeedShowFetchAndroidIdAndMac, true);
    }

    public static boolean isNeedShowFetchAndroidIdAndMac(Context context) {
        return getBoolean(context, okNeedShowFetchAndroidIdAndMac);
    }

    private static final String userid = "userid";

    public static String getUserId(Context context) {
        return getString(context, userid);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, userid, userId);
    }

    //用户登录的用户名
    private static final String username = "username";

    //获取本地存储的用户名
    public static String getUsername(Context context) {
        return getString(context, username);
    }

    //设置本地存储的用户名
    public static void setUsername(Context context, String name) {
        putString(context, username, name);
    }

    private static final String oaid = "oaid";

    public static String getOaid(Context context) {
        return getString(context, oaid);
    }

    public static void setOaid(Context context, String value) {
        putString(context, oaid, value);
    }

    private static final String storage_disable = "storage_disable";

    /**
     * 设置是否禁用存储
     */
    public static void setStorageDisabled(Context context, boolean val) {
        putBoolean(context, storage_disable, val);
    }

    /**
     * 是否禁用存储
     */
    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, storage_disable);
    }

    private static final String imei_disable = "imei_disable";

    /**
     * 禁止获取imei
     */
    public static void setImeiDisabled(Context context, boolean val) {
        putBoolean(context, imei_disable, val);
    }

    /**
     * 是否禁止获取imei
     */
    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, imei_disable);
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    /**
     * setString and getValue are plain aliases of putString and getString.
     */
    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * 获取用户对应的单独数据
     */
    public static String getUserScopedValue(Context context) {
        // The key is "userid=" plus the stored id. For example, id "42" gives "userid=42"; with no
        // id stored, the key is just "userid=".
        String scopedUser = String.format("userid=%s", PreferenceUtil.getUserId(context));
        return getString(context, scopedUser);
    }
}
