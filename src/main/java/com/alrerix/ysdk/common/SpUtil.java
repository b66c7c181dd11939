package com.alrerix.ysdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @title : SharedPreferences工具类
 */
public class SpUtil {

    /**
     * Loaded on first use from whichever context is passed, then shared by every method. All keys
     * live in the single "SW_sp" file.
     */
    public static SharedPreferences preferences;

    public static void putOaid(Context context, String oaid) {
        putString3(context, "oaid", oaid);
    }

    public static String getOaid(Context context) {
        return getString(context, "oaid");
    }

    public static void putUsername(Context context,String username){
        putString3(context, "username", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static void setImeiDisabled(Context context, boolean disabled) {
        putBoolean3(context, "imei_disable", disabled);
    }

    public static boolean isImeiDisabled(Context context) {
        return getBoolean(context, "imei_disable");
    }

    public static void setStorageDisabled(Context context, boolean disabled) {
        putBoolean3(context, "storage_disable", disabled);

    }

    public static boolean isStorageDisabled(Context context) {
        return getBoolean(context, "storage_disable");
    }

    public static boolean isNeedShowFetchAndroidIdAndMac(Context context) {
        return getBoolean(context, "okNeedShowFetchAndroidIdAndMac");
    }

    /**
     * This can only set the flag to true; no method here clears it.
     */
    public static void setNeedShowFetchAndroidIdAndMac(Context context) {
        putBoolean3(context, "okNeedShowFetchAndroidIdAndMac",true);
    }

    public static void putUserId(Context context, String userId) {
        putString3(context, "userid", userId);

    }

    public static String getUserId(Context context) {
        return getString(context, "userid");
    }

    /**
     * Caller keys share the same file as fixed keys such as "userid" and "oaid", so a matching key
     * overwrites them.
     */
    public static void putStringValue(Context context, String key, String value) {
        putString3(context, key, value);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString3(Context context, String p1, String p2) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread, and its result is ignored.
        preferences.edit().putString(p1, p2).commit();
    }

    public static void putBoolean3(Context context, String p1, boolean p2) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(p1, p2).commit();
    }

    public static String getString(Context context,String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        // A missing string key gives empty text; a missing boolean key gives false.
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(Context context,String key){
        if (preferences == null) {
            preferences = context.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }
}
