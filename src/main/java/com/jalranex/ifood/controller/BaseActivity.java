/*
 * Common base for the older screens. It inherits the AppManager registration from LZBaseActivity
 * and adds empty hook methods that subclasses override and call themselves. It also has helpers
 * for the screen width, the version name, starting another Activity, a bottom toast, and passing a
 * server answer to SysApplication's session check.
 */
package com.jalranex.ifood.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.jalranex.ifood.SysApplication;

/**
 * Activity 基类。
 * <p>
 * Screens call the hooks findViewById()/initView()/initData() (or initViews()/bindListeners())
 * themselves from onCreate; here they do nothing. Like LZBaseActivity it registers the screen with AppManager
 * (killTopActivity closes it); it also gives screens openActivity(...), a toast at the bottom and the session check
 * of a server answer.
 */
public class BaseActivity extends LZBaseActivity {

	/** 绑定控件 */
	protected void findViewById() {
	}

	/** 初始化控件 */
	protected void initView() {
	}

	/** 初始化控件（旧写法） */
	protected void initViews() {
	}

	/** 绑定事件监听 */
	protected void bindListeners() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	/**
	 * 屏幕宽度（像素）
	 */
	protected int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 当前应用的版本名（versionName）
	 *
	 * @throws Exception 取不到包信息时
	 */
	protected String getVersionName() throws Exception {
		// Flag 0 asks for the basic package info only; if the lookup fails it throws, and the
		// caller has to handle that.
		PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * 通过类名启动Activity
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * 通过类名启动Activity，并且含有Bundle数据
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle starts the Activity with no extras, which is what the one-argument
		// openActivity relies on.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 在屏幕底部显示提示
	 */
	protected void showBottomToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		// The toast sits at the bottom, centred horizontally, and the y offset raises it 100
		// pixels above the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	/**
	 * 检查服务器返回信息是否表明session失效（失效时弹出提示页面）
	 */
	protected void checkSessionIsValid(String responseStr) {
		SysApplication.getInstance().checkIsSessionInvalid(responseStr);
	}
}
