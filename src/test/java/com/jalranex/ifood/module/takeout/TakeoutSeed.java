/*
 * Static helpers shared by the takeout tests. reset clears the static models and observers that
 * outlive a test and records the screen size. cabinet, user and chosenCabinet seed the
 * preferences, the server's sessions and the in-memory cabinet that the screens read. menu opens a
 * brand's dish screen and waits for it to load, while find, rowOf and tap locate a list row by a
 * shown text and click a button in it. Call reset before seeding, because it clears the same
 * fields that chosenCabinet and menu set.
 */
package com.jalranex.ifood.module.takeout;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.shopcar.model.TakeOutShopCarModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalranex.ifood.module.location.bean.CabinetBean;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Seeds the takeout tests the way the app keeps its state, and clears the app's static state between tests. */
public class TakeoutSeed {

	/**
	 * A fresh start: no cabinet, no user, empty menu and cart models (they are static and outlive a test);
	 * the screen size that SplashActivity records on every start (screens opened directly read it).
	 */
	public static void reset() {
		// Robolectric's display metrics are saved under "Metrics", so screens opened directly,
		// without SplashActivity, still find the width and height.
		android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		RuntimeEnvironment.getApplication().getSharedPreferences("Metrics", Context.MODE_PRIVATE).edit()
				.putInt("screenWidth", dm.widthPixels).putInt("screenHeight", dm.heightPixels).commit();
		// Clearing these static fields makes the next screen load from the server instead of
		// reusing a model left over from an earlier test.
		LocationModle.cabinetBean = null;
		LoginModel.loginResponseBean = null;
		DishModel.responses = null;
		TakeOutShopCarDishModel.shopCarBeans.clear();
		TakeOutShopCarModel.shopCarFristBean = null;
		// screens of earlier tests are never destroyed: stop them hearing this test's changes
		TakeOutDishChangeObserver.getInstance().deleteObservers();
		ShopCarChangeObserve.getInstance().deleteObservers();
	}

	/** The chosen cabinet as the location screens save it (and the guide already seen), read by SplashActivity. */
	public static void cabinet(String id, String name) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so a screen built right after this call already reads the
		// cabinet and the guide flag.
		app.getSharedPreferences("RecordFrist", Context.MODE_PRIVATE).edit().putBoolean("isFrist", true).commit();
		app.getSharedPreferences("RecordCabinetInfor", Context.MODE_PRIVATE).edit()
				.putString("cabinetId", id).putString("cabinetName", name).commit();
	}

	/** A signed-in user: a user of the stand-in with an open session, its sid kept as LoginModel reads it. */
	public static String user(String phone) {
		// Creates the account with a fixed password, opens a server session for it, and stores the
		// returned sid and the phone under "UserInfo"; the sid is also returned to the caller.
		JSONObject user = new JSONObject();
		user.put("phone", phone);
		user.put("pwd", "123456");
		TestServer.start().users.put(phone, user);
		String sid = TestServer.start().openSession(phone);
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("sid", sid).putString("account", phone).commit();
		return sid;
	}

	/** Runs a test with new users starting with the given peas (mallSettings.startPeas), restored afterwards. */
	public static void withStartPeas(int peas, Runnable test) {
		// The server's mallSettings object is changed in place, and the finally block restores the
		// old value even when the test throws.
		JSONObject mall = TestServer.start().data.getJSONObject("mallSettings");
		int startPeas = mall.getIntValue("startPeas");
		mall.put("startPeas", peas);
		try {
			test.run();
		} finally {
			mall.put("startPeas", startPeas);
		}
	}

	/** The cabinet chosen in memory (LocationModle.cabinetBean), as SplashActivity and the location screens set it. */
	public static void chosenCabinet(String id) {
		CabinetBean cabinet = new CabinetBean();
		cabinet.setCabinetId(id);
		// The name is derived from the id, so chosenCabinet("2") gives the name "便利站2".
		cabinet.setCabinetName("便利站" + id);
		LocationModle.cabinetBean = cabinet;
	}

	/** A brand's menu at the cabinet, opened as the brand list opens it, loaded. */
	public static TakeOutDishActivity menu(String cabId, String brandId, String frameId, String brandName) {
		chosenCabinet(cabId);
		// Uses the activity's own newIntent, as the brand list does, with an empty last argument.
		TakeOutDishActivity menu = Robolectric.buildActivity(TakeOutDishActivity.class,
				TakeOutDishActivity.newIntent(RuntimeEnvironment.getApplication(), brandId, frameId, brandName, "")).setup().get();
		// reset cleared DishModel.responses, so a non-null value means this menu's reply has
		// arrived; the later idle lets the screen draw it.
		TestServer.idleUntil(() -> DishModel.responses != null);
		ShadowLooper.idleMainLooper();
		return menu;
	}

	/** The shown view under root with that id and text, or null. */
	public static View find(View root, int id, String text) {
		// A match needs the id, a TextView, equal text and a view that is shown; the search goes
		// depth first and returns the first match in child order.
		if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row holding that view. */
	public static View rowOf(View view) {
		// Climbs the parents until it reaches the view whose parent is an AbsListView, which is
		// that list's row.
		while (!(view.getParent() instanceof AbsListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps a button of the row whose view of that id shows that text (a dish of the menu, goods of the cart). */
	public static void tap(View root, int textId, String text, int buttonId) {
		// When no shown view matches, find returns null and rowOf fails on it; the idle afterwards
		// runs whatever the click posted.
		rowOf(find(root, textId, text)).findViewById(buttonId).performClick();
		ShadowLooper.idleMainLooper();
	}
}
