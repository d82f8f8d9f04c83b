/*
 * Robolectric tests for MyMessageActivity against the stub server, covering the user's own
 * messages and the notices sent to everyone. Class setup adds two messages for one phone to the
 * server's shared "messages" array once. Each test clears earlier state through
 * MineSeed.earlierRun, logs in, builds the activity and polls with TestServer.idleUntil until the
 * fragment lists fill. The helper list finds a tab's ListView by fragment class, and count treats
 * a list with no adapter yet as empty so that polling can start before the first answer arrives.
 */
package com.jalranex.ifood.module.mine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.message.fragment.MessageFragment;
import com.jalranex.ifood.module.mine.message.fragment.NoticeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.MineApis;
import stubserver.StubServer;

/** Messages and notices: the user's own messages (deletable) and the notices to everyone. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	/**
	 * Owner of the seeded messages; the second test logs in with another number so that its
	 * message list starts empty.
	 */
	private static final String PHONE = "13900000401";
	private static StubServer server;

	@BeforeClass
	public static void server() {
		server = TestServer.start();
		// Runs for i = 1 and 2, giving ids "941" and "942", messageType 1 and 4, and titles ending
		// in the index; the sendTime of message 2 sorts after that of message 1, so message 2 is
		// expected on top.
		for (int i = 1; i <= 2; i++) {
			// With fastjson, passing true makes the object keep its keys in insertion order.
			JSONObject message = new JSONObject(true);
			message.put("messageId", "94" + i);
			message.put("phone", PHONE);
			message.put("type", "1");
			message.put("messageType", i == 1 ? 1 : 4);
			message.put("title", "消息" + i);
			message.put("content", "<p>内容" + i + "</p>");
			message.put("sendTime", "2026-12-1" + i + " 10:00");
			server.data.getJSONArray("messages").add(message);
		}
	}

	/**
	 * Fails with an AssertionError when no fragment of that class is attached, and expects the
	 * fragment to already have its view.
	 */
	private static ListView list(Activity screen, Class<? extends Fragment> type) {
		for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.listView_message);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static int count(ListView list) {
		// A list whose adapter is not set yet counts as 0, so idleUntil can poll it before the
		// data has loaded.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void messagesAreListedNewestFirstAndDeleted() {
		MineSeed.earlierRun();
		MineSeed.login(PHONE);
		Activity screen = Robolectric.buildActivity(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)).setup().get();
		// Notices go to everyone, so only "at least two" is awaited for them, while the messages
		// for this phone must be exactly the two seeded ones.
		TestServer.idleUntil(() -> count(list(screen, MessageFragment.class)) == 2 && count(list(screen, NoticeFragment.class)) >= 2);
		ListView messages = list(screen, MessageFragment.class);
		// Inflates row 0 straight from the adapter, so the check does not depend on the ListView
		// having laid out its children.
		View first = messages.getAdapter().getView(0, null, messages);
		assertEquals("消息2", ((TextView) first.findViewById(R.id.message_title_text)).getText().toString());
		// The content arrives wrapped in a paragraph tag, and the rendered text can carry
		// whitespace around it, which trim removes.
		assertEquals("内容2", ((TextView) first.findViewById(R.id.message_content_tv)).getText().toString().trim());
		// listed messages count as read
		assertTrue(MineApis.state(server).readMessages.get(PHONE).contains("942"));

		// The click goes to the listener the adapter set on this inflated row; the test then waits
		// until one message is left.
		first.findViewById(R.id.message_delete_pic).performClick();
		TestServer.idleUntil(() -> count(list(screen, MessageFragment.class)) == 1);
		assertTrue(MineApis.state(server).deletedMessages.get(PHONE).contains("942"));
	}

	@Test
	public void aMessageThatArrivedMeanwhileShowsOnReturn() {
		MineSeed.earlierRun();
		MineSeed.login("13900000402");
		ActivityController<MyMessageActivity> controller = Robolectric.buildActivity(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)).setup();
		// The ListView's parent is the container the activity hides when there are no messages, so
		// GONE marks the empty state as reached.
		View messages = (View) list(controller.get(), MessageFragment.class).getParent();
		TestServer.idleUntil(() -> messages.getVisibility() == View.GONE);
		JSONObject message = new JSONObject(true);
		message.put("messageId", "950");
		message.put("phone", "13900000402");
		message.put("type", "1");
		message.put("messageType", 1);
		message.put("title", "新券");
		message.put("content", "<p>券到账</p>");
		message.put("sendTime", "2026-12-20 10:00");
		server.data.getJSONArray("messages").add(message);
		// A full pause-to-resume cycle stands for leaving the screen and coming back, and the
		// message added meanwhile must appear after the return.
		controller.pause().stop().restart().start().resume();
		TestServer.idleUntil(() -> count(list(controller.get(), MessageFragment.class)) == 1);
		assertEquals(View.VISIBLE, messages.getVisibility());
	}
}
