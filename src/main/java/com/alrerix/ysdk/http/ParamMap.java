/*
 * HashMap that stores only non-null, non-empty values; putIfNotEmpty returns the previous value,
 * or "" when skipped.
 */
package com.alrerix.ysdk.http;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    public String putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
