/*
 * Loads pictures into ImageViews. All loaders share one memory cache and one two-thread pool, and
 * each loader has its own main-thread handler. getInstance keeps one loader per folder name, and
 * each loader resolves its folder once and uses it to key both memory entries and files. addTask
 * is the entry point: on a worker thread it runs getLocalPic, then getNetImage and savePic, and it
 * posts the result back to the main thread. getNetImage and savePic are also public for direct,
 * blocking use off the main thread.
 */
package com.jalranex.ifood.basecommon.utils.Imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older image loader, used for the portrait: one instance per cache folder (a sub folder of
 * the disk cache, e.g. "portrait/pic/<account>"). Pictures are kept in memory and as files named
 * after the MD5 of their URL. addTask shows a picture from memory, else loads it in the
 * background (file, else network, saving it) and sets it on the main thread, provided the view
 * still wants that URL (its tag, when set, equals the URL).
 */
public class OldImageLoader {

	/**
	 * Guarded by the synchronized getInstance. Entries are never removed, and the first context
	 * passed for a folder decides that loader's directory.
	 */
	private static final Map<String, OldImageLoader> INSTANCES = new HashMap<String, OldImageLoader>();
	/**
	 * The budget is in bytes. With a 256 MB heap limit, that is 16 MB shared by every folder, and
	 * the least recently used pictures are evicted first.
	 */
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts bytes to match the byte budget; a 200×200 ARGB_8888 bitmap counts 800 × 200 =
			// 160000.
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * At most two pictures load at once; further tasks wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private OldImageLoader(Context context, String folder) {
		// The loader lives in a static map, so it holds the application context where one exists
		// rather than an Activity.
		cacheDir = FileUtils.getDiskCacheDir(context.getApplicationContext() != null
				? context.getApplicationContext() : context, folder);
	}

	public static synchronized OldImageLoader getInstance(Context context, String folder) {
		OldImageLoader loader = INSTANCES.get(folder);
		if (loader == null) {
			loader = new OldImageLoader(context, folder);
			INSTANCES.put(folder, loader);
		}
		return loader;
	}

	/**
	 * 从网络下载图片（阻塞，不可在主线程调用）；失败返回null
	 */
	public Bitmap getNetImage(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits 10 s to connect and 15 s between reads; a timeout throws, is caught below, and
			// returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream returns null when the body is not a decodable image.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 保存图片到本文件夹（PNG）并放入内存缓存
	 */
	public boolean savePic(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return false;
		}
		// The picture goes into memory first, so it is cached even if the file write below fails;
		// the return value reflects only the file.
		MEMORY_CACHE.put(memoryKey(url), bitmap);
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileFor(url));
			// Overwrites any earlier file for the same URL. PNG is lossless and ignores the
			// quality value.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 读取本文件夹中保存的图片；没有时返回null
	 */
	private Bitmap getLocalPic(String url) {
		File file = fileFor(url);
		if (!file.exists()) {
			return null;
		}
		// A file that cannot be decoded yields null, which makes addTask fetch the picture from
		// the network again.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 给ImageView加载图片：内存 -> 文件 -> 网络
	 */
	public void addTask(final String url, final ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		Bitmap cached = MEMORY_CACHE.get(memoryKey(url));
		// A memory hit is set immediately on the calling thread, without the tag check used for
		// background results.
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getLocalPic(url);
				if (bitmap == null) {
					bitmap = getNetImage(url);
					if (bitmap != null) {
						savePic(url, bitmap);
					}
				} else {
					MEMORY_CACHE.put(memoryKey(url), bitmap);
				}
				// When the file and the network both fail, the view is left unchanged.
				if (bitmap == null) {
					return;
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Object tag = imageView.getTag();
						// A view reused for another URL carries that URL as its tag, so a late
						// result is dropped; an untagged view always takes the result.
						if (tag == null || url.equals(tag)) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	private String memoryKey(String url) {
		// The folder path is part of the key, so the same URL in two folders gets two separate
		// memory entries.
		return cacheDir.getAbsolutePath() + "|" + url;
	}

	private File fileFor(String url) {
		return new File(cacheDir, md5(url));
	}

	private static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Each byte becomes two lowercase hex digits, giving a 32-character file name.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// This falls back to the decimal hashCode, which can start with a minus sign and can
			// collide with another URL's.
			return String.valueOf(text.hashCode());
		}
	}
}
