/*
 * Shows a web page from the "url" intent extra in a WebView, with the page title shown in a header
 * text. A progress dialog opens when loading starts and closes in onPageFinished. The screen
 * closes when the loaded URL ends with "closePage", when the close button is pressed, or on back;
 * each of these removes the WebView from its container, destroys it and finishes the activity.
 */
package com.jalranex.ifood.module.takeout.recommend;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.view.CustomProgressDialog;
import com.jalranex.ifood.controller.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ShortcutEntranceActivity extends BaseActivity {

	private WebView shortcut_entrance_view;
	private LinearLayout shortcut_entrance_wv_ll;
	private TextView shortcut_entrance_title_name;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortcut_entrance);
		// The launching intent must carry extras; getExtras() gives null otherwise and this line
		// throws.
		url = getIntent().getExtras().getString("url");
		// The views must be bound before initView(), which uses them and starts loading the page.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		shortcut_entrance_title_name = (TextView) findViewById(R.id.shortcut_entrance_title_name);
		shortcut_entrance_wv_ll = (LinearLayout) findViewById(R.id.shortcut_entrance_wv_ll);
		shortcut_entrance_view = (WebView) findViewById(R.id.shortcut_entrance_view);
	}

	@Override
	protected void initView() {
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				shortcut_entrance_title_name.setText(title);
				// The page asks to close by navigating to a URL ending in "closePage"; the check
				// runs whenever a page title arrives.
				if (shortcut_entrance_view.getUrl().endsWith("closePage")) {
					// The WebView is taken out of its layout before destroy(), so the destroyed
					// view is not left in the hierarchy.
					shortcut_entrance_wv_ll
							.removeView(shortcut_entrance_view);
					shortcut_entrance_view.removeAllViews();
					if (shortcut_entrance_view != null) {
						shortcut_entrance_view.destroy();
					}
					finish();
				}
			}
		};

		if (UtilUnit.getAndroidSDKVersion() > 11) {
		}
		shortcut_entrance_view
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		shortcut_entrance_view.setBackgroundColor(0); // 透明背景
		shortcut_entrance_view.getSettings().setJavaScriptEnabled(true);
		shortcut_entrance_view.getSettings().setSupportMultipleWindows(true);
		shortcut_entrance_view.getSettings().setSupportZoom(true);
		shortcut_entrance_view.getSettings().setBuiltInZoomControls(true);
		// Wide viewport plus overview mode fit the page to the screen width, and the zoom settings
		// above let the user zoom in.
		shortcut_entrance_view.getSettings().setUseWideViewPort(true);
		shortcut_entrance_view.getSettings().setLoadWithOverviewMode(true);
		shortcut_entrance_view.setWebChromeClient(wvcc);

		if (shortcut_entrance_view != null) {
			shortcut_entrance_view.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					stopProgressDialog();
				}
			});
			// Loads the address read in onCreate().
			loadUrl(url);
		}
	}

	@Override
	protected void initData() {
	}

	/**
	 * 加载页面
	 */
	public void loadUrl(String url) {
		if (shortcut_entrance_view != null) {
			shortcut_entrance_view.loadUrl(url);
			// 加载进度条
			startProgressDialog("");
			// 重新加载页面
			shortcut_entrance_view.reload();
		}
	}

	/**
	 * 监听窗口监听
	 */
	public void webViewClick(View v) {
		// Only the close button id acts; any other view falls through to default.
		switch (v.getId()) {
		case R.id.shortcut_entrance_close_btn:
			// 关闭页面,把webview 从主窗口移除
			shortcut_entrance_wv_ll.removeView(shortcut_entrance_view);
			shortcut_entrance_view.removeAllViews();
			if (shortcut_entrance_view != null) {
				shortcut_entrance_view.destroy();
			}
			finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Back does not step through web history; it closes the screen straight away.
	 */
	public void onBackPressed() {
		shortcut_entrance_wv_ll.removeView(shortcut_entrance_view);
		shortcut_entrance_view.removeAllViews();
		if (shortcut_entrance_view != null) {
			shortcut_entrance_view.destroy();
		}
		finish();
	}

	/**
	 * 加载进度条
	 */
	private void startProgressDialog(String string) {
		// The dialog is not shown on an activity that is already finishing.
		if (!ShortcutEntranceActivity.this.isFinishing()) {
			CustomProgressDialog.createDialog(
					ShortcutEntranceActivity.this).startProgressDialog("");
		}
	}

	/**
	 * 加载完成
	 */
	private void stopProgressDialog() {
		if (!ShortcutEntranceActivity.this.isFinishing()) {
			CustomProgressDialog.createDialog(this).stopProgressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An analytics event named after the screen is sent on every resume.
		MobclickAgent.onEvent(this, "ShortcutEntranceActivity");
	}
}
