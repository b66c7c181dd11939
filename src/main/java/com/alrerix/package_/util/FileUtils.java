/*
 * Reads and writes whole strings as UTF-8 in app-private files opened by name through Context.
 * Each call opens its own stream, uses it and closes it quietly in a finally block.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrerix.ysdk.http.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

	public static boolean writeFile(Context context, String name, String content) {
		// A null or empty name or content returns false without touching any file, so an empty
		// string can never be stored.
		if (content == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(content)) {
			return false;
		}

		FileOutputStream outputStream = null;

		try {
			// MODE_PRIVATE without the append flag replaces any earlier contents of the file.
			outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes("utf-8"));
			outputStream.flush();

			// The return sits inside the try, and the finally block still closes the stream
			// afterwards.
			return true;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			IoUtils.closeQuietly(outputStream);
		}

		return false;
	}

	/**
	 * Returns the whole file decoded as UTF-8 in one piece. Returns "" when context or name is
	 * missing, when the file is absent, or when reading fails.
	 */
	public static String readFile(Context context, String name) {
		if (context == null) {
			return "";
		}
		
		if (TextUtils.isEmpty(name)) {
			return "";
		}

		FileInputStream inputStream = null;

		try {
			inputStream = context.openFileInput(name);

			ByteArrayOutputStream s = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int length = 0;

			// read returns -1 only at end of stream. A read of 0 bytes copies nothing and keeps
			// looping.
			while ((length = inputStream.read(buffer)) > -1) {
				s.write(buffer, 0, length);

			}

			return s.toString("utf-8");
		} catch (Exception e) {
			
		} finally {
			IoUtils.closeQuietly(inputStream);
		}

		return "";
	}

	
}
