/*
 * Reads and writes UTF-8 text files at a path relative to the external storage root. Both methods
 * return quietly, with an empty string or false, when arguments are missing, PermissionHelper
 * reports no storage permission, or storage is not mounted. I/O exceptions are printed and
 * swallowed, and streams are closed through IoUtils.closeQuietly, so callers never see an
 * exception from file access.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrerix.ysdk.http.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * @title : 保存到SD卡工具
 */
public class ExternalFileStorage {

    /**
     * 从SD卡读取指定文件
     *
     * @param context  context
     * @param filename 文件路径
     * @return java.lang.String
     */
    public static String readExternalFile(Context context, String filename) {
        // Starts empty so that every early return and any unreadable file yield "" rather than
        // null.
        String str = "";
        if (context == null || TextUtils.isEmpty(filename)) {
            return str;
        }
        if (!PermissionHelper.hasStoragePermission(context)) {
            return str;
        }
        String stats = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(stats)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // filename is resolved under the storage root, so "a/b.txt" names file b.txt in
            // directory a of that root.
            File file = new File(sdcardDir, filename);
            // A missing path or a directory leaves the result empty.
            if (file.exists() && file.isFile()) {
                int len = 512;
                InputStream input = null;
                try {
                    input = new FileInputStream(file);
                    // One reader decodes the whole stream, so characters split across reads stay
                    // whole.
                    InputStreamReader reader = new InputStreamReader(input, "utf-8");
                    char[] buf = new char[len];
                    int res;
                    // Reads 512-char chunks until read returns -1.
                    while ((res = reader.read(buf)) > -1) {
                        String newstr = new String(buf, 0, res);
                        // If an exception interrupts reading, the text gathered so far stays in
                        // str and is what gets returned.
                        str = str + newstr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(input);
                }
            }
        }
        return str;
    }

    /**
     * 保存到SD卡
     *
     * @param context  context
     * @param filename 文件路径
     * @param data     要存储的内容
     * @return boolean
     */
    public static boolean writeExternalFile(Context context, String filename, String data) {
        boolean ret = false;
        // Both null and empty data return false without touching the file, so this method cannot
        // be used to clear a stored value.
        if (data == null || TextUtils.isEmpty(filename)) {
            return ret;
        }
        if (TextUtils.isEmpty(data)) {
            return ret;
        }
        if (!PermissionHelper.hasStoragePermission(context)) {
            return ret;
        }
        String stats = Environment.getExternalStorageState();
        OutputStream output = null;
        if (Environment.MEDIA_MOUNTED.equals(stats)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            File file = new File(sdcardDir, filename);
            // Parent directories are created only for a file that does not yet exist, and the
            // result of mkdirs is not checked.
            if (!file.exists()) {
                File pfile = file.getParentFile();
                pfile.mkdirs();
            }
            try {
                // Opening the stream truncates any existing file, so the new data replaces its
                // previous content.
                output = new FileOutputStream(file);
                byte[] bytes = data.getBytes("utf-8");
                output.write(bytes);
                output.flush();
                // ret becomes true only after both the write and the flush succeed, and it stays
                // false when storage is not mounted.
                ret = true;
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(output);
            }
        }
        return ret;
    }
}
