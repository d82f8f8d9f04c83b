/*
 * open prepares the directory and its version file. getString and put then map each key to a file
 * through DiskCacheUtils.hashKey, and each put ends with trimToSize. Both are synchronized on the
 * instance, so one cache object serializes its own reads and writes.
 */
package com.jalranex.ifood.module.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small string cache on disk: one file per key (named by the key's MD5) in its own directory.
 * The directory is tied to an app version (a "version" file); opening it with another version
 * empties it. When the files pass maxSize bytes, the least recently written ones are deleted.
 * Reading a key that was never written throws FileNotFoundException.
 */
public class DiskCache {

	private static final String VERSION_FILE = "version";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final File directory;
	private final long maxSize;

	private DiskCache(File directory, long maxSize) {
		this.directory = directory;
		this.maxSize = maxSize;
	}

	/**
	 * 打开（必要时创建）缓存目录
	 *
	 * @param directory  缓存目录
	 * @param appVersion 版本，与上次不同时清空缓存
	 * @param maxSize    最大字节数
	 * @throws IOException 目录无法创建或写入时
	 */
	public static DiskCache open(File directory, int appVersion, long maxSize) throws IOException {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		// An existing directory is reused as is; one that cannot be created makes open fail, which
		// CacheManager turns into a memory-only cache.
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("cannot create " + directory);
		}
		File versionFile = new File(directory, VERSION_FILE);
		String version = String.valueOf(appVersion);
		// A missing version file gives null, which never equals the version, so a new directory is
		// always treated as changed and emptied.
		String oldVersion = versionFile.exists() ? new String(Files.readAllBytes(versionFile.toPath()), UTF_8) : null;
		if (!version.equals(oldVersion)) {
			File[] files = directory.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			// Written after the deletion, because the loop also deletes the old version file.
			write(versionFile, version);
		}
		return new DiskCache(directory, maxSize);
	}

	/**
	 * 读取缓存
	 *
	 * @throws FileNotFoundException 没有这个键时
	 */
	public synchronized StringEntry getString(String key) throws IOException {
		File file = fileFor(key);
		if (!file.exists()) {
			throw new FileNotFoundException(key);
		}
		return new StringEntry(new String(Files.readAllBytes(file.toPath()), UTF_8));
	}

	/**
	 * 写入缓存（覆盖旧值），超出大小时删除最早写入的
	 */
	public synchronized void put(String key, String value) throws IOException {
		// A null value is stored as an empty file and reads back as an empty string, not as a
		// miss.
		write(fileFor(key), value == null ? "" : value);
		trimToSize();
	}

	private File fileFor(String key) {
		return new File(directory, DiskCacheUtils.hashKey(key));
	}

	private void trimToSize() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// The total includes the version file, which counts toward maxSize but is never deleted.
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		if (size <= maxSize) {
			return;
		}
		// Oldest modification time first; rewriting a key makes its file the newest.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Deletes the oldest files until the total fits, e.g. 5.2 MB against a 5 MB limit with a
		// 0.3 MB oldest file stops after that one file.
		for (File f : files) {
			if (size <= maxSize) {
				break;
			}
			if (VERSION_FILE.equals(f.getName())) {
				continue;
			}
			size -= f.length();
			f.delete();
		}
	}

	private static void write(File file, String text) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(UTF_8));
		} finally {
			out.close();
		}
	}

	/**
	 * 一条缓存
	 */
	public static class StringEntry {
		private final String value;

		StringEntry(String value) {
			this.value = value;
		}

		public String getString() {
			return value;
		}
	}
}
