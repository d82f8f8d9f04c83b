/*
 * Makes a sliding drawer wrap its content instead of filling the parent. Along the sliding axis
 * the drawer is handle plus offset plus content; across it, it is the larger of handle and
 * content. init reads the same orientation and top-offset attributes the platform drawer reads,
 * and onMeasure depends on both fields. Layout, dragging and animation stay with SlidingDrawer.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 功能描述：高度(竖直时)或宽度(水平时)随内容包裹的SlidingDrawer，
 * 系统SlidingDrawer总是占满父容器。
 */
@SuppressWarnings("deprecation")
public class WrapSlidingDrawer extends SlidingDrawer {

	/**
	 * Set once during construction from android:orientation; it picks which axis onMeasure wraps.
	 */
	private boolean mVertical;
	private int mTopOffset;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/** 读出与SlidingDrawer相同的方向和顶部偏移 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		// A missing attribute counts as vertical, and any other value counts as horizontal.
		mVertical = a.getInt(0, ORIENTATION_VERTICAL) == ORIENTATION_VERTICAL;
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		mTopOffset = (int) a.getDimension(0, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both specs must carry a real size, because the content's limit below is derived from
		// them.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (mVertical) {
			// Content may use at most what is left after handle and offset. For example, an 800px
			// spec, a 60px handle and a 40px offset give content at most 700px; if it measures
			// 300px, the drawer reports 60+40+300 = 400px.
			int height = heightSpecSize - handle.getMeasuredHeight() - mTopOffset;
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			heightSpecSize = handle.getMeasuredHeight() + mTopOffset + content.getMeasuredHeight();
			widthSpecSize = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > widthSpecSize) {
				widthSpecSize = handle.getMeasuredWidth();
			}
		} else {
			// Mirror of the vertical case: the top offset is taken from the width here.
			int width = widthSpecSize - handle.getMeasuredWidth() - mTopOffset;
			getContent().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
			widthSpecSize = handle.getMeasuredWidth() + mTopOffset + content.getMeasuredWidth();
			heightSpecSize = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > heightSpecSize) {
				heightSpecSize = handle.getMeasuredHeight();
			}
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}
