/*
 * ViewPager whose finger paging can be switched off by a flag that both touch hooks check before
 * handing the event to ViewPager.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能描述：可以禁止手指滑动翻页的ViewPager，setNoScroll(true)后只能用代码翻页。
 */
public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param noScroll true 禁止滑动翻页
	 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Returning false means the pager never consumes the drag, so it cannot move to another
		// page by touch.
		if (noScroll) {
			return false;
		}
		return super.onTouchEvent(arg0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Not intercepting leaves the gesture with the page's children, so their own touch
		// handling keeps working while paging is off.
		if (noScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}
}
