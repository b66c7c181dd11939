/*
 * Gathers device and app identifiers as strings for callers, returning "" or a fixed default
 * instead of throwing. The persistent device ID is stored in AesCipher-encrypted form in three
 * places: an app-private file, an external-storage file and shared preferences, all named from
 * StoragePaths. getDeviceId reads those stores in that order and re-saves a found value into the
 * other stores. It decrypts what it finds, and it generates and saves a new ID only when all three
 * are empty. The IMEI is kept in a static field and reused once it is non-empty.
 */
package com.alrerix.package_.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.common.UuidGenerator;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备相关参数辅助工具类
 */
public class DeviceInfo {
	
	/**
	 * Shared by every caller of getImei, and an empty value means the next call queries the phone
	 * again.
	 */
	public static String cachedImei = "";
	
	/**
	 * Only the interface named wlan0 counts. Each byte is written as two uppercase hex digits plus
	 * a colon, and the trailing colon is dropped, so bytes 0x0A, 0xB1 give "0A:B1".
	 */
	public static String getMacAddress(Context context) {
		try {
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
			
			while (enumeration.hasMoreElements()) {
				NetworkInterface networkInterface = enumeration.nextElement();
				if(networkInterface.getName().equals("wlan0")) {
					byte[] mac = networkInterface.getHardwareAddress();
					if(mac == null || mac.length==0) 
						continue;
					StringBuilder stringBuilder = new StringBuilder();
					for (byte b : mac) {
						stringBuilder.append(String.format("%02X:", b));
					}
					if (stringBuilder.length() > 0) {
						stringBuilder.deleteCharAt(stringBuilder.length() - 1);
					}
					return stringBuilder.toString();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returned when no wlan0 interface has an address, or when enumerating the interfaces
		// throws.
		return "02:00:00:00:00:00";
	}



	/**
	 * 保存生成的设备Id到本地
	 */
	public static void saveDeviceId(Context context, String deviceId) {
		if (context == null) {
			return;
		}
		
		Logger.logDebug("DeviceInfoHelper saveOrUpdateDeviceId() is called");
		
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		
		// 保存到文件中，文件名读写模式：MODE_PRIVATE且文件名已MD5处理
		
		deviceId = new AesCipher().encryptString(deviceId);
		if (FileUtils.writeFile(context, StoragePaths.getDeviceIdName(), deviceId)) {
			Logger.logDebug("save device id to app file successfully");
		} else {
			Logger.logDebug("save device id to app file failed");
		}
		
		
		if (SdCardFileUtil.writeSdCardFile(context, StoragePaths.getSdCardDeviceIdPath(context), deviceId)) {
			Logger.logDebug("save device id to sd card file successfully");
		} else {
			Logger.logDebug("save device id to sd card file failed");
		}
		
		PreferenceUtil.putString(context, StoragePaths.getDeviceIdName(), deviceId);
		Logger.logDebug("save device id to SharedPreferenceHelper successfully");
	}
	
	public static String getOperatorCode(Context context) {
		if(context == null)
			return "";
		
		try {
			// A SIM operator string that is null or matches none of the codes stays at 4. For
			// example, "46001" gives "2", while a failure from the telephony service gives "".
			int op = 4;   // Unknown
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        String operator = tm.getSimOperator();
	        if(operator!=null) {
	            if(operator.equals("46000") || operator.equals("46002"))
	            	op = 1;   //China mobile
	            else if(operator.equals("46001"))
	            	op = 2;   //China unicom
	            else if(operator.equals("46003"))
	            	op = 3;   //China telecom
	        }
	        
	        return String.valueOf(op);
		} catch (Exception e) {
			
		}
		
		return "";
	}

	@SuppressWarnings("deprecation")
    public static String getAppVersionCode(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // The default stays -1 when the package lookup fails, so the result is then "-1".
        int versionCode = -1;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + versionCode ;
    }
	
	public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }
	public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = "";
        // A null Android ID is mapped to "", so callers never receive null here.
        androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        if (null != androidId) {
            return androidId;
        }
        return "";
    }
	
	/**
	 * Get the device Id, the Id will be generated if it doesn't exist.
	 * 
	 * @param context	The calling context.
	 * @return			the DeviceId if it's already exists, or a generated one if it's not exists.
	 */
	public static String getDeviceId(Context context) {
		if(context == null) {
			return "";
		}
		
		// Returns "" until ActivationManager has an init result, so the ID can only be read or
		// created after activation.
		if (ActivationManager.getInstance().getInitResult() == null) {
			return "";
		}
		
		Logger.logDebug("DeviceInfoHelper getDeviceId() is called");
		
		// Every stored value is ciphertext, and the app-private file is consulted first.
		String deviceId = FileUtils.readFile(context, StoragePaths.getDeviceIdName());
		
		if (TextUtils.isEmpty(deviceId)) {
			Logger.logError("not get the deviceId from the app file");
			deviceId = SdCardFileUtil.readSdCardFile(context, StoragePaths.getSdCardDeviceIdPath(context));
			
			if (TextUtils.isEmpty(deviceId)) {
				Logger.logError("not get the deviceId from the sd card file, so generate it");
			} else {
				Logger.logDebug("get the deviceId from the sd card file");
				// A value found on external storage restores the missing app-private file.
				FileUtils.writeFile(context, StoragePaths.getDeviceIdName(), deviceId);
			}
			
			if (TextUtils.isEmpty(deviceId)) {
				// Preferences are the last source, consulted only when both files are empty.
				deviceId = PreferenceUtil.getString(context, StoragePaths.getDeviceIdName());
			}
			
			if (TextUtils.isEmpty(deviceId)) {
				Logger.logError("not get the deviceId from the SharedPreferenceHelper, so generate it");
			} else {
				Logger.logDebug("get the deviceId from the SharedPreferenceHelper");
				// Writes the preferences whether the value came from the external file or from the
				// preferences themselves.
				PreferenceUtil.putString(context, StoragePaths.getDeviceIdName(), deviceId);
			}
		
		} else {
			Logger.logDebug("get the deviceId from the app file");
			// A value from the app file is pushed to the other two stores to keep them in step.
			SdCardFileUtil.writeSdCardFile(context, StoragePaths.getSdCardDeviceIdPath(context), deviceId);
			PreferenceUtil.putString(context, StoragePaths.getDeviceIdName(), deviceId);
		}
		
		
		if (TextUtils.isEmpty(deviceId)) {
			// A newly generated ID is returned as plain text, while saveDeviceId stores only its
			// encrypted form.
			deviceId = UuidGenerator.generate();
			saveDeviceId(context, deviceId);
		} else {
			// Stored values are decrypted here, and the result is null if the stored text cannot
			// be decrypted.
			deviceId = new AesCipher().decryptString(deviceId);
		}
		
		return deviceId;
	}
	
	/**
	 * Get the IMEI of the device.
	 * 
	 * @param context	The calling context.
	 * @return			The IMEI string.
	 */
	public static String getImei(Context context) {
		// Only a non-empty cached value short-circuits the lookup. Non-Activity contexts, a
		// missing READ_PHONE_STATE permission or any exception all give "" without caching.
		if (!TextUtils.isEmpty(cachedImei)) {
			return cachedImei;
		}
		
		if(context == null) {
			return "";
		}

		try {
			if (context instanceof Activity) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				
				// check permission
				if (PermissionHelper.isPermissionAvailable((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
					// When SpUtil reports IMEI as disabled, "" is cached and returned.
					if (!SpUtil.isImeiDisabled((Activity) context)) {
						
							telephonyManager.getDeviceId();
							
							String imei = "";
							try {
								// From API 26 on, slot 0 is tried and then slot 1. Older versions
								// use getDeviceId and then the same method with slot 1, called
								// through reflection.
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
									imei = telephonyManager.getImei(0);
									if (TextUtils.isEmpty(imei)) {
										imei = telephonyManager.getImei(1);
									}
									
								} else {
									imei = telephonyManager.getDeviceId();
									if (TextUtils.isEmpty(imei)) {
										imei = invokeTelephonyMethod(context, "getDeviceId", 1);
									}
								}
							} catch (Exception e) {
								// If the slot query throws, the method falls back to plain
								// getDeviceId. If that also throws, the outer catch returns "" and
								// nothing is cached.
								imei = telephonyManager.getDeviceId();
							}
							
							cachedImei = imei;
							return imei;
					}
					cachedImei = "";
					return "";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Return language Code
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Return os version
	 */
	public static String getOsVersion() {
		String os_version = "";
		try {
			// 安卓系统版本号
			os_version = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return os_version;
	}
	
	/**
	 * Invokes a TelephonyManager method that takes a slot index, by reflection.
	 */
	public static String invokeTelephonyMethod(Context context, String predictedMethodName, int slotId) {
		if (context == null) {
			return "";
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String result = "";
		Class telephonyClass;

		try {
			telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method method = telephonyClass.getMethod(predictedMethodName, int.class);
			Object value = method.invoke(telephonyManager, slotId);
			result = value != null ? value.toString() : null;
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * Get the app's installing time
	 * 
	 * @param context	The calling context.
	 * @return			The unix timestamp of the app's installation time.
	 */
	public static String getAppInstallTime(Context context) {
		if(context == null) {
			return "";
		}
		
		String appInstallTime = "0";
		context = context.getApplicationContext();
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			
			// firstInstallTime is in milliseconds, and integer division truncates, so 5999 ms
			// gives "5". If the package is not found, the result stays "0".
			appInstallTime = String.valueOf(packageInfo.firstInstallTime/1000); // ms to s
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return appInstallTime;
	}
	
	/**
	 * Get the device model
	 * 
	 * @return			Device model
	 */
	public static String getDeviceModel() {
		String device_model = "";
		
		try {
			// Brand and model are joined with "--", so brand "abc" and model "X1" give "abc--X1".
			device_model = Build.BRAND + "--" + Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return device_model;
	}
}
