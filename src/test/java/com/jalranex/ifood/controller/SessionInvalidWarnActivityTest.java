/*
 * Tests what happens when a server answer carries the login prompt for an expired session. A start
 * with a login the server does not know must end on SessionInvalidWarnActivity, with the saved
 * login cleared. From there it must lead to LoginActivity, and only one warning may be open at a
 * time.
 */
package com.jalranex.ifood.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.R;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Session expiry: an answer holding the login prompt opens the warning, which clears the saved login and leads to login. */
@RunWith(RobolectricTestRunner.class)
public class SessionInvalidWarnActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** An earlier run chose a cabinet and logged in; the server has since forgotten that session. */
	@Before
	public void expiredLogin() {
		// Cleared so the later null check can only pass if the app itself dropped the login.
		LoginModel.loginResponseBean = null;
		Application app = RuntimeEnvironment.getApplication();
		Map<String, Object> first = new HashMap<String, Object>();
		first.put("isFrist", true);
		// Marks the app as run before, saves a chosen cabinet, and stores a user whose sid the
		// server does not know. launch then starts as a returning user with an expired session.
		SharedPreferencesUtil.getInstance().save(app, "RecordFrist", first);
		Map<String, Object> cabinet = new HashMap<String, Object>();
		cabinet.put("cabinetId", "1");
		cabinet.put("cabinetName", "中关村店");
		SharedPreferencesUtil.getInstance().save(app, "RecordCabinetInfor", cabinet);
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("sid", "0123456789abcdef0123456789abcdef");
		user.put("account", "13000000001");
		user.put("loginType", "normal");
		SharedPreferencesUtil.getInstance().save(app, "UserInfo", user);
	}

	@Test
	public void expiredSessionAtStartWarnsAndLeadsToLogin() {
		Activity warning = AppStart.launch();
		assertTrue(warning instanceof SessionInvalidWarnActivity);
		// The saved sid reads back empty once the warning has cleared the login.
		assertEquals("", LoginModel.getSid(warning));
		assertNull(LoginModel.loginResponseBean);

		// The login button opens LoginActivity and closes the warning; settle picks up the started
		// LoginActivity.
		warning.findViewById(R.id.login_btn).performClick();
		assertTrue(AppStart.settle() instanceof LoginActivity);
		assertTrue(warning.isFinishing());
	}

	/** While the warning shows, a second expired answer opens no second one; after it has closed, one does. */
	@Test
	public void warningOpensOnceAtATime() {
		Application app = RuntimeEnvironment.getApplication();
		// Status 0 with this info text is the answer that checkIsSessionInvalid treats as an
		// expired session.
		String expired = "{\"status\":0,\"info\":\"请先登录\"}";
		SysApplication.getInstance().checkIsSessionInvalid(expired);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SessionInvalidWarnActivity.class.getName(), intent.getComponent().getClassName());
		// The warning is built from the recorded intent and brought to the screen, so the app sees
		// it as open.
		ActivityController<SessionInvalidWarnActivity> warning = Robolectric.buildActivity(SessionInvalidWarnActivity.class, intent).setup();
		// Clearing the recorded starts means the null check below can only fail if the second
		// check started a new activity.
		shadowOf(app).clearNextStartedActivities();
		SysApplication.getInstance().checkIsSessionInvalid(expired);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		warning.get().findViewById(R.id.btn_cancel).performClick();
		// The warning is taken through to destroy, so it has fully closed before the third check
		// expects a new one.
		warning.pause().stop().destroy();
		SysApplication.getInstance().checkIsSessionInvalid(expired);
		assertEquals(SessionInvalidWarnActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
