/*
 * Shows one equal-width tab per page of a ViewPager's adapter and keeps the highlighted tab in
 * step with the pager in both directions. setViewPager rebuilds the tabs from the adapter and
 * installs an inner page-change listener. When a page is selected, that listener restyles every
 * child so only the one at the selected index looks selected. A tab click finds the clicked
 * child's index and moves the pager there, which in turn fires the selection update. Child index
 * must match page index, so nothing else should be added as a child of this layout.
 */
package com.jalranex.ifood.module.login.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 登录页Tab指示器，与ViewPager联动
 * 
 */
public class LoginTabLayout extends LinearLayout {

	private ViewPager mViewPager;
	
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	
	public LoginTabLayout(Context context) {
		this(context, null);
	}

	public LoginTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears old tabs first so that calling this again does not append duplicate tabs; passing
	 * null just leaves the layout empty. setOnPageChangeListener replaces any single listener
	 * previously set on the pager the same way.
	 */
	public void setViewPager(ViewPager viewPager) {
        removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabLayout();
        }
    }

    /**
     * The pager must already have an adapter, since getAdapter is used without a null check. Each
     * tab is inflated with this as parent but not attached, so it gets LinearLayout params from
     * the layout file and the cast below holds.
     */
    private void populateTabLayout() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_login_custom_tab, this, false);
            TextView textView = (TextView)tabView.findViewById(R.id.pager_title_tv);
            textView.setText(adapter.getPageTitle(i));
            
            // Width 0 with weight 1 splits the row evenly, e.g. three pages each take one third of
            // the width.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tabView.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
            
            tabView.setOnClickListener(tabClickListener);
            addView(tabView);
            // The initial selected state and background mirror the pager's current item until the
            // first page selection event arrives.
            textView.setSelected(i == mViewPager.getCurrentItem());
            
            tabView.findViewById(R.id.login_custom_tab_item_ll).setBackgroundResource(R.drawable.login_custom_tab);
            tabView.findViewById(R.id.login_custom_tab_item_ll).setBackgroundResource(
            		mViewPager.getCurrentItem() == i ? R.drawable.login_custom_tab : R.drawable.login_custom_tab_unselected);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mViewPagerPageChangeListener != null) {
            	mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        	mScrollState = state;
        	 if(mViewPagerPageChangeListener != null) {
             	mViewPagerPageChangeListener.onPageScrollStateChanged(state);
 			}
        }

        @Override
        public void onPageSelected(int position) {
            // Every child is reset, not just the old and new tab, so both the row background and
            // the title's selected state end up matching position.
            for (int i = 0; i < getChildCount(); i++) {
            	getChildAt(i).findViewById(R.id.login_custom_tab_item_ll).setBackgroundResource(
                		position == i ? R.drawable.login_custom_tab : R.drawable.login_custom_tab_unselected);
                getChildAt(i).findViewById(R.id.pager_title_tv).setSelected(position == i);
            }
            if(mViewPagerPageChangeListener != null) {
              	mViewPagerPageChangeListener.onPageSelected(position);
			}
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tab by reference comparison against the children. setCurrentItem then
            // triggers onPageSelected when the page changes, which does the restyling, so this
            // path never touches tab styles itself.
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
