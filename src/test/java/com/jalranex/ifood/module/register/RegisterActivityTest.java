/*
 * Drives the registration screen under Robolectric against the server that TestServer starts. Each
 * test reaches the screen the way a user does: it clicks the login screen's register button and
 * builds RegisterActivity from the intent that click started. It then fills the form and idles the
 * main looper until the server's reply shows up as a toast, a dialog or the activity finishing.
 * The StubServer's users and codes maps are read directly, both to type the code that was really
 * sent and to check what the server stored.
 */
package com.jalranex.ifood.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApis;
import stubserver.StubServer;

/** Registering from the login screen: phone, password twice, an SMS code, the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Starts the server once for the class; tests call TestServer.start() again only to get the
	 * StubServer whose maps they read.
	 */
	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The login screen's register button opens the screen the app starts. */
	static RegisterActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_to_register).performClick();
		// The click only records the started intent in the shadow application, so building
		// RegisterActivity from that intent gives the screen the same extras the login screen
		// passed.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		// Runs whatever the screen posted while it started, so the fields are ready before fill
		// touches them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Writes the same password into both password fields, so the two always match and a test's
	 * outcome depends on the phone and the code.
	 */
	static void fill(RegisterActivity screen, String phone, String pwd) {
		((EditText) screen.findViewById(R.id.register_account_et)).setText(phone);
		((EditText) screen.findViewById(R.id.register_password_et)).setText(pwd);
		((EditText) screen.findViewById(R.id.register_again_password_et)).setText(pwd);
	}

	@Test
	public void registersWithTheSmsCode() {
		StubServer server = TestServer.start();
		RegisterActivity screen = open();
		fill(screen, "13800000009", "abc_123");
		screen.findViewById(R.id.register_send_verify_rl).performClick();
		// A dialog that was shown and then closed again is taken to mean the send request
		// finished; only after that does the stub hold a code for this phone in its codes map.
		TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		((EditText) screen.findViewById(R.id.register_verify_et))
				.setText(AccountApis.state(server).codes.get("13800000009").vcode);
		// The typed code is the one the stub generated for this phone, read from its codes map, so
		// the test never depends on which code was picked.
		screen.findViewById(R.id.register_btn).performClick();
		// A finished screen marks a successful registration; the toast and the stored account are
		// checked only after it.
		TestServer.idleUntil(() -> screen.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the account under the phone with the password as typed, so its "pwd"
		// must equal the form's value.
		assertEquals("abc_123", server.users.get("13800000009").getString("pwd"));
	}

	/** A registered phone gets no code, and the send button comes back at once instead of after 60 s. */
	@Test
	public void registeredPhoneIsRefusedAndSendComesBack() {
		RegisterActivity screen = open();
		View send = screen.findViewById(R.id.register_send_verify_rl);
		fill(screen, "13000000002", "111111");
		send.performClick();
		// The send button stops being clickable as soon as the request goes out, before any reply
		// arrives.
		assertFalse(send.isClickable());
		TestServer.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal toast the button is clickable again and the countdown text is empty,
		// rather than running its 60 s count.
		assertTrue(send.isClickable());
		assertEquals("", ((TextView) screen.findViewById(R.id.register_send_verify_tv)).getText().toString());

		// a code typed without one sent: the server asks for one first
		((EditText) screen.findViewById(R.id.register_verify_et)).setText("1234");
		// A phone for which no code was ever sent, with the code "1234" already typed above.
		fill(screen, "13800000010", "111111");
		screen.findViewById(R.id.register_btn).performClick();
		TestServer.idleUntil(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// The refused registration leaves no account for that phone on the server.
		assertNull(TestServer.start().users.get("13800000010"));
	}

	@Test
	public void agreementPageOpensAndBackReturnsToTheForm() {
		RegisterActivity screen = open();
		TextView title = (TextView) screen.findViewById(R.id.register_title);
		// The agreement opens inside the same screen: the title changes and the WebView loads the
		// page from the app's assets.
		screen.findViewById(R.id.register_agreement_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("注册协议", title.getText().toString());
		WebView page = (WebView) screen.findViewById(R.id.agreementContent);
		assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());

		// The first back press only leaves the agreement and returns to the form; the second one
		// finishes the screen.
		screen.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("免费注册", title.getText().toString());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
