/*
 * Supplies the banner pager with a new ImageFragment per page, passing each one its BannerBean
 * under the "banner" argument key. The count is Integer.MAX_VALUE and positions wrap around the
 * list, so paging never reaches an end.
 */
package com.jalranex.ifood.basecommon.view.viewpagerbanner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
@description
主要用作展示图片的Adapter
 */
public class BannerAdapter extends FragmentPagerAdapter {
    private List<BannerBean> banners;

    public BannerAdapter(FragmentManager fm, List<BannerBean> banners) {
        super(fm);
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ft = new ImageFragment();
        Bundle args = new Bundle();
        // With three banners, position 4 maps to index 1. An empty list would throw on modulo by
        // zero.
        args.putSerializable("banner", banners.get(position % banners.size()));
        ft.setArguments(args);
        return ft;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
