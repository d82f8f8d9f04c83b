/*
 * Opens the newer brand screen from a time frame on the takeout home for cabinet 2 and follows its
 * list through paging, a hot seller tap and a change of time frame from the title's drop-down.
 * brandNames counts only the brand items in the adapter, so the header rows do not change the
 * counts.
 */
package com.jalranex.ifood.module.takeout.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.takeout.TakeoutSeed;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTakeOutBrandActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		// The takeout models are static, so each test starts from cleared state.
		TakeoutSeed.reset();
	}

	/**
	 * The adapter mixes the time-frame gallery with brands; only BrandInfoBean items are
	 * collected, in adapter order.
	 */
	private static List<String> brandNames(ListAdapter items) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i) instanceof BrandInfoBean) {
				names.add(((BrandInfoBean) items.getItem(i)).getBrandName());
			}
		}
		return names;
	}

	@Test
	public void timeFrameOpensHotSellersAndBrandsAndLoadsMoreUntilTheEnd() {
		TakeoutSeed.cabinet("2", "二号便利站");
		Activity main = AppStart.launch();
		final ListView home = (ListView) main.findViewById(R.id.take_out_list);
		// Item 1 of the home list is the time-frame layout, so the list must have more than 2
		// items before it is read.
		TestServer.idleUntil(() -> home.getAdapter().getCount() > 2);
		MainTimeFrameLayout frames = (MainTimeFrameLayout) home.getAdapter().getItem(1);
		// Clicks position 1 of the home's time frames.
		frames.timeFrameList.performItemClick(null, 1, 1); // 午餐
		Activity brands = AppStart.settle();
		assertTrue(brands instanceof NewTakeOutBrandActivity);

		final ListView list = (ListView) brands.findViewById(R.id.take_out_brand_list);
		// The first page holds 3 brands, and the gallery at item 1 shows 3 hot sellers.
		TestServer.idleUntil(() -> brandNames(list.getAdapter()).size() == 3);
		MainTimeFrameLayout gallery = (MainTimeFrameLayout) list.getAdapter().getItem(1);
		assertEquals(3, gallery.timeFrameList.getAdapter().getCount());
		assertEquals("[老北京面馆, 粤式茶餐厅, 川味小厨]", brandNames(list.getAdapter()).toString());

		((NewTakeOutBrandActivity) brands).onLoad();
		// The second page adds one brand, which is appended after the first three.
		TestServer.idleUntil(() -> brandNames(list.getAdapter()).size() == 4);
		assertEquals("轻食沙拉", brandNames(list.getAdapter()).get(3));
		// at the end: nothing more, the list stays as it is
		((NewTakeOutBrandActivity) brands).onLoad();
		// Once the last page has been loaded, another onLoad only shows the toast, and the count
		// stays at 4.
		TestServer.idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, brandNames(list.getAdapter()).size());

		// a hot seller opens its brand's menu with that dish
		gallery.timeFrameList.performItemClick(null, 0, 0);
		// The hot seller at position 0 opens the menu of brand "1" with dish "101", in time frame
		// "2".
		Intent menu = shadowOf(brands).getNextStartedActivity();
		assertEquals(TakeOutDishActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("1", menu.getStringExtra("brandId"));
		assertEquals("101", menu.getStringExtra("dishId"));
		assertEquals("2", menu.getStringExtra("timeFrameId"));

		// another time frame from the title's drop-down
		brands.findViewById(R.id.brand_main_title_change).performClick();
		// The title click shows the drop-down's background before an entry is picked.
		assertEquals(View.VISIBLE, brands.findViewById(R.id.brand_main_change_bg).getVisibility());
		((ListView) brands.findViewById(R.id.brand_main_change_listView)).performItemClick(null, 0, 0); // 早餐
		// Picking entry 0 reloads the brands for that time frame; the drop-down closes and the
		// gallery shrinks to 1 hot seller.
		TestServer.idleUntil(() -> brandNames(list.getAdapter()).toString().equals("[粤式茶餐厅, 轻食沙拉]"));
		assertEquals("早餐", ((TextView) brands.findViewById(R.id.brand_main_title)).getText().toString());
		assertEquals(View.GONE, brands.findViewById(R.id.brand_main_change_bg).getVisibility());
		assertEquals(1, gallery.timeFrameList.getAdapter().getCount());
	}
}
