/*
 * Robolectric tests for MyScoreActivity, which shows the user's score with income and outcome
 * records in two fragments, or a blank page when there is nothing to show. Each test clears
 * earlier state, logs in and builds the activity. The helper list returns null until the wanted
 * fragment exists and has a view, so idleUntil can poll it while the pages are not there yet.
 */
package com.jalranex.ifood.module.mine.score;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.TestServer;
import com.jalranex.ifood.module.mine.MineSeed;
import com.jalranex.ifood.module.mine.score.fragment.MyInComeFragment;
import com.jalranex.ifood.module.mine.score.fragment.MyOutComeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The score with its income and outcome records; a user with no score and no records sees the blank page. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void earlierRun() {
		MineSeed.earlierRun();
	}

	private static Activity score() {
		return Robolectric.buildActivity(MyScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyScoreActivity.class))
				.setup().get();
	}

	private static ListView list(Activity screen, Class<? extends Fragment> type) {
		List<Fragment> fragments = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
		// the pages come with the answer: none before it
		for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
			// A fragment can be attached before its view exists; skipping it until then keeps
			// findViewById from running on null.
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return (ListView) fragment.getView().findViewById(R.id.listView_myincome);
			}
		}
		return null;
	}

	@Test
	public void incomeAndOutcomeRecords() {
		MineSeed.login("13000000001");
		Activity screen = score();
		// The outcome page is awaited because the pages appear only with the server's answer.
		TestServer.idleUntil(() -> list(screen, MyOutComeFragment.class) != null);
		// The displayed score is compared with the value the server holds for this user, read
		// through TestServer.start().
		assertEquals(TestServer.start().users.get("13000000001").getString("score"),
				((TextView) screen.findViewById(R.id.text_myinteger)).getText().toString());
		ListView income = list(screen, MyInComeFragment.class);
		ListView outcome = list(screen, MyOutComeFragment.class);
		// The last income row is the one expected to show "+300".
		assertEquals("+300", ((TextView) income.getAdapter().getView(income.getAdapter().getCount() - 1, null, income)
				.findViewById(R.id.textView_name)).getText().toString());
		assertEquals(1, outcome.getAdapter().getCount());
		assertEquals("积分抵扣", ((TextView) outcome.getAdapter().getView(0, null, outcome).findViewById(R.id.textView_consumption))
				.getText().toString());
	}

	@Test
	public void noScoreAndNoRecordsShowsTheBlankPage() {
		MineSeed.login("13900000501");
		Activity screen = score();
		// For a user with no score and no records, the blank view shows and the score layout is
		// hidden.
		TestServer.idleUntil(() -> screen.findViewById(R.id.score_blank_viewil).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.layout_myscore).getVisibility());
	}
}
