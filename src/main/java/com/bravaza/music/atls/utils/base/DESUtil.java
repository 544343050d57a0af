/*
 * Encrypts and decrypts byte arrays with DES in ECB mode with PKCS7 padding, taking the key as
 * bytes or as a UTF-8 string. Every failure is printed and returned as null, so callers must check
 * the result.
 */
package com.bravaza.music.atls.utils.base;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
	static final String ALGORITHM = "DES/ECB/PKCS7Padding";

	// byte[] Key为密钥
	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] data, byte[] Key) {
		// The transformation string also serves as the key's algorithm name. With 8-byte blocks,
		// padding turns 5 bytes of data into 8 and 8 bytes into 16.
		SecretKeySpec key = new SecretKeySpec(Key, ALGORITHM);// 生成加密解密需要的Key
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data); // 加密
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decrypt(byte[] data, byte[] Key) {
		try {
			SecretKeySpec key = new SecretKeySpec(Key, ALGORITHM);// 生成加密解密需要的Key
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] encrypt(byte[] data, String Key) {
		try {
			return encrypt(data, Key.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decrypt(byte[] data, String Key) {
		try {
			return decrypt(data, Key.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
