/*
 * Pages one ReservationDishFragment per brand in a FragmentStatePagerAdapter. Every fragment is
 * created up front in the constructor and gets the brand bean under "dishValue" and its list index
 * under "classifyIndex", the keys the fragment reads. Later calls hand back those prebuilt
 * instances by position.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.reservation.dish.ReservationDishFragment;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;

import java.util.ArrayList;
import java.util.List;

public class ReservationbrandAdapter extends FragmentStatePagerAdapter {

    private List<ReservationDishFragment> outDishUIFragments;
    private List<ReservationBrandBean> classifyList;

    public ReservationbrandAdapter(FragmentManager fm, List<ReservationBrandBean> classifyList) {
        super(fm);
        this.classifyList = classifyList;
        outDishUIFragments = new ArrayList<>();
        // Each brand's position in the list becomes its classifyIndex, the key the fragment later
        // passes to ReservationDishModel.
        for(int i=0;i<classifyList.size();i++){
            ReservationBrandBean dishClassifyBean=classifyList.get(i);
            ReservationDishFragment dishUIFragment = new ReservationDishFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("dishValue", dishClassifyBean);
            bundle.putInt("classifyIndex",i);
            dishUIFragment.setArguments(bundle);
            outDishUIFragments.add(dishUIFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance each time the pager asks for this position.
        return outDishUIFragments.get(position);
    }

    @Override
    public int getCount() {
        // Read from classifyList on each call, while the fragments were built only once; the two
        // sizes match as long as the list is not changed after construction.
        return classifyList.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds nothing to the superclass behaviour.
        return super.instantiateItem(container, position);
    }
}
