/*
 * Drives the password retrieval screen under Robolectric against the TestServer, reached by
 * clicking "forgot password" on the login screen and building the activity from the intent that
 * click started. Retrieval happens in two steps on one screen: the phone is verified with a code
 * that the test reads from the StubServer's codes map, and only then do the new password fields
 * appear. The class seeds a single account in server(), and both tests depend on it.
 */
package com.jalranex.ifood.module.retrievepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApis;
import stubserver.StubServer;

/** Retrieving the password from the login screen: verify the phone by code, then set a new password. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

	/**
	 * The only registered account, seeded in server() with the password "oldpwd1";
	 * codeThenNewPassword replaces that password.
	 */
	static final String PHONE = "13600000006";

	@BeforeClass
	public static void server() {
		// The account is put into the server's users map before any test runs, so this phone
		// counts as registered.
		JSONObject user = new JSONObject();
		user.put("phone", PHONE);
		user.put("pwd", "oldpwd1");
		user.put("uid", "10066");
		TestServer.start().users.put(PHONE, user);
	}

	/** The login screen's "forgot password" button opens the screen the app starts. */
	static RetrievePasswordActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Lets the login screen finish what it posted while starting before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		login.findViewById(R.id.login_to_forgetpassword).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		RetrievePasswordActivity screen = Robolectric.buildActivity(RetrievePasswordActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static void type(RetrievePasswordActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void codeThenNewPassword() {
		StubServer server = TestServer.start();
		RetrievePasswordActivity screen = open();
		type(screen, R.id.retrieve_verify_account_et, PHONE);
		View send = screen.findViewById(R.id.retrieve_send_verify_rl);
		send.performClick();
		// The send button turning unclickable shows that the countdown started, and by then the
		// stub holds a code for PHONE.
		TestServer.idleUntil(() -> !send.isClickable());
		type(screen, R.id.retrieve_verify_et, AccountApis.state(server).codes.get(PHONE).vcode);
		screen.findViewById(R.id.retrieve_verify_btn).performClick();
		// findViewById returns null for the password field until the verify step has succeeded, so
		// a non-null lookup means the screen moved on to its second step.
		TestServer.idleUntil(() -> screen.findViewById(R.id.retrieve_password_et) != null);

		type(screen, R.id.retrieve_password_et, "newpwd2");
		type(screen, R.id.retrieve_password_again_et, "newpwd2");
		screen.findViewById(R.id.retrieve_btn).performClick();
		TestServer.idleUntil(() -> screen.isFinishing());
		assertEquals("找回成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpwd2", server.users.get(PHONE).getString("pwd"));
		// The server drops the phone's code once it has been used, so the same code cannot reset
		// the password again.
		assertNull(AccountApis.state(server).codes.get(PHONE));
	}

	@Test
	public void unknownPhoneWrongCodeAndVoiceCode() {
		StubServer server = TestServer.start();
		RetrievePasswordActivity screen = open();
		View send = screen.findViewById(R.id.retrieve_send_verify_rl);
		type(screen, R.id.retrieve_verify_account_et, "13600000099");
		send.performClick();
		// For an unregistered phone no code is sent and the send button stays clickable.
		TestServer.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(send.isClickable());

		type(screen, R.id.retrieve_verify_account_et, PHONE);
		// The voice code request shows its hint and also disables the SMS send button, since both
		// deliver the same code.
		screen.findViewById(R.id.send_voice_text).performClick();
		TestServer.idleUntil(() -> screen.findViewById(R.id.send_voice_hint_ll).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) screen.findViewById(R.id.send_voice_count_hint_down_tv)).getText().toString()
				.endsWith("0571-88880000"));
		assertFalse(send.isClickable());

		String code = AccountApis.state(server).codes.get(PHONE).vcode;
		// Picks a code that is sure to differ from the stored one: "0000", or "1111" when the
		// stored code happens to be "0000".
		type(screen, R.id.retrieve_verify_et, code.equals("0000") ? "1111" : "0000");
		screen.findViewById(R.id.retrieve_verify_btn).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong code the password step never appears.
		assertNull(screen.findViewById(R.id.retrieve_password_et));
	}
}
