/*
 * Supplies a three-page pager with coupon-list fragments built from one CouponResponseBean: page 0
 * gets the usable list, page 1 the used list and page 2 the overdue list. Each list goes into the
 * new fragment's arguments under the same "couponList" key, so all three fragments are handed
 * their data in one shared way.
 */
package com.jalranex.ifood.module.mine.coupon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.coupon.bean.CouponResponseBean;
import com.jalranex.ifood.module.mine.coupon.fragment.OverdueCouponFragment;
import com.jalranex.ifood.module.mine.coupon.fragment.UsableCouponFragment;
import com.jalranex.ifood.module.mine.coupon.fragment.UsedCouponFragment;

import java.io.Serializable;

public class MyCouponFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Response kept for the adapter's life; getItem reads one of its three lists each time a page
     * fragment is created.
     */
    private CouponResponseBean responses;

    public MyCouponFragmentAdapter(FragmentManager fm, CouponResponseBean responses) {
        super(fm);
        this.responses = responses;
    }


    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        if (position == 0) {
            fragment = new UsableCouponFragment();
            Bundle args = new Bundle();
            // The cast requires the list returned by the bean to be Serializable, or
            // putSerializable cannot accept it.
            args.putSerializable("couponList" , (Serializable) responses.getUsableCouponList());
            fragment.setArguments(args);
        }else if (position == 1) {
            fragment = new UsedCouponFragment();
            Bundle args = new Bundle();
            args.putSerializable("couponList" , (Serializable) responses.getUsedCouponList());
            fragment.setArguments(args);
        }else{
            Bundle args = new Bundle();
            fragment = new OverdueCouponFragment();
            args.putSerializable("couponList" , (Serializable) responses.getOverdueCouponList());
            fragment.setArguments(args);
        }

        return fragment;
    }


    @Override
    public int getCount() {
        return 3;
    }
}
