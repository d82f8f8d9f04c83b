/*
 * Helpers for the order form tests that build their input the way the app does and talk to
 * TestServer directly. login seeds a user and rebuilds LoginModel from it; carJson and dish build
 * the JSON the cart sends; call posts form fields to a server interface and returns its data after
 * asserting success; openForm starts TakeOutOrderFormActivity with the cart's extras and waits
 * until the form or its fail view has appeared.
 */
package com.jalranex.ifood.module.takeout.orderform;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.TakeoutSeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The order form tests' input, made as the app makes it: a signed-in user, the cart's carJson; and calls to the stand-in. */
public class OrderFormSeed {

	/** A signed-in user of its own (coupons, peas and addresses are per user on the stand-in). */
	public static void login(String phone) {
		TakeoutSeed.user(phone);
		// The cached login is cleared before initUserInfo, so LoginModel is rebuilt for this phone
		// instead of keeping an earlier user.
		LoginModel.loginResponseBean = null;
		LoginModel.initUserInfo(RuntimeEnvironment.getApplication());
	}

	/** The carJson that the cart's settle button (TakeOutShopCarModel.settlementButtonData) sends, of the given lines. */
	public static String carJson(String... lines) {
		// Every line becomes one entry of a single group with ruleID 0 and activityType "0",
		// giving {"carJson":[{"list":[...],"ruleID":0,"activityType":"0"}]}.
		JSONArray list = new JSONArray();
		for (String line : lines) {
			list.add(JSON.parseObject(line));
		}
		JSONObject group = new JSONObject();
		group.put("list", list);
		group.put("ruleID", 0);
		group.put("activityType", "0");
		JSONArray groups = new JSONArray();
		groups.add(group);
		JSONObject car = new JSONObject();
		car.put("carJson", groups);
		return car.toJSONString();
	}

	public static String dish(String id, int amount) {
		// One cart line: dish("301", 1) gives goodsID "301", goodsType "0", isDaBao "0" and
		// goodsAmount 1 as a number, not a string.
		return "{\"goodsID\":\"" + id + "\",\"goodsType\":\"0\",\"isDaBao\":\"0\",\"goodsAmount\":" + amount + "}";
	}

	/** Calls an interface of the stand-in as the app would (a form post), answering its data. */
	public static Object call(String name, String... keysAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			// keysAndValues is read in pairs, so it must have an even length; values are
			// URL-encoded and keys are not, so ("sid", "a b") gives sid=a+b.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.append(i > 0 ? "&" : "").append(keysAndValues[i]).append("=").append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.start().url() + "/Api/App/App/" + name).openConnection();
			// setDoOutput turns the request into a POST whose body is the form written next.
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.InputStream in = connection.getInputStream();
			// Reads the answer one byte at a time until read() returns -1 at the end of the
			// stream.
			for (int b = in.read(); b >= 0; b = in.read()) {
				bytes.write(b);
			}
			JSONObject answer = JSON.parseObject(new String(bytes.toByteArray(), "UTF-8"));
			// Fails the test with the server's info as message unless status is 1; only then is
			// data returned.
			assertEquals(answer.getString("info"), 1, answer.getIntValue("status"));
			return answer.get("data");
		} catch (java.io.IOException e) {
			// IO failures are rethrown unchecked, so callers need not declare them.
			throw new IllegalStateException(e);
		}
	}

	/** The order form as the cart opens it (orderType 1, its carJson, isNew), once the form has arrived. */
	public static TakeOutOrderFormActivity openForm(String carJson) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutOrderFormActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", 1);
		bundle.putString("carJson", carJson);
		bundle.putInt("isNew", 0);
		intent.putExtras(bundle);
		final TakeOutOrderFormActivity activity = Robolectric.buildActivity(TakeOutOrderFormActivity.class, intent).setup().get();
		// Waits for either outcome, the food list's adapter being set or the fail view showing, so
		// a refused form also returns.
		TestServer.idleUntil(() -> ((ListView) activity.findViewById(R.id.orderform_foodListView)).getAdapter() != null
				|| activity.findViewById(R.id.layout_failview).getVisibility() == View.VISIBLE);
		return activity;
	}
}
