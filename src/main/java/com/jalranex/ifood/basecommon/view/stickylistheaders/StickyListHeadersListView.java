/*
 * ListView with sticky group headers. WrapperAdapter wraps each row of a StickyListHeadersAdapter
 * in a WrapperView and puts the header above the first row of each group, so positions stay
 * one-to-one with the delegate. An internal scroll listener calls updateStickyHeader, which binds
 * and measures the header for the first visible row's group and computes how far the next group's
 * header pushes it up. dispatchDraw paints that header over the rows.
 */
package com.jalranex.ifood.basecommon.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组头部悬停的ListView：每个分组的第一行上方显示该分组的头部，
 * 滚动时当前分组的头部停在列表顶部，下一个分组的头部到达时把它推上去。
 * 行的位置与Adapter中的位置一致(头部不占位置)，点击事件的position可直接用于Adapter。
 */
public class StickyListHeadersListView extends ListView {

	/** 顶部悬停的头部所属分组改变时回调 */
	public interface OnStickyHeaderChangedListener {
		/**
		 * @param l 列表
		 * @param header 当前悬停的头部View
		 * @param itemPosition 该分组在可见区域内的第一行位置
		 * @param headerId 分组id
		 */
		void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
	}

	private StickyListHeadersAdapter mAdapter;
	private WrapperAdapter mWrapperAdapter;
	private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
	private OnScrollListener mOnScrollListenerDelegate;
	/** 悬停的头部 */
	private View mStickyHeader;
	/**
	 * Group id of mStickyHeader. Null forces the next update to rebind the header, even when the
	 * id would match.
	 */
	private Long mStickyHeaderId;
	/** 悬停头部被下一分组头部上推的距离(<=0) */
	private int mStickyHeaderOffset;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The header-tracking listener is installed once through super; the overridden
		// setOnScrollListener only stores a delegate, so callers cannot replace it.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListenerDelegate != null) {
					mOnScrollListenerDelegate.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
				if (mOnScrollListenerDelegate != null) {
					mOnScrollListenerDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListenerDelegate = l;
	}

	public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
		mOnStickyHeaderChangedListener = listener;
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		// The old wrapper unregisters from its delegate, so later changes there no longer reset
		// this list's state.
		if (mWrapperAdapter != null) {
			mWrapperAdapter.release();
		}
		mAdapter = adapter;
		// Cleared so a header from the previous adapter is not drawn; the next scroll callback
		// rebuilds it.
		mStickyHeader = null;
		mStickyHeaderId = null;
		mWrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
		super.setAdapter(mWrapperAdapter);
	}

	/** 根据第一个可见行更新悬停头部 */
	private void updateStickyHeader(int firstVisibleItem) {
		// No adapter, no rows, or a position outside the delegate's range drops the header, and
		// redraws only if one was shown.
		if (mAdapter == null || mAdapter.getCount() == 0 || firstVisibleItem < 0
				|| firstVisibleItem >= mAdapter.getCount()) {
			if (mStickyHeader != null) {
				mStickyHeader = null;
				mStickyHeaderId = null;
				invalidate();
			}
			return;
		}
		long headerId = mAdapter.getHeaderId(firstVisibleItem);
		// The boxed id is unboxed for the comparison. The header is rebound (reusing the old
		// view), re-measured and reported only when the group changes.
		if (mStickyHeaderId == null || mStickyHeaderId != headerId) {
			mStickyHeaderId = headerId;
			mStickyHeader = mAdapter.getHeaderView(firstVisibleItem, mStickyHeader, this);
			measureStickyHeader();
			if (mOnStickyHeaderChangedListener != null) {
				mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, mStickyHeader, firstVisibleItem, headerId);
			}
		}
		// 下一分组的头部顶到悬停头部时，悬停头部随之上移
		mStickyHeaderOffset = 0;
		// The loop skips child 0, the row being covered, and stops at the first later row that
		// shows a header. Example: header height 40, padding 0, that row's top at 25: offset = 25
		// - 40 - 0 = -15, so the header is drawn 15 px higher. At a top of 40 or more, the offset
		// stays 0.
		int stickyHeight = mStickyHeader == null ? 0 : mStickyHeader.getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof WrapperView && ((WrapperView) child).hasHeader()) {
				int top = child.getTop();
				if (top < stickyHeight + getPaddingTop()) {
					mStickyHeaderOffset = top - stickyHeight - getPaddingTop();
				}
				break;
			}
		}
		invalidate();
	}

	private void measureStickyHeader() {
		if (mStickyHeader == null) {
			return;
		}
		// Before the first layout getWidth() is 0, so the measured width is tried instead; a
		// negative result is clamped to 0.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = mStickyHeader.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mStickyHeader.setLayoutParams(lp);
		}
		int heightSpec;
		// Only a fixed positive height is forced; MATCH_PARENT and WRAP_CONTENT are measured
		// unconstrained, so the header takes its content height.
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mStickyHeader.measure(widthSpec, heightSpec);
		// Laid out at the origin because it is never added as a child; dispatchDraw places it by
		// translating the canvas.
		mStickyHeader.layout(0, 0, mStickyHeader.getMeasuredWidth(), mStickyHeader.getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		measureStickyHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the header covers the rows beneath it. A header measured
		// while the list had zero width is measured again here.
		super.dispatchDraw(canvas);
		if (mStickyHeader != null && getChildCount() > 0) {
			if (mStickyHeader.getWidth() == 0 && getWidth() > 0) {
				measureStickyHeader();
			}
			int saveCount = canvas.save();
			// The offset is zero or negative, moving the header up by the push distance; the clip
			// keeps drawing within the header's bounds.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mStickyHeaderOffset);
			canvas.clipRect(0, 0, mStickyHeader.getWidth(), mStickyHeader.getHeight());
			mStickyHeader.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	/** 一行的外层：可选的分组头部 + 原来的行View */
	private static class WrapperView extends LinearLayout {
		View item;
		View header;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		boolean hasHeader() {
			return header != null && header.getVisibility() == VISIBLE;
		}

		void update(View item, View header) {
			// A View can have only one parent, so detach pulls a view out of any previous wrapper
			// before addView, which would otherwise throw.
			if (this.item != item) {
				if (this.item != null) {
					removeView(this.item);
				}
				detach(item);
				this.item = item;
				addView(item);
			}
			if (header != null) {
				if (this.header != header) {
					if (this.header != null) {
						removeView(this.header);
					}
					detach(header);
					this.header = header;
					addView(header, 0);
				}
				header.setVisibility(VISIBLE);
			} else if (this.header != null) {
				// Non-first rows hide the old header instead of removing it, so a recycled wrapper
				// can show it again; hasHeader ignores hidden headers.
				this.header.setVisibility(GONE);
			}
		}

		private static void detach(View view) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
	}

	/** 把行包进WrapperView，在每个分组的第一行加上头部 */
	private class WrapperAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Forces the next updateStickyHeader to rebind the header, because its content may
				// change even when the group id does not.
				mStickyHeaderId = null;
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				mStickyHeaderId = null;
				notifyDataSetInvalidated();
			}
		};

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(observer);
		}

		void release() {
			delegate.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(getContext());
			// The recycled wrapper's row and header are passed back as convert views for the
			// delegate to rebind.
			View item = delegate.getView(position, wrapper.item, wrapper);
			View header = null;
			// Example: header ids 5, 5, 7 give headers on rows 0 and 2 only.
			if (position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1)) {
				header = delegate.getHeaderView(position, wrapper.header, wrapper);
			}
			wrapper.update(item, header);
			return wrapper;
		}
	}
}
