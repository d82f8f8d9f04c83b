/*
 * Hosts the banner carousel: reads the banner list from the "banners" argument, builds one
 * indicator dot per banner, and binds a wrapping BannerAdapter to the pager starting at page 1.
 * onStart begins a self-reposting Runnable that advances the pager every 5000 ms when there is
 * more than one banner, and otherwise disables swiping. onStop removes that Runnable. A static
 * dragging flag, set through isDragging, lets outside code pause the advance without stopping the
 * loop. Page selections map back to a dot index by modulo, so the dots follow the wrapping pages.
 */
package com.jalranex.ifood.basecommon.view.viewpagerbanner;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.NoScrollViewPager;

import java.util.List;

/**
 * @description
 * banner的管理类，使用时，传入一个bannerBean的集合，这个集合会传送到图片展示的Fragment里
 */
public class BannerFragment extends Fragment {

    /**
     * Read in onCreateView and used again in onStart, pageIndex and updateIndex; the onStart check
     * calls size() on it directly.
     */
    private List<BannerBean> banners;
    private NoScrollViewPager mViewPager;
    private LinearLayout viewGroup1;
    private ImageView imageView;
    private Handler mHandler = new Handler();
    /**
     * One dot per banner, filled by pageIndex and recoloured by updateIndex.
     */
    private ImageView[] imageViews;
    private ImageView bannerLeftBtn;
    private ImageView bannerRightBtn;
    /**
     * Static, so one value is shared by every BannerFragment instance.
     */
    private static boolean mIsDragging = false;
    /**
     * Holds the current auto-scroll Runnable so onStop can remove exactly the one that is queued.
     */
    private Runnable mRun;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        banners = (List<BannerBean>) getArguments().getSerializable("banners");
        View layout = inflater.inflate(R.layout.fragment_banner, container, false);
        initViewPager(layout);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A single banner gets no timer and cannot be swiped; two or more start the 5-second auto
        // advance.
        if (banners.size() > 1) {
            autoScrollBanner();
        } else {
            mViewPager.setNoScroll(true);
        }
    }

    /**
     * Sets the shared flag that the auto-scroll Runnable checks before each advance.
     */
    public static void isDragging(boolean isDragging) {
        mIsDragging = isDragging;
    }


    /**
     * 初始化
     * @param layout
     */
    private void initViewPager(View layout) {
        mViewPager = (NoScrollViewPager) layout.findViewById(R.id.viewPager1);
        viewGroup1 = (LinearLayout) layout.findViewById(R.id.viewGroup1);
        bannerLeftBtn = (ImageView) layout.findViewById(R.id.banner_left_btn);
        bannerLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = mViewPager.getCurrentItem();
                // Stops at page 0, so the left button cannot move below the first page.
                if(index > 0){
                    index--;
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        bannerRightBtn = (ImageView) layout.findViewById(R.id.banner_right_btn);
        bannerRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = mViewPager.getCurrentItem();
                // The bound is the adapter's page count, so this button keeps advancing while the
                // adapter offers more pages.
                if(mViewPager.getAdapter() != null && index < mViewPager.getAdapter().getCount() - 1){
                    index++;
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        // The adapter, dots and page listener are only set up for a non-empty list, which also
        // keeps BannerAdapter away from a modulo by zero.
        if (banners != null && banners.size() > 0) {
            pageIndex();
            FragmentManager fm = getChildFragmentManager();
            BannerAdapter bannerAdapter = new BannerAdapter(fm, banners);
            mViewPager.setAdapter(bannerAdapter);
            // Starting on page 1 leaves page 0 reachable by the left button or a swipe back.
            mViewPager.setCurrentItem(1);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int id) {
                    updateIndex(id);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int id) {

                }
            });
        }
    }

    /**
     * 自动滑动banner
     */
    private void autoScrollBanner() {
        mRun = new Runnable() {
            @Override
            public void run() {
                // While dragging, the advance is skipped but the Runnable still reposts itself, so
                // the loop keeps running and resumes once the flag clears.
                if (!mIsDragging) {
                    int index = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(++index);
                }
                mHandler.postDelayed(this, 5000);
            }
        };
        // The first advance comes 5000 ms after onStart, not immediately.
        mHandler.postDelayed(mRun, 5000);
    }

    /**
     * 初始化banner下面的indexId
     */
    private void pageIndex() {
        imageViews = new ImageView[banners.size()];
        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(getActivity());
            // Each dot is given 20 by 20 pixel layout params, with 20 pixels of padding on every
            // side.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(20, 20, 20, 20);
            imageViews[i] = imageView;
            // The first dot starts focused; later dots get the plain indicator drawable.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }

            viewGroup1.addView(imageViews[i]);
        }
    }

    /**
     * 对banner下面的indexId根据滑动位置更新
     * @param id
     */
    private void updateIndex(int id) {
        int size = banners.size();
        if (size > 0) {
            // Wraps the unbounded page number onto a banner index. With four banners, page 6 gives
            // index 2, so only the third dot is focused.
            int index = id % size;
            for (int i = 0; i < banners.size(); i++) {
                if (index == i) {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending Runnable. Because each run reposts itself as the same object, this
        // ends the loop, and the next onStart creates a fresh one without stacking two timers.
        mHandler.removeCallbacks(mRun);
    }
}
