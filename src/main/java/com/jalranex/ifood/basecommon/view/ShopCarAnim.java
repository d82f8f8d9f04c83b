/*
 * Plays an add-to-cart effect: a temporary full-size layer is added to the root view, an icon in
 * it flies from the start view toward the centre of the end view on a curved path while shrinking,
 * and the layer is removed when the flight ends, after which the end view pulses once. Positions
 * come from window coordinates made relative to the root, so the root must contain both views on
 * screen. One shared instance serves all callers.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 功能描述：加入购物车动画：一个小图标从点击的按钮沿抛物线飞到购物车，到达后购物车跳动一下。
 */
public class ShopCarAnim {
	private static ShopCarAnim shopCarAnim = null;
	/** 动画时长(毫秒) */
	private static final int DURATION = 500;
	private Context context;

	private ShopCarAnim() {
	}

	/**
	 * Double-checked creation returns one shared instance; each call replaces the stored context
	 * with the application context of the one passed in.
	 */
	public static ShopCarAnim getInstance(Context context) {
		if (shopCarAnim == null) {
			synchronized (ShopCarAnim.class) {
				if (shopCarAnim == null) {
					shopCarAnim = new ShopCarAnim();
				}
			}
		}
		shopCarAnim.context = context.getApplicationContext();
		return shopCarAnim;
	}

	/**
	 * 开始动画
	 * @param drawableId 飞行图标
	 * @param startView 起点(被点击的按钮)
	 * @param endView 终点(购物车)
	 * @param rootView 放置飞行图标的根布局(一般是窗口的DecorView)
	 */
	public void setAnim(int drawableId, View startView, final View endView, final ViewGroup rootView) {
		if (startView == null || endView == null || rootView == null) {
			return;
		}
		// 起点、终点和根布局在窗口中的位置
		int[] rootLocation = new int[2];
		rootView.getLocationInWindow(rootLocation);
		int[] startLocation = new int[2];
		startView.getLocationInWindow(startLocation);
		int[] endLocation = new int[2];
		endView.getLocationInWindow(endLocation);

		final ImageView flyView = new ImageView(rootView.getContext());
		flyView.setImageResource(drawableId);
		// 覆盖整个根布局的透明图层，飞行图标放在其中
		final FrameLayout layer = new FrameLayout(rootView.getContext());
		// Subtracting the root's window position turns window coordinates into offsets inside the
		// layer, which covers the whole root.
		int startX = startLocation[0] - rootLocation[0];
		int startY = startLocation[1] - rootLocation[1];
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = startX;
		lp.topMargin = startY;
		layer.addView(flyView, lp);
		rootView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 终点取购物车中心
		int endX = endLocation[0] - rootLocation[0] + endView.getWidth() / 2;
		int endY = endLocation[1] - rootLocation[1] + endView.getHeight() / 2;
		int offsetX = endX - startX;
		int offsetY = endY - startY;

		// 横向匀速、纵向加速，合成抛物线
		TranslateAnimation translateX = new TranslateAnimation(0, offsetX, 0, 0);
		translateX.setInterpolator(new LinearInterpolator());
		TranslateAnimation translateY = new TranslateAnimation(0, 0, 0, offsetY);
		translateY.setInterpolator(new AccelerateInterpolator());
		// No pivot is given, so the icon shrinks toward its top-left corner, which is the point
		// the translations move.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		// false lets each child keep its own interpolator; sharing one would lose the linear-X,
		// accelerating-Y curve.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scale);
		set.addAnimation(translateY);
		set.addAnimation(translateX);
		// The set's duration is applied to all three children, so they start and finish together.
		set.setDuration(DURATION);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				flyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				flyView.setVisibility(View.GONE);
				// 不能在动画回调中直接移除View
				rootView.post(new Runnable() {
					@Override
					public void run() {
						rootView.removeView(layer);
					}
				});
				// 购物车跳动一下
				ScaleAnimation bounce = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// Repeating once in REVERSE grows the end view to 1.2 about its centre and back,
				// 300 ms in all.
				bounce.setDuration(150);
				bounce.setRepeatCount(1);
				bounce.setRepeatMode(Animation.REVERSE);
				endView.startAnimation(bounce);
			}
		});
		flyView.startAnimation(set);
	}
}
