/*
 * Drives the app's main shell under Robolectric against TestServer and checks the mall tab. The
 * seeded cabinet's name and goods must appear, and add-to-cart taps must feed the shared local
 * cart and the quick-nav badge. A shortcut row must open the sale details, and the cart button
 * must hand the cart JSON to the cart screen. Another test points the stored cabinet at an id the
 * server rejects and expects the fail view. Two more check MallMainModel's shortcut grouping
 * directly and the older MallMainFragment's route to the goods list.
 */
package com.jalranex.ifood.module.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalranex.ifood.AppStart;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.activitydetalis.MallActivityDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.MallGoodListActivity;
import com.jalranex.ifood.module.mall.goodlist.widget.MallGoodListViewLoyout;
import com.jalranex.ifood.module.mall.main.bean.MallMainResponseBean;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;
import com.jalranex.ifood.module.mall.main.bean.ShortcutGroup;
import com.jalranex.ifood.module.mall.main.model.MallMainModel;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.main.widget.QuickNavLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallMainFragmentNewTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** Starts the app, opens the mall tab and waits for its list. */
	private static ListView openMallTab() {
		// AppStart.launch returns the started activity, and it must be MainActivity for the tab
		// ids used below to exist.
		Activity main = AppStart.launch();
		assertTrue(main instanceof MainActivity);
		((RadioButton) main.findViewById(R.id.mainTabs_radio_msg)).performClick();
		// The list view exists before its data arrives, so waiting for the view alone could return
		// an empty adapter. The wait lasts until the adapter holds at least one MallGoodsBean.
		TestServer.idleUntil(() -> main.findViewById(R.id.mall_main_list) != null
				&& !goods(((ListView) main.findViewById(R.id.mall_main_list)).getAdapter()).isEmpty());
		return (ListView) main.findViewById(R.id.mall_main_list);
	}

	/** The mall tab's own view (the takeout tab holds views of the same ids). */
	private static View mallTab(Activity main) {
		View tab = main.findViewById(R.id.mall_main_list);
		// Walks up from the list until the parent is main_content, so the result is the tab's root
		// directly inside the shell's content container. Finding ids from that root skips the
		// takeout tab's views that share the same ids. It returns null when no list exists yet.
		while (tab != null && ((View) tab.getParent()).getId() != R.id.main_content) {
			tab = (View) tab.getParent();
		}
		return tab;
	}

	/**
	 * The adapter mixes goods with other row items such as shortcuts; only MallGoodsBean items are
	 * kept, in adapter order.
	 */
	private static List<MallGoodsBean> goods(ListAdapter adapter) {
		List<MallGoodsBean> out = new ArrayList<MallGoodsBean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MallGoodsBean) {
				out.add((MallGoodsBean) adapter.getItem(i));
			}
		}
		return out;
	}

	/**
	 * Returns the position of the first goods with that id, so later getView calls and clicks
	 * target its row. A missing goods fails the test here rather than letting it click a wrong
	 * row.
	 */
	private static int position(ListAdapter adapter, String goodsId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MallGoodsBean && goodsId.equals(((MallGoodsBean) adapter.getItem(i)).getGoodsId())) {
				return i;
			}
		}
		throw new AssertionError("no goods " + goodsId);
	}

	@Test
	public void mallTabShowsTheCabinetsGoodsAndFillsTheCart() {
		// Seeds the cabinet and logs in before launch, so the tab loads that cabinet's goods for
		// this account.
		MallSeed.cabinet();
		MallSeed.login("13900000021");
		ListView list = openMallTab();
		Activity main = AppStart.current;
		View tab = mallTab(main);

		assertEquals(MallSeed.CAB_NAME, ((TextView) tab.findViewById(R.id.mall_main_search_titile)).getText().toString());
		List<String> names = new ArrayList<String>();
		for (MallGoodsBean bean : goods(list.getAdapter())) {
			names.add(bean.getGoodsName());
		}
		assertTrue(names.toString(), names.contains("红富士苹果(4个装)") && names.contains("全麦吐司"));

		// the recommended apples into the cart twice: the quick-nav badge counts them
		int apple = position(list.getAdapter(), "2101");
		// getView binds a fresh row to that position, so its add button can be clicked without the
		// list having laid the row out.
		View row = list.getAdapter().getView(apple, null, list);
		row.findViewById(R.id.mall_main_today_recommend_dish_add_car).performClick();
		row.findViewById(R.id.mall_main_today_recommend_dish_add_car).performClick();
		// Two clicks make one line of 2, read from the same singleton that the model test uses.
		assertEquals(2, MallShopCarDishModel.getInstance().getTargetGoodsNum("2101"));
		QuickNavLayout quickNav = (QuickNavLayout) tab.findViewById(R.id.quick_nav_layout);
		// The badge shows the cart's total count as text.
		assertEquals("2", quickNav.shopCarNumTv.getText().toString());

		// the running 秒杀 opens its details
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ShortcutChild && "5001".equals(((ShortcutChild) item).getShortcutId())) {
				// performItemClick with a null view still reaches the list's item click listener
				// for every row whose shortcut id is 5001.
				list.performItemClick(null, i, i);
			}
		}
		// The recorded intent must target the details screen and carry the clicked ShortcutChild,
		// whose status is 2.
		Intent sale = shadowOf(main).getNextStartedActivity();
		assertEquals(MallActivityDetailsActivity.class.getName(), sale.getComponent().getClassName());
		assertEquals(2, ((ShortcutChild) sale.getSerializableExtra("mainShortcutEntranceBean")).getShortcutStatus());

		// the cart button opens the mall cart with the local cart
		tab.findViewById(R.id.mall_shop_car_fl).performClick();
		// AppStart.settle returns the activity now in front, which must be the mall cart. Its
		// cartJson extra holds the local cart lines, including dishId 2101.
		assertTrue(AppStart.settle() instanceof MallShopCarActivity);
		assertTrue(AppStart.current.getIntent().getStringExtra("cartJson").contains("\"dishId\":\"2101\""));
	}

	@Test
	public void unknownCabinetShowsTheFailViewWithTheServersReason() {
		MallSeed.cabinet();
		// Both the saved preference and the in-memory LocationModle cabinet point at 999, so
		// whichever one the tab reads, it asks for an unknown cabinet.
		RuntimeEnvironment.getApplication().getSharedPreferences("RecordCabinetInfor", 0).edit().putString("cabinetId", "999").commit();
		LocationModle.cabinetBean.setCabinetId("999");
		try {
			Activity main = AppStart.launch();
			((RadioButton) main.findViewById(R.id.mainTabs_radio_msg)).performClick();
			// Waits for the tab's fail view; by then the toast carries the server's reason and the
			// title field is disabled.
			TestServer.idleUntil(() -> mallTab(main) != null && mallTab(main).findViewById(R.id.layout_failview).getVisibility() == View.VISIBLE);
			assertEquals("便利站不存在", ShadowToast.getTextOfLatestToast());
			assertTrue(!mallTab(main).findViewById(R.id.mall_main_search_titile).isEnabled());
		} finally {
			// Reseeding in finally also restores the known cabinet when an assertion above fails.
			MallSeed.cabinet(); // the in-memory cabinet outlives the test
		}
	}

	/** Shortcuts go into one group per status 1-4 in that order, titled by the last of each; other statuses are dropped. */
	@Test
	public void shortcutsAreGroupedByStatus() {
		// Parses a hand-written response whose four shortcuts have statuses 3, 2, 0 and 2.
		MallMainResponseBean answer = MallMainModel.getInstance().getMallMainData("{\"shortcutList\":["
				+ "{\"shortcutId\":\"a\",\"shortcutStatus\":3,\"shortcutTitle\":\"明日\"},"
				+ "{\"shortcutId\":\"b\",\"shortcutStatus\":2,\"shortcutTitle\":\"抢购中\"},"
				+ "{\"shortcutId\":\"c\",\"shortcutStatus\":0,\"shortcutTitle\":\"已结束\"},"
				+ "{\"shortcutId\":\"d\",\"shortcutStatus\":2,\"shortcutTitle\":\"正在抢购\"}]}");
		List<ShortcutGroup> groups = MallMainModel.getInstance().getShortcutGroup(answer);
		// Traced through the grouping, b and d go to status 2 and a goes to status 3, while c,
		// with status 0, is dropped. That leaves two groups. Status 2 comes first although it
		// appears second, its title comes from d, the later of its two, and the second group holds
		// a.
		assertEquals(2, groups.size());
		assertEquals(2, groups.get(0).getShortcutStatus());
		assertEquals("正在抢购", groups.get(0).getShortcutTitle());
		assertEquals(2, groups.get(0).getShortcutChildList().size());
		assertEquals("a", groups.get(1).getShortcutChildList().get(0).getShortcutId());
	}

	/** The older tab (MallMainFragment, no route of its own) in the same shell: its time frame opens the older goods list. */
	@Test
	public void olderTabOpensTheOlderGoodsList() {
		MallSeed.cabinet();
		// setup runs the shell through create, start and resume, so main_content exists before the
		// fragment is added.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The older fragment is put into main_content by hand, as it has no tab route of its own.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MallMainFragment()).commit();
		// Waits until the time frame holds its two entries, which are filled from the server.
		TestServer.idleUntil(() -> main.findViewById(R.id.mall_main_time_frame) != null
				&& ((ViewGroup) main.findViewById(R.id.mall_main_time_frame)).getChildCount() == 2);
		((ViewGroup) main.findViewById(R.id.mall_main_time_frame)).getChildAt(1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MallGoodListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("timeFrameId"));

		// The recorded intent is replayed into a real MallGoodListActivity to see what it loads
		// for that time frame.
		MallGoodListActivity screen = Robolectric.buildActivity(MallGoodListActivity.class, next).setup().get();
		final MallGoodListViewLoyout goods = (MallGoodListViewLoyout) screen.findViewById(R.id.brand_mall_listView);
		TestServer.idleUntil(() -> goods.getChildCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < goods.getChildCount(); i++) {
			names.add(((TextView) goods.getChildAt(i).findViewById(R.id.brand_mall_lisview_item_title)).getText().toString());
		}
		// For time frame 2, one seeded goods must be listed and another must not, and the title
		// must read the frame's name.
		assertTrue(names.toString(), names.contains("鲜榨橙汁") && !names.contains("进口香蕉(1把)"));
		assertEquals("下午时光", ((TextView) screen.findViewById(R.id.brand_mall_title)).getText().toString());
	}
}
