/*
 * Click handler for the guide page background; it finishes the guide activity it was built with.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.app.Activity;
import android.view.View;

/**
 * 点击引导页的背景：关闭引导页
 */
public class GuideBgClickListener implements View.OnClickListener {

	private final Activity activity;

	public GuideBgClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
