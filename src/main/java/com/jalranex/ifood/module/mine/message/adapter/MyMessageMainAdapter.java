/*
 * Supplies the two pages of the message screen. Position 0 builds a MessageFragment and any other
 * position a NoticeFragment. The count is fixed at 2, so the pager only asks for positions 0 and
 * 1.
 */
package com.jalranex.ifood.module.mine.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.message.fragment.MessageFragment;
import com.jalranex.ifood.module.mine.message.fragment.NoticeFragment;

/**
 * 我的消息主界面
 */
public class MyMessageMainAdapter extends FragmentPagerAdapter {
	
	public  MyMessageMainAdapter(FragmentManager fm){
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		if(position==0){
		    fragment=new MessageFragment();
		}else{
	    	fragment=new NoticeFragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
