/*
 * Produces MD5 digests as lowercase hex text. md5 encodes a string as UTF-8; md5Hex checks the
 * byte range with isValidRange, digest runs MessageDigest over it, and toHex writes two characters
 * per byte, high nibble first. Empty input, a bad range or an unknown algorithm gives null instead
 * of an exception.
 */
package com.alrerix.ysdk.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        int len = bytes.length;
        StringBuilder ret = new StringBuilder(2 * len);
        for (int j = 0; j < len; j++) {
            // The mask stops the sign from spreading into the shift. Example: byte 0xA7 (-89)
            // gives (0xA0 >>> 4) = 10, that is 'a', then 7 gives '7', so the output is "a7".
            ret.append(HEX_CHARS[(bytes[j] & 0xF0) >>> 4]);
            ret.append(HEX_CHARS[bytes[j] & 0x0F]);
        }
        return ret.toString();
    }

    public static boolean isValidRange(byte[] data, int off, int len) {
        // A zero length is rejected, so an empty array is never digested and md5Hex returns null
        // for it.
        if (data == null || off < 0 || len <= 0) {
            return false;
        }

        int size = data.length;
        if (size <= 0) {
            return false;
        }

        if (off > (size - 1)) {
            return false;
        }

        // The last byte read must be inside the array. Example: with size 10, off 8 and len 3 the
        // last index is 10, which is past 9, so false; off 7 and len 3 ends at 9, so true.
        if ((off + len - 1) > (size - 1)) {
            return false;
        }

        return true;
    }

    private static byte[] digest(byte[] data, int off, int len, String algorithm) {
        if (!isValidRange(data, off, len)) {
            return null;
        }

        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(data, off, len);
            hash = digest.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hash;
    }

    public static String md5(String data) {
        // Null or "" gives null; any other string yields 32 hex characters, since MD5 is 16 bytes.
        if (data == null || "".equals(data)) {
            return null;
        }
        String digestValue = null;
        try {
            byte[] bytes = data.getBytes("utf-8");
            digestValue = md5Hex(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digestValue;

    }

    public static byte[] md5Bytes(byte[] data, int off, int len) {
        return digest(data, off, len, "MD5");
    }

    public static String md5Hex(byte[] data, int off, int len) {
        byte[] digest = md5Bytes(data, off, len);
        return toHex(digest);
    }

}
