/*
 * Downloads an updated APK to one fixed file on external storage, shows a horizontal progress
 * dialog while it runs, and passes the file to the system installer when it finishes.
 * startDownload stores the URL and calls download, which queues one low-priority request on a
 * single-thread download manager and reopens the dialog. The nested listener then receives the
 * progress, completion and failure callbacks. On completion, the APK's package name and signature
 * set are compared with the installed app before install. A mismatch or a failed download opens a
 * retry dialog whose confirm path calls resumeDownload.
 */
package com.jalranex.ifood.module.downloadmanager.updateapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.module.downloadmanager.DefaultRetryPolicy;
import com.jalranex.ifood.module.downloadmanager.DownloadRequest;
import com.jalranex.ifood.module.downloadmanager.DownloadStatusListener;
import com.jalranex.ifood.module.downloadmanager.RetryPolicy;
import com.jalranex.ifood.module.downloadmanager.ThinDownloadManager;
import com.jalranex.ifood.module.splash.SplashActivity;
import com.jalranex.ifood.module.takeout.weekreservation.dialog.DeleteDishDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateAppManager
{
	private final static String TAG = UpdateAppManager.class.getSimpleName();
	/**
	 * A pool of one thread means queued download requests run one at a time.
	 */
	private final static int DOWNLOAD_THREAD_POOL_SIZE = 1;
	
	/**
	 * Every download writes to this same file name, so a new download overwrites the last one, and
	 * both the signature check and the install read from this path.
	 */
	private static final String DOWNLOAD_APP_NAME = "lzupdateapp.apk";
	
	private ThinDownloadManager downloadManager;
	/**
	 * -1 means no request has been queued yet, and resumeDownload checks for it before cancelling.
	 */
	private int downloadAppId = -1;
	private Context context;
	private String downloadApkPath;
	private ProgressDialog downloadProgressDialog;
	private DeleteDishDialog downloadFailuredDialog;
	/**
	 * Set by startDownload; resumeDownload restarts only when this is non-empty.
	 */
	private String downloadTargetUrl;
	
	/**
	 * One listener instance is shared by every request that download queues.
	 */
	MyDownloadStatusListener myDownloadStatusListener =  new MyDownloadStatusListener();

	/**
	 * The dialog is built once here and reused for every attempt, and the destination path is
	 * fixed for the lifetime of the object.
	 */
	public UpdateAppManager(Context context)
	{
		super();
		this.context = context;
		this.downloadManager = new ThinDownloadManager(DOWNLOAD_THREAD_POOL_SIZE);
		this.downloadProgressDialog = new ProgressDialog(context);
		this.downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.downloadProgressDialog.setTitle("正在下载");
		this.downloadProgressDialog.setIcon(R.drawable.ic_launcher);
		this.downloadProgressDialog.setMessage("请稍后......");
		this.downloadProgressDialog.setIndeterminate(false);
		// The back key may dismiss the dialog, but a tap outside it does not.
		this.downloadProgressDialog.setCancelable(true);
		this.downloadProgressDialog.setProgress(0);
		this.downloadProgressDialog.incrementProgressBy(1);
		this.downloadProgressDialog.setCanceledOnTouchOutside(false);
		this.downloadApkPath = getDownloadPath();
	}
	
	
	/** 开始下载Apk,并显示下载进度 */
	public void startDownload(String downloadUrl)
	{
		LZLog.pLog("UpdateAppManager", "downloadTargetUrl:"+downloadUrl);
		
		this.downloadTargetUrl = downloadUrl;
		download();
	}
	
	/** 取消当前下载并重新下载 */
	public void resumeDownload()
	{
		// The old request is cancelled before a new one is queued, because both would write to the
		// same destination file.
		if(downloadAppId != -1){
			downloadManager.cancel(downloadAppId);
		}
		if(!TextUtils.isEmpty(this.downloadTargetUrl)){
			download();
		}
	}
	
	/**
	 * Expects startDownload to have set downloadTargetUrl first; the returned request id is kept
	 * so that resumeDownload can cancel it.
	 */
	public void download()
	{
		// 准备好Download Listener(在本类中有其实现)和Retry Policy
		RetryPolicy retryPolicy = new DefaultRetryPolicy();

		Uri downloadUri = Uri.parse(downloadTargetUrl);
		Uri destinationUri = Uri.parse(downloadApkPath);
		DownloadRequest downloadRequest = new DownloadRequest(downloadUri).setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.LOW)
		        .setRetryPolicy(retryPolicy).setDownloadListener(myDownloadStatusListener);

		// Add download request to queue
		downloadAppId = downloadManager.add(downloadRequest);
		
		// A dialog still showing from an earlier attempt is dismissed and shown again, so a
		// restart reopens it.
		if(downloadProgressDialog!=null && downloadProgressDialog.isShowing()){
			downloadProgressDialog.dismiss();
		}
		if(downloadProgressDialog!=null){
			downloadProgressDialog.show();
		}
	}
	
	private void showDownloadFailureDialog()
	{
		// A new dialog is built on each failure; confirm retries with the stored URL.
		downloadFailuredDialog = new DeleteDishDialog(context, new DeleteDishDialog.OnDialogBtnClickListener()
        {
			@Override
			public void confirm()
			{
				resumeDownload();
			}
			
			@Override
			public void cancel()
			{
				// Declining only has an effect when the context is a SplashActivity, which then
				// moves on to its main screen without updating.
				if(context instanceof SplashActivity)
				{
					SplashActivity splashActivity = (SplashActivity)context;
					splashActivity.skipToMainActivity();
				}
			}
        }, "更新失败，是否重新更新?");
		
		downloadFailuredDialog.show();
	}
	
	class MyDownloadStatusListener implements DownloadStatusListener{
		@Override
        public void onDownloadComplete(int id) {
			LZLog.pLog(TAG, "download apk complete....");
			dismissDownloadProgressDialog();
			// The file is checked before install, so a download from a different package or signer
			// goes to the retry dialog instead of the installer.
			if(!isDownloadedApkSignedAsInstalledApp())
			{
				LZLog.pLog(TAG, "downloaded apk does not match the installed app");
				showDownloadFailureDialog();
				return;
			}
			installDownloadedApk();
			
			// After handing off to the installer, the splash screen is closed rather than
			// continuing app startup.
			if(context instanceof SplashActivity)
			{
				SplashActivity splashActivity = (SplashActivity)context;
				splashActivity.finish();
			}
        }

	    @Override
	    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
	    	LZLog.pLog(TAG, "download apk onDownloadFailed,errorCode:"+errorCode+" errorMessage:"+errorMessage);
	    	dismissDownloadProgressDialog();
	    	
	    	showDownloadFailureDialog();
	    }

	    @Override
	    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
	    	LZLog.pLog(TAG, "Download id: " + id + ", " + progress + "%  " + getBytesDownloaded(progress, totalBytes));
	    	// progress is a percentage, so it matches the dialog's default range of 0 to 100.
	    	downloadProgressDialog.setProgress(progress);
	    }
	}
	
    
    /**
     * Estimates bytes from the percentage, then picks units by size; for example, progress 50 of
     * totalBytes 2,000,000 gives 1,000,000, shown as "1.0/2.0MB", and 40 of 500 gives "200/500".
     */
    private String getBytesDownloaded(int progress, long totalBytes) {
        long bytesCompleted = (progress * totalBytes)/100;
        if (totalBytes >= 1000000) {
            return (""+(String.format("%.1f", (float)bytesCompleted/1000000))+ "/" + (String.format("%.1f", (float)totalBytes/1000000))+ "MB");            
        }
        if (totalBytes >= 1000) {
            return (""+(String.format("%.1f", (float)bytesCompleted/1000))+ "/"+ (String.format("%.1f", (float)totalBytes/1000))+ "Kb");
            
        } else {
            return ( ""+bytesCompleted + "/" + totalBytes );
        }
    }
    
   
    private void installDownloadedApk()
    {
    	
    	// ACTION_VIEW with the package-archive MIME type lets the system installer open the file
    	// URI.
    	Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(downloadApkPath)),
				"application/vnd.android.package-archive");

		context.startActivity(install);
    }
    
    private boolean isDownloadedApkSignedAsInstalledApp()
    {
    	try
    	{
    		PackageManager pm = context.getPackageManager();
    		PackageInfo archiveInfo = pm.getPackageArchiveInfo(downloadApkPath, PackageManager.GET_SIGNATURES);
    		PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    		// Treats it as a mismatch when the archive can't be parsed, either side has no
    		// signatures, or the archive's package name differs from this app's.
    		if(archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
    				|| installedInfo.signatures == null || !context.getPackageName().equals(archiveInfo.packageName))
    		{
    			return false;
    		}
    		// Comparing as sets ignores order and duplicates: the archive must have exactly the
    		// same distinct signatures as the installed app, no more and no fewer.
    		return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
    				.equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
    	}
    	catch (Exception e)
    	{
    		// Any exception, such as the package lookup failing, counts as a mismatch.
    		return false;
    	}
    }
    
    private String getDownloadPath()
    {
    	// Builds the path as the external storage root plus the fixed file name.
    	String downloadPath = Environment.getExternalStorageDirectory()+File.separator+ DOWNLOAD_APP_NAME;
    	
    	LZLog.pLog(TAG, "downloadPath is:"+downloadPath);
    	return downloadPath;
    }
    
    /** 结束已存在的下载进度对话框 */
    public void dismissDownloadProgressDialog()
    {
    	// Callable at any time; the null check makes it a no-op without a dialog.
    	if(this.downloadProgressDialog!=null)
    	{
    		this.downloadProgressDialog.dismiss();
    	}
    }
    
}
