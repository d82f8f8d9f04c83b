/*
 * Static front for LoginModel. initUserInfo must run before loginInfoBean or userInfo is read.
 * Both are plain copies of LoginModel.loginResponseBean taken at that moment and do not follow
 * later changes. getPhone and getSid ask LoginModel again on every call.
 */
package com.jalranex.ifood.module.login.util;

import android.content.Context;

import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;

/**
 * 登录信息工具：读取当前登录用户（手机号、sid 和用户信息）。
 * The user is the one LoginModel holds in memory, or else the one saved in the "UserInfo"
 * preferences; loginInfoBean and userInfo both point at it after initUserInfo.
 */
public class LoginInfoUtil {

	/**
	 * 当前登录用户，未登录或未加载时为 null
	 */
	public static LoginResponseBean loginInfoBean;

	/**
	 * 同 loginInfoBean（支付页面使用的名字）
	 */
	public static LoginResponseBean userInfo;

	/**
	 * Private constructor; the class has only static members.
	 */
	private LoginInfoUtil() {
	}

	/**
	 * 加载登录信息：内存中没有时从本地保存的用户信息恢复
	 */
	public static void initUserInfo(Context context) {
		LoginModel.initUserInfo(context);
		loginInfoBean = LoginModel.loginResponseBean;
		userInfo = LoginModel.loginResponseBean;
	}

	/**
	 * 获取电话号码，未登录时为 ""
	 */
	public static String getPhone(Context context) {
		return LoginModel.getPhone(context);
	}

	/**
	 * 返回sid，未登录时为 ""
	 */
	public static String getSid(Context context) {
		return LoginModel.getSid(context);
	}

}
