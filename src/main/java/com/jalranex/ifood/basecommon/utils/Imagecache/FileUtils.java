/*
 * Chooses and creates a named cache subdirectory. It prefers the app's external cache when
 * external storage is mounted, and otherwise, or when that directory is unavailable, falls back to
 * the internal cache.
 */
package com.jalranex.ifood.basecommon.utils.Imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录工具
 */
public class FileUtils {

	/**
	 * 取缓存目录下名为uniqueName的子目录（不存在时创建）：SD卡可用时用外部缓存目录，否则用内部缓存目录。
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheRoot = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheRoot = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while storage reports mounted, so this check
		// also covers that case.
		if (cacheRoot == null) {
			cacheRoot = context.getCacheDir();
		}
		File dir = new File(cacheRoot, uniqueName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
