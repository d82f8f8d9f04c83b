/*
 * Click handler for the guide's go button: it starts the pickup QR code page, then finishes the
 * guide so back skips it.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.app.Activity;
import android.view.View;

/**
 * 点击引导页的"去使用"按钮：打开取餐二维码页面并关闭引导页
 */
public class GuideGoClickListener implements View.OnClickListener {

	private final Activity activity;

	public GuideGoClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(GenerateCodeBarActivity.newIntent(activity));
		activity.finish();
	}
}
