/*
 * Overrides start so that every request shows a dialog with the fixed loading text, whatever hint
 * or flag the caller passed.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import android.app.Activity;
import android.content.Context;

import com.jalranex.ifood.basecommon.utils.http.HttpHandler;

/**
 * 旧版订单页各请求返回处理的基类：持有发出请求的页面，请求时显示“加载中...”对话框。
 */
abstract class OldScreenHandler<A extends Activity> extends HttpHandler {
	final A activity;

	OldScreenHandler(Context context, A activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void start(String hint, boolean isShowDialog) {
		super.start("加载中...", true);
	}
}
