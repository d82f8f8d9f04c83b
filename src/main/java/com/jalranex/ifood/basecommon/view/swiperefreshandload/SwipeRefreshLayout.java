/*
 * Adds a Mode on top of CustomSwipeRefreshLayout. setMode maps it onto the view's enabled flag for
 * pulling down and the inherited mLoadEnabled flag for pulling up.
 */
package com.jalranex.ifood.basecommon.view.swiperefreshandload;

import android.content.Context;
import android.util.AttributeSet;

import com.jalranex.ifood.basecommon.view.CustomSwipeRefreshLayout;

/**
 * 功能描述：可选模式的下拉刷新/上拉加载布局。<br>
 * Mode.PULL_FROM_START 只下拉刷新，PULL_FROM_END 只上拉加载，BOTH 两者都可以，DISABLED 都不可以。
 * 回调：SwipeRefreshLayout.OnRefreshListener.onRefresh()，SwipeRefreshLayout.OnLoadListener.onLoad()。
 */
public class SwipeRefreshLayout extends CustomSwipeRefreshLayout {

	public enum Mode {
		/** 只下拉刷新 */
		PULL_FROM_START,
		/** 只上拉加载 */
		PULL_FROM_END,
		/** 下拉刷新和上拉加载 */
		BOTH,
		/** 都不可以 */
		DISABLED
	}

	private Mode mMode = Mode.BOTH;

	public SwipeRefreshLayout(Context context) {
		super(context);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置刷新进度条的四个颜色(颜色资源id)
	 */
	public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		setColorScheme(colorRes1, colorRes2, colorRes3, colorRes4);
	}

	public void setMode(Mode mode) {
		mMode = mode;
		// Example: PULL_FROM_END disables the view and sets mLoadEnabled; DISABLED clears both.
		setEnabled(mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
		mLoadEnabled = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
		// 不能再上拉加载时结束正在进行的加载状态
		if (!mLoadEnabled && mLoading) {
			setLoading(false);
		}
	}

	/**
	 * @param loadNoFull 内容不满一屏时是否也可以上拉加载
	 */
	public void setLoadNoFull(boolean loadNoFull) {
		mLoadNoFull = loadNoFull;
	}
}
