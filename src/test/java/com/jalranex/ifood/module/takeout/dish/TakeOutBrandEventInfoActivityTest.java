/*
 * Builds a NoticeContent with a detail text and two offer shadows, opens
 * TakeOutBrandEventInfoActivity with the intent its newIntent factory makes, and checks the offer
 * list, the description text and the close button under Robolectric. TestServer is started once
 * for the class because each offer's pic URL is built on its url().
 */
package com.jalranex.ifood.module.takeout.dish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.takeout.dish.bean.NoticeContent;
import com.jalranex.ifood.module.takeout.dish.bean.NoticeShadow;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TakeOutBrandEventInfoActivityTest {

	@BeforeClass
	public static void server() {
		// Runs before any test in the class, so the server is up when the offers' pic URLs are
		// built from TestServer.start().url().
		TestServer.start();
	}

	@Test
	public void showsTheEventsOffersAndDescriptionAndCloses() {
		NoticeContent notice = new NoticeContent();
		notice.noticeDetail = "活动期间满30减5元，满50减10元";
		notice.shadowList = new ArrayList<NoticeShadow>();
		for (String content : new String[] {"满30减5元", "满50减10元"}) {
			NoticeShadow shadow = new NoticeShadow();
			shadow.content = content;
			shadow.pic = TestServer.start().url() + "/Uploads/takeout/banner.png";
			notice.shadowList.add(shadow);
		}
		// setup() takes the activity through create, start and resume, so the list and text views
		// are filled before the assertions read them.
		TakeOutBrandEventInfoActivity info = Robolectric.buildActivity(TakeOutBrandEventInfoActivity.class,
				TakeOutBrandEventInfoActivity.newIntent(RuntimeEnvironment.getApplication(), notice)).setup().get();
		ListView list = (ListView) info.findViewById(R.id.event_info_list);
		assertEquals(3, list.getAdapter().getCount()); // two offers and the description
		assertEquals("活动期间满30减5元，满50减10元", ((TextView) info.findViewById(R.id.event_desc_tv)).getText().toString());
		// The first laid-out row of the list holds the first shadow's content, 满30减5元.
		assertEquals("满30减5元", ((TextView) list.getChildAt(0).findViewById(R.id.intro_content)).getText().toString());

		// Clicking close_iv has to finish the activity; isFinishing turns true once finish() has
		// been called on it.
		info.findViewById(R.id.close_iv).performClick();
		assertTrue(info.isFinishing());
	}
}
