/*
 * Builds file names and relative paths for the SDK's stored data without touching the file system.
 * Names are MD5 hex of either fixed seeds or manifest and user values, so the same inputs always
 * give the same name. Paths join sBaseDir, a folder and one of these names.
 */
package com.alrerix.package_.util;

import android.content.Context;

import java.io.File;

/**
 * 存储路径
 */
public class StoragePaths {
	
	/**
	 * Ends with a separator so that folder names can be appended directly, giving
	 * "android/data/suwan/" on Android.
	 */
	public static String sBaseDir = "android" + File.separator + "data" + 
			File.separator + "suwan" + File.separator;
	
	/**
	 * 获取游戏激活的文件路径
	 */
	public static String getGameFilePath(Context context) {
		return sBaseDir + context.getPackageName() + File.separator + getActivateFlagName(context);
	}
	
	/**
	 * 获取设备Id存储Sd卡文件路径
	 */
	public static String getSdCardDeviceIdPath(Context context) {
		// Unlike the other paths, this one lives under a fixed "deviceid" folder rather than the
		// package name.
		return sBaseDir + "deviceid" + File.separator + getDeviceIdName();
	}
	
	/**
	 * 获取设备Id存储本地文件名(文件名已MD5处理)，
	 * 本文件名结合 context.openFileInput(name) 可获取设备id
	 */
	public static String getDeviceIdName() {
		// Built from a constant seed, so the name is the same on every call. DeviceInfo uses it
		// both as the private file name and as the preferences key.
		return Md5Utils.md5String("suwandeviceidsavename");
	}
	
	/**
	 * 获取由 gameId、swAdId 和用户Id 生成的文件路径
	 */
	public static String getSdkFilePath(Context context) {
		return sBaseDir + context.getPackageName() + File.separator + getSdkFileName(context);
	}
	
	/**
	 * 获取由 gameId 和 swAdId 生成的文件路径
	 */
	public static String getGameKeyFilePath(Context context) {
		return sBaseDir + context.getPackageName() + File.separator + getGameKeyFileName(context);
	}
	
	/**
	 * 保存游戏激活时间
	 */
	public static String getActivateTimeFilePath(Context context) {
		return sBaseDir + context.getPackageName() + File.separator + getActivateTimeName(context);
	}
	
	/**
	 * Ignores the context and always hashes the same seed.
	 */
	public static String getActivateTimeName(Context context) {
		return Md5Utils.md5String("suwanactivatetimesavename");
	}
	
	public static String getSdkFileName(Context context) {
		String userId = PreferenceUtil.getUserId(context);
		String gameId = MetaDataReader.getGameId(context);
		String swAdId = MetaDataReader.getSwAdId(context);
		// %s prints null as "null", so a missing value still takes part in the hash. gameId "12",
		// ad ID "" and userId "7" hash "127".
		return Md5Utils.md5String(String.format("%s%s%s", gameId, swAdId, userId));
	}
	
	/**
	 * 获取游戏激活标记的文件名称，未配置 swAdId 时使用默认名称
	 */
	public static String getActivateFlagName(Context context) {
		String swAdid = MetaDataReader.getSwAdId(context);
		// A null or blank ad ID falls back to a fixed seed, so the flag file name is still
		// defined.
		if (swAdid == null || "".equals(swAdid.trim())) {
			swAdid = "suwanactivateflagsavename";
		}
		return Md5Utils.md5String(swAdid);
	}

	/**
	 * 获取由 gameId 和 swAdId 生成的文件名称，本文件名结合 context.openFileInput(name)等方法使用
	 */
	public static String getGameKeyFileName(Context context) {
		String swAdId = MetaDataReader.getSwAdId(context);
		String gameId = MetaDataReader.getGameId(context);
		// String concatenation also turns null into "null", and the order is gameId followed by
		// the ad ID.
		return Md5Utils.md5String(gameId + swAdId);
	}

}
