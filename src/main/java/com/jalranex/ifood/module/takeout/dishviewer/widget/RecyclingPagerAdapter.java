/*
 * Keeps page views alive between the pager's destroy and create calls instead of letting them be
 * discarded. destroyItem files each removed page in a list for its view type, and instantiateItem
 * takes the last filed page of the needed type and passes it to getView as convertView. An
 * identity map remembers each shown page's type, so pages are matched by reference rather than by
 * equals, and the view itself is the object the pager gets back.
 */
package com.jalranex.ifood.module.takeout.dishviewer.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * PagerAdapter that works like a list adapter: subclasses build a page in getView and get back,
 * as convertView, a page view that the pager has dropped earlier (of the same view type), so the
 * page layouts are inflated only a few times however many pages there are.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/** 每种view类型一份回收的页面 */
	private final SparseArray<ArrayList<View>> scrapViews = new SparseArray<ArrayList<View>>();
	/** 当前显示中的页面及其view类型（the plain tag stays free for the subclasses' view holders） */
	private final IdentityHashMap<View, Integer> activeViewTypes = new IdentityHashMap<View, Integer>();

	/**
	 * 生成第position页的view；convertView 为可复用的旧页面，可能为null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	/**
	 * View types must be in 0..getViewTypeCount()-1; pages of another type are never handed back.
	 */
	public int getItemViewType(int position) {
		// With the default single type, every dropped page goes into pool 0 and can be handed to
		// any position.
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View convertView = null;
		ArrayList<View> scrap = scrapViews.get(viewType);
		if (scrap != null && !scrap.isEmpty()) {
			// Taking from the end makes each removal constant time, so the pool works as a stack.
			convertView = scrap.remove(scrap.size() - 1);
		}
		View view = getView(position, convertView, container);
		activeViewTypes.put(view, viewType);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		Integer type = activeViewTypes.remove(view);
		// A page that is not in the map gets -1. Like any type outside 0..getViewTypeCount()-1, it
		// is only removed from the container and never pooled.
		int viewType = type != null ? type : -1;
		if (viewType >= 0 && viewType < getViewTypeCount()) {
			ArrayList<View> scrap = scrapViews.get(viewType);
			if (scrap == null) {
				scrap = new ArrayList<View>();
				scrapViews.put(viewType, scrap);
			}
			scrap.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the object.
		return view == object;
	}
}
