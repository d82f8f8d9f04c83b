/*
 * Subclass of CustomProgressDialog whose only addition is a static factory; the private
 * constructor makes createDialog the only way to get one.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;

/**
 * 功能描述：网络请求用的进度对话框<br>
 * 与CustomProgressDialog外观和用法相同，但createDialog每次返回新的对话框，
 * 由调用者保存引用，各个请求的对话框互不影响。
 */
public class LZCustomProgressDialog extends CustomProgressDialog {

	private LZCustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 新建一个进度对话框
	 */
	public static LZCustomProgressDialog createDialog(Context context) {
		return new LZCustomProgressDialog(context);
	}
}
