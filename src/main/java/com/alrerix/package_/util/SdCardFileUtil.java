/*
 * Writes and reads small text files at paths relative to the external storage root. Both methods
 * return early when the path is empty, storage permission is missing, or external storage is not
 * mounted: writing returns false and reading returns "". Writing replaces the whole file with the
 * UTF-8 bytes of the value.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrerix.ysdk.common.PermissionHelper;
import com.alrerix.ysdk.http.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SdCardFileUtil {

    /**
     * Returns true only when the bytes were written and flushed. Any failed check or exception
     * gives false.
     */
    public static boolean writeSdCardFile(Context context, String filePath, String value) {
        //如果数据为空，直接返回
        //如果文件路径为空，或者字符串为空则忽略
        //如果没有SD卡读写权限，不写卡
        //如果SD卡不存在，忽略
        if (value == null || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(value) || !PermissionHelper.hasStoragePermission(context)
                || !"mounted".equals(Environment.getExternalStorageState())) {
            return false;
        }

        File flagF = Environment.getExternalStorageDirectory();
        flagF = new File(flagF, filePath);
        // Parent folders are created only when the file is absent, and the result of mkdirs is
        // ignored. If the folders are missing, opening the stream throws and the method returns
        // false.
        if (!flagF.exists()) {
            //创建mkdirs
            flagF.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // The stream is opened without append, so existing content is overwritten.
            out = new FileOutputStream(flagF);
            byte[] byts = value.getBytes("utf-8");
            out.write(byts);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * Never returns null. Any failed check, a missing file or a read error gives "". The text is
     * decoded as UTF-8 in one piece.
     */
    public static String readSdCardFile(Context context, String filePath) {
        String flag = "";
        //如果上下文为空，或文件属性不存在，则返回空
        if (context == null || TextUtils.isEmpty(filePath)
                || !PermissionHelper.hasStoragePermission(context)
                || !"mounted".equals(Environment.getExternalStorageState())) {
            return flag;
        }
        File flagF = Environment.getExternalStorageDirectory();
        flagF = new File(flagF, filePath);
        // A directory at the path is treated the same as a missing file.
        if (!flagF.exists() || !flagF.isFile()) {
            //标记文件不存在，返回空数据
            return flag;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(flagF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Chunks of up to 512 bytes are collected in memory until read returns -1 at end of
            // file.
            byte[] byts = new byte[512];
            int len = 0;
            while ((len = in.read(byts)) > -1) {
                out.write(byts, 0, len);
            }
            flag = out.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        return flag;
    }
}
