/*
 * Sizes an ImageView so its box follows the drawable's height-to-width ratio. setAdjustViewBounds
 * records the flag here so onMeasure can read it. onMeasure falls back to ImageView's own
 * measuring when the flag is off, the drawable is missing, or the drawable reports no intrinsic
 * size.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 功能描述：adjustViewBounds为true时按图片宽高比例计算高度的ImageView，
 * 图片比控件小时也会放大铺满宽度(系统ImageView只缩小不放大)。
 */
public class AdjustableImageView extends ImageView {

	/**
	 * Has no initializer, so a value set through setAdjustViewBounds while the superclass
	 * constructor runs is kept afterwards.
	 */
	private boolean adjustViewBounds;

	public AdjustableImageView(Context context) {
		super(context);
	}

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		this.adjustViewBounds = adjustViewBounds;
		super.setAdjustViewBounds(adjustViewBounds);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null || !adjustViewBounds || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Ratio is height over width; padding is left out of the scaled part and added back
		// afterwards.
		float ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		// Width leads when it is fixed, or when it is bounded while height is not fixed; e.g. an
		// exact width of 300, no padding and a 100×50 image give ratio 0.5 and height 150.
		if (widthMode == MeasureSpec.EXACTLY || (widthMode == MeasureSpec.AT_MOST && heightMode != MeasureSpec.EXACTLY)) {
			// 宽度定下，高度按比例(高度也定下时用给定的高度)
			int width = widthSize;
			int height = heightMode == MeasureSpec.EXACTLY ? heightSize : Math.round((width - paddingH) * ratio) + paddingV;
			// If that height exceeds an AT_MOST bound, height takes the bound and width shrinks to
			// keep the ratio: a bound of 100 gives width 100 / 0.5 = 200.
			if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
				height = heightSize;
				width = Math.round((height - paddingV) / ratio) + paddingH;
			}
			setMeasuredDimension(width, height);
		} else if (heightMode == MeasureSpec.EXACTLY) {
			// 高度定下，宽度按比例
			int height = heightSize;
			int width = Math.round((height - paddingV) / ratio) + paddingH;
			// Only the width is capped here; the height keeps the exact size, so the ratio is not
			// kept in that case.
			if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
				width = widthSize;
			}
			setMeasuredDimension(width, height);
		} else {
			// Reached only when width is UNSPECIFIED and height is not exact; ImageView measures
			// then.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
