/*
 * Joins several list adapters and standalone views into one list, in the order they were added.
 * Each piece reports its row count, or 0 when hidden. Every position-based method walks the
 * pieces, subtracting their counts, until the position falls inside one. View types of the
 * adapters are stacked by offset. Child adapter changes are forwarded through one shared observer.
 */
package com.jalranex.ifood.basecommon.view.mergeadapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：把多个Adapter和单个View按加入的顺序接成一个列表的Adapter。<br>
 * 每段(Adapter或View)可以用setActive暂时隐藏；各Adapter的行类型依次排在一起，
 * 单个View不参与复用。单个View作为不可点击的行，getItem返回该View本身。
 * 各段要在设给ListView之前加入(ListView只在setAdapter时读取行类型数)。
 */
public class MergeAdapter extends BaseAdapter {

	/** 一段：一个Adapter或一个View */
	private static class Piece {
		/**
		 * Exactly one of adapter and view is set, depending on which add method created the piece.
		 */
		final ListAdapter adapter;
		final View view;
		boolean active = true;

		Piece(ListAdapter adapter, View view) {
			this.adapter = adapter;
			this.view = view;
		}

		int getCount() {
			// A hidden piece has no rows, so every lookup skips it; its view types are still
			// counted.
			if (!active) {
				return 0;
			}
			return adapter != null ? adapter.getCount() : 1;
		}
	}

	private final List<Piece> pieces = new ArrayList<Piece>();
	/**
	 * One observer shared by all child adapters re-notifies the merged list whenever any child's
	 * data changes.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeAdapter() {
		super();
	}

	/**
	 * 在末尾加入一个Adapter的全部行
	 */
	public void addAdapter(ListAdapter adapter) {
		pieces.add(new Piece(adapter, null));
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	/**
	 * 在末尾加入一个View作为一行
	 */
	public void addView(View view) {
		pieces.add(new Piece(null, view));
		notifyDataSetChanged();
	}

	/**
	 * 显示或隐藏一个已加入的Adapter
	 */
	public void setActive(ListAdapter adapter, boolean isActive) {
		for (Piece piece : pieces) {
			// Compared by identity; if the same adapter was added twice, every copy changes.
			if (piece.adapter == adapter) {
				piece.active = isActive;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 显示或隐藏一个已加入的View
	 */
	public void setActive(View view, boolean isActive) {
		for (Piece piece : pieces) {
			if (piece.view == view) {
				piece.active = isActive;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Piece piece : pieces) {
			total += piece.getCount();
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		// For example, with pieces of 3 rows, one view and 5 rows, position 4 gives 4-3 = 1, then
		// 1-1 = 0, so it is row 0 of the last adapter.
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter != null ? piece.adapter.getItem(position) : piece.view;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the merged position, so ids move when rows before them appear or vanish.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;
		for (Piece piece : pieces) {
			if (piece.adapter != null) {
				total += piece.adapter.getViewTypeCount();
			}
		}
		// ListView needs at least one type, even with only views or nothing added.
		return Math.max(total, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				if (piece.adapter == null) {
					// 单个View不复用
					return IGNORE_ITEM_VIEW_TYPE;
				}
				int type = piece.adapter.getItemViewType(position);
				// The offset adds the type counts of all earlier adapters, hidden ones included,
				// so a row's type stays the same when pieces are hidden. For example, if the first
				// adapter has 2 types, the second adapter's type 1 becomes 3. Negative types such
				// as IGNORE_ITEM_VIEW_TYPE pass through unchanged.
				return type < 0 ? type : typeOffset + type;
			}
			position -= size;
			if (piece.adapter != null) {
				typeOffset += piece.adapter.getViewTypeCount();
			}
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Standalone views are never enabled, so not all items are.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				// Standalone view rows always report disabled, so they are not clickable.
				return piece.adapter != null && piece.adapter.isEnabled(position);
			}
			position -= size;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Piece piece : pieces) {
			int size = piece.getCount();
			if (position < size) {
				return piece.adapter != null ? piece.adapter.getView(position, convertView, parent) : piece.view;
			}
			position -= size;
		}
		return null;
	}
}
