/*
 * Seeds the state the mine tests start from and writes it where the app reads it: shared
 * preferences, static beans, and the stub server's user and order tables. earlierRun resets the
 * app to a returning visitor with no user in memory. login then adds a server user and a saved
 * session, and order puts orders for that user on the server. Tests call earlierRun first, so
 * statics and observers left by an earlier test are cleared before the new user is written.
 */
package com.jalranex.ifood.module.mine;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.common.MainChangeObserve;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The mine tests' starting state, kept the way the app keeps it: the guide seen, a cabinet chosen, a user logged in. */
public class MineSeed {

	/**
	 * 14 digits, used both in order numbers and for the order times.
	 */
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	/**
	 * Counts orders across the whole run, so order numbers differ even within one second.
	 */
	private static int next = 1;

	/** An earlier run: guide seen, cabinet "1" chosen, the screen size SplashActivity records; no user in memory. */
	public static void earlierRun() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Metrics", Context.MODE_PRIVATE).edit().putInt("screenWidth", 480).putInt("screenHeight", 800).commit();
		app.getSharedPreferences("RecordFrist", Context.MODE_PRIVATE).edit().putBoolean("isFrist", true).commit();
		app.getSharedPreferences("RecordCabinetInfor", Context.MODE_PRIVATE).edit()
				.putString("cabinetId", "1").putString("cabinetName", "中关村大厦店").commit();
		CabinetBean cabinet = new CabinetBean();
		cabinet.setCabinetId("1");
		cabinet.setCabinetName("中关村大厦店");
		LocationModle.cabinetBean = cabinet;
		LoginModel.loginResponseBean = null;
		Constants.mainUpdate = 0;
		// screens of earlier tests are never destroyed: stop them hearing this test's changes
		MainChangeObserve.getInstance().deleteObservers();
	}

	/** A user of the server (a new one unless the phone is known), logged in as LoginActivity saves a login. */
	public static JSONObject login(String phone) {
		StubServer server = TestServer.start();
		// Users are keyed by phone; a known phone keeps the money, score and sign-in state it
		// already has on the server.
		JSONObject user = server.users.get(phone);
		if (user == null) {
			user = new JSONObject(true);
			user.put("phone", phone);
			user.put("pwd", "123456");
			// Both values come from the phone, which needs at least 10 characters: 13900000041
			// gives uid 000041 and nickname 小41.
			user.put("uid", phone.substring(5));
			user.put("nickname", "小" + phone.substring(9));
			user.put("money", "50.00");
			user.put("score", "0");
			user.put("isSignIn", "0");
			server.users.put(phone, user);
		}
		// The sid is a session the server opens now for this phone, and it replaces any saved one.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("sid", server.openSession(phone)).putString("account", phone)
				.putString("isSignIn", user.getString("isSignIn")).putString("loginType", "normal").commit();
		// Cleared so no user bean from an earlier test stays in memory.
		LoginModel.loginResponseBean = null;
		return user;
	}

	/** An order of the user on the server, as the order forms submit them (a mall order of cabinet 1, pick-up). */
	public static JSONObject order(String phone, String status, String... goods) {
		LocalDateTime now = LocalDateTime.now();
		JSONObject order = new JSONObject(true);
		// next is read and then incremented, so the first order is numbered M followed by the
		// stamp and 0001.
		String number = "M" + now.format(STAMP) + String.format("%04d", next++);
		order.put("orderNumber", number);
		order.put("allOrderNumber", number);
		order.put("phone", phone);
		order.put("kind", "mall");
		order.put("storeId", "11");
		order.put("storeName", "鲜果铺");
		// next has already moved on here, so the first order's takeDishNum is 48292.
		order.put("takeDishNum", "4829" + next);
		// Created five minutes ago and expiring in ten, so the order is still open; a paid order
		// also gets a pay time one minute after creation.
		order.put("createTime", now.minusMinutes(5).format(STAMP));
		order.put("expireTime", now.plusMinutes(10).format(STAMP));
		order.put("status", status);
		if ("paid".equals(status)) {
			order.put("payTime", now.minusMinutes(4).format(STAMP));
		}
		JSONArray items = new JSONArray();
		double total = 0;
		// Every goods id becomes one piece at 12.5, so the total is 12.5 times the count: two ids
		// give 25.0.
		for (String id : goods) {
			JSONObject item = new JSONObject(true);
			item.put("goodsId", id);
			item.put("goodsName", "商品" + id);
			item.put("price", 12.5);
			item.put("amount", 1);
			item.put("pic", "/Uploads/mall/goods.png");
			items.add(item);
			total += 12.5;
		}
		order.put("items", items);
		order.put("totalPrice", total);
		order.put("deliveryType", "0");
		order.put("deliveryAddress", "中关村大厦店");
		order.put("transportTime", "2026-12-15 12:00-13:00");
		TestServer.start().orders.add(order);
		return order;
	}
}
