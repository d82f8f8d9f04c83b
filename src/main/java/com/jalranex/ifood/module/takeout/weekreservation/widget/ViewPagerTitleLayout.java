/*
 * Shows a horizontal row of radio buttons, one per page of a ViewPager, and keeps exactly the
 * button for the pager's current page checked. setViewPager installs the page listener and builds
 * the buttons when the pager already has an adapter. Button clicks move the pager, and pager
 * events re-sync the checked state through checkPositionPage. setTitleList only labels buttons
 * that already exist, so it must be called after setViewPager.
 */
package com.jalranex.ifood.module.takeout.weekreservation.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.reservation.main.bean.TimeFrameClass;

import java.util.List;

public class ViewPagerTitleLayout extends LinearLayout {

	private ViewPager mViewPaer;
	private Context context;
	private LayoutInflater inflater;

	public ViewPagerTitleLayout(Context context) {
		this(context, null);
	}

	public ViewPagerTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setViewPager(ViewPager mViewPager) {
		this.mViewPaer = mViewPager;
		// This replaces any page change listener already set on the pager.
		mViewPaer.setOnPageChangeListener(new InternalViewPagerListener());
		// With no adapter yet, no buttons are built and the row stays empty.
		if (mViewPaer.getAdapter() != null) {
			initChildTitleViews();
		}
	}

	/*
	 * add childView to ViewPAgerTitleLayout
	 */
	private void initChildTitleViews() {
		// Clearing first lets a repeated call rebuild the row without duplicating buttons.
		this.removeAllViews(); // 全部去除
		int pagerCount = mViewPaer.getAdapter().getCount();
		for (int i = 0; i < pagerCount; i++) {
			// The layout is inflated without a parent and cast, so its root must be a RadioButton.
			RadioButton radioButtn = (RadioButton) inflater.inflate(R.layout.weeksradiobutton, null);
			radioButtn.setOnClickListener(tabClickListener);
			this.addView(radioButtn);
		}
		checkPositionPage(); // 首先对齐需要设置选中的.

	}
	/*
	 * 根据ViewPager当前页设置标题的选中状态
	 */

	public void checkPositionPage() {
		int currentItem = mViewPaer.getCurrentItem();

		for (int i = 0; i < this.getChildCount(); i++) {
			// If the current item index is at or past the child count, every button ends up
			// unchecked.
			if (currentItem == i) {
				((RadioButton) getChildAt(i)).setChecked(true);
			} else {
				((RadioButton) getChildAt(i)).setChecked(false);
			}
		}
	}

	/*
	 * 点击标题切换页面 让页面选中效果为开启
	 */
	private OnClickListener tabClickListener = new OnClickListener() {
		public void onClick(View v) {

			for (int i = 0; i < ViewPagerTitleLayout.this.getChildCount(); i++) {
				// The clicked button is matched by identity, and its child index is taken as the
				// page index.
				if (v == ViewPagerTitleLayout.this.getChildAt(i)) {
					mViewPaer.setCurrentItem(i, true);
					checkPositionPage();
					break;
				}
			}
		}
	};

	/*
	 * ViewPager滑动的事件监听器
	 */
	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Re-syncing on every scroll state change covers swipes that end on any page.
			checkPositionPage();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selection itself only re-syncs for page 0; other pages rely on the scroll state
			// callback.
			if (position == 0) {
				checkPositionPage(); // 首先对齐需要设置选中的.
			}

		}

	}

	private List<TimeFrameClass> list;

	/*
	 * 用时间段名称设置各标题的文字
	 */
	public void setTitleList(List<TimeFrameClass> list) {
		this.list = list;
		// This loops over the children, not the list, so the list needs at least as many entries
		// as there are buttons or get(i) throws.
		for (int i = 0; i < this.getChildCount(); i++) {
			((RadioButton) this.getChildAt(i)).setText(list.get(i).getTimeFrameName());
		}
	};

}
