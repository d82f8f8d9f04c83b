/*
 * Base Fragment that counts itself as an analytics page between onResume and onPause once
 * setingAnalytics has given it a name. It also passes server answers to SysApplication's session
 * check.
 */
package com.jalranex.ifood.controller;

import android.support.v4.app.Fragment;

import com.jalranex.ifood.SysApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment 基类（support-v4）：session检查（与BaseActivity相同）；设置了统计名称的页面在可见期间
 * 记为一个统计页面。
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
		// Without a name, neither a page start nor a page end is recorded, so starts and ends stay
		// paired.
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
	 * 检查服务器返回信息是否表明session失效
	 */
	protected void checkSessionIsValid(String responseStr) {
		SysApplication.getInstance().checkIsSessionInvalid(responseStr);
	}
}
