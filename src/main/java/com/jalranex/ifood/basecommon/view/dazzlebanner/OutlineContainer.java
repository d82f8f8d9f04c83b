/*
 * Frame that draws a stroked rectangle over its children, faded by an alpha that BannerViewPager
 * sets as paging starts and stops. At alpha 0 only the children are drawn.
 */
package com.jalranex.ifood.basecommon.view.dazzlebanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 功能描述：BannerViewPager开启outlineEnabled时包在每一页外面的容器，
 * 翻页过程中在页面四周画一圈边框(颜色由BannerViewPager的outlineColor决定)，停下后边框消失。
 * 页面本身是它的第一个子View。
 */
public class OutlineContainer extends FrameLayout {

	private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 边框透明度 0~1 */
	private float mOutlineAlpha = 0f;

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	void setOutlineColor(int color) {
		mOutlinePaint.setColor(color);
		invalidate();
	}

	void setOutlineAlpha(float alpha) {
		// It redraws only on a real change, because the pager sets the alpha on every container on
		// every scroll callback.
		if (mOutlineAlpha != alpha) {
			mOutlineAlpha = alpha;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mOutlineAlpha > 0f) {
			int color = mOutlinePaint.getColor();
			mOutlinePaint.setAlpha((int) (Math.min(mOutlineAlpha, 1f) * android.graphics.Color.alpha(color)));
			// Inset by half the stroke so the whole line lies inside the view bounds.
			float inset = mOutlinePaint.getStrokeWidth() / 2f;
			canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mOutlinePaint);
			mOutlinePaint.setColor(color);
		}
	}
}
