/*
 * Base for the QQ, Weibo and WeChat logins, with a static registry holding one instance per
 * network, keyed by each class's TAG. setCurrent saves the chosen network name through
 * SocialPreferences, and getCurrent reads it back and looks it up in the registry. Each instance
 * also owns one progress dialog.
 */
package com.jalranex.ifood.module.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalranex.ifood.basecommon.view.CustomProgressDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SocialApi {
	/**
	 * Insertion order is kept, so iteration gives QQ, then Weibo, then WeChat.
	 */
	public static final Map<String, SocialApi> ALL = new LinkedHashMap<String, SocialApi>();
	private static SocialApi currentAuth;

	/** 自定义等待提示对话框 */
	private CustomProgressDialog progressDialog;

	static {
		ALL.put(QQApi.TAG, new QQApi());
		ALL.put(WeiboApi.TAG, new WeiboApi());
		ALL.put(WeChatApi.TAG, new WeChatApi());
	}

	public abstract SocialAuth getSocialAuth(Context context,
			LoginCallback callback);

	public static SocialApi getCurrent(Context context) {
		// Returns null when the saved name matches no TAG in ALL, and it also updates the static
		// currentAuth.
		currentAuth = ALL.get(SocialPreferences.get(context)
				.getAuthenticatedNetwork());
		return currentAuth;
	}

	public abstract void login(Activity activity, LoginCallback callback);

	public abstract void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);

	public static void setCurrent(Context context, String nw) {
		SocialPreferences.get(context).setAuthenticatedNetwork(nw);
	}

	/**
	 * 是否有效
	 */
	public abstract boolean isValid();

	/**
	 * 对应网络是否授权成功
	 */
	public abstract boolean isAuthenticated(Context context);

	/**
	 * 退出
	 */
	public abstract void cleanAuth();

	/**
	 * 显示Dialog
	 */
	public void showProgressDialog(Context context) {
		// Any earlier dialog is dismissed first so that two dialogs never stack.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = CustomProgressDialog.createDialog(context);
		progressDialog.setMessage("加载中..");
		progressDialog.show();
	}

	/**
	 * Dialog隐藏
	 */
	public void hideProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
