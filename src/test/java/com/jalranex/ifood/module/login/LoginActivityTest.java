/*
 * Tests LoginActivity's two pages under Robolectric against the StubServer behind TestServer:
 * phone and password on the first page, and an SMS or voice code on the second, which is reached
 * by setting the ViewPager to item 1. Each test starts logged out by clearing the static
 * LoginModel.loginResponseBean. Success shows as the activity finishing, with the server's
 * sessions map holding the phone under the saved sid. Refusals are read from the latest toast.
 * Issued codes are read from AccountApis.state(server), so no test needs to know them in advance.
 */
package com.jalranex.ifood.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.model.LoginModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApis;
import stubserver.StubServer;

/** Logging in with phone and password (NormalLoginFragment) and with an SMS or voice code (MobileVerifyLoginFragment). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * An 11-digit number the code page accepts; the 10-digit 1300000000 leaves the send button
	 * disabled.
	 */
	static final String PHONE = "13000000001";

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void loggedOut() {
		LoginModel.loginResponseBean = null;
	}

	/** The login screen as the app opens it (e.g. from the session warning): no extras, so success just closes it. */
	static LoginActivity open() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		// Runs pending main-looper work, so whatever the screen posts during setup has run before
		// the test types.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static void type(LoginActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void phoneAndPasswordLogInAndSaveTheSession() {
		// Keeps the StubServer handle so its sessions map can be checked against the saved sid.
		StubServer server = TestServer.start();
		LoginActivity screen = open();
		type(screen, R.id.user_account, PHONE);
		type(screen, R.id.user_password, "123456");
		screen.findViewById(R.id.login_btn).performClick();
		TestServer.idleUntil(() -> screen.isFinishing());

		String sid = LoginModel.getSid(screen);
		assertEquals(PHONE, server.sessions.get(sid));
		assertEquals(PHONE, LoginModel.getPhone(screen));
		LoginModel.loginResponseBean = null; // what was saved survives a restart
		// Rebuilding from storage must give back the same sid and the user's money as the string
		// 128.50.
		LoginModel.initUserInfo(screen);
		assertEquals(sid, LoginModel.loginResponseBean.getSid());
		assertEquals("128.50", LoginModel.loginResponseBean.getMoney());
	}

	@Test
	public void wrongPasswordShowsTheRefusalAndStays() {
		LoginActivity screen = open();
		View login = screen.findViewById(R.id.login_btn);
		type(screen, R.id.user_account, PHONE);
		// The login button stays unclickable until both account and password hold text.
		assertFalse(login.isClickable());
		type(screen, R.id.user_password, "654321");
		assertTrue(login.isClickable());
		login.performClick();
		// The refusal comes as a toast; the screen stays open and no login bean is cached.
		TestServer.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(LoginModel.loginResponseBean);
	}

	/** The second page: the send button needs a valid number; the code comes by SMS (read here from the server). */
	@Test
	public void smsCodeLogsIn() {
		StubServer server = TestServer.start();
		LoginActivity screen = open();
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		TextView send = (TextView) screen.findViewById(R.id.get_verify_code_tv);
		// Ten digits are not enough, so sending stays disabled until the full number is typed.
		type(screen, R.id.login_mobile_et, "1300000000");
		assertFalse(send.isEnabled());
		type(screen, R.id.login_mobile_et, PHONE);
		assertTrue(send.isEnabled());

		send.performClick();
		// Waits until the server has issued a code for the phone and the send button has turned
		// off, which shows the countdown has begun.
		TestServer.idleUntil(() -> AccountApis.state(server).codes.get(PHONE) != null && !send.isEnabled());
		type(screen, R.id.verify_code_et, AccountApis.state(server).codes.get(PHONE).vcode);
		screen.findViewById(R.id.login_with_mobile_btn).performClick();
		TestServer.idleUntil(() -> screen.isFinishing());
		assertEquals(PHONE, server.sessions.get(LoginModel.getSid(screen)));
	}

	@Test
	public void codeLoginRefusalsAndTheCountdown() {
		StubServer server = TestServer.start();
		LoginActivity screen = open();
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		View login = screen.findViewById(R.id.login_with_mobile_btn);
		type(screen, R.id.login_mobile_et, PHONE);
		type(screen, R.id.verify_code_et, "1234");
		login.performClick();
		// A code typed before any was requested is reported as expired, and the toast is there
		// right after the click without waiting.
		assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());

		// a voice code: the call's number is shown while the countdown runs, both send buttons are off
		screen.findViewById(R.id.voice_verify_tv).performClick();
		TextView tip = (TextView) screen.findViewById(R.id.voice_verify_tip_tv);
		TestServer.idleUntil(() -> tip.getText().toString().contains("0571-88880000"));
		assertFalse(screen.findViewById(R.id.get_verify_code_tv).isEnabled());
		String code = AccountApis.state(server).codes.get(PHONE).vcode;
		// Types a code certain to differ from the issued one: 0000, or 1111 if 0000 was issued.
		type(screen, R.id.verify_code_et, code.equals("0000") ? "1111" : "0000");
		login.performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		// Advancing the main looper's clock by 61 seconds runs the countdown out; afterward the
		// tip is hidden and both send buttons are enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.GONE, tip.getVisibility());
		assertTrue(screen.findViewById(R.id.get_verify_code_tv).isEnabled());
		assertTrue(screen.findViewById(R.id.voice_verify_tv).isEnabled());
	}
}
