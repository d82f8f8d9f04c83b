/*
 * Horizontal variant of AbstractWheel. The constructors chain down to the three-argument one,
 * which reads a single dimension from the WheelHorizontalView styleable into the inherited
 * mSelectionDividerSize, and isHorizontal() reports true.
 */
package com.jalranex.ifood.basecommon.view.spinnerwheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalranex.ifood.R;

/**
 * 功能描述：横向滚轮：各项从左到右排列，当前项在正中，左右拖动选择。<br>
 * 属性：selectionDividerWidth 当前项两侧分隔线的宽度。
 */
public class WheelHorizontalView extends AbstractWheel {

	public WheelHorizontalView(Context context) {
		this(context, null);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.abstractWheelViewStyle);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelHorizontalView, defStyle, 0);
		// The inherited value is the default, so it stays unchanged when the attribute is absent;
		// the TypedArray is recycled right after.
		mSelectionDividerSize = a.getDimensionPixelSize(R.styleable.WheelHorizontalView_selectionDividerWidth,
				mSelectionDividerSize);
		a.recycle();
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}
}
