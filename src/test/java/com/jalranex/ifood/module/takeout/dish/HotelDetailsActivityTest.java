/*
 * Opens the brand details screen for a brand id and checks the shown data and the collect icon,
 * which the test identifies by the drawable resource it was created from. A signed-in user's
 * collect and uncollect persist on the server, and each test opens the screen again to read the
 * saved state back.
 */
package com.jalranex.ifood.module.takeout.dish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.takeout.TakeoutSeed;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailsActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void fresh() {
		TakeoutSeed.reset();
	}

	/**
	 * The screen counts as loaded once the brand name is non-empty, since the name comes from the
	 * server reply.
	 */
	private static HotelDetailsActivity open(String brandId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailsActivity.class).putExtra("brandId", brandId);
		final HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
		final TextView name = (TextView) details.findViewById(R.id.hotel_details_brand_name);
		TestServer.idleUntil(() -> name.getText().length() > 0);
		return details;
	}

	private static int collectIcon(HotelDetailsActivity details) {
		// The icon is identified by the resource its drawable was created from, so the test can
		// tell the two icons apart.
		return shadowOf(((ImageView) details.findViewById(R.id.hotel_details_collect)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailsShowTheBrandAndASignedInUserCollectsAndUncollectsIt() {
		TakeoutSeed.user("13900000013");
		HotelDetailsActivity details = open("1");
		assertEquals("老北京面馆", ((TextView) details.findViewById(R.id.hotel_details_brand_name)).getText().toString());
		assertEquals("配送时间：11:00-12:30送达便利站",
				((TextView) details.findViewById(R.id.hotel_details_delivery_time)).getText().toString());
		assertEquals(2, ((ListView) details.findViewById(R.id.hotel_details_favorable_list)).getAdapter().getCount());
		// A brand not yet collected shows the first icon.
		assertEquals(R.drawable.hotel_details_brand_collect_pic_01, collectIcon(details));

		details.findViewById(R.id.hotel_details_collect).performClick();
		TestServer.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// the server keeps it: opened again, the brand shows as collected and a tap uncollects it
		HotelDetailsActivity again = open("1");
		assertEquals(R.drawable.hotel_details_brand_collect_pic_02, collectIcon(again));
		again.findViewById(R.id.hotel_details_collect).performClick();
		TestServer.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A third opening shows the first icon again, so the uncollect was saved on the server.
		assertEquals(R.drawable.hotel_details_brand_collect_pic_01, collectIcon(open("1")));
	}

	@Test
	public void collectingSignedOutOpensLogin() {
		// No user is seeded, so the collect tap has to go to the login screen.
		HotelDetailsActivity details = open("2");
		details.findViewById(R.id.hotel_details_collect).performClick();
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The default of -1 makes the check fail if the "type" extra is missing.
		assertEquals(0, login.getIntExtra("type", -1));
	}
}
