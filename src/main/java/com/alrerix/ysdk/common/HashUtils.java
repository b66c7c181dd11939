/*
 * Holds a salt constant and an md5 helper; md5 hashes its input as given and does not add the
 * salt.
 */
package com.alrerix.ysdk.common;

/**
 * 密码字段加盐后做 md5.
 */
public class HashUtils {

    public static final String salt = "YOUR_PASSWORD_SALT";

    public static String md5(String value) {
        return SignUtils.md5(value);
    }
}
