/*
 * Checks the coupon screen against coupons kept on the stub server. threeCoupons rebuilds this
 * phone's list before each test with one usable, one used and one overdue coupon. coupons opens
 * the screen and waits for its pager, and fragment and count read a page's list. add types a
 * number into the add dialog, and the tests watch the usable page and the toasts for the server's
 * answer.
 */
package com.jalranex.ifood.module.mine.coupon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.coupon.fragment.OverdueCouponFragment;
import com.jalranex.ifood.module.mine.coupon.fragment.UsableCouponFragment;
import com.jalranex.ifood.module.mine.coupon.fragment.UsedCouponFragment;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MineApis;
import stubserver.StubServer;

/** My coupons: usable, used and overdue ones as the server keeps them, and adding one by its number. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

	private static final String PHONE = "13900000301";
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
	}

	/**
	 * One coupon as the server stores it: 8 off above 20, a key of K plus its id, and a valid date
	 * written by LocalDate as year-month-day.
	 */
	private static JSONObject coupon(String id, String name, LocalDate valid, boolean used) {
		JSONObject coupon = new JSONObject(true);
		coupon.put("couponsId", id);
		coupon.put("key", "K" + id);
		coupon.put("couponName", name);
		coupon.put("couponValue", 8);
		coupon.put("couponsType", 1);
		coupon.put("platform", "全场通用");
		coupon.put("minPrice", 20);
		coupon.put("validDate", valid.toString());
		coupon.put("used", used);
		return coupon;
	}

	@Before
	public void threeCoupons() {
		MineSeed.earlierRun();
		MineSeed.login(PHONE);
		List<JSONObject> coupons = MineApis.coupons(server, PHONE);
		// Cleared first, so coupons added by the other test don't carry over.
		coupons.clear();
		// Valid three days on and unused makes a usable coupon. The same date but used makes a
		// used one. Unused but valid only until yesterday makes an overdue one.
		coupons.add(coupon("701", "可用券", LocalDate.now().plusDays(3), false));
		coupons.add(coupon("702", "用过的券", LocalDate.now().plusDays(3), true));
		coupons.add(coupon("703", "过期券", LocalDate.now().minusDays(1), false));
	}

	/**
	 * Throws rather than returning null, so a page that was never added fails the test at once.
	 */
	private static <T extends Fragment> T fragment(Activity screen, Class<T> type) {
		for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static int count(Fragment fragment) {
		// The fragment's view must already exist; the adapter stays absent until that page's
		// answer arrives.
		ListView list = (ListView) fragment.getView().findViewById(R.id.listView_coupun);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static Activity coupons() {
		Activity screen = Robolectric.buildActivity(MyCouponActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class)).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_coupun);
		// The pager gets its adapter only after the server answers.
		TestServer.idleUntil(() -> pager.getAdapter() != null);
		return screen;
	}

	private static void add(Activity screen, String number) {
		screen.findViewById(R.id.textView_addcoupun).performClick();
		// The dialog opened by the click is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.orderform_ticket_dialog_edit)).setText(number);
		dialog.findViewById(R.id.orderform_ticket_dialog_ok).performClick();
	}

	@Test
	public void listsTheThreeKindsAndAddsOne() {
		Activity screen = coupons();
		assertEquals(1, count(fragment(screen, UsableCouponFragment.class)));
		assertEquals(1, count(fragment(screen, UsedCouponFragment.class)));
		((RadioButton) screen.findViewById(R.id.radio_overdue)).setChecked(true);
		// The overdue page is counted only after its tab is checked.
		TestServer.idleUntil(() -> count(fragment(screen, OverdueCouponFragment.class)) == 1);

		add(screen, "mall5");
		TestServer.idleUntil(() -> count(fragment(screen, UsableCouponFragment.class)) == 2);
		// The three seeded coupons plus the added one.
		assertEquals(4, MineApis.coupons(server, PHONE).size());
	}

	@Test
	public void aCouponIsAddedOnceAndOnlyByAKnownNumber() {
		Activity screen = coupons();
		// An unknown number shows 券号无效 and adds nothing.
		add(screen, "NOSUCH");
		TestServer.idleUntil(() -> "券号无效".equals(ShadowToast.getTextOfLatestToast()));
		// The number is accepted here in upper case and in lower case by the other test.
		add(screen, "MALL5");
		TestServer.idleUntil(() -> count(fragment(screen, UsableCouponFragment.class)) == 2);
		add(screen, "MALL5");
		TestServer.idleUntil(() -> "您已领取过该券".equals(ShadowToast.getTextOfLatestToast()));
		// Adding the same number a second time leaves the usable page at two.
		assertEquals(2, count(fragment(screen, UsableCouponFragment.class)));
	}
}
