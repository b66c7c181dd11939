/*
 * Keeps two encrypted marker strings, each stored twice: once in app-private storage through
 * FileStorage and once on external storage through ExternalFileStorage. Each save method builds
 * plaintext from AppInfo's game id and ad id (plus the stored user id for the register-report
 * flag), encrypts it with AesCipher and writes both copies. Each get method reads the app copy
 * first and falls back to the external copy. It then writes whichever copy it found to the other
 * location and decrypts it. File names and paths come from PathHelper, so a flag's save and get
 * must use the same name and path pair.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * @title : 激活标识工具
 */
public class ActivationFlagUtil {

    /**
     * 获取登录的activate标识
     *
     * @param context context
     * @return java.lang.String
     */
    public static String getLoginFlag(Context context) {
        // When neither copy has text, the result is the empty string that readExternalFile
        // returns, and it is not decrypted.
        LogUtil.debug("OkActivateLoginFlagUtil getFlag() is called");
        // 从app的文件中读取
        String flag = FileStorage.readFile(context, PathHelper.getDeviceKeyName(context));
        // An empty app copy triggers the external fallback, and a found external copy is written
        // back so that later reads succeed on the first source.
        if (TextUtils.isEmpty(flag)) {
            // 从app的文件中读取失败
            LogUtil.error("not get the activate login flag form the app file");
            // 从SD卡文件中读取
            flag = ExternalFileStorage.readExternalFile(context, PathHelper.getDeviceKeyPath(context));
            if (TextUtils.isEmpty(flag)) {
                // 从SD卡文件中读取失败
                LogUtil.error("not get the activate login flag from the sd card file");
            } else {
                LogUtil.debug("get the activate login flag from the sd card file");
                // 重新存储到app文件中
                FileStorage.writeFile(context, PathHelper.getDeviceKeyName(context), flag);
            }
        } else {
            // The external copy is rewritten even though the app copy was found, so a deleted
            // external file is restored on the next read.
            LogUtil.debug("get the activate login flag from the app file");
            // 重新存储到SD卡文件中
            ExternalFileStorage.writeExternalFile(context, PathHelper.getDeviceKeyPath(context), flag);
        }
        // Stored text is ciphertext from saveLoginFlag, and empty text skips decryption so an
        // absent flag comes back unchanged.
        if (!TextUtils.isEmpty(flag)) {
            AesCipher cipherAes = new AesCipher();
            flag = cipherAes.decryptString(flag);
        }
        return flag;
    }

    /**
     * 保存activate表示
     *
     * @param context context
     */
    public static void saveLoginFlag(Context context) {
        // Both copies are written independently: one failing does not stop the other, and results
        // are only logged, so the caller gets no error.
        LogUtil.debug("OkActivateLoginFlagUtil saveFlag() is called");
        // The plaintext is the game id followed directly by the ad id, with no separator.
        String text = AppInfo.getGameId(context) + AppInfo.getSwAdId(context);
        AesCipher cipherAes = new AesCipher();
        text = cipherAes.encryptString(text);
        boolean ok = FileStorage.writeFile(context, PathHelper.getDeviceKeyName(context), text);
        if (ok) {
            LogUtil.debug("save activate login flag to app file successfully");
        } else {
            LogUtil.debug("save activate login flag to app file failed");
        }
        boolean ok2 = ExternalFileStorage.writeExternalFile(context, PathHelper.getDeviceKeyPath(context), text);
        if (ok2) {
            LogUtil.debug("save activate login flag to sd card file successfully");
        } else {
            LogUtil.debug("save activate login flag to sd card file failed");
        }
    }


    /**
     * 获取注册上报的activate标识
     *
     * @param context context
     * @return java.lang.String
     */
    public static String getRegisterReportFlag(Context context) {
        // Follows the same read, restore and decrypt sequence as getLoginFlag, but on PathHelper's
        // activate-key name and path instead of the device-key pair.
        LogUtil.debug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        // 从app的文件中读取
        String flag = FileStorage.readFile(context, PathHelper.getActivateKey(context));
        if (TextUtils.isEmpty(flag)) {
            // 从app的文件中读取失败
            LogUtil.error("not get the register report flag form the app file");
            // 从SD卡文件中读取
            flag = ExternalFileStorage.readExternalFile(context, PathHelper.getActivateKeyPath(context));
            if (TextUtils.isEmpty(flag)) {
                // 从SD卡文件中读取失败
                LogUtil.error("not get the register report flag from the sd card file");
            } else {
                LogUtil.debug("get the register report flag from the sd card file");
                // 重新存储到app文件中
                FileStorage.writeFile(context, PathHelper.getActivateKey(context), flag);
            }
        } else {
            LogUtil.debug("get the register report flag from the app file");
            // 重新存储到SD卡文件中
            ExternalFileStorage.writeExternalFile(context, PathHelper.getActivateKeyPath(context), flag);
        }
        if (!TextUtils.isEmpty(flag)) {
            AesCipher cipherAes = new AesCipher();
            flag = cipherAes.decryptString(flag);
        }
        return flag;
    }

    /**
     * 保存注册上报表示
     *
     * @param context context
     */
    public static void saveRegisterReportFlag(Context context) {
        LogUtil.debug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        // Example: game id "g1", ad id "a2" and user id "u3" give the plaintext "g1a2u3" before
        // encryption.
        String userId = SpUtil.getUserId(context);
        // When no user id is stored, getUserId gives empty text, so this plaintext equals the
        // login flag's game id plus ad id.
        String text = String.format("%s%s%s", AppInfo.getGameId(context), AppInfo.getSwAdId(context), userId);
        AesCipher cipherAes = new AesCipher();
        text = cipherAes.encryptString(text);
        // As in saveLoginFlag, the app write and the external write are attempted separately and
        // their results are only logged.
        boolean ok = FileStorage.writeFile(context, PathHelper.getActivateKey(context), text);
        if (ok) {
            LogUtil.debug("save register report flag to app file successfully");
        } else {
            LogUtil.debug("save register report flag to app file failed");
        }
        boolean ok2 = ExternalFileStorage.writeExternalFile(context, PathHelper.getActivateKeyPath(context), text);
        if (ok2) {
            LogUtil.debug("save register report flag to sd card file successfully");
        } else {
            LogUtil.debug("save register report flag to sd card file failed");
        }
    }
}
