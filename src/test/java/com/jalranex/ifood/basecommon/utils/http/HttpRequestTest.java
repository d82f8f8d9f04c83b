/*
 * Posts forms through HttpRequest to the server's checkVersion_3_5 call. Each test checks the
 * Handler messages it gets and the JpModel read from the answer body.
 */
package com.jalranex.ifood.basecommon.utils.http;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.utils.JpModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private JpModel<Object> post(Map<String, String> params) {
		TestServer.start();
		// The anonymous Handler can only capture final locals, so the list and the one-element
		// array serve as mutable holders for what it receives.
		final List<Integer> codes = new ArrayList<Integer>();
		final Object[] body = new Object[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
				body[0] = msg.obj;
			}
		};
		HttpRequest.getInstance().request(RuntimeEnvironment.getApplication(), HttpRequest.RequestStatus.POST,
				handler, params, "checkVersion_3_5");
		// Waits for two messages: the start notice and the outcome. The outcome carries the answer
		// body in obj.
		TestServer.idleUntil(() -> codes.size() >= 2);
		assertEquals(HttpConnectionUtils.DID_START, (int) codes.get(0));
		assertEquals(HttpConnectionUtils.DID_SUCCEED, (int) codes.get(1));
		// A failed request would have failed the DID_SUCCEED check above, so body[0] is set by the
		// time it is parsed here.
		return JpModel.getMessage(body[0].toString());
	}

	@Test
	public void postedFormIsAnsweredAndReadAsJpModel() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appv", "3.0");
		JpModel<Object> answer = post(params);
		// An accepted request has status 1. Its data object holds the server's own appv, not the
		// one sent.
		assertEquals(1, answer.status);
		JSONObject data = (JSONObject) answer.data;
		assertEquals("and3.5", data.getString("appv"));
	}

	@Test
	public void refusalCarriesStatusZeroAndInfo() {
		// Without the appv field the server refuses: status 0, with info naming the missing
		// parameter.
		JpModel<Object> answer = post(new HashMap<String, String>());
		assertEquals(0, answer.status);
		assertEquals("缺少参数appv", answer.info);
	}
}
