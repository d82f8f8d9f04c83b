/*
 * Robolectric tests for the settings screen, feedback, the enterprise service request and the web
 * page screen. They launch the whole app with AppStart.launch, switch to the mine tab, and follow
 * each click with AppStart.settle, whose returned activity the tests take as the newly opened
 * screen. Server-side effects are checked through MineApis.state(server), whose lists are shared
 * by every test in the class, so the tests compare against counts taken before acting. Each test
 * clears earlier state first and logs in with its own phone.
 */
package com.jalranex.ifood.module.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.view.WebViewActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.about.AboutActivity;
import com.jalranex.ifood.module.mine.enterprise.EnterpriseServiceActivity;
import com.jalranex.ifood.module.mine.feedback.FeedBackActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineApis;
import stubserver.StubServer;

/** Settings (notifications, version check, about, logging out), feedback, enterprise service and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Before
	public void earlierRun() {
		MineSeed.earlierRun();
	}

	/** The mine tab of a started app, the user's figures loaded. */
	private static Activity mineTab() {
		Activity main = AppStart.launch();
		((RadioButton) main.findViewById(R.id.mainTabs_radio_more)).setChecked(true);
		AppStart.settle();
		// The wallet figure ends with the currency sign only after the user's figures have loaded,
		// which marks the tab as ready.
		TestServer.idleUntil(() -> ((TextView) main.findViewById(R.id.mine_main_wallet_num)).getText().toString().endsWith("元"));
		return main;
	}

	@Test
	public void settingsSwitchNotificationsCheckTheVersionAndLogOut() {
		JSONObject user = MineSeed.login("13900000701");
		Activity main = mineTab();
		main.findViewById(R.id.mine_main_settings_btn).performClick();
		Activity settings = AppStart.settle();
		assertTrue(settings instanceof MineSettingsActivity);

		settings.findViewById(R.id.image_shortmessage).performClick();
		// The switch shows in the logged-in user's note once the server has answered; the server's
		// user record is checked next.
		TestServer.idleUntil(() -> "1".equals(LoginModel.loginResponseBean.getNote()));
		assertEquals("1", user.getString("note"));
		// The switch's image must have been set from the "on" drawable resource.
		assertEquals(R.drawable.on, shadowOf(((android.widget.ImageView) settings.findViewById(R.id.image_shortmessage)).getDrawable())
				.getCreatedFromResId());

		// The version check answers with the up-to-date toast.
		settings.findViewById(R.id.layout_versionupdata).performClick();
		TestServer.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		settings.findViewById(R.id.layout_mystack).performClick();
		Activity about = AppStart.settle();
		assertTrue(about instanceof AboutActivity);
		assertTrue(((TextView) about.findViewById(R.id.about_versions_text)).getText().toString().startsWith("Android版本"));
		about.finish();

		settings.findViewById(R.id.layout_systemout).performClick();
		// Logging out finishes only the settings screen, and the main screen stays open.
		assertTrue(settings.isFinishing() && !main.isFinishing());
		assertNull(LoginModel.loginResponseBean);
		// The "UserInfo" preferences are emptied along with the in-memory login.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getAll().isEmpty());
		// After logout the test expects Constants.mainUpdate to be 2.
		assertEquals(2, Constants.mainUpdate);
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsNot() {
		MineSeed.login("13900000702");
		Activity main = mineTab();
		main.findViewById(R.id.layout_feedback).performClick();
		Activity feedback = AppStart.settle();
		assertTrue(feedback instanceof FeedBackActivity);
		// The feedback list on the server keeps entries from earlier tests, so the new entry is
		// found at index before.
		int before = MineApis.state(server).feedbacks.size();
		// An empty submission only shows a toast and sends nothing, so the count stays at before
		// until text is entered.
		feedback.findViewById(R.id.image_submit).performClick();
		assertEquals("亲，记得填写内容哦!", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜宵时段");
		feedback.findViewById(R.id.image_submit).performClick();
		TestServer.idleUntil(() -> feedback.isFinishing());
		assertEquals(before + 1, MineApis.state(server).feedbacks.size());
		assertEquals("希望增加夜宵时段", MineApis.state(server).feedbacks.get(before).getString("content"));
	}

	@Test
	public void enterpriseServiceRequestIsSent() {
		MineSeed.login("13900000703");
		Activity main = mineTab();
		main.findViewById(R.id.layout_service).performClick();
		Activity service = AppStart.settle();
		assertTrue(service instanceof EnterpriseServiceActivity);
		int before = MineApis.state(server).enterpriseRequests.size();
		((EditText) service.findViewById(R.id.editText_name)).setText("星河科技");
		((EditText) service.findViewById(R.id.editText_number)).setText("40");
		((EditText) service.findViewById(R.id.editText_phone)).setText("13812345678");
		service.findViewById(R.id.text_submit).performClick();
		TestServer.idleUntil(() -> service.isFinishing());
		JSONObject request = MineApis.state(server).enterpriseRequests.get(before);
		assertEquals("星河科技", request.getString("companyName"));
		assertEquals(40, request.getIntValue("number"));
		// The stored phone is the logged-in user's number, while the number typed into the form is
		// kept separately.
		assertEquals("13900000703", request.getString("phone"));
	}

	@Test
	public void webPageOpensItsAddress() {
		// The address is built on the stub server's base URL.
		String url = server.url() + "/Uploads/takeout/activity.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)
				.putExtra("setintSwitch", true);
		Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
