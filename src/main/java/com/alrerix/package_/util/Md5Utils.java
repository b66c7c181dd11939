/*
 * Computes message digests over a checked slice of a byte array and renders them as lowercase hex.
 * md5String encodes its input as UTF-8 and goes through md5HexString, md5 and digest. A slice
 * rejected by checkRange or an unknown algorithm yields null, and toHexString passes a null or
 * empty digest on as null.
 */
package com.alrerix.package_.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * A lowercase lookup table indexed by a 4-bit value from 0 to 15.
	 */
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	public static String toHexString(byte[] digest) {
		if (digest != null && digest.length > 0) {
			int len = digest.length;
			StringBuilder hexStr = new StringBuilder(len * 2);
			for (int i = 0; i < len; i++) {
				byte b = digest[i];
				// The high nibble comes first. Masking with 0xF0 before the unsigned shift removes
				// the sign of negative bytes, so the byte 0xA7 gives 'a' and then '7'.
				hexStr.append(HEX_DIGITS[(b & 0xF0) >>> 4]);
				hexStr.append(HEX_DIGITS[b & 0x0F]);
			}

			return hexStr.toString();
		}

		return null;
	}

	public static boolean checkRange(byte[] buff, int start, int len) {
		// Rejects a null buffer, a negative start and a length of zero or less.
		if (buff == null || start < 0 || len <= 0) {
			return false;
		}

		int totalLen = buff.length;
		if (totalLen <= 0 || start > (totalLen - 1)) {
			return false;
		}

		// The last index of the slice must fit in the array. With length 10 and start 8, len 2
		// ends at 9 and passes, while len 3 ends at 10 and fails.
		return (start + len - 1) <= (totalLen - 1);
	}

	/**
	 * 将二进制数据转换成MD5字符串（小写字母）
	 * 
	 * @param buff
	 *            要进行MD5处理的缓冲区
	 * @param start
	 *            计算MD5的起始位置(0开始)
	 * @param len
	 *            需要计算的长度
	 * @return MD5值
	 */
	public static String md5HexString(byte[] buff, int start, int len) {

		return toHexString(md5(buff, start, len));
	}

	/**
	 * 对数据进行指定算法的摘要计算
	 * 
	 * @param buff
	 *            要进行摘要的缓冲区
	 * @param start
	 *            目标位置的起始位置(0开始)
	 * @param len
	 *            需要处理的长度
	 * @param algorithm
	 *            摘要算法（MD5，SHA-1等）
	 * @return 摘要值
	 */
	public static byte[] digest(byte[] buff, int start, int len, String algorithm) {

		if (checkRange(buff, start, len) == false) {
			return null;
		}

		try {
			// 得到指定算法的消息摘要
			MessageDigest digest = MessageDigest.getInstance(algorithm);

			// 添加要进行计算摘要的类容
			digest.update(buff, start, len);

			// 得到摘要
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 对数据进行MD5摘要
	 * 
	 * @param buff
	 *            要进行摘要的缓冲区
	 * @param start
	 *            目标位置的起始位置(0开始)
	 * @param len
	 *            需要处理的长度
	 * @return MD5值
	 */
	public static byte[] md5(byte[] buff, int start, int len) {
		return digest(buff, start, len, "MD5");
	}

	/**
	 * 将字符串进行MD5摘要，返回十六进制字符串
	 */
	public static String md5String(String s) {

		// A null or empty string gives null, not the digest of empty input.
		if (s == null || "".equals(s)) {
			return null;
		}

		try {
			byte[] buff = s.getBytes("utf-8");
			return md5HexString(buff, 0, buff.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
