/*
 * Records and checks whether this install has been activated with the server. activate clears any
 * pending login listener. It returns early when isActivated finds that the stored flag matches the
 * swAdId from MetaDataReader. Otherwise it sends an ActivateRequest, and the success callback runs
 * saveFlag and then saveActivateTime. Each value is encrypted with AesCipher and written both to
 * an app-storage file and to an external-storage file, and the flag also goes into
 * SharedPreferences with the plain swAdId as key. getFlag copies whichever file copy it finds to
 * the other location, but it returns only the decrypted SharedPreferences value, which is what
 * isActivated compares.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.activation.ActivateRequest;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.http.RequestClient;

public class ActivateFlagUtil {

    /**
     * 保存激活时间（加密后写入应用文件和SD卡文件）
     */
    public static void saveActivateTime(Context context) {
        Logger.logDebug("OkActivateFlagUtil saveActivateTime is called");
        // The time is stored as epoch milliseconds in decimal text, and it is encrypted before
        // either write.
        String time = String.valueOf(System.currentTimeMillis());
        //加密，然后再写入文件
        AesCipher cipher = new AesCipher();
        time = cipher.encryptString(time);
        //存储到应用存储
        if (FileUtils.writeFile(context, StoragePaths.getActivateTimeName(context), time)) {
            Logger.logDebug("save activate time to app file successfully");
        } else {
            Logger.logDebug("save activate time to app file failed");
        }
        //存储到SD卡存储
        if (SdCardFileUtil.writeSdCardFile(context, StoragePaths.getActivateTimeFilePath(context), time)) {
            Logger.logDebug("save activate time to sd card file successfully");
        } else {
            Logger.logDebug("save activate time to sd card file failed");
        }
    }

    /**
     * The listener registered by activateWhenReady calls this, and it simply delegates to
     * activate.
     */
    public static void startActivation(Context context) {
        activate(context);
    }

    /**
     * 保存激活标记
     */
    public static void saveFlag(Context context) {
        Logger.logDebug("OkActivateFlagUtil saveFlag() is called");
        //1 先加密，然后再存储
        AesCipher cipher = new AesCipher();
        // The flag is the encrypted swAdId, so after decryption it can be compared directly with
        // the plain swAdId in isActivated.
        String swAdId = cipher.encryptString(MetaDataReader.getSwAdId(context));
        //2 存储到应用存储
        if (FileUtils.writeFile(context, StoragePaths.getActivateFlagName(context), swAdId)) {
            Logger.logDebug("save activate flag to app file successfully");
        } else {
            Logger.logDebug("save activate flag to app file failed");
        }
        //3 存储到SD卡存储
        if (SdCardFileUtil.writeSdCardFile(context, StoragePaths.getGameFilePath(context), swAdId)) {
            Logger.logDebug("save activate flag to sd card file successfully");
        } else {
            Logger.logDebug("save activate flag to sd card file failed");
        }
        //4 存储到sp
        PreferenceUtil.putString(context, MetaDataReader.getSwAdId(context), swAdId);
        Logger.logDebug("save activate flag to SharedPreference successfully");
    }

    /**
     * 检查是否激活
     */
    public static boolean isActivated(Context context) {
        // Calling getFlag also mirrors the file copies between app storage and external storage as
        // a side effect.
        String activatedInfo = getFlag(context);
        String swAdId = MetaDataReader.getSwAdId(context);
        // A null or blank swAdId always counts as not activated, whatever is stored.
        if (swAdId == null || "".equals(swAdId.trim().toString())) {
            return false;
        } else {
            // The stored value is already decrypted. For example, swAdId "a1" counts as activated
            // only if the preference under key "a1" decrypts to "a1", and an empty stored flag
            // never matches.
            return swAdId.equals(activatedInfo);
        }
    }

    /**
     * 尚未设置登录监听时，设置监听并在回调时激活；否则直接激活
     */
    public static void activateWhenReady(Context context) {
        //如果监听器是null
        if (ActivationManager.getInstance().getLoginListener() == null) {
            //先设置监听器
            ActivationManager.getInstance().setLoginListener(new View.OnClickListener() {
                // With no listener registered, activation is deferred until this onClick runs.
                // activate then clears the listener, so the deferred activation fires at most once
                // per registration. If a listener is already present, activation runs immediately
                // instead.
                @Override
                public void onClick(View v) {
                    ActivateFlagUtil.startActivation(context);
                }
            });
        } else {
            //直接激活
            activate(context);
        }
    }

    /**
     * 获取激活标记
     */
    public static String getFlag(Context context) {
        Logger.logDebug("OkActivateFlagUtil getFlag() is called");
        // The app file is tried first. If it is empty, the external copy is used and written back
        // into the app file; otherwise the app-file value refreshes the external copy. The file
        // value is used only for this mirroring.
        String flag = FileUtils.readFile(context, StoragePaths.getActivateFlagName(context));
        if (TextUtils.isEmpty(flag)) {
            Logger.logError("not get the activate flag form the app file");
            //尝试从SD文件获取
            flag = SdCardFileUtil.readSdCardFile(context, StoragePaths.getGameFilePath(context));
            if (TextUtils.isEmpty(flag)) {
                Logger.logError("not get the activate flag from the sd card file");
            } else {
                Logger.logDebug("get the activate flag from the sd card file");
                //保存到应用内部文件
                FileUtils.writeFile(context, StoragePaths.getActivateFlagName(context), flag);
            }
        } else {
            Logger.logDebug("get the activate flag from the app file");
            //存入SD
            SdCardFileUtil.writeSdCardFile(context, StoragePaths.getGameFilePath(context), flag);
        }
        //再从sp中获取，返回的是sp中的标记
        String spFlag = PreferenceUtil.getString(context, MetaDataReader.getSwAdId(context));
        // Both branches only log. The preference value alone decides what is returned.
        if (!TextUtils.isEmpty(spFlag)) {
            Logger.logDebug("get the activate flag from the SharedPreference ");
        } else {
            Logger.logDebug("get the activate flag from the SharedPreference file");
        }
        if (!TextUtils.isEmpty(spFlag)) {
            //重新写入sp
            PreferenceUtil.putString(context, MetaDataReader.getSwAdId(context), spFlag);
            //解密
            AesCipher cipher = new AesCipher();
            spFlag = cipher.decryptString(spFlag);
        }
        // The result is "" when no preference entry exists, because getString defaults to "" and
        // the empty value skips decryption.
        return spFlag;
    }


    public static void activate(final Context context) {
        //设置监听器为null
        ActivationManager.getInstance().setLoginListener(null);
        // The listener was cleared above before this check, so a listener set earlier by
        // activateWhenReady is dropped even when the device is already activated.
        Logger.logDebug("ActivateFlagHelper activate() is called");

        //先检查是否已经激活了
        if (isActivated(context)) {
            //表示已经激活了
            Logger.logDebug("The device was already activated");
        } else {
            Logger.logDebug("The device is not activated");
            //没有激活的，调用激活
            final ActivateRequest request = new ActivateRequest(context);
            // The flag and the time are saved only in onPositive. onNegative only logs, so
            // isActivated stays false and a later activate call sends the request again.
            RequestClient.requestWithLoading(request, new ICallback<String>() {
                @Override
                public void onPositive(String res) {
                    Logger.logDebug("Activate successfully");
                    //调用保存激活标记
                    saveFlag(context);
                    //激活成功后，保存激活时间
                    saveActivateTime(context);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    Logger.logDebug("Activate failed:" + bundle.toString());
                }
            }, false);
        }
    }

}
