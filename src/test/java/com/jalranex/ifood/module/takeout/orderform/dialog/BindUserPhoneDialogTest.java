/*
 * Tests BindUserPhoneDialog against the stub server, on a session whose login name is empty. It
 * plants a server-issued sid in LoginModel and shows the dialog on a bare Activity. A number the
 * stub already knows is refused and the code button stays usable. A new number gets a code and the
 * button is disabled. A wrong code leaves the dialog open. The code the stub stored closes the
 * dialog and moves both the session and the user record to the new number.
 */
package com.jalranex.ifood.module.takeout.orderform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApis;
import stubserver.StubServer;

/**
 * Binding a phone to a login that has none (as a QQ/WeChat/Weibo login leaves it; the order screens open this
 * dialog when LoginModel.getPhone is empty): a code to the new phone, then the bind.
 */
@RunWith(RobolectricTestRunner.class)
public class BindUserPhoneDialogTest {

	static final String OLD = "13700000007", NEW = "13900000003";

	@BeforeClass
	public static void server() {
		// The user record is keyed by its phone, which is why a successful bind is expected to
		// remove the OLD key.
		JSONObject user = new JSONObject();
		user.put("phone", OLD);
		user.put("pwd", "secret7");
		user.put("uid", "10077");
		TestServer.start().users.put(OLD, user);
	}

	@Test
	public void codeToTheNewPhoneBindsIt() {
		StubServer server = TestServer.start();
		// openSession returns a sid the stub maps to OLD; the dialog authenticates the bind with
		// it through LoginModel.
		String sid = server.openSession(OLD);
		LoginModel.loginResponseBean = new LoginResponseBean();
		LoginModel.loginResponseBean.setSid(sid);
		LoginModel.loginResponseBean.setLoginName("");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		BindUserPhoneDialog dialog = new BindUserPhoneDialog(screen);
		dialog.show();
		EditText phone = (EditText) dialog.findViewById(R.id.bind_user_phone_input_et);
		EditText code = (EditText) dialog.findViewById(R.id.bind_user_code_input_et);

		// The stub already holds this number as registered, so asking for a code must fail with
		// the already-registered toast.
		phone.setText("13000000002");
		dialog.findViewById(R.id.bind_user_get_code_tv).performClick();
		TestServer.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.findViewById(R.id.bind_user_get_code_tv).isEnabled());

		phone.setText(NEW);
		dialog.findViewById(R.id.bind_user_get_code_tv).performClick();
		TestServer.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.findViewById(R.id.bind_user_get_code_tv).isEnabled());
		// Reads the code the stub generated for NEW, so the test does not depend on how codes are
		// made.
		String sent = AccountApis.state(server).codes.get(NEW).vcode;

		// Picks a value guaranteed to differ from the sent code, so the bind is refused whatever
		// the stub generated.
		code.setText(sent.equals("0000") ? "1111" : "0000");
		dialog.findViewById(R.id.bind_user_phone_btn).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(dialog).isCancelable());
		assertTrue(dialog.isShowing());

		code.setText(sent);
		dialog.findViewById(R.id.bind_user_phone_btn).performClick();
		TestServer.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		assertEquals(NEW, LoginModel.getPhone(screen));
		assertEquals(NEW, server.sessions.get(sid));
		// After binding, the record is no longer found under OLD, and the session resolves to NEW.
		assertNull(server.users.get(OLD));
	}
}
