/*
 * Callbacks a DownloadRequest receives from ThinDownloadManager, each carrying the download id
 * returned by add.
 */
package com.jalranex.ifood.module.downloadmanager;

/**
 * 下载状态回调，均在主线程调用。
 */
public interface DownloadStatusListener {

	void onDownloadComplete(int id);

	void onDownloadFailed(int id, int errorCode, String errorMessage);

	/** progress为0-100的百分比 */
	void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
