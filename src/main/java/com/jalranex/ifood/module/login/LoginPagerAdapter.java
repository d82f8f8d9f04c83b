/*
 * The page count and the titles both come from TITLES, so position 0 is the password page and
 * every other position is the verification page. getItem builds a new fragment on each call;
 * FragmentPagerAdapter calls it only when the FragmentManager has no fragment for that page yet.
 */
package com.jalranex.ifood.module.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.module.login.fragment.MobileVerifyLoginFragment;
import com.jalranex.ifood.module.login.fragment.NormalLoginFragment;

/**
 * 登录页的两页：账号密码登录、手机验证码登录；LoginTabLayout 用 getPageTitle 作为Tab文字
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = new String[] { "账号密码登录", "手机验证码登录" };

	public LoginPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return NormalLoginFragment.newInstance();
		}
		return MobileVerifyLoginFragment.newInstance();
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Valid only for positions 0 and 1; any other position throws.
		return TITLES[position];
	}
}
