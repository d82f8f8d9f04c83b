package com.jalranex.ifood.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.jalranex.ifood.SysApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment 基类（support-v4）：启动页面、底部提示和session检查，与BaseActivity相同；
 * 设置了统计名称的页面在可见期间记为一个统计页面。
 */
public class BaseFragment extends Fragment {

	/** 统计用的页面名（setingAnalytics设置后，在可见期间记为一个页面） */
	private String analyticsPageName;

	/**
	 * 设置本页面的统计名称
	 */
	protected void setingAnalytics(String pageName) {
		this.analyticsPageName = pageName;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (analyticsPageName != null) {
			MobclickAgent.onPageStart(analyticsPageName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (analyticsPageName != null) {
			MobclickAgent.onPageEnd(analyticsPageName);
		}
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
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * 在屏幕底部显示提示（页面已脱离时不显示）
	 */
	protected void showBottomToast(String text) {
		if (getActivity() == null) {
			return;
		}
		Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	/**
	 * 检查服务器返回信息是否表明session失效
	 */
	protected void checkSessionIsValid(String responseStr) {
		SysApplication.getInstance().checkIsSessionInvalid(responseStr);
	}
}
