/*
 * Supplies a ViewPager with one TakeOutDishUIFragment per classify entry, passing each fragment
 * its bean, page index, time-frame id and index list in an arguments bundle. The base
 * FragmentStatePagerAdapter decides when getItem runs. The instantiateItem and destroyItem
 * overrides keep registeredFragments in step with the pages that are currently live, so
 * getRegisteredFragment can hand out a page's fragment.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.fragment.TakeOutDishUIFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品分类adapter
 */
public class DishClassifyAdapterNew extends FragmentStatePagerAdapter {
	private List<DishClassifyBean> classifyList;
	/**
	 * Stays null when the two-argument constructor is used, and that null is put into every bundle
	 * as is.
	 */
	private String timeFrameId;
	/**
	 * Null until defaultTop is called; only fragments built by getItem after that call receive the
	 * new list, while pages already created keep what they were given.
	 */
	private ArrayList<Integer> indexArray;
	public DishClassifyAdapterNew(FragmentManager fm, List<DishClassifyBean> classifyList) {
		super(fm);
		this.classifyList = classifyList;
	}
	public DishClassifyAdapterNew(FragmentManager fm, List<DishClassifyBean> classifyList,String timeFrameId) {
		super(fm);
		this.classifyList = classifyList;
		this.timeFrameId = timeFrameId;
	}

	@Override
	public Fragment getItem(int arg0) {
		// arg0 ranges over 0 to getCount() - 1, which is classifyList.size().
		DishClassifyBean dishClassifyBean = classifyList.get(arg0);
		TakeOutDishUIFragment dishUIFragment = new TakeOutDishUIFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dishValue", dishClassifyBean);
		bundle.putInt("classifyIndex", arg0);
		bundle.putString("timeFrameId", timeFrameId);
		bundle.putIntegerArrayList("indexArray", indexArray);
		dishUIFragment.setArguments(bundle);
		return dishUIFragment;
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Recording here rather than in getItem also covers fragments the base class hands back
		// without calling getItem.
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing before super means getRegisteredFragment returns null for a page as soon as it
		// is torn down.
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
		// keys are page positions, so look the position up directly
		return registeredFragments.get(position);
	}
	public void refreshClassifyList(List<DishClassifyBean> classifyLoginList){
	}
	/**
	 * Takes effect only for pages created from now on, through getItem.
	 */
	public void defaultTop(ArrayList<Integer> indexArray){
		this.indexArray = indexArray;
	}
}
