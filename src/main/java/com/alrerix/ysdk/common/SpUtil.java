/*
 * Stores app settings in one private SharedPreferences file, "SW_sp", through typed wrappers over
 * four static helpers. Each helper opens the file into the shared static field on first use, so
 * any method can be called first. Writes use commit, which saves synchronously before returning.
 * Missing strings read as "" and missing booleans as false.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @title : SharedPreferences工具类
 */
public class SpUtil {

    /**
     * Cached after first use, so the context of the first call decides which preferences object is
     * kept.
     */
    public static SharedPreferences preferences;

    public static void putOaid(Context context, String oaid) {
        putString(context, "oaid", oaid);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static void putUsername(Context context,String username){
        putString(context, "username", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static void setImeiDisabled(Context context, boolean disabled) {
        putBoolean(context, "imei_disable", disabled);
    }

    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, "imei_disable");
    }

    public static void setStorageDisabled(Context context, boolean disabled) {
        putBoolean(context, "storage_disable", disabled);

    }

    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, "storage_disable");
    }

    public static boolean isNeedShowFetchAndroidIdAndMac(Context context) {
        return getBoolean(context, "okNeedShowFetchAndroidIdAndMac");
    }

    /**
     * Only ever sets the flag to true.
     */
    public static void setNeedShowFetchAndroidIdAndMac(Context context) {
        putBoolean(context, "okNeedShowFetchAndroidIdAndMac",true);
    }

    public static void putUserId(Context context, String userId) {
        putString(context, "userid", userId);

    }

    public static String getUserId(Context context) {
        return getString(context, "userid");
    }

    /**
     * Generic pair for arbitrary keys in the same file, so a key such as "userid" reads and writes
     * the same entry as getUserId and putUserId.
     */
    public static void putStringValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context,String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // An absent key returns "", so callers such as saveRegisterReportFlag can append the
        // result directly.
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(Context context,String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }
}
