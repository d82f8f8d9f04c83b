/*
 * Encrypts text with AES under a 16-byte key taken from the MD5 of the given key string, and
 * returns the ciphertext as one-line Base64.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密二维码内容和取码请求的校验值：AES（密钥为 key 的 MD5），结果用 Base64 表示
 */
public class BarCodeEncryptor {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * @param content 明文
	 * @param key     AskManager 提供的密钥
	 * @return Base64 密文（不换行）
	 */
	public static String encrypt(String content, String key) {
		if (content == null || key == null) {
			throw new IllegalArgumentException("content and key must not be null");
		}
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			// PKCS5 padding rounds up to whole 16-byte blocks: 20 bytes of content give 32 bytes
			// of ciphertext, which Base64 turns into 44 characters.
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}
}
