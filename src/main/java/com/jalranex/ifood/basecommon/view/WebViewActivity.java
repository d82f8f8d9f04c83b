/*
 * Shows a web page in a WebView, with a title bar that follows the page title and an optional
 * bottom menu for close, back, forward and reload. onCreate reads the url and setintSwitch extras,
 * configures the WebView and calls loadUrl. loadUrl attaches a client that opens a progress dialog
 * when a page starts and closes it when the page finishes or fails. Each close path (the close
 * button, back with no history, a closePage URL, the back key) removes the WebView from its
 * parent, clears its children, destroys it and finishes the activity.
 */
package com.jalranex.ifood.basecommon.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;

/**
 *  模块/界面描述:网页详细页
 */
public class WebViewActivity extends Activity {
	private WebView webView;
	private ImageView goBack;
	private ImageView goForward;
	private TextView webTitleName;
	//网页地址
	private String url;
	private LinearLayout webLl;
	private LinearLayout webSetingLl;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		webLl = (LinearLayout) findViewById(R.id.web_ll);
		webTitleName = (TextView) findViewById(R.id.web_title_name);
		goBack = (ImageView) findViewById(R.id.goBack);
		goForward = (ImageView) findViewById(R.id.goForward);
		webSetingLl =(LinearLayout)findViewById(R.id.web_seting_ll);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		//是否显示菜单
		boolean setintSwitch = bundle.getBoolean("setintSwitch");
		if(setintSwitch){
			webSetingLl.setVisibility(View.VISIBLE);
		}else{
			webSetingLl.setVisibility(View.GONE);		
		}
		
		webView = (WebView) findViewById(R.id.web_view);

		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webTitleName.setText(title);
				// A page whose URL ends with "closePage" acts as a close signal: once its title
				// arrives, the activity tears down the WebView and finishes.
				if (webView.getUrl().endsWith("closePage")){
					webLl.removeView(webView);
					webView.removeAllViews();
					if(webView!=null){
						webView.destroy();
					}				
					finish();
				}
			}

		};
        if (UtilUnit.getAndroidSDKVersion() > 11) {
		}
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	    // Color 0 is fully transparent, so the layout behind the WebView shows through until the
	    // page paints.
	    webView.setBackgroundColor(0);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setSupportMultipleWindows(true);  
	    webView.getSettings().setSupportZoom(true);  
	    webView.getSettings().setBuiltInZoomControls(false);  
	    // A wide viewport combined with overview mode makes pages laid out for desktop widths open
	    // zoomed out to fit the screen.
	    webView.getSettings().setUseWideViewPort(true);  
	    webView.getSettings().setLoadWithOverviewMode(true);  
	    webView.setWebChromeClient(wvcc);
		loadUrl(url);
	}
	
	/**
	 * 网络请求loadUrl
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			// A new client is set on each call, so only the latest one drives the progress dialog.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					startProgressDialog("");
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					stopProgressDialog();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					stopProgressDialog();
				}

			});
			
			webView.loadUrl(url);
		}
	}

	//web菜单按钮
	public void webViewClick(View view){
		switch (view.getId()){
		case R.id.web_close_btn:
			// Teardown order: detach from webLl first, then clear children and destroy, then
			// finish.
			webLl.removeView(webView);
			webView.removeAllViews();
			if(webView!=null){
				webView.destroy();
			}				
			finish();
			break;
		case R.id.goBack_ll:
			//web回退
			if(webView.canGoBack()){
				webView.goBack();
				webViewMenuRefurbish();
			}else{
				webLl.removeView(webView);
				webView.removeAllViews();
				if(webView!=null){
					webView.destroy();
				}				
				finish();
			}
			break;
		case R.id.goForward_ll:
			//web向前
			if(webView.canGoForward()){
				webView.goForward();
				webViewMenuRefurbish();
			}
			break;
		case R.id.reload_ll:
			//web刷新
			webView.reload();
			break;
		}
	}

	/** 刷新web底部菜单 */
	private void webViewMenuRefurbish() {
		if (webView.canGoBack()) {
			goBack.setImageResource(R.drawable.browser_back_normal_night);
		} else {
			goBack.setImageResource(R.drawable.browser_back_normal_night);
		}
		if (webView.canGoForward()) {
			goForward.setImageResource(R.drawable.browser_forward_normal_night);
		} else {
			goForward.setImageResource(R.drawable.browser_forward_normal_night);
		}
	}

	@Override
	public void onBackPressed() {
		webLl.removeView(webView);
		webView.removeAllViews();
		if(webView!=null){
			webView.destroy();
		}				
		finish();
	}
	
	/** 开启ProgressDialog */
	private void startProgressDialog(String loadText) {
		// Skipped while the activity is finishing, so no dialog is opened over a window that is
		// going away.
		if(!this.isFinishing()){
			CustomProgressDialog.createDialog(this).startProgressDialog("");
		}
	}

	/** 关闭ProgressDialog */
	private void stopProgressDialog() {
		if(!this.isFinishing()){
			CustomProgressDialog.createDialog(this).stopProgressDialog();
		}
	}
}
