/*
 * Serves a fixed, caller-built list of week fragments to a ViewPager through
 * FragmentStatePagerAdapter.
 */
package com.jalranex.ifood.module.takeout.reservation.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalranex.ifood.module.takeout.reservation.main.fragment.WeeksDateFragment;

import java.util.List;

/**
 * One page per time frame, each a WeeksDateFragment built by the caller. A reload sets a new
 * adapter with new fragments, and this adapter shows exactly those instances (pages that leave the
 * window are removed and the same instance is added back when the page returns).
 */
public class WeeksViewPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private List<WeeksDateFragment> list_fragment;

	public WeeksViewPagerAdapter(Context context, List<WeeksDateFragment> list_fragment, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.list_fragment = list_fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's own instance for that position, never a new one. The position must
		// lie within the list; with a null list this is never reached, because getCount then
		// returns 0.
		return list_fragment.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return list_fragment == null ? 0 : list_fragment.size();
	}

}
