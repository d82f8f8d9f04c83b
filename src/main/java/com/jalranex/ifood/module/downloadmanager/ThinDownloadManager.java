/*
 * add gives a request an id, records it in requests and queues a Task. A worker thread runs
 * download, retrying IOExceptions while the request's RetryPolicy allows, and posts the result
 * through mainHandler. requests is shared between callers and workers and is guarded by locking on
 * itself. cancel removes an entry and sets the request's flag, which the retry loop, the read loop
 * and every posted callback check.
 */
package com.jalranex.ifood.module.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 小型下载管理器：按优先级排队，在线程池中把请求的内容写入目标文件，报告进度，
 * 失败时按请求的重试策略重试，结果在主线程回调。
 */
public class ThinDownloadManager {

	public static final int ERROR_HTTP = 1;
	public static final int ERROR_IO = 2;

	private final ThreadPoolExecutor executor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final AtomicInteger sequence = new AtomicInteger();
	private final Map<Integer, DownloadRequest> requests = new HashMap<Integer, DownloadRequest>();

	public ThinDownloadManager(int threadPoolSize) {
		// Fixed-size pool with an unbounded priority queue: only tasks that wait in the queue are
		// ordered by Task.compareTo, while a task that finds a free core thread starts at once.
		executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
				new PriorityBlockingQueue<Runnable>());
	}

	/** 加入下载队列，返回下载id */
	public int add(DownloadRequest request) {
		// Ids start at 1 and rise by one per add, which also orders tasks of equal priority.
		int id = sequence.incrementAndGet();
		request.setDownloadId(id);
		synchronized (requests) {
			requests.put(id, request);
		}
		executor.execute(new Task(request));
		return id;
	}

	/** 取消下载：未开始的不再开始，进行中的停止且不再回调 */
	public void cancel(int downloadId) {
		synchronized (requests) {
			DownloadRequest request = requests.remove(downloadId);
			if (request != null) {
				request.cancel();
			}
		}
	}

	private class Task implements Runnable, Comparable<Task> {
		final DownloadRequest request;

		Task(DownloadRequest request) {
			this.request = request;
		}

		@Override
		public int compareTo(Task other) {
			// Higher priority sorts first: a HIGH task against a LOW one gives 0 - 2 = -2; equal
			// priorities run in order of id.
			int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
			return byPriority != 0 ? byPriority : request.getDownloadId() - other.request.getDownloadId();
		}

		@Override
		public void run() {
			// A request cancelled before it starts never downloads; each pass of the loop is one
			// attempt.
			while (!request.isCancelled()) {
				try {
					download();
					// download also returns normally after a cancel; the completion callback
					// posted next is then dropped by post, since the request is cancelled.
					finish();
					post(new Runnable() {
						public void run() {
							listener().onDownloadComplete(request.getDownloadId());
						}
					});
					return;
				} catch (final HttpError e) {
					fail(ERROR_HTTP, "HTTP " + e.code);
					return;
				} catch (final IOException e) {
					if (!request.getRetryPolicy().retry()) {
						fail(ERROR_IO, String.valueOf(e.getMessage()));
						return;
					}
				}
			}
		}

		private void download() throws IOException {
			int timeout = request.getRetryPolicy().getCurrentTimeout();
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			try {
				int code = connection.getResponseCode();
				// Any status outside 200-299 is an HttpError, e.g. 404 gives 4 and 304 gives 3.
				if (code / 100 != 2) {
					throw new HttpError(code);
				}
				// getContentLength returns -1 when the length is unknown, and progress then stays
				// 0.
				final long total = connection.getContentLength();
				File file = new File(request.getDestinationURI().getPath());
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[4096];
					long done = 0;
					int lastProgress = -1;
					int n;
					while ((n = in.read(buffer)) != -1) {
						if (request.isCancelled()) {
							return;
						}
						out.write(buffer, 0, n);
						done += n;
						// Percent of bytes done, e.g. 4096 of 10000 bytes gives 40; a callback is
						// posted only when the percent changes.
						final int progress = total > 0 ? (int) (done * 100 / total) : 0;
						if (progress != lastProgress) {
							lastProgress = progress;
							final long downloaded = done;
							post(new Runnable() {
								public void run() {
									listener().onProgress(request.getDownloadId(), total, downloaded, progress);
								}
							});
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		}

		private void fail(final int code, final String message) {
			finish();
			post(new Runnable() {
				public void run() {
					listener().onDownloadFailed(request.getDownloadId(), code, message);
				}
			});
		}

		private void finish() {
			synchronized (requests) {
				requests.remove(request.getDownloadId());
			}
		}

		private DownloadStatusListener listener() {
			return request.getDownloadListener();
		}

		private void post(final Runnable callback) {
			// Without a listener nothing is posted, so listener() is non-null inside every
			// callback.
			if (request.getDownloadListener() == null) {
				return;
			}
			mainHandler.post(new Runnable() {
				public void run() {
					// Cancellation is checked again when the callback runs on the main thread, so
					// a cancel made after posting still stops it.
					if (!request.isCancelled()) {
						callback.run();
					}
				}
			});
		}
	}

	private static class HttpError extends IOException {
		final int code;

		HttpError(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
