/*
 * Signs in through every network in SocialApi.ALL on a login screen and checks that none of them
 * ends up authenticated, counting the failures reported through one shared callback.
 */
package com.jalranex.ifood.module.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * QQ, WeChat and Weibo sign-in: none of the three apps is installed here, so each login ends on the app's
 * failure path (QQ and Weibo call LoginCallback.failure, WeChat only registers and never calls back) and no
 * network counts as authenticated afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialApiTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void noNetworkSignsIn() {
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final List<LoginError> errors = new ArrayList<LoginError>();
		LoginCallback callback = new LoginCallback() {
			@Override
			public void success(SocialAuth user) {
				throw new AssertionError("signed in as " + user.getId());
			}

			@Override
			public void failure(LoginError error) {
				errors.add(error);
			}
		};
		// Each network is first made the current one, and the login then goes through getCurrent,
		// as the app would call it.
		for (String network : SocialApi.ALL.keySet()) {
			SocialApi.setCurrent(screen, network);
			SocialApi.getCurrent(screen).login(screen, callback);
			assertFalse(network, SocialApi.ALL.get(network).isAuthenticated(screen));
			assertNull(network, SocialApi.ALL.get(network).getSocialAuth(screen, null));
		}
		// Only two networks report a failure, and their order follows the iteration order of
		// SocialApi.ALL's keys: the first is a plain message naming QQ, the second one carries an
		// exception.
		assertEquals(2, errors.size());
		assertFalse(errors.get(0).isException());
		assertTrue(errors.get(0).getMessage().contains("QQ"));
		assertTrue(errors.get(1).isException());
		// Neither the QQ nor the WeChat API counts as valid when its app is missing.
		assertFalse(SocialApi.ALL.get(QQApi.TAG).isValid());
		assertFalse(SocialApi.ALL.get(WeChatApi.TAG).isValid());
	}
}
