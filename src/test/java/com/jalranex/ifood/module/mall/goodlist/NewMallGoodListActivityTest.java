/*
 * Drives NewMallGoodListActivity with the time-frame extras the mall tab passes: a list of two
 * frames plus the chosen frame's id and name. The test waits for frame 1's goods and checks a
 * sold-out row. It then adds an item to the static local cart through a row's cart button, opens a
 * row's details, switches to frame 2 from the frame list and opens the mall cart. goodsIds and
 * position look only at MallGoodsBean items, because the instanceof check lets other row types in
 * the adapter be skipped.
 */
package com.jalranex.ifood.module.mall.goodlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mall.MallSeed;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMallGoodListActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The extras MallMainFragmentNew.onTimeFrameChange (and the old fragment through MainActivity) gives the list. */
	private static Intent intent(Class<?> screen, String timeFrameId, String timeFrameName) {
		List<MallMainTimeFrameBean> frames = new ArrayList<MallMainTimeFrameBean>();
		String[][] seed = {{"1", "上午时光"}, {"2", "下午时光"}};
		for (String[] f : seed) {
			MallMainTimeFrameBean frame = new MallMainTimeFrameBean();
			frame.setTimeFrameId(f[0]);
			frame.setTimeFrameName(f[1]);
			frames.add(frame);
		}
		Bundle bundle = new Bundle();
		// The ArrayList is cast to Serializable so the whole frame list goes in as one extra.
		bundle.putSerializable("timeFrameList", (Serializable) frames);
		bundle.putString("timeFrameId", timeFrameId);
		bundle.putString("timeFrameName", timeFrameName);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
	}

	private static List<String> goodsIds(ListAdapter adapter) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MallGoodsBean) {
				ids.add(((MallGoodsBean) adapter.getItem(i)).getGoodsId());
			}
		}
		return ids;
	}

	private static int position(ListAdapter adapter, String goodsId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MallGoodsBean && goodsId.equals(((MallGoodsBean) adapter.getItem(i)).getGoodsId())) {
				return i;
			}
		}
		// Throws instead of returning an index, so a missing goods fails the test with its id.
		throw new AssertionError("no goods " + goodsId);
	}

	@Test
	public void timeFrameListShowsItsGoodsSwitchesFrameAndFillsTheCart() {
		MallSeed.cabinet();
		MallSeed.login("13900000022");
		NewMallGoodListActivity screen = Robolectric.buildActivity(NewMallGoodListActivity.class,
				intent(NewMallGoodListActivity.class, "1", "上午时光")).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.good_list_good_list_list);
		// 2102 belongs to frame 1, so seeing it means frame 1's list has arrived.
		TestServer.idleUntil(() -> goodsIds(list.getAdapter()).contains("2102"));
		assertTrue(goodsIds(list.getAdapter()).containsAll(java.util.Arrays.asList("2101", "2301", "2202")));
		// 2103 belongs only to frame 2 and must not show yet.
		assertTrue(!goodsIds(list.getAdapter()).contains("2103"));

		// sold-out goods show the label instead of the cart button; others go into the cart
		View soldOut = list.getAdapter().getView(position(list.getAdapter(), "2202"), null, list);
		// Rows are built by calling getView directly; 2202's row hides the cart button and shows
		// the sold-out label.
		assertEquals(View.GONE, soldOut.findViewById(R.id.brand_mall_lisview_itemCar).getVisibility());
		assertEquals(View.VISIBLE, soldOut.findViewById(R.id.brand_good_sold_out_tv).getVisibility());
		View apple = list.getAdapter().getView(position(list.getAdapter(), "2101"), null, list);
		// The row's cart button updates both the static cart total and the screen's count badge,
		// here 1.
		apple.findViewById(R.id.brand_mall_lisview_itemCar).performClick();
		assertEquals(1, MallShopCarDishModel.getInstance().getAllNum());
		assertEquals("1", ((TextView) screen.findViewById(R.id.good_list_mall_shop_num)).getText().toString());

		// a row opens the goods details
		apple.findViewById(R.id.brand_mall_listview_item_ll).performClick();
		// The details intent carries the row's bean under mallGoodsBean, here goods 2101.
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(MallGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2101", ((MallGoodsBean) details.getSerializableExtra("mallGoodsBean")).getGoodsId());

		// the afternoon frame replaces the list
		ListView frames = (ListView) screen.findViewById(R.id.good_list_main_change_listView);
		// Position 1 in the frame list is 下午时光; its goods replace frame 1's, so 2103 appears, 2102
		// drops out and the title changes.
		frames.performItemClick(null, 1, 1);
		TestServer.idleUntil(() -> goodsIds(list.getAdapter()).contains("2103"));
		assertEquals("下午时光", ((TextView) screen.findViewById(R.id.good_list_main_title)).getText().toString());
		assertTrue(!goodsIds(list.getAdapter()).contains("2102"));

		// the cart button takes the local cart to the mall cart
		screen.findViewById(R.id.good_list_mall_shoppingcart).performClick();
		Intent cart = shadowOf(screen).getNextStartedActivity();
		assertEquals(MallShopCarActivity.class.getName(), cart.getComponent().getClassName());
		// The mall cart is opened with orderType 35.
		assertEquals("35", cart.getStringExtra("orderType"));
	}
}
