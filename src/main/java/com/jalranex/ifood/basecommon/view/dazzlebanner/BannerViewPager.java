/*
 * Pager that applies a chosen page-transition effect, an optional fade, and an optional outline
 * shown only while pages move. The constructor reads these from attributes and installs
 * EffectTransformer only when the effect is not Standard or fade is on. With outlines on, addView
 * wraps every page in an OutlineContainer, and onPageScrolled switches the outline of all
 * containers on or off. The adapter registers each page's object by position, and
 * findViewFromObject finds the child for it by asking the adapter's isViewFromObject.
 */
package com.jalranex.ifood.basecommon.view.dazzlebanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalranex.ifood.R;

import java.util.HashMap;

/**
 * 功能描述：banner图片的ViewPager，带翻页特效。<br>
 * 属性：style 翻页特效(Standard/Tablet/CubeIn/CubeOut/FlipVertical/FlipHorizontal/Stack/ZoomIn/ZoomOut/
 * RotateUp/RotateDown/Accordion)，fadeEnabled 翻页时淡入淡出，outlineEnabled 翻页时显示页面边框，
 * outlineColor 边框颜色。<br>
 * Adapter在instantiateItem中用setObjectForPosition登记每页的对象，destroyItem中用findViewFromObject取回页面。
 */
public class BannerViewPager extends ViewPager {

