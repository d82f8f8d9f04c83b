/*
 * Checks the two exits of the offline barcode guide and the server side of fetching and keeping
 * the code. askRequest builds the same form post the service sends and returns the raw body, which
 * the tests parse with the app's own type references. The fetched code is then written to
 * AskStore, whose reads are tied to the key given to setSk and to the stored values. Logins come
 * from MineSeed against the shared stub server.
 */
package com.jalranex.ifood.module.offlinebarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.integration.pay.wechatpay.HttpClientUtil;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.mine.MineSeed;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MineApis;
import stubserver.StubServer;

/**
 * The offline barcode as far as it goes without the device key (AskManager loads it from the native library
 * hello-jni, which the project does not hold): the guide, and fetching and keeping the code as GetAskService does,
 * with a test key in place of the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeGuideActivityTest {

	/**
	 * One seed phone serves both server tests; its last four digits, 1001, go into the check
	 * value.
	 */
	private static final String PHONE = "13900001001";
	private static final String TEST_KEY = "test-only-key";
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	@Test
	public void guideGoesToTheCodeOrCloses() {
		// The go button starts the code screen and finishes the guide.
		Activity guide = Robolectric.buildActivity(BarCodeGuideActivity.class).setup().get();
		guide.findViewById(R.id.barCodeGuideGoBtn).performClick();
		assertEquals(GenerateCodeBarActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		Activity again = Robolectric.buildActivity(BarCodeGuideActivity.class).setup().get();
		// A tap on the background only closes the guide and starts nothing.
		again.findViewById(R.id.bgRl).performClick();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(again.isFinishing());
	}

	/** GetAskService's request, its check value made with the given key; the answer as the service parses it. */
	private static String askRequest(Context app, String key, boolean withCheck) throws Exception {
		// Both values come from the saved login, which each caller sets with MineSeed.login; sid
		// needs at least six characters and phone at least four, or the substrings below throw.
		String sid = LoginInfoUtil.getSid(app);
		String phone = LoginInfoUtil.getPhone(app);
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		pairs.add(new BasicNameValuePair("timeStamp", System.currentTimeMillis() + ""));
		pairs.add(new BasicNameValuePair("sid", sid));
		pairs.add(new BasicNameValuePair("phone", phone));
		if (withCheck) {
			// Encrypts the first six sid characters followed by the last four phone digits; for
			// phone 13900001001 the tail is 1001.
			pairs.add(new BasicNameValuePair("c", BarCodeEncryptor.encrypt(sid.substring(0, 6) + phone.substring(phone.length() - 4), key)));
		}
		HttpPost post = new HttpPost(ApiConstants.GET_ASK);
		post.setEntity(new UrlEncodedFormEntity(pairs));
		// Returns the body as text so callers can parse it both as a plain result and as a result
		// carrying AskBean data.
		return EntityUtils.toString(HttpClientUtil.getNewHttpClient().execute(post).getEntity());
	}

	@Test
	public void askIsFetchedKeptUnderTheKeyAndDueForPreload() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MineSeed.login(PHONE);
		String answer = askRequest(app, TEST_KEY, true);
		// ResultTypeReference reads only status and info; 1 marks success here and 0 a refusal in
		// the other test.
		assertEquals(1, JSON.parseObject(answer, new ResultTypeReference(null)).status);
		AskBean ask = JSON.parseObject(answer, new AskModelTypeReference(null)).data;
		// The code handed out must equal the one the server recorded for this phone.
		assertEquals(MineApis.state(server).asks.get(PHONE).getString("code"), ask.code);
		// valid for a day, fetched anew in its last two hours
		long now = System.currentTimeMillis();
		// 3600000 ms is one hour, so the expiry falls between 23 and 24 hours after the check,
		// which leaves room for the time the request took.
		assertTrue(ask.expireTime > now + 23 * 3600000L && ask.expireTime <= now + 24 * 3600000L);
		assertEquals(2 * 3600000L, ask.preloadTime);

		// setSk comes before setAsk and getAsk, because both the write and the read depend on the
		// key.
		AskStore store = new AskStore(app);
		store.setSk(TEST_KEY);
		store.setAsk(ask);
		assertEquals(ask.code, store.getAsk().code);
		// a code kept under another key (or changed on the device) does not count
		AskStore other = new AskStore(app);
		other.setSk("another-key");
		assertNull(other.getAsk());
		// Moving expireTime by one millisecond in the store's preferences makes the kept code
		// unreadable even under the right key.
		app.getSharedPreferences("_prefs_ask_store", Context.MODE_PRIVATE).edit().putLong("expireTime", ask.expireTime + 1).commit();
		assertNull(store.getAsk());
	}

	@Test
	public void askIsRefusedWithoutCheckOrSession() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MineSeed.login(PHONE);
		// With no c field the server answers with its missing-parameter info.
		assertEquals("缺少参数c", JSON.parseObject(askRequest(app, TEST_KEY, false), new ResultTypeReference(null)).info);
		// The server never issued this sid, so it refuses the request as not logged in even though
		// the check value is valid.
		app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("sid", "0000000000unknown").commit();
		JpModel<Object> refused = JSON.parseObject(askRequest(app, TEST_KEY, true), new ResultTypeReference(null));
		assertEquals(0, refused.status);
		assertEquals("请先登录", refused.info);
	}
}
