/*
 * Tests ShortcutEntranceActivity: it loads the page given in its "url" extra into its WebView,
 * shows each title the page reports in its own title bar, and finishes when the reported title is
 * "closePage". Robolectric's WebView does not render pages, so the test calls the screen's
 * WebChromeClient directly with the titles a real page would send.
 */
package com.jalranex.ifood.module.takeout.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutEntranceActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void showsTheShortcutsPageAndClosesWhenThePageSaysClosePage() {
		// The page is served by the stub server, so the URL depends only on where the server is
		// listening.
		String page = TestServer.start().url() + "/Uploads/takeout/activity.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortcutEntranceActivity.class)
				.putExtra("url", page)
				.putExtra("carJson", "{\"carJson\":[{\"dishId\":\"201\",\"num\":\"1\",\"isDaBao\":\"0\"}]}");
		ShortcutEntranceActivity screen = Robolectric.buildActivity(ShortcutEntranceActivity.class, intent).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.shortcut_entrance_view);
		// The screen must load its extra unchanged, with no parameters added.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "本周活动");
		assertEquals("本周活动", ((TextView) screen.findViewById(R.id.shortcut_entrance_title_name)).getText().toString());
		// An ordinary title only updates the bar and must not close the screen.
		assertFalse(screen.isFinishing());

		// the page's 关闭 link leads to ".../closePage"
		web.loadUrl(TestServer.start().url() + "/Uploads/takeout/closePage");
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "closePage");
		assertTrue(screen.isFinishing());
	}
}
