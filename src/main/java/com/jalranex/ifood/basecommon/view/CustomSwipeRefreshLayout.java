/*
 * Adds load-more to SwipeRefreshLayout by watching every touch before normal dispatch. It records
 * where a drag started and ended, and on release canLoad checks the drag distance, the busy flags
 * and whether the content is at its end. A load sets mLoading, notifies subclasses through
 * onLoadingChanged and then calls the listener. No further load starts until the caller passes
 * false to setLoading.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 功能描述：下拉刷新(support包的SwipeRefreshLayout) + 上拉加载更多。<br>
 * 内容已滚到底部时向上拖动并松手，进入加载状态并回调OnLoadListener.onLoad()，
 * 加载完成后调用setLoading(false)。
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

	/** 上拉加载更多的回调 */
	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * Null turns load-more off entirely, since canLoad checks it first.
	 */
	protected OnLoadListener mOnLoadListener;
	/** 是否正在加载 */
	protected boolean mLoading = false;
	/** 是否允许上拉加载 */
	protected boolean mLoadEnabled = true;
	/** 内容不满一屏时是否也允许上拉加载 */
	protected boolean mLoadNoFull = true;
	/**
	 * System touch slop in pixels; an upward drag shorter than this does not count as a load
	 * gesture.
	 */
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;

	public CustomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/**
	 * 设置加载状态，加载完成时传false
	 */
	public void setLoading(boolean loading) {
		mLoading = loading;
		onLoadingChanged(loading);
	}

	/** 加载状态改变(子类显示/隐藏加载提示) */
	protected void onLoadingChanged(boolean loading) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Coordinates are recorded before super dispatches, so they are seen even when a child or
		// the refresh gesture consumes the event.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			mLastY = event.getY();
			// Checked only on ACTION_UP, so one drag can start at most one load; ACTION_CANCEL
			// never loads.
			if (canLoad()) {
				startLoad();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** 上拉超过滑动阈值、内容在底部、且不在刷新/加载中 */
	private boolean canLoad() {
		// Down minus last Y is positive for an upward drag: down at 500 and release at 480 with a
		// slop of 16 gives 20 ≥ 16. A running refresh or load blocks a new load.
		return mOnLoadListener != null && mLoadEnabled && !mLoading && !isRefreshing()
				&& (mDownY - mLastY) >= mTouchSlop && isBottom();
	}

	private void startLoad() {
		// mLoading is set before onLoad, so a listener that finishes synchronously and calls
		// setLoading(false) leaves the final state false.
		setLoading(true);
		mOnLoadListener.onLoad();
	}

	/** 滚动的内容：默认是第一个子View */
	protected View getScrollTarget() {
		// Subclasses override this when the scrolling view is not the first child.
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** 内容是否已滚到底部 */
	protected boolean isBottom() {
		View target = getScrollTarget();
		if (target == null) {
			return false;
		}
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			// The last adapter item must be on screen; an empty list never loads.
			if (count == 0 || list.getLastVisiblePosition() != count - 1) {
				return false;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// Its bottom must reach the list's inner bottom edge, meaning the list is scrolled
			// fully down.
			if (last == null || last.getBottom() > list.getHeight() - list.getPaddingBottom()) {
				return false;
			}
			// 全部显示在一屏内
			if (!mLoadNoFull && list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop()) {
				// With mLoadNoFull off, a list whose first row also sits fully at the top fits in
				// one screen and does not load.
				return false;
			}
			return true;
		}
		// For other views, being able to scroll further down means they are not at the bottom.
		if (target.canScrollVertically(1)) {
			return false;
		}
		// With mLoadNoFull off, the view must also be able to scroll up, meaning its content is
		// taller than the view.
		return mLoadNoFull || target.canScrollVertically(-1);
	}
}
