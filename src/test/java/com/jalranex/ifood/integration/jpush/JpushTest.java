/*
 * Checks the push tags the app saves under JpushTag. Logging in through LoginActivity writes the
 * user's uid tag. Building PaySucceedActivity after PayActivityTest.order appends a cabinet, store
 * and time tag and drops tags for days already past. The alias check calls JpushAlias directly.
 * Every tag check reads the saved string through sentTags.
 */
package com.jalranex.ifood.integration.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.pay.PayActivityTest;
import com.jalranex.ifood.module.pay.PaySucceedActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Push tags (JpushTag) after login and pay, and the cabinet alias (JpushAlias), through the JPush stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JpushTest {

	private Application app;

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void cabinetChosen() {
		app = RuntimeEnvironment.getApplication();
		Map<String, Object> cabinet = new HashMap<String, Object>();
		cabinet.put("cabinetId", "1");
		// Cabinet id 1 becomes the leading number of every tag written at pay time.
		SharedPreferencesUtil.getInstance().save(app, "RecordCabinetInfor", cabinet);
	}

	private String sentTags() {
		// Runs the work the app has posted to the main looper before the saved string is read.
		ShadowLooper.idleMainLooper();
		return (String) SharedPreferencesUtil.getInstance().read(app, "JpushTag", new String[] { "JPUSHTAG" }).get("JPUSHTAG");
	}

	@After
	public void loggedOut() {
		// the app keeps the login and the pay data in statics, which outlive a test
		LoginModel.loginResponseBean = null;
		LoginInfoUtil.userInfo = null;
		LoginInfoUtil.loginInfoBean = null;
		PayModel.payBean = null;
	}

	@Test
	public void loginTagsTheUserAndAPickUpPayAddsItsCabinetStoreAndTime() {
		// Seeds the account with PHONE on the server, so the login below is accepted.
		PayActivityTest.user(TestServer.start());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		((EditText) login.findViewById(R.id.user_account)).setText(PayActivityTest.PHONE);
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes only after the server has answered, so this wait also covers
		// the login request.
		TestServer.idleUntil(() -> login.isFinishing());
		// After login the saved tags are only the user's uid tag, with a trailing comma.
		assertEquals("uid10025,", sentTags());

		// Tomorrow is a coming day, so the new tag is kept rather than dropped as past.
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		PayActivityTest.order(TestServer.start(), "25.50", "100.00");
		// The tag is made from this transport time: dashes, space and colon are removed, so a
		// transport time of 11:30 ends the tag in 1130.
		PayModel.payBean.getOrderInfoList().get(0).setTransportTime(day + " 11:30");
		// Creating PaySucceedActivity is enough to write the pay tag; no interaction is needed.
		Robolectric.buildActivity(PaySucceedActivity.class).setup();
		assertEquals("uid10025,1_14_" + day.replace("-", "") + "1130,", sentTags());
	}

	@Test
	public void payDropsTagsOfPastDaysAndKeepsComingOnes() {
		Map<String, Object> saved = new HashMap<String, Object>();
		// Three saved tags: the uid tag, one for a past day and one for a day far ahead.
		saved.put("JPUSHTAG", "uid10001,1_9_202001011130,1_15_209912311130,");
		SharedPreferencesUtil.getInstance().save(app, "JpushTag", saved);
		PayActivityTest.order(TestServer.start(), "25.50", "100.00");
		PayModel.payBean.getOrderInfoList().get(0).setTransportTime("2099-12-30 12:00");
		Robolectric.buildActivity(PaySucceedActivity.class).setup();
		// The past-day tag is gone, the uid tag and the later tag keep their order, and the new
		// order's tag is appended at the end.
		assertEquals("uid10001,1_15_209912311130,1_14_209912301200,", sentTags());
	}

	@Test
	public void aliasMustBeNonEmptyAndWellFormed() {
		JpushAlias.getInstance().setAlias(app, "");
		// An empty alias is refused with an empty-alias toast.
		assertEquals("alias不能为空", ShadowToast.getTextOfLatestToast());
		JpushAlias.getInstance().setAlias(app, "cab-1");
		// A value with letters and a dash is refused as wrongly formatted.
		assertEquals("格式不对", ShadowToast.getTextOfLatestToast());
		// Clearing the toast record makes the null check below see only what the valid alias
		// produced.
		ShadowToast.reset();
		JpushAlias.getInstance().setAlias(app, "1");
		ShadowLooper.idleMainLooper();
		// A plain numeric alias such as a cabinet id raises no toast, even after posted work has
		// run.
		assertNull(ShadowToast.getLatestToast());
	}
}
