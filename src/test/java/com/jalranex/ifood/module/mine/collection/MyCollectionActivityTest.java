/*
 * Checks the collections screen against the stub server. The test seeds collected brands and goods
 * for a fresh login, opens MyCollectionActivity, and waits for both fragment lists to fill before
 * clicking and cancelling rows. list finds a page's ListView among the activity's fragments. count
 * turns a missing list or adapter into 0, so polling can start before the answer arrives.
 * cancelFirst drives the long-press confirmation dialog, and each cancel is checked both on the
 * screen and in the server's lists.
 */
package com.jalranex.ifood.module.mine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.collection.fragment.GoodsCollectionFragment;
import com.jalranex.ifood.module.mine.collection.fragment.StoreCollectionFragment;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MineApis;
import stubserver.StubServer;

/** Collections: the collected brands (one row per time frame) and goods, and cancelling one of each. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

	/**
	 * A phone of its own keeps this test's collections apart from other tests' users.
	 */
	private static final String PHONE = "13900000601";
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	/**
	 * Returns null until a fragment of the type exists and has its view.
	 */
	private static ListView list(Activity screen, Class<? extends Fragment> type) {
		List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
		// the pages come with the answer: none before it
		for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return (ListView) fragment.getView().findViewById(R.id.listView_collection);
			}
		}
		return null;
	}

	private static int count(ListView list) {
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static void cancelFirst(ListView list) {
		// The long-press is fired straight through the listener on row 0, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The latest dialog is the one this long-press opened, so confirming it cancels row 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void collectedBrandsAndGoodsAreListedAndCancelled() {
		MineSeed.earlierRun();
		MineSeed.login(PHONE);
		MineApis.collectedBrands(server, PHONE).add("1");
		MineApis.collectedGoods(server, PHONE).add("101");
		MineApis.collectedGoods(server, PHONE).add("2101");
		Activity screen = Robolectric.buildActivity(MyCollectionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)).setup().get();
		// Waits until both pages have rows, so neither count reads an unloaded list.
		TestServer.idleUntil(() -> count(list(screen, StoreCollectionFragment.class)) > 0 && count(list(screen, GoodsCollectionFragment.class)) > 0);
		// brand 1 serves lunch and dinner: a row for each
		assertEquals(2, count(list(screen, StoreCollectionFragment.class)));
		assertEquals(2, count(list(screen, GoodsCollectionFragment.class)));

		// a collected dish (101) opens its brand's menu, a collected mall goods (2101) its details page
		ListView goods = list(screen, GoodsCollectionFragment.class);
		// Rows are clicked through their listeners, and each started screen is read off the shadow
		// before the next click.
		goods.getOnItemClickListener().onItemClick(goods, null, 0, 0);
		Intent dish = shadowOf(screen).getNextStartedActivity();
		assertEquals(TakeOutDishActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("1", dish.getStringExtra("brandId"));
		// Row 1 is 2101, the second goods collected.
		goods.getOnItemClickListener().onItemClick(goods, null, 1, 0);
		assertEquals(MallGoodsDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		cancelFirst(list(screen, GoodsCollectionFragment.class));
		// The page reloads to one row, and the server keeps only the goods that were not
		// cancelled.
		TestServer.idleUntil(() -> count(list(screen, GoodsCollectionFragment.class)) == 1);
		assertEquals(1, MineApis.collectedGoods(server, PHONE).size());

		cancelFirst(list(screen, StoreCollectionFragment.class));
		// Both store rows belong to brand 1, so cancelling the first one empties the server's
		// brand list.
		TestServer.idleUntil(() -> MineApis.collectedBrands(server, PHONE).isEmpty());
		assertFalse(MineApis.collectedBrands(server, PHONE).contains("1"));
	}
}
