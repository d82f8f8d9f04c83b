/*
 * Opens the older brand screen with the extras the older home tab passes, for cabinet 2 at lunch,
 * and checks paging, a closed brand, a login prompt when signed out and the menu opening once
 * signed in.
 */
package com.jalranex.ifood.module.takeout.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older brand screen (gallery and list layouts), opened as the older home tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutBrandActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		TakeoutSeed.reset();
	}

	@Test
	public void loadedClosedBrandOnlyTellsItIsClosedAndAnOpenOneOpensItsMenu() {
		// Only the in-memory cabinet is set, because this screen is built directly and not reached
		// through the splash screen.
		TakeoutSeed.chosenCabinet("2");
		TakeOutMainTimeFrameBean lunch = new TakeOutMainTimeFrameBean();
		lunch.setTimeFrameId("2");
		lunch.setTimeFrameName("午餐");
		ArrayList<TakeOutMainTimeFrameBean> frames = new ArrayList<TakeOutMainTimeFrameBean>();
		frames.add(lunch);
		// The time-frame list, id and name go in as extras, the same way the older home tab sends
		// them.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutBrandActivity.class)
				.putExtra("timeFrameList", (Serializable) frames).putExtra("timeFrameId", "2").putExtra("timeFrameName", "午餐");
		final TakeOutBrandActivity brands = Robolectric.buildActivity(TakeOutBrandActivity.class, intent).setup().get();
		final ViewGroup list = (ViewGroup) brands.findViewById(R.id.brand_lsitView);
		// The first page gives 3 rows in the list and 3 entries in the gallery.
		TestServer.idleUntil(() -> list.getChildCount() == 3);
		assertEquals(3, ((ViewGroup) brands.findViewById(R.id.brand_galery)).getChildCount());

		// A footer refresh loads the next page, which adds a fourth row.
		brands.onFooterRefresh(null);
		TestServer.idleUntil(() -> list.getChildCount() == 4);
		list.getChildAt(3).performClick(); // 轻食沙拉 is closed
		// The closed brand shows only the toast and opens no screen.
		assertEquals("店家暂停营业", ShadowToast.getTextOfLatestToast());

		// a brand of the first page asks a logged-out user to log in, and opens its menu without a dish to add
		list.getChildAt(0).performClick();
		// AppStart.settle returns the activity now in front, here the login screen.
		assertTrue(AppStart.settle() instanceof LoginActivity);
		// Seeds a signed-in user, so the same row now opens the menu instead of the login.
		TakeoutSeed.user("13900000016");
		list.getChildAt(0).performClick();
		Activity menu = AppStart.settle();
		assertTrue(menu instanceof TakeOutDishActivity);
		TestServer.idleUntil(() -> DishModel.responses != null);
		AppStart.settle();
		// The brand was opened without a dish to add, so the cart holds nothing in any category.
		assertEquals(0, DishModel.getInstance().getAllCategoryNum());
	}
}
