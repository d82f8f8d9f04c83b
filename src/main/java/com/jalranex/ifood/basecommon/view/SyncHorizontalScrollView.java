/*
 * Horizontal scroll bar that shows a left arrow when content is hidden to the left and a right
 * arrow when content is hidden to the right. The caller supplies the arrows and the Activity
 * through setSomeParam; until then, and after the Activity is finishing, the arrow update does
 * nothing. The update runs on every scroll change and on every layout that changes size or
 * position.
 */
package com.jalranex.ifood.basecommon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 功能描述：分类导航用的横向滚动条，两端的箭头随滚动位置显示或隐藏：
 * 左边还有内容时显示左箭头，右边还有内容时显示右箭头。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	private Activity mContext;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param view 导航栏的外层布局
	 * @param leftImage 左箭头
	 * @param rightImage 右箭头
	 * @param context 所在的Activity
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.mContext = context;
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
	}

	/**
	 * 根据当前滚动位置显示/隐藏左右箭头
	 */
	public void showAndHideArrow() {
		if (mContext == null || mContext.isFinishing() || view == null || leftImage == null || rightImage == null) {
			return;
		}
		if (getChildCount() == 0) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		// Example: visible width 300 and content 800; at scrollX 0 only the right arrow shows, and
		// at scrollX 500 the sum reaches 800 so the right arrow hides.
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentWidth = getChildAt(0).getWidth();
		if (getWidth() == 0) {
			// 还没有布局：等布局后再判断
			post(new Runnable() {
				@Override
				public void run() {
					// The posted retry runs once; if the width is still 0 it does not post again,
					// and the next layout or scroll triggers the check.
					if (getWidth() > 0) {
						showAndHideArrow();
					}
				}
			});
			return;
		}
		int scrollX = getScrollX();
		leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(scrollX + viewWidth < contentWidth ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layouts that change nothing leave arrow visibility as it was.
		if (changed) {
			showAndHideArrow();
		}
	}
}
