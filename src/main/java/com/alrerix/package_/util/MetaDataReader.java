/*
 * Reads channel and configuration values from the app's manifest meta-data. It also resolves the
 * ad ID into a static cache, which is reused once it is non-empty. getSwAdId chooses its source
 * from the SW_ADSDK_NAME entry: one of two channel SDKs reached by reflection, then, for platform
 * "cycps", a meta-data entry keyed by that channel, and finally the SW_ADID entry. readMetaData
 * drops the first character of String values, while readMetaDataValue returns values unchanged.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 读取渠道配置数据
 */
public class MetaDataReader {

	/**
	 * Only a non-empty value short-circuits getSwAdId. If every source gives null or "", the
	 * lookup runs again on the next call.
	 */
	public static String cachedAdId = "";
	
	/**
	 * 读取渠道信息
	 */
	public static String getSwAdId(Context context) {
		if (!TextUtils.isEmpty(cachedAdId)) {
			Log.i("adid-test","1 getSwAdId: currentAdidValue -> " + cachedAdId);
			return cachedAdId;
		}

		// The name comes through readMetaData, so it is compared after its first character has
		// been removed.
		String adSdkName = getAdSdkName(context);
		if (!TextUtils.isEmpty(adSdkName)) {

			// 头条
			if ("sw_dimen_ensure_button_heightTouTiaoActionSDK".equals(adSdkName)) {
				try {
					// Reflection lets this run without the SDK class present. A missing class or
					// method is caught and falls through to the SW_ADID lookup.
					Class clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
					Method getChannel = clazz.getDeclaredMethod("getChannel", Context.class);
					Object channelValueObject = getChannel.invoke(null, context);
					if (channelValueObject != null) {
						String channelValue = (String) channelValueObject;
						cachedAdId = channelValue;
						Log.i("adid-test", "getSwAdId: getChannel -> " + cachedAdId);

						// On the "cycps" platform, the channel itself is used as a meta-data key,
						// and a non-empty value under that key replaces the channel.
						if ("cycps".equalsIgnoreCase(getPlatform(context))) {

							String cyChannelJson = readMetaDataValue(context, channelValue);
							if (!TextUtils.isEmpty(cyChannelJson)) {
								Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
								cachedAdId = cyChannelJson;
								Log.i("cycps", "currentAdidValue -> " + cachedAdId);
								return cachedAdId;
							}
							Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
							// With no matching entry, a channel containing "_" is replaced by
							// SW_ADID, so "a_b" gives the SW_ADID value. A non-empty channel
							// without "_", such as "ab", is returned as it is.
							if (cachedAdId.contains("_")) {
								cachedAdId = readMetaData(context, "SW_ADID");
								Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + cachedAdId);
							} else {
								Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + cachedAdId);
								if (!TextUtils.isEmpty(cachedAdId)) {
									return cachedAdId;
								}
							}
							Log.i("cycps", "配置文件没有匹配的值 ： -> " + cachedAdId);
						}
					}
				} catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
						InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			// 腾讯
			if ("sw_dimen_ensure_button_heightGDTActionSDK".equals(adSdkName)) {
				try {
					Class clazz = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
					Method getChannel = clazz.getDeclaredMethod("getChannel", Context.class);
					Object channelValueObject = getChannel.invoke(null, context);
					// The second SDK only sets the cache, with no platform check. A null channel
					// leaves the cache empty for the fallback below.
					if (channelValueObject != null) {
						String channelValue = (String) channelValueObject;
						cachedAdId = channelValue;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		if (TextUtils.isEmpty(cachedAdId)) {
			// Can store null here, for example when the context is null or there is no meta-data
			// bundle.
			cachedAdId = readMetaData(context, "SW_ADID");
		}

		Log.i("adid-test","2 getSwAdId: currentAdidValue -> " + cachedAdId);
		return cachedAdId;
	}

	/**
	 * 读取渠道中的广告组件名称
	 */
	public static String getAdSdkName(Context context) {
		return readMetaData(context, "SW_ADSDK_NAME");
	}

	/**
	 * 读取渠道中的是否显示浮窗
	 */
	public static boolean isFloatViewShown(Context context) {
		String swShowFloatView = readMetaData(context, "SW_SHOW_FLOAT_VIEW");
		// Defaults to true when the entry is absent or empty. Otherwise only an exact,
		// case-sensitive "true", after the first character is dropped, counts.
		return TextUtils.isEmpty(swShowFloatView) || swShowFloatView.equals("true");
	}

	/**
	 * 读取游戏Id
	 */
	public static String getGameId(Context context) {
		return readMetaData(context, "SW_GAME_ID");
	}

	/**
	 * 读取是否有视频播放地址
	 */
	public static boolean hasVideoPath(Context context) {
		String value = readMetaDataValue(context, "SW_VIDEO_PATH");
		return !TextUtils.isEmpty(value);
	}

	/**
	 * 读取平台对接信息
	 */
	public static String getPlatform(Context context) {
		return readMetaData(context, "SW_PLATFORM");
	}

	/**
	 * 读取是否Debug模式，默认为非Debug模式
	 */
	public static boolean isDebugMode(Context context) {
		String isDebug = readMetaData(context, "SW_DEBUG");
		// Matches "true" ignoring case, and defaults to false.
		return !TextUtils.isEmpty(isDebug) && ("true".equalsIgnoreCase(isDebug));
	}

	/**
	 * Returns null for a null context, an empty key, or a missing package manager, application
	 * info or bundle. Returns "" when the key is absent, not a String, or when any exception
	 * occurs. Otherwise the value loses its first character, so "A123" gives "123", and a
	 * one-character value gives "".
	 */
	public static String readMetaData(Context context, String key) {
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}

		String str = "";
		try {
			ApplicationInfo appInfo = null;
			PackageManager packageManager = context.getPackageManager();
			if (packageManager == null) {
				return null;
			}
			appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo == null) {
				return null;
			}
			Bundle bundle = appInfo.metaData;
			if (bundle == null) {
				return null;
			}
			String key_value = bundle.getString(key);
			if (key_value == null) {
				return str;
			}
			// 去掉值的首个字符
			str = key_value.substring(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 直接读取xml内的key和value
	 */
	public static String readMetaDataValue(Context context, String key) {
		// Unlike readMetaData, this keeps the first character and uses toString, so non-String
		// entries are returned too. Returns "" when the entry is absent, the manifest has no
		// meta-data, or the package lookup fails.
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo packageInfo = null;
		try {
			packageInfo = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		if (packageInfo == null || packageInfo.metaData == null)
			return "";
		Object value = packageInfo.metaData.get(key);
		if (value == null)
			return "";

		return value.toString();

	}
}
