/*
 * Gathers device and app identifiers as strings: carrier class, OS and app versions, install time,
 * IMEI, Android ID, brand and model, Wi-Fi MAC address, and a persistent device ID. Most getters
 * return an empty string or a fixed default on missing input or failure instead of throwing. The
 * device ID is kept encrypted by AesCipher in an app-private file, a file on external storage and
 * SharedPreferences; getDeviceId copies it between these stores and generates a new ID only when
 * none is found. IMEI and Android ID are cached in static fields once they are non-empty.
 */
package com.alrerix.ysdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Description: 获取设备相关的信息
 */

public class DeviceInfo {
    /**
     * Static caches shared by all calls. An empty value means "not yet read", so an empty result
     * is fetched again on the next call.
     */
    private static String cachedImei = "";
    private static String cachedAndroidId = "";

    /**
     * Maps the SIM operator code to a class: 46000 or 46002 give 1, 46001 gives 2, 46003 gives 3,
     * and any other or null code gives 4. A failure, such as a missing TelephonyManager, gives an
     * empty string.
     */
    public static String getCarrierType(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierType;
        try {
            int type;
            String operator = tm.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    type = 1;
                } else if (operator.equals("46001")) {
                    type = 2;
                } else if (operator.equals("46003")) {
                    type = 3;
                } else {
                    type = 4;
                }
            } else {
                type = 4;
            }
            carrierType = String.valueOf(type);
        } catch (Exception e) {
            carrierType = "";
        }
        return carrierType;
    }

    /**
     * Uses reflection on the manager's runtime class to call a named TelephonyManager method that
     * takes one int argument. Returns the result's toString, null when the method returns null,
     * and an empty string when the context is null or the lookup or call fails.
     */
    private static String invokeTelephony(Context context, String methodName, int simId) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> clazz;
        String value = null;
        try {
            clazz = Class.forName(tm.getClass().getName());
            Method method = clazz.getMethod(methodName, int.class);
            Object result = method.invoke(tm, simId);
            if (result != null) {
                value = result.toString();
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    public static String getOsVersion() {
        String release;
        try {
            release = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            release = "";
        }
        return release;
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    public static void saveDeviceId(Context context, String deviceId) {
        if (context == null) {
            return;
        }
        LogUtil.debug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // If encryption fails the value is null, and FileStorage.writeFile then rejects it and
        // returns false.
        String encryptDeviceId = new AesCipher().encryptString(deviceId);
        // Each of the three copies is attempted even if an earlier one fails, so getDeviceId can
        // later recover the ID from any one of them.
        if (FileStorage.writeFile(context, PathHelper.getDeviceIdName(), encryptDeviceId)) {
            LogUtil.debug("save device id to app file successfully");
        } else {
            LogUtil.debug("save device id to app file failed");
        }
        if (ExternalFileStorage.writeExternalFile(context, PathHelper.getDeviceIdPath(context), encryptDeviceId)) {
            LogUtil.debug("save device id to sd card file successfully");
        } else {
            LogUtil.debug("save device id to sd card file failed");
        }
        SpUtil.putString(context, PathHelper.getDeviceIdName(), encryptDeviceId);
        LogUtil.debug("save device id to SharedPreferenceHelper successfully");
    }

    public static String getFirstInstallTime(Context context) {
        if (context == null) {
            return "";
        }
        Context appContext = context.getApplicationContext();
        String firstInstallTime;
        try {
            // firstInstallTime is in milliseconds; integer division truncates it to whole seconds,
            // e.g. 5999 ms becomes "5".
            long ft = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime / 1000;
            firstInstallTime = String.valueOf(ft);
        } catch (PackageManager.NameNotFoundException e) {
            firstInstallTime = "0";
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        if (context == null) {
            return "";
        }
        // Only an Activity context is accepted, because PermissionHelper and SpUtil.isImeiDisabled
        // take an Activity. Any other context returns an empty string without caching.
        if (!(context instanceof Activity)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean isGranted = PermissionHelper.isPermissionAvailable((Activity) context, Manifest.permission.READ_PHONE_STATE);
            if (isGranted) {
                if (SpUtil.isImeiDisabled((Activity) context)) {
                    cachedImei = "";
                    return "";
                }
                tm.getDeviceId();
                String deviceId;
                try {
                    // From API 26 the IMEI is read per slot, slot 0 then slot 1. Older releases
                    // use getDeviceId and then the reflective getDeviceId(1). If any of these
                    // throws, plain getDeviceId is tried, and if that also throws, the outer catch
                    // returns an empty string.
                    if (Build.VERSION.SDK_INT >= 26) {
                        deviceId = tm.getImei(0);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = tm.getImei(1);
                        }
                    } else {
                        deviceId = tm.getDeviceId();
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = invokeTelephony(context, "getDeviceId", 1);
                        }
                    }
                } catch (Exception e) {
                    deviceId = tm.getDeviceId();
                }
                // Cached even when null or empty, but the isEmpty check above makes such values be
                // fetched again on the next call.
                cachedImei = deviceId;
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        String versionCode = "";
        PackageManager pm = context.getPackageManager();
        int vc = -1;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            vc = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // vc stays -1 when the package lookup fails, giving "-1".
        versionCode = vc + "";
        return versionCode;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getAndroidId(Context context) {
        String currentAndroidIdValue = "";
        if (context == null) {
            return "";
        }
        // Returns empty until ActivationManager has an init result; getDeviceId has the same
        // precondition.
        if (ActivationManager.getInstance().getInitResult() == null) {
            return "";
        }
         // When the ad SDK name or the meta-data flag matches these values, no ID is read and an
         // empty string is returned without touching the cache.
         if ("SWBaiDuActionSDK".equals(AppInfo.getAdsdkName(context))) {
        } else if ("true".equals(AppInfo.getMetaDataValue(context,"SWBaiDuActionApi"))) {
        } else {
            if (!TextUtils.isEmpty(cachedAndroidId)) {
                LogUtil.debug("缓存的 currentAndroidIdValue = " + cachedAndroidId);
                return cachedAndroidId;
            }
            // A null ANDROID_ID is stored as an empty string, so it is looked up again on the next
            // call.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                currentAndroidIdValue = androidId;
            }
            cachedAndroidId = currentAndroidIdValue;
        }
        return currentAndroidIdValue;
    }

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            String deviceBrand = Build.BRAND;
            String phoneMode = Build.MODEL;
            deviceModel = deviceBrand + "--" + phoneMode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    public static String getMacAddress(Context context) {
        if ("xiaomi".equals(AppInfo.getPlatform(context))) {
            return "";
        }
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (ni.getName().equals("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        continue;
                    }
                    StringBuilder res = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints each byte as two uppercase hex digits and treats negative
                        // bytes as unsigned, so {0x02, 0xAB} builds "02:AB:" before the trailing
                        // colon is dropped.
                        res.append(String.format("%02X:", b));
                    }
                    if (res.length() > 0) {
                        res.deleteCharAt(res.length() - 1);
                    }
                    return res.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixed fallback for when wlan0 is absent, has no hardware address, or enumeration fails.
        return "02:00:00:00:00:00";
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        if (ActivationManager.getInstance().getInitResult() == null) {
            return "";
        }

        String deviceId = null;
        String encryptDeviceId;

        LogUtil.debug("DeviceInfoHelper getDeviceId() is called");
        // Checks the app-private file first, then the external file, then SharedPreferences. An ID
        // found only on external storage is copied into the app file and SharedPreferences. One
        // found only in SharedPreferences is written back to SharedPreferences alone. One found in
        // the app file is copied to both other stores.
        encryptDeviceId = FileStorage.readFile(context, PathHelper.getDeviceIdName());
        if (TextUtils.isEmpty(encryptDeviceId)) {
            LogUtil.error("not get the deviceId from the app file");
            encryptDeviceId = ExternalFileStorage.readExternalFile(context, PathHelper.getDeviceIdPath(context));
            if (TextUtils.isEmpty(encryptDeviceId)) {
                LogUtil.error("not get the deviceId from the sd card file, so generate it");
            } else {
                LogUtil.debug("get the deviceId from the sd card file");
                FileStorage.writeFile(context, PathHelper.getDeviceIdName(), encryptDeviceId);
            }
            if (TextUtils.isEmpty(encryptDeviceId)) {
                encryptDeviceId = SpUtil.getString(context, PathHelper.getDeviceIdName());
            }
            if (TextUtils.isEmpty(encryptDeviceId)) {
                LogUtil.error("not get the deviceId from the SharedPreferenceHelper, so generate it");
            } else {
                LogUtil.debug("get the deviceId from the SharedPreferenceHelper");
                SpUtil.putString(context, PathHelper.getDeviceIdName(), encryptDeviceId);
            }
        } else {
            LogUtil.debug("get the deviceId from the app file");
            ExternalFileStorage.writeExternalFile(context, PathHelper.getDeviceIdPath(context), encryptDeviceId);
            SpUtil.putString(context, PathHelper.getDeviceIdName(), encryptDeviceId);
        }

        if (TextUtils.isEmpty(encryptDeviceId)) {
            // No stored copy exists, so a new UUID is generated and saved encrypted to all three
            // stores, and the plain value is returned.
            deviceId = UuidGenerator.generate();
            saveDeviceId(context, deviceId);
        } else {
            // If decryption fails, for example on data written with a different key, this returns
            // null rather than generating a new ID.
            deviceId = new AesCipher().decryptString(encryptDeviceId);
        }
        return deviceId;
    }
}
