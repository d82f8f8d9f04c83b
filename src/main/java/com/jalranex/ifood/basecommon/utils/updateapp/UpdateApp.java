/*
 * Downloads an APK from a URL on a background thread into a fixed file under external storage,
 * showing progress in a horizontal ProgressDialog. If the APK's package name and signatures match
 * the running app, it then hands the file to the package installer. startUpdate builds the dialog
 * and calls downFile. The worker thread streams the bytes and reports through down, which posts
 * codes 0, 1 and 2 to handler. Code 2 runs update, and any exception posts -1 with an error text.
 */
package com.jalranex.ifood.basecommon.utils.updateapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalranex.ifood.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * 功能描述：app升级<br>
 */
public class UpdateApp {
	private  int length;					//文件长度
	private  int downLoadFileSize;			//下载文件的大小
	private  Context context;
	private  ProgressDialog pd = null;
	private static UpdateApp updateApp = null;
	private String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk";
	private UpdateApp(Context context){
		this.context = context;
	}
	/**
	 * Each call builds a new instance and overwrites the static field, so the returned object is
	 * always bound to the context just passed in.
	 */
	public static UpdateApp getInstance(Context context){
		updateApp = new UpdateApp(context);
		return updateApp;
	}
	/**
	 * 开始更新app
	 */
	public void startUpdate(String url){
		pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置ProgressDialog为水平进度条
       pd.setTitle("正在下载");
       pd.setIcon(R.drawable.ic_launcher);
        pd.setMessage("请稍后......");
        pd.setIndeterminate(false); // 设置为精确显示进度
        pd.setCancelable(true); // 设置ProgressDialog 是否可以按退回按键取消
        pd.setProgress(0); // 设置ProgressDialog 的初始进度
        pd.incrementProgressBy(1); // 设置ProgressDialog 的一个进度，均匀增加
        pd.setCanceledOnTouchOutside(false); //设置按外部时dialog不消失
        downFile(url);
	}
	   /**
     * 下载升级文件
     * 
     * @param url
     */
    private void downFile(final String url){
    	// The dialog is shown on the calling thread, and the network work runs on a new thread
    	// because blocking HTTP I/O cannot run on the UI thread.
    	pd.show();
    	new Thread(){
			@Override
			public void run(){
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					length = (int) entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if(is != null){
						File file = new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);
						byte []b = new byte[1024];
						downLoadFileSize = 0;
						int charb = -1;
						// Code 0 makes the handler set the dialog maximum to 100 before any
						// percentage arrives.
						down(0);
						while((charb = is.read(b)) != -1){
							fileOutputStream.write(b, 0, charb);
							downLoadFileSize += charb;
							down(1);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Sent only after the stream is closed, so update reads the complete file.
					down(2);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(-1);
					Bundle data = new Bundle();
					data.putString("error", "下载失败");
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}.start();
    }
    /**
     * Created when the instance is constructed, so it is tied to the Looper of the thread that
     * called getInstance, and all dialog updates run there. Codes: 0 sets the maximum, 1 updates
     * the percentage, 2 finishes and installs, -1 shows the error text.
     */
    Handler handler = new Handler(){
    	public void handleMessage(final android.os.Message msg) {
    		if(!Thread.currentThread().isInterrupted()){
    			switch (msg.what) {
    				case 0:
    					pd.setMax(100);
    					break;
    				case 1:
    					// Integer percentage of bytes received: for example, 524288 of 1048576
    					// bytes gives 524288 * 100 / 1048576 = 50.
    					int result = downLoadFileSize * 100 / length;
    					pd.setProgress(result);
    					break;
    				case 2:
    					pd.setMessage("文件下载完成");
    					pd.cancel();
    					update();
    					break;
    				case -1:
    					String error = msg.getData().getString("error");
    					pd.setMessage(error);
    					break;
    			}
    		}
    	};
    };
    
    private void down(final int flag){
    	new Thread(){
			public void run(){
				android.os.Message msg = new android.os.Message(); 
				msg.what = flag;
				handler.sendMessage(msg);
			}
		}.start();
    }
    
    private void update(){
   	 File apkFile = new File(Environment.getExternalStorageDirectory(), UPDATE_SERVERAPK);
   	 // A file that fails the check is deleted and never handed to the installer.
   	 if (!isSignedLikeThisApp(apkFile)) {
   		 apkFile.delete();
   		 return;
   	 }
   	 Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
   }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name, and has a signature array equal to the installed app's, element by element in
     * the same order. Any exception counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
    	try {
    		PackageManager pm = context.getPackageManager();
    		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    		if (archive == null || archive.signatures == null || archive.signatures.length == 0
    				|| installed == null || installed.signatures == null) {
    			return false;
    		}
    		return context.getPackageName().equals(archive.packageName)
    				&& Arrays.equals(archive.signatures, installed.signatures);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }
}
