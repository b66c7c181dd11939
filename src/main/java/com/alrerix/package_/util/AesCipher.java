/*
 * Wraps one AES key in two ciphers, one for each direction, built once in the constructor, and
 * converts between UTF-8 text and Base64 around them. encryptString feeds bytes to encrypt, and
 * decryptString Base64-decodes and passes the whole array to decrypt. Every failure is printed and
 * turned into a null result instead of being thrown.
 */
package com.alrerix.package_.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	public SecretKeySpec keySpec;
	public Cipher decryptCipher;
	public Cipher encryptCipher;

	public AesCipher() {
		initCipher();
	}

	public final void initCipher() {
		try {
			// The ASCII bytes become the raw AES key, which must be 16, 24 or 32 bytes long. If it
			// is not, init throws, the catch swallows the exception and the cipher fields stay
			// null.
			String key = "REPLACE_WITH_KEY";
			byte[] rawKey = key.getBytes("ASCII");
			keySpec = new SecretKeySpec(rawKey, "AES");

			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);

			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * AES 加密，返回 Base64 字符串
	 */
	public String encryptString(String content) {
		if (content == null) {
			return null;
		}

		try {
			byte[] encryptedBytes = encrypt(content.getBytes("utf-8"));
			// An empty input string gives an empty byte array, encrypt returns null for it, and so
			// the result is null rather than an empty string.
			if (encryptedBytes != null && encryptedBytes.length > 0) {
				return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * AES 加密
	 */
	public byte[] encrypt(byte[] buff) {
		byte[] encryptedBytes = null;

		if (buff != null && buff.length > 0) {
			try {
				encryptedBytes = encryptCipher.doFinal(buff);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return encryptedBytes;
	}

	/**
	 * AES 解密
	 */
	public byte[] decrypt(byte[] buff, int start, int len) {
		byte[] decodedBytes = null;

		// Only len is checked here, so an empty Base64 input ends up here with len 0 and yields
		// null.
		if (buff != null && len > 0) {
			try {
				decodedBytes = decryptCipher.doFinal(buff, start, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return decodedBytes;
	}

	/**
	 * AES 解密 Base64 字符串
	 */
	public String decryptString(String content) {
		if (content == null) {
			return null;
		}

		try {
			byte[] sourceBytes = Base64.decode(content, Base64.NO_WRAP);
			byte[] decodedBytes = decrypt(sourceBytes, 0, sourceBytes.length);
			if (decodedBytes != null && decodedBytes.length > 0) {
				return new String(decodedBytes, "utf-8");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
