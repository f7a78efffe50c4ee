/*
 * Encrypts and decrypts text with AES/ECB/PKCS5Padding under a fixed key built from keyStr, and
 * carries the ciphertext as Base64 text. Both public methods print the stack trace and return null
 * when any step fails, instead of throwing.
 */
package com.telrano.licaiwang168.tools;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CryptAES {

	private static final String AESTYPE = "AES/ECB/PKCS5Padding";
	private static final String keyStr = "AES_KEY_16_BYTES";

	/**
	 * 加密
	 * 
	 * @param plainText
	 *            需要加密的内容
	 * @return Base64编码后的密文
	 */
	public static String AES_Encrypt(String plainText) {
		byte[] encryptResult = null;
		try {
			Key key = generateKey(keyStr);
			Cipher cipher = Cipher.getInstance(AESTYPE);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// getBytes here and new String on decryption both use the platform default charset, so
			// text round-trips only when both sides use the same charset.
			encryptResult = cipher.doFinal(plainText.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (encryptResult == null) {
			return null;
		}
		return new String(Base64.encodeBase64(encryptResult));// Base64编码输出
	}

	/**
	 * 解密
	 * 
	 * @param encryptData
	 *            待解密的内容
	 * @return
	 */
	public static String AES_Decrypt(String encryptData) {
		byte[] decryptResult = null;
		try {
			Key key = generateKey(keyStr);
			Cipher cipher = Cipher.getInstance(AESTYPE);
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryptResult = cipher.doFinal(Base64.decodeBase64(encryptData));// Base64解码后解密
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (decryptResult == null) {
			return null;
		}
		// trim removes leading and trailing whitespace, so such characters in the original text do
		// not come back.
		return new String(decryptResult).trim();
	}

	private static Key generateKey(String key) {
		try {
			// The string's bytes become the AES key directly, so they must be 16, 24 or 32 bytes
			// long or cipher.init throws.
			Key SecretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
			return SecretKeySpec;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
