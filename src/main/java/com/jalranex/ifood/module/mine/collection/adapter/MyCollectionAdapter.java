/*
 * Supplies the two collection pages to the ViewPager. Position 0 is a StoreCollectionFragment
 * given the store list under "collectionStore", and every other position is a
 * GoodsCollectionFragment given the goods list under "collectionGoods". Each list is cast to
 * Serializable for the Bundle, so a list of any other runtime type throws ClassCastException.
 */
package com.jalranex.ifood.module.mine.collection.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionResponseBean;
import com.jalranex.ifood.module.mine.collection.fragment.GoodsCollectionFragment;
import com.jalranex.ifood.module.mine.collection.fragment.StoreCollectionFragment;

import java.io.Serializable;

/**
 * 我的收藏界面，页面切换的adapter
 * 
 */
public class MyCollectionAdapter extends FragmentPagerAdapter {
	/**
	 * Must be non-null, because getItem dereferences it for both pages.
	 */
	MyCollectionResponseBean responseBean;

	public MyCollectionAdapter(FragmentManager fm, MyCollectionResponseBean responseBean) {
		super(fm);
		this.responseBean = responseBean;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment baseFragment;
		if (position == 0) {
			baseFragment = new StoreCollectionFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("collectionStore", (Serializable) responseBean.getStoreRecordList());
			baseFragment.setArguments(bundle);
		}else{
			baseFragment = new GoodsCollectionFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("collectionGoods", (Serializable) responseBean.getGoodsRecordList());
			baseFragment.setArguments(bundle);
		}
		return baseFragment;
	}

	@Override
	public int getCount() {
		// Fixed at two, matching the shop and goods radio buttons that map to pages 0 and 1.
		return 2;
	}

}
