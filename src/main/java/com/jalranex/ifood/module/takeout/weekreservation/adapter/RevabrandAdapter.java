/*
 * Pages a list of brand beans as fragments: each position becomes a RevaDishFragment built from
 * that brand bean, its position and the time id given at construction. Being a
 * FragmentStatePagerAdapter, it can destroy off-screen fragments and later call getItem again for
 * the same position to recreate them.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.weekreservation.activity.RevaDishFragment;

import java.util.List;

public class RevabrandAdapter extends FragmentStatePagerAdapter {

    private List<ReservationBrandBean> classifyList;
    private String timeId;

    public RevabrandAdapter(FragmentManager fm, List<ReservationBrandBean> classifyList, String timeId) {
        super(fm);

        this.classifyList = classifyList;
        this.timeId = timeId;
    }

    @Override
    public Fragment getItem(int position) {
        ReservationBrandBean dishClassifyBean = classifyList.get(position);
        return RevaDishFragment.newInstance(dishClassifyBean, position,timeId);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
