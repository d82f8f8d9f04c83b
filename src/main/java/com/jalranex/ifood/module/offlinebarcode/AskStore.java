/*
 * Persists one pickup code and a separate new-code flag in a private preferences file, signing the
 * code's fields with the key given to setSk. setAsk writes the fields and their SHA-1 signature in
 * one commit. getAsk rebuilds the bean and returns it only when a fresh signature over the values
 * it read matches the stored one. The key is part of the signed text, so setSk must get the same
 * key before reads and writes, or a saved code reads back as null.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地保存取餐码（AskBean）和"是否为新码"的标志。
 * 保存时用密钥 sk 给码的内容做签名，读取时签名不符（被改动过，或密钥已变）就当作没有码。
 */
public class AskStore {

	private static final String PREFS_NAME = "_prefs_ask_store";
	private static final String KEY_CODE = "code";
	private static final String KEY_PRELOAD_TIME = "preloadTime";
	private static final String KEY_EXPIRE_TIME = "expireTime";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_IS_NEW = "isNew";

	private SharedPreferences prefs;

	/**
	 * Signing key. While it is null, sign() adds no key text, so a code saved then will not verify
	 * once a key is set.
	 */
	private String sk;

	public AskStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	public boolean isNew() {
		return prefs.getBoolean(KEY_IS_NEW, false);
	}

	public void setNew(boolean isNew) {
		prefs.edit().putBoolean(KEY_IS_NEW, isNew).commit();
	}

	/**
	 * 读取保存的码，没有码或签名不符时返回 null
	 */
	public AskBean getAsk() {
		String code = prefs.getString(KEY_CODE, null);
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		AskBean askBean = new AskBean();
		askBean.code = code;
		askBean.preloadTime = prefs.getLong(KEY_PRELOAD_TIME, 0);
		askBean.expireTime = prefs.getLong(KEY_EXPIRE_TIME, 0);
		String sign = prefs.getString(KEY_SIGN, null);
		// Any change to the code, either time or the key alters the digest, so the bean is dropped
		// rather than returned.
		if (sign == null || !sign.equals(sign(askBean))) {
			return null;
		}
		return askBean;
	}

	/**
	 * 保存新的码，传入 null 时清除已保存的码
	 */
	public void setAsk(AskBean askBean) {
		SharedPreferences.Editor editor = prefs.edit();
		if (askBean == null || TextUtils.isEmpty(askBean.code)) {
			editor.remove(KEY_CODE).remove(KEY_PRELOAD_TIME).remove(KEY_EXPIRE_TIME).remove(KEY_SIGN);
		} else {
			editor.putString(KEY_CODE, askBean.code);
			editor.putLong(KEY_PRELOAD_TIME, askBean.preloadTime);
			editor.putLong(KEY_EXPIRE_TIME, askBean.expireTime);
			editor.putString(KEY_SIGN, sign(askBean));
		}
		editor.commit();
	}

	/**
	 * SHA-1(sk:code:preloadTime:expireTime)，十六进制
	 */
	private String sign(AskBean askBean) {
		String source = (sk == null ? "" : sk) + ":" + askBean.code + ":" + askBean.preloadTime + ":" + askBean.expireTime;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Each byte becomes two lowercase hex digits, giving 40 characters for SHA-1's 20
				// bytes.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
