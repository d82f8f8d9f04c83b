package com.jalranex.ifood.module.takeout.reservation.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.module.takeout.reservation.main.fragment.WeeksDateFragment;

import java.util.List;

/**
 * One page per time frame, each a WeeksDateFragment built by the caller. The fragments are kept
 * by the manager, so the page views stay reachable through the list after a page change.
 */
public class WeeksViewPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<WeeksDateFragment> list_fragment;

	public WeeksViewPagerAdapter(Context context, List<WeeksDateFragment> list_fragment, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.list_fragment = list_fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return list_fragment.get(position);
	}

	@Override
	public int getCount() {
		return list_fragment == null ? 0 : list_fragment.size();
	}

}
