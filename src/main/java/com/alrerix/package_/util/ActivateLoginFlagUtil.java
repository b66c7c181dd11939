/*
 * Stores two encrypted markers, each kept both in an app file and in a file under external
 * storage. The login flag is the game id followed by the swAdId, and the register-report flag
 * appends the user id from PreferenceUtil. Each getter reads the app file first and falls back to
 * the external file. It then copies the value it found to the other location and returns it
 * decrypted, or "" when neither copy has content. Saving encrypts once and attempts both writes
 * independently, logging any failures.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

public class ActivateLoginFlagUtil {

    /**
     * 获取激活登录标记
     */
    public static String getLoginFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil getFlag() is called");
        // Both locations hold the same ciphertext, so the mirrored copy decrypts the same way as
        // the original.
        String flag = FileUtils.readFile(context, StoragePaths.getGameKeyFileName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the activate login flag form the app file");
            //尝试从SD文件获取
            flag = SdCardFileUtil.readSdCardFile(context, StoragePaths.getGameFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the activate login flag from the sd card file");
            } else {
                Logger.logDebug("get the activate login flag from the sd card file");
                //保存到应用内部文件
                FileUtils.writeFile(context, StoragePaths.getGameKeyFileName(context), flag);
            }
        } else {
            Logger.logDebug("get the activate login flag from the app file");
            //存入SD
            SdCardFileUtil.writeSdCardFile(context, StoragePaths.getGameFilePath(context), flag);
        }
        //解密
        if (!TextUtils.isEmpty(flag)) {
            AesCipher cipher = new AesCipher();
            flag = cipher.decryptString(flag);
        }
        return flag;
    }

    /**
     * 保存激活登录标记（游戏id与广告id）
     */
    public static void saveLoginFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil saveFlag() is called");
        //先加密，然后再存储
        AesCipher cipher = new AesCipher();
        // The plain text joins the two ids with no separator. For example, game id "100" and
        // swAdId "ad7" give "100ad7".
        String swAdId = cipher.encryptString(MetaDataReader.getGameId(context)+MetaDataReader.getSwAdId(context));
        //存储到应用存储
        if (FileUtils.writeFile(context, StoragePaths.getGameKeyFileName(context), swAdId)) {
            Logger.logDebug("save activate login flag to app file successfully");
        } else {
            Logger.logDebug("save activate login flag to app file failed");
        }
        //存储到SD卡存储
        if (SdCardFileUtil.writeSdCardFile(context, StoragePaths.getGameFilePath(context), swAdId)) {
            Logger.logDebug("save activate login flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate login flag to sd card file failed");
        }
    }

    public static String getRegisterReportFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        // This uses the same lookup and mirroring as getLoginFlag, but on its own pair of
        // locations: getSdkFileName and getSdkFilePath.
        String flag = FileUtils.readFile(context, StoragePaths.getSdkFileName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the register report flag form the app file");
            //尝试从SD文件获取
            flag = SdCardFileUtil.readSdCardFile(context, StoragePaths.getSdkFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the register report flag from the sd card file");
            } else {
                Logger.logDebug("get the register report flag from the sd card file");
                //保存到应用内部文件
                FileUtils.writeFile(context, StoragePaths.getSdkFileName(context), flag);
            }
        } else {
            Logger.logDebug("get the register report flag from the app file");
            //存入SD
            SdCardFileUtil.writeSdCardFile(context, StoragePaths.getSdkFilePath(context), flag);
        }
        //解密
        if (!TextUtils.isEmpty(flag)) {
            AesCipher cipher = new AesCipher();
            flag = cipher.decryptString(flag);
        }
        return flag;
    }

    public static void saveRegisterReportFlag(Context context) {
        Logger.logDebug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String userId = PreferenceUtil.getUserId(context);
        // For example, game id "100", swAdId "ad7" and user id "u9" give "100ad7u9". With no
        // stored user id, getUserId returns "" and the text is "100ad7".
        String flag = String.format("%s%s%s", MetaDataReader.getGameId(context),
                MetaDataReader.getSwAdId(context), userId);
        //先加密，然后再存储
        AesCipher cipher = new AesCipher();
        String swAdId = cipher.encryptString(flag);
        //存储到应用存储
        if (FileUtils.writeFile(context, StoragePaths.getSdkFileName(context), swAdId)) {
            Logger.logDebug("save register report flag to app file successfully");
        } else {
            Logger.logDebug("save register report flag to app file failed");
        }
        //存储到SD卡存储
        String filePath = StoragePaths.getSdkFilePath(context);
        if (SdCardFileUtil.writeSdCardFile(context, filePath, swAdId)) {
            Logger.logDebug("save register report flag to sd card file successfully");
        } else {
            Logger.logDebug("save register report flag to sd card file failed");
        }
    }

}
