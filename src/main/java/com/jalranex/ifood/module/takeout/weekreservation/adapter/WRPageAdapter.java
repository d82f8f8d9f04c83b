/*
 * Makes one page per entry of weekData.timeFrameList. Each page is a DateChooseFragment given that
 * time frame, a copy of the shared date list and scoreTimes. instantiateItem and destroyItem keep
 * a position-to-fragment map current, so getRegisteredFragment can reach a page while the pager
 * holds it.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jalranex.ifood.module.takeout.weekreservation.fragment.DateChooseFragment;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDate;
import com.jalranex.ifood.module.takeout.weekreservation.model.WeekRevsevation;

import java.util.ArrayList;

/**
 * 周预订的时间段页面：每个时间段一页 DateChooseFragment，都显示同一份日期列表。
 * Pages that are alive are kept in registeredFragments, so the owner can reach the live page of a
 * position; a page that is not created yet or was released gives null.
 */
public class WRPageAdapter extends FragmentStatePagerAdapter {

    private WeekRevsevation weekData;
    /**
     * Keyed by pager position. An entry is added once the base class has made or restored the
     * page, and removed before the page is torn down.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public WRPageAdapter(FragmentManager fm, WeekRevsevation weekData) {
        super(fm);
        this.weekData = weekData;
    }

    @Override
    public Fragment getItem(int position) {
        // newInstance needs an ArrayList for the parcelable arguments.
        ArrayList<ChooseDate> dateList = weekData.dateList == null ? null : new ArrayList<ChooseDate>(weekData.dateList);
        // Each page gets its own new ArrayList holding the same ChooseDate objects. A null
        // dateList is passed on as null.
        return DateChooseFragment.newInstance(weekData.timeFrameList.get(position), dateList, weekData.scoreTimes);
    }

    @Override
    public int getCount() {
        // A missing weekData or timeFrameList gives zero pages, so getItem is only asked for
        // positions inside timeFrameList.
        return weekData == null || weekData.timeFrameList == null ? 0 : weekData.timeFrameList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The base class may hand back a fragment it restored from saved state rather than a new
        // one from getItem, so registering here covers both cases.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is dropped before the base class releases the page, so the lookup stops
        // returning a fragment the pager has let go.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * 获取已创建的页面，没有则为null
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
