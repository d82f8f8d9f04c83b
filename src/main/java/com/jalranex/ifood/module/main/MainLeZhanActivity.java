/*
 * Builds an alternative main screen from a FragmentTabHost with four tabs in this order: take-out,
 * mall, weekly reservation and mine. setup must bind the host to the fragment manager and the
 * tabcontent container before any tab is added. Each tab gets an indicator view inflated from one
 * shared layout with its own drawable. The host creates each fragment from its class with null
 * arguments.
 */
package com.jalranex.ifood.module.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mall.main.MallMainFragmentNew;
import com.jalranex.ifood.module.mine.main.MineMainFragment;
import com.jalranex.ifood.module.takeout.main.TakeOutMainFragmentNew;
import com.jalranex.ifood.module.takeout.weekreservation.fragment.WeekReservationFragment;

public class MainLeZhanActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;

	/**
	 * Tags must be distinct within the host, because the host identifies tabs by tag.
	 */
	public final static String TAG_TAKE_OUT = "waimai";
	public final static String TAG_MALL = "zahuopu";
	public final static String TAG_WEEK_RESERVATION = "zhouyuding";
	public final static String TAG_MINE = "mine";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_le_zhan);
		setUpViews();
	}

	private void setUpViews() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		mTabHost.addTab(createSpec(TAG_TAKE_OUT, R.drawable.tab_takeout_sel),
				TakeOutMainFragmentNew.class, null);

		mTabHost.addTab(createSpec(TAG_MALL, R.drawable.tab_mall_sel),
				MallMainFragmentNew.class, null);

		mTabHost.addTab(
				createSpec(TAG_WEEK_RESERVATION,
						R.drawable.tab_weekreservation_sel),
				WeekReservationFragment.class, null);

		mTabHost.addTab(createSpec(TAG_MINE, R.drawable.tab_mine_sel),
				MineMainFragment.class, null);

	}

	private TabHost.TabSpec createSpec(String tag, int id) {
		// Inflates a new indicator with no parent on each call, and sets the given drawable as the
		// icon's background.
		View view = View.inflate(this, R.layout.main_tab_indicator, null);
		ImageView iv = (ImageView) view.findViewById(R.id.tabIcon);
		iv.setBackgroundResource(id);

		return mTabHost.newTabSpec(tag).setIndicator(view);

	}
}
