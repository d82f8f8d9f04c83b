/*
 * Base for screens that host support Fragments. It adds itself to AppManager in onCreate and
 * removes itself in onDestroy, so killTopActivity can finish it. It offers the same empty hooks,
 * openActivity helpers and session check as BaseActivity.
 */
package com.jalranex.ifood.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.controller.manager.AppManager;

/**
 * FragmentActivity 基类（support-v4），与BaseActivity相同的钩子和工具方法。
 * <p>
 * Screens call the hooks findViewById()/initView()/initData() themselves from onCreate; here
 * they do nothing. It also gives screens openActivity(...) and the session check of a server
 * answer.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding an Activity that is already on the stack only moves it to the top, so a repeated
		// onCreate still leaves a single entry.
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This only drops the stack entry; finishing is left to the Activity itself or to
		// killTopActivity.
		AppManager.getInstance().removeActivity(this);
	}

	/** 绑定控件 */
	protected void findViewById() {
	}

	/** 初始化控件 */
	protected void initView() {
	}

	/** 初始化数据 */
	protected void initData() {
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
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 检查服务器返回信息是否表明session失效（失效时弹出提示页面）
	 */
	protected void checkSessionIsValid(String responseStr) {
		SysApplication.getInstance().checkIsSessionInvalid(responseStr);
	}
}
