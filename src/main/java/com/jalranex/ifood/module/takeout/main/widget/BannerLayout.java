/*
 * Inflates its layout into itself and keeps the pager and the dot row as fields.
 * initPagerIndicator wires two paths into the dots: a page change selects one dot, and a
 * DataSetObserver on the current adapter rebuilds all dots whenever notifyDataSetChanged is
 * called. Only one adapter is observed at a time, and calling initPagerIndicator after swapping
 * adapters moves the observer to the new one.
 */
package com.jalranex.ifood.module.takeout.main.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;

/**
 * 首页轮播广告位（外卖首页、商城首页共用）：一个ViewPager加一排圆点指示器。
 * The caller sets an adapter on bannerViewPager first, then calls initPagerIndicator(); the dots
 * follow the adapter's count whenever its data changes and mark the page being shown.
 */
public class BannerLayout extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	public ViewPager bannerViewPager;
	private LinearLayout bannerIndicator;

	private PagerAdapter observedAdapter;
	private DataSetObserver dataSetObserver;

	public BannerLayout(Context context) {
		this(context, null);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		setUpViews();
	}

	private void setUpViews() {
		inflater.inflate(R.layout.layout_banner, this);
		bannerViewPager = (ViewPager) findViewById(R.id.banner_viewpager);
		bannerIndicator = (LinearLayout) findViewById(R.id.banner_indicator);
	}

	/**
	 * 初始化指示器：按适配器的页数生成圆点，翻页时切换选中的圆点，数据变化时重新生成。
	 */
	public void initPagerIndicator() {
		// The pager holds a single listener through setOnPageChangeListener, so this replaces any
		// listener set on it earlier.
		bannerViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
		PagerAdapter adapter = bannerViewPager.getAdapter();
		// With the same adapter nothing new is registered, so repeated calls do not stack
		// observers.
		if (adapter != observedAdapter) {
			if (observedAdapter != null && dataSetObserver != null) {
				observedAdapter.unregisterDataSetObserver(dataSetObserver);
			}
			observedAdapter = adapter;
			if (adapter != null) {
				dataSetObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						buildIndicator();
					}
				};
				adapter.registerDataSetObserver(dataSetObserver);
			}
		}
		buildIndicator();
	}

	/**
	 * 根据页数重新生成圆点；只有一页或没有页时不显示指示器
	 */
	private void buildIndicator() {
		bannerIndicator.removeAllViews();
		PagerAdapter adapter = bannerViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			// With 0 or 1 pages there is nothing to page between, so the row is hidden, and GONE
			// also frees its space.
			bannerIndicator.setVisibility(GONE);
			return;
		}
		bannerIndicator.setVisibility(VISIBLE);
		// At density 2 this gives 14 px dots with 6 px on each side, so neighbouring dots are 12
		// px apart.
		int size = dp2px(7);
		int margin = dp2px(3);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerIndicator.addView(dot, params);
		}
		// After the data shrinks, the pager can still report an index past the end; falling back
		// to 0 keeps one dot marked.
		int current = bannerViewPager.getCurrentItem();
		if (current >= count) {
			current = 0;
		}
		selectIndicator(current);
	}

	private void selectIndicator(int position) {
		int count = bannerIndicator.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView dot = (ImageView) bannerIndicator.getChildAt(i);
			// Every dot is reset on each call, so exactly one shows the focused drawable when
			// position is in range, and none does otherwise.
			dot.setImageResource(i == position ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	private int dp2px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5, which gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
