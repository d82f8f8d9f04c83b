/*
 * Supplies one TakeOutDishUIFragment page per dish classification for a ViewPager. Each page
 * receives its classification, its index, the time-frame id and the index list set by defaultTop
 * as fragment arguments.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.fragment.TakeOutDishUIFragment;

import java.util.ArrayList;
import java.util.List;

/**
  * 描述: 销售时间段-分类
*/
public class DishClassifyAdapter extends FragmentStatePagerAdapter{
	private List<DishClassifyBean> classifyList;
	private ArrayList<Integer> indexArray;
	/**
	 * Null when the two-argument constructor is used, and then passed to every page as null.
	 */
	private String timeFrameId;
	public DishClassifyAdapter(FragmentManager fm, List<DishClassifyBean> classifyList) {
		super(fm);
		this.classifyList = classifyList;
	}
	public DishClassifyAdapter(FragmentManager fm, List<DishClassifyBean> classifyList,String timeFrameId) {
		super(fm);
		this.classifyList = classifyList;
		this.timeFrameId = timeFrameId;
	}
	@Override
	public Fragment getItem(int position) {
		DishClassifyBean dishClassifyBean = classifyList.get(position);
		Fragment fragment = new TakeOutDishUIFragment();
		Bundle args = new Bundle();
		args.putSerializable("dishValue", dishClassifyBean);
		args.putInt("classifyIndex", position);
		args.putString("timeFrameId",timeFrameId);
		// Pages take indexArray as it stands when they are created, so defaultTop must run before
		// the pager builds them; a later call does not change the arguments of pages already
		// built.
		args.putIntegerArrayList("indexArray",indexArray);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public int getCount() {
		// The list must be non-null; its size sets the page count.
		return classifyList.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		return obj;
	}
	
	public void defaultTop(ArrayList<Integer> indexArray){
		this.indexArray = indexArray;
	}
	
}
