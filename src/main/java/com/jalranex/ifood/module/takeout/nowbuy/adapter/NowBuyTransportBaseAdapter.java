/*
 * Pages through a list of transport beans, one NowBuyDishFragment per bean. The constructor builds
 * every fragment up front and gives each a Bundle holding its bean under "dishValue" and its list
 * index under "classifyIndex". getItem then hands back the prebuilt instance for the requested
 * position.
 */
package com.jalranex.ifood.module.takeout.nowbuy.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.nowbuy.NowBuyDishFragment;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyTransportBean;

import java.util.ArrayList;
import java.util.List;

public class NowBuyTransportBaseAdapter extends FragmentStatePagerAdapter {

    private List<NowBuyTransportBean> classifyList;//菜品类型list
    private List<NowBuyDishFragment> outDishUIFragments;//OutDishUIFragment

    public NowBuyTransportBaseAdapter(FragmentManager fm,List<NowBuyTransportBean> classifyList) {
        super(fm);
        this.classifyList = classifyList;
        // The fragments are created for the whole list at construction time, while getCount reads
        // the list's size each time it is called.
        outDishUIFragments = new ArrayList<NowBuyDishFragment>();

        for(int i=0;i<classifyList.size();i++){
            NowBuyTransportBean dishClassifyBean = classifyList.get(i);
            NowBuyDishFragment dishUIFragment = new NowBuyDishFragment();
            Bundle args = new Bundle();
            // The bean goes in through putSerializable, so it must be Serializable for the Bundle
            // to carry it.
            args.putSerializable("dishValue",dishClassifyBean);//菜品类型bean
            args.putInt("classifyIndex",i);//当前菜品类型的index
            dishUIFragment.setArguments(args);
            outDishUIFragments.add(dishUIFragment);
        }

    }

    @Override
    public Fragment getItem(int position) {
        return outDishUIFragments.get(position);
    }

    @Override
    public int getCount() {
        return classifyList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass result is returned unchanged.
        Object obj = super.instantiateItem(container, position);
        return obj;
    }

}
