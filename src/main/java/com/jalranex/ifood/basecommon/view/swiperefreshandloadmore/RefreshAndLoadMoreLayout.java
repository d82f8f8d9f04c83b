/*
 * Drives a loading footer on a ListView from the base class's loading state. setFooterView records
 * the list and inflates the footer, and each onLoadingChanged call adds or removes it.
 * mFooterAdded tracks the footer so it is never added twice.
 */
package com.jalranex.ifood.basecommon.view.swiperefreshandloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jalranex.ifood.basecommon.view.CustomSwipeRefreshLayout;

/**
 * 功能描述：下拉刷新 + 上拉加载更多的ListView容器，加载时在ListView底部显示加载中的footer。<br>
 * setFooterView设置列表和footer布局，enableLoad开关上拉加载。
 */
public class RefreshAndLoadMoreLayout extends CustomSwipeRefreshLayout {

	private ListView mListView;
	private View mFooterView;
	/** footer是否已加在列表上 */
	private boolean mFooterAdded;

	public RefreshAndLoadMoreLayout(Context context) {
		super(context);
	}

	public RefreshAndLoadMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context 上下文
	 * @param listView 加载更多的列表
	 * @param layoutId 加载中footer的布局
	 */
	public void setFooterView(Context context, ListView listView, int layoutId) {
		// The footer is removed from the previous list first, because mFooterAdded refers to that
		// list.
		if (mFooterAdded) {
			mListView.removeFooterView(mFooterView);
			mFooterAdded = false;
		}
		mListView = listView;
		mFooterView = LayoutInflater.from(context).inflate(layoutId, listView, false);
		// Syncs the new footer with the current loading state, so it appears at once if a load is
		// already running.
		onLoadingChanged(mLoading);
	}

	/**
	 * @param enable 是否允许上拉加载
	 */
	public void enableLoad(boolean enable) {
		mLoadEnabled = enable;
	}

	@Override
	protected View getScrollTarget() {
		return mListView != null ? mListView : super.getScrollTarget();
	}

	@Override
	protected void onLoadingChanged(boolean loading) {
		if (mListView == null || mFooterView == null) {
			return;
		}
		if (loading) {
			if (!mFooterAdded) {
				// Added as not selectable. setSelection then goes to the last position, which
				// includes the footer, bringing it into view.
				mListView.addFooterView(mFooterView, null, false);
				mFooterAdded = true;
			}
			mListView.setSelection(mListView.getCount() - 1);
		} else if (mFooterAdded) {
			mListView.removeFooterView(mFooterView);
			mFooterAdded = false;
		}
	}
}
