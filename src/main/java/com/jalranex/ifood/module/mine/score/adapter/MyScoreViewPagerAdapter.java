/*
 * Supplies the two pages of the points screen. Position 0 gets an income fragment with the bean's
 * income records, and any other position gets an expense fragment with the expense records. Each
 * list is passed under the Bundle key "recordList".
 */
package com.jalranex.ifood.module.mine.score.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.score.bean.MyScoreResponseBean;
import com.jalranex.ifood.module.mine.score.fragment.MyInComeFragment;
import com.jalranex.ifood.module.mine.score.fragment.MyOutComeFragment;

public class MyScoreViewPagerAdapter extends FragmentPagerAdapter {
	private MyScoreResponseBean responseBean;

	public MyScoreViewPagerAdapter(FragmentManager fm, MyScoreResponseBean responseBean) {
		super(fm);
		this.responseBean=responseBean;
	}

	@Override
	public Fragment getItem(int arg0) {
		BaseFragment fragment = null;
		if (arg0 == 0) {
			MyInComeFragment inComeFragment =new MyInComeFragment();
			fragment=inComeFragment;
			Bundle bundle=new Bundle();
			// The list is stored as Serializable, so the fragment reads it back with the same key
			// and type.
			bundle.putSerializable("recordList", responseBean.getIncomeRecordList());
			inComeFragment.setArguments(bundle);
		}else{
			MyOutComeFragment outComeFragment =new MyOutComeFragment();
			Bundle bundle=new Bundle();
			bundle.putSerializable("recordList", responseBean.getExpendRecordList());
			outComeFragment.setArguments(bundle);
			fragment=outComeFragment;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Fixed at two, matching the two radio buttons in the activity.
		return 2;
	}



}
