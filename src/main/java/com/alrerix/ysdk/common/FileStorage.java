/*
 * Reads and writes whole UTF-8 text files in the app's private files directory, reporting failure
 * as an empty string or false rather than throwing.
 */
package com.alrerix.ysdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.ysdk.http.IoUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileStorage {

    /**
     * Returns an empty string for a null context, an empty name, a missing file or any read error,
     * so callers cannot tell an empty file from a failure.
     */
    public static String readFile(Context context, String fileName) {
        String content = "";
        if (context != null && !TextUtils.isEmpty(fileName)) {
            FileInputStream inputStream = null;
            try {
                inputStream = context.openFileInput(fileName);
                // Decoding through one reader keeps characters split across reads whole.
                InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
                char[] buf = new char[512];
                int len = 0;
                while ((len = reader.read(buf)) > -1) {
                    content += new String(buf, 0, len);
                }
            } catch (Exception e) {
                return "";
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return content;
    }

    public static boolean writeFile(Context context, String fileName, String content) {
        boolean isWriteSuccess = false;
        // An empty or null file name or content returns false and leaves any existing file
        // untouched.
        if (TextUtils.isEmpty(fileName) || content == null || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces existing content rather than appending. A null context throws
            // inside the try and yields false.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.flush();
            isWriteSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }

        return isWriteSuccess;
    }
}
