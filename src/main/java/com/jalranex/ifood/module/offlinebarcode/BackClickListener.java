/*
 * Click handler for the title bar's back button; it closes the activity it was built with.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回按钮：关闭当前页面
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
