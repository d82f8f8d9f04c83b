/*
 * Serves pages from a supplied fragment list by index, so page order and count follow that list.
 */
package com.jalranex.ifood.module.mine.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.controller.BaseFragment;

import java.util.List;

/**
 * 订单详情页 ViewPager 的适配器：订单详情、订单状态两页
 */
public class MyOrderFragmentAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> fragmentList;

	public MyOrderFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same stored instance each time. FragmentPagerAdapter calls this only when a
		// fragment has not been created yet.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
