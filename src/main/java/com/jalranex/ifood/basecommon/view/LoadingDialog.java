/*
 * Subclass of CustomProgressDialog built only through its static factory; the constructor sets the
 * loading message, so every instance starts with that text.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;

/**
 * 功能描述：页面自己持有的"加载中"对话框，show()显示、dismiss()关闭，可反复使用。<br>
 * 外观与CustomProgressDialog相同。
 */
public class LoadingDialog extends CustomProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
	}

	/**
	 * 新建一个加载对话框
	 */
	public static LoadingDialog newLoadingDianlogInstance(Context context) {
		return new LoadingDialog(context);
	}
}
