/*
 * ScrollView that intercepts only mostly vertical drags past the touch slop, so horizontal swipes
 * stay with children such as a paging banner.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 功能描述：只拦截竖直滑动的ScrollView，横向滑动留给里面的控件(如banner的ViewPager)。
 */
public class VerticalScrollView extends ScrollView {

	private float downX;
	private float downY;
	private int touchSlop;

	public VerticalScrollView(Context context) {
		this(context, null);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 让ScrollView记下按下的位置
			super.onInterceptTouchEvent(ev);
			// Returning false on down lets the child receive the gesture from its start, so it can
			// keep it if the drag turns horizontal.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// 横向为主的滑动不拦截
			if (dx > dy || dy < touchSlop) {
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		default:
			return super.onInterceptTouchEvent(ev);
		}
	}
}
