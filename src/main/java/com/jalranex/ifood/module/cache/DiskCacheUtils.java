/*
 * Gives the disk cache its root directory and turns keys into file names.
 */
package com.jalranex.ifood.module.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

/**
 * 磁盘缓存工具：缓存目录和缓存文件名。
 */
public class DiskCacheUtils {

	/**
	 * 缓存目录下名为uniqueName的子目录（不创建）：SD卡可用时用外部缓存目录，否则用内部缓存目录。
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheRoot = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheRoot = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while storage is mounted, so this check also
		// falls back to the internal directory.
		if (cacheRoot == null) {
			cacheRoot = context.getCacheDir();
		}
		return new File(cacheRoot, uniqueName);
	}

	/**
	 * 缓存键对应的文件名：键的MD5（32位小写）
	 */
	public static String hashKey(String key) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking makes the byte unsigned, so -1 prints as "ff"; the 16 digest bytes give
				// 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the decimal hashCode of the key becomes the file
			// name.
			return String.valueOf(key.hashCode());
		}
	}
}
