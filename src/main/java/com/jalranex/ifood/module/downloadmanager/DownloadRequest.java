/*
 * The chained setters are called by the caller before ThinDownloadManager.add. The package-private
 * getters, the id and the cancelled flag are used by the manager.
 */
package com.jalranex.ifood.module.downloadmanager;

import android.net.Uri;

/**
 * 一个下载请求：源地址、目标文件、优先级、重试策略与状态回调。
 */
public class DownloadRequest {

	public enum Priority {
		LOW, NORMAL, HIGH
	}

	private final Uri uri;
	/**
	 * The manager opens its path as the output file, so it must be set before the request runs.
	 */
	private Uri destinationURI;
	private Priority priority = Priority.NORMAL;
	/**
	 * Each request gets its own policy, because DefaultRetryPolicy keeps mutable counters.
	 */
	private RetryPolicy retryPolicy = new DefaultRetryPolicy();
	private DownloadStatusListener downloadListener;
	private int downloadId;
	/**
	 * Volatile because cancel runs on the caller's thread while the worker thread and the
	 * main-thread callbacks read it.
	 */
	private volatile boolean cancelled;

	public DownloadRequest(Uri uri) {
		if (uri == null) {
			throw new NullPointerException("uri");
		}
		this.uri = uri;
	}

	public DownloadRequest setDestinationURI(Uri destinationURI) {
		this.destinationURI = destinationURI;
		return this;
	}

	public DownloadRequest setPriority(Priority priority) {
		this.priority = priority;
		return this;
	}

	public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public DownloadRequest setDownloadListener(DownloadStatusListener downloadListener) {
		this.downloadListener = downloadListener;
		return this;
	}

	Uri getUri() {
		return uri;
	}

	Uri getDestinationURI() {
		return destinationURI;
	}

	Priority getPriority() {
		return priority;
	}

	RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	DownloadStatusListener getDownloadListener() {
		return downloadListener;
	}

	int getDownloadId() {
		return downloadId;
	}

	void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}

	boolean isCancelled() {
		return cancelled;
	}

	void cancel() {
		cancelled = true;
	}
}
