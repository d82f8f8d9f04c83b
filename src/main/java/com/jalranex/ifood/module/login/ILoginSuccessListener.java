/*
 * Callbacks from the login pages: one after a successful login, one to open password recovery.
 */
package com.jalranex.ifood.module.login;

import com.jalranex.ifood.module.login.bean.LoginResponseBean;

public interface ILoginSuccessListener {
	// 登录成功后的回调
	void loginSuccess(LoginResponseBean loginResponseBean);

	// 跳转找回密码的页面
	void forgetPassword();

}