	/** 翻页特效，顺序与style属性的取值一致 */
	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
	}

	private static final float ZOOM_MAX = 0.5f;
	private static final float ROT_MAX = 15.0f;

	/**
	 * Filled only by setObjectForPosition. Registering the same position again replaces the
	 * earlier object, and nothing here removes entries.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();
	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	private boolean mOutlineEnabled = false;
	private int mOutlineColor = Color.WHITE;

	public BannerViewPager(Context context) {
		this(context, null);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
		int effect = ta.getInt(R.styleable.BannerViewPager_style, 0);
		// Out-of-range style values leave the Standard effect.
		if (effect >= 0 && effect < TransitionEffect.values().length) {
			mEffect = TransitionEffect.values()[effect];
		}
		mFadeEnabled = ta.getBoolean(R.styleable.BannerViewPager_fadeEnabled, false);
		mOutlineEnabled = ta.getBoolean(R.styleable.BannerViewPager_outlineEnabled, false);
		mOutlineColor = ta.getColor(R.styleable.BannerViewPager_outlineColor, Color.WHITE);
		ta.recycle();
		if (mEffect != TransitionEffect.Standard || mFadeEnabled) {
			// Stack is given reversed drawing order, so the page sliding away is drawn over the
			// page that rests beneath it.
			setPageTransformer(mEffect == TransitionEffect.Stack, new EffectTransformer());
		}
	}

	/**
	 * 登记position页的对象(instantiateItem的返回值)
	 */
	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * 取得position页在本ViewPager中的子View(开启边框时是包着页面的OutlineContainer)
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		// Returns null when the position was never registered or its page is not a current child.
		if (o == null) {
			return null;
		}
		PagerAdapter a = getAdapter();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a != null && a.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The instanceof check keeps an already wrapped page from being wrapped a second time.
		if (mOutlineEnabled && !(child instanceof OutlineContainer)) {
			OutlineContainer container = new OutlineContainer(getContext());
			container.setOutlineColor(mOutlineColor);
			// The page fills its container, so the outline is drawn around the whole page.
			container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			super.addView(container, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		// Outlines show only mid-swipe. An offset within 0.0001 of 0 or 1 counts as resting and
		// gives alpha 0; for example, 0.5 gives 1. Every container gets the same value.
		if (mOutlineEnabled) {
			// 翻页过程中显示边框，停下后隐藏
			float alpha = offset > 0.0001f && offset < 0.9999f ? 1f : 0f;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof OutlineContainer) {
					((OutlineContainer) child).setOutlineAlpha(alpha);
				}
			}
		}
	}

	/** 按特效设置页面的旋转、缩放、平移和透明度；position为页面相对当前页的位置(-1~1可见) */
	private class EffectTransformer implements PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			// position is 0 for the page in place, -1 one page to the left and 1 one page to the
			// right.
			int width = page.getWidth();
			int height = page.getHeight();
			// Every property is reset first, so values from an earlier position or effect never
			// stick to a reused page.
			resetPage(page);
			// Pages a full page away or more stay in the reset state.
			if (position <= -1f || position >= 1f) {
				return;
			}
			float abs = Math.abs(position);
			switch (mEffect) {
			case Tablet:
				page.setPivotX(width * 0.5f);
				page.setPivotY(height * 0.5f);
				page.setRotationY(30f * position);
				break;
			case CubeIn:
				// The cube pivots on the edge the page shares with its neighbour, so the two faces
				// turn about one line.
				page.setPivotX(position > 0 ? 0 : width);
				page.setPivotY(height * 0.5f);
				page.setRotationY(-90f * position);
				break;
			case CubeOut:
				page.setPivotX(position < 0 ? width : 0);
				page.setPivotY(height * 0.5f);
				page.setRotationY(90f * position);
				break;
			case FlipVertical:
				// The translation cancels the pager's own scroll, so both pages turn in place.
				// Past half a turn a page is hidden so only its front shows; for example, 0.3
				// turns it 54 degrees and stays visible, while 0.6 is hidden.
				page.setTranslationX(-position * width);
				page.setRotationX(180f * position);
				page.setVisibility(abs < 0.5f ? View.VISIBLE : View.INVISIBLE);
				break;
			case FlipHorizontal:
				page.setTranslationX(-position * width);
				page.setRotationY(180f * position);
				page.setVisibility(abs < 0.5f ? View.VISIBLE : View.INVISIBLE);
				break;
			case Stack:
				// 右边的页停在原处，当前页滑开后露出它
				if (position > 0) {
					// The right-hand page is held in place by cancelling its scroll, while the
					// current page slides off over it.
					page.setTranslationX(-position * width);
				}
				break;
			case ZoomIn:
				page.setPivotX(width * 0.5f);
				page.setPivotY(height * 0.5f);
				// For example, at |position| 0.5 the page shrinks to 0.75; ZoomOut grows it to
				// 1.25.
				page.setScaleX(1f - ZOOM_MAX * abs);
				page.setScaleY(1f - ZOOM_MAX * abs);
				break;
			case ZoomOut:
				page.setPivotX(width * 0.5f);
				page.setPivotY(height * 0.5f);
				page.setScaleX(1f + ZOOM_MAX * abs);
				page.setScaleY(1f + ZOOM_MAX * abs);
				break;
			case RotateUp:
				page.setPivotX(width * 0.5f);
				page.setPivotY(0);
				// At position 1 the page is turned 15 degrees about its top centre; RotateDown
				// turns it about its bottom centre.
				page.setRotation(-ROT_MAX * position);
				break;
			case RotateDown:
				page.setPivotX(width * 0.5f);
				page.setPivotY(height);
				page.setRotation(ROT_MAX * position);
				break;
			case Accordion:
				// The page is squeezed to zero width at one page away, pivoting on the edge set
				// here.
				page.setPivotX(position < 0 ? 0 : width);
				page.setScaleX(1f - abs);
				break;
			default:
				break;
			}
			if (mFadeEnabled) {
				// Fade works with every effect, Standard included: alpha is 1 in place and 0 one
				// page away.
				page.setAlpha(1f - abs);
			}
		}

		private void resetPage(View page) {
			page.setRotation(0);
			page.setRotationX(0);
			page.setRotationY(0);
			page.setScaleX(1f);
			page.setScaleY(1f);
			page.setTranslationX(0);
			page.setAlpha(1f);
			page.setVisibility(View.VISIBLE);
		}
	}
}
