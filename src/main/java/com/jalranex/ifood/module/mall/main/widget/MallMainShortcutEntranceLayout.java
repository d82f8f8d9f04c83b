/*
 * Vertical LinearLayout that expands a MallMainShortcutEntranceAdapter into one child view per
 * item, without recycling. A tap on a child is passed on as that item's
 * MallMainShortcutEntranceBean. setAdapter appends every item, and updateAdapter appends only the
 * items from startIndex onward, once the adapter holds more data.
 */
package com.jalranex.ifood.module.mall.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranex.ifood.module.mall.main.adapter.MallMainShortcutEntranceAdapter;
import com.jalranex.ifood.module.mall.main.bean.MallMainShortcutEntranceBean;

public class MallMainShortcutEntranceLayout extends LinearLayout {
	private MallMainShortcutEntranceAdapter adapter;
	private OnShortcutEntranceClickListener onShortcutEntranceClickListener;
	public interface OnShortcutEntranceClickListener{
		void onShortcutEntranceChange(MallMainShortcutEntranceBean mallMainShortcutEntranceBean);
	}
	/**
	 * Keeps a single callback, and a later call replaces it. Clicks call it without a null check,
	 * so it must be set before the first tap.
	 */
	public void setOnShortcutEntranceClickListenter(OnShortcutEntranceClickListener onShortcutEntranceClickListener){
		this.onShortcutEntranceClickListener=onShortcutEntranceClickListener;
	}

	public MallMainShortcutEntranceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setAdapter(MallMainShortcutEntranceAdapter shortcutEntranceAdapter) {
		adapter = shortcutEntranceAdapter;
		// getView receives a null convertView and parent, so each row is built fresh. Existing
		// children are never removed, so calling setAdapter twice shows every row twice.
		for (int i = 0; i < shortcutEntranceAdapter.getCount(); i++) {
			// Each iteration captures its own position, so each row reports its own item when
			// tapped.
			final int position =i;
			View item = shortcutEntranceAdapter.getView(i, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShortcutEntranceClickListener.onShortcutEntranceChange((MallMainShortcutEntranceBean) adapter.getItem(position));
				}
			});
			setOrientation(VERTICAL);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Reads from the adapter stored by setAdapter, so setAdapter must run first; with startIndex
	 * 10 and 15 items, rows 10 to 14 are appended.
	 */
	public void updateAdapter(MallMainShortcutEntranceAdapter listViewAdapter,
			int startIndex) {
		for (int i = startIndex; i < adapter.getCount(); i++) {
			final int position =i;
			View item = adapter.getView(i, null, null);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onShortcutEntranceClickListener.onShortcutEntranceChange((MallMainShortcutEntranceBean) adapter.getItem(position));
				}
			});
			setOrientation(VERTICAL);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

}
