/*
 * getStr looks in memory first and, on a miss, reads the disk and copies the answer into memory;
 * putStr writes both. A null diskCache, left when opening fails, turns off every disk step.
 */
package com.jalranex.ifood.module.cache;

import android.content.Context;
import android.util.LruCache;

import java.io.IOException;

/**
 * Cache of server answers by request URL, so a screen can show the last answer at once and refresh
 * it later: kept in memory and on disk (DiskCache in "response_cache"), so it survives a restart.
 * When the disk cache cannot be opened, it works from memory alone.
 */
public class CacheManager {

	private static final int APP_VERSION = 1;
	private static final long DISK_CACHE_SIZE = 5 * 1024 * 1024;
	private static final int MEMORY_ENTRIES = 64;

	/**
	 * Holds at most 64 entries, counted per entry and not by size.
	 */
	private final LruCache<String, String> memoryCache = new LruCache<String, String>(MEMORY_ENTRIES);
	private DiskCache diskCache;

	public CacheManager(Context context) {
		try {
			diskCache = DiskCache.open(DiskCacheUtils.getDiskCacheDir(context, "response_cache"), APP_VERSION, DISK_CACHE_SIZE);
		} catch (IOException e) {
			diskCache = null;
		}
	}

	/**
	 * 读取缓存，没有时返回null
	 */
	public String getStr(String key) {
		if (key == null) {
			return null;
		}
		String value = memoryCache.get(key);
		if (value == null && diskCache != null) {
			try {
				// A key that was never written makes getString throw FileNotFoundException, an
				// IOException, so a miss ends as null below.
				value = diskCache.getString(key).getString();
				memoryCache.put(key, value);
			} catch (IOException e) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * 写入缓存（null值不写）
	 */
	public void putStr(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		// Memory is updated even when the disk write then fails.
		memoryCache.put(key, value);
		if (diskCache != null) {
			try {
				diskCache.put(key, value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
