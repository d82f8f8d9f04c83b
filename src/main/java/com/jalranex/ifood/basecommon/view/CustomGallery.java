/*
 * Turns every fling into a single one-item step by sending the Gallery a left or right D-pad key,
 * instead of letting fling speed scroll across several items.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 功能描述：一次快速滑动只翻一页的Gallery(菜品详情左右翻看)。
 */
@SuppressWarnings("deprecation")
public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 不按速度滚出多页，只向滑动方向移动一项
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			// A finger moving right shows the previous item; a missing start or end event falls
			// through to the rightward step.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning true consumes the fling, so Gallery's own momentum scroll does not start.
		return true;
	}
}
