/*
 * Sets up the shared app state that the mall screens read, writing the same SharedPreferences
 * files and static fields the app uses. cabinet records the screen metrics, the first-start flag
 * and the chosen cabinet, both on disk and in LocationModle.cabinetBean, and empties the static
 * local cart. login registers the phone with the stub server if it is new, opens a session and
 * reloads LoginModel from the saved prefs. logout drops only the cached login bean.
 */
package com.jalranex.ifood.module.mall;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The mall tests' starting state, kept the way the app keeps it: a chosen cabinet, a logged-in user, an empty cart. */
public class MallSeed {

	public static final String CAB_ID = "1";
	public static final String CAB_NAME = "中关村站";

	/**
	 * Cabinet "1" chosen (as SplashActivity and the location screens keep it), the guide seen, the screen size
	 * recorded (SplashActivity's "Metrics"), the local cart empty.
	 */
	public static void cabinet() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Metrics", Context.MODE_PRIVATE).edit().putInt("screenWidth", 480).putInt("screenHeight", 800).commit();
		app.getSharedPreferences("RecordFrist", Context.MODE_PRIVATE).edit().putString("isFrist", "1").commit();
		app.getSharedPreferences("RecordCabinetInfor", Context.MODE_PRIVATE).edit()
				.putString("cabinetId", CAB_ID).putString("cabinetName", CAB_NAME).commit();
		CabinetBean cabinet = new CabinetBean();
		cabinet.setCabinetId(CAB_ID);
		cabinet.setCabinetName(CAB_NAME);
		LocationModle.cabinetBean = cabinet;
		// The cart list is static, so without clearing it, goods added in one test would count in
		// the next.
		MallShopCarDishModel.shopCarBeans.clear();
	}

	/** A user of that phone known to the server, with an open session saved as the app saves a login ("UserInfo"). */
	public static String login(String phone) {
		StubServer server = TestServer.start();
		// A phone the server already knows is left as it is, so calling login twice for one phone
		// adds no second user.
		if (!server.users.containsKey(phone)) {
			JSONObject user = new JSONObject(true);
			user.put("phone", phone);
			server.users.put(phone, user);
		}
		String sid = server.openSession(phone);
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("sid", sid).putString("account", phone).putString("loginType", "normal").commit();
		// Clearing the cached bean first makes initUserInfo rebuild it from the prefs just
		// written.
		LoginModel.loginResponseBean = null;
		LoginModel.initUserInfo(RuntimeEnvironment.getApplication());
		return sid;
	}

	/** No user: nothing saved, nothing cached. */
	public static void logout() {
		LoginModel.loginResponseBean = null;
	}
}
