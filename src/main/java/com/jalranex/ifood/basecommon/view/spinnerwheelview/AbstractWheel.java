/*
 * Wheel picker whose state is a current item index plus a pixel offset from centre. Touches go
 * through a GestureDetector: drags call doScroll directly, while flings, taps and snapping run a
 * Scroller that mScrollStep steps once per animation frame into doScroll. When the Scroller stops,
 * justify snaps to the nearest item until the offset is zero. Moving to a new item notifies the
 * changing listeners, and each scroll is bracketed by started/finished callbacks guarded by
 * mIsScrollingPerformed. onDraw measures and places item views itself and recycles those off
 * screen. isHorizontal is called during construction, so a subclass's answer must not depend on
 * its own fields.
 */
package com.jalranex.ifood.basecommon.view.spinnerwheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.adapters.WheelViewAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：滚轮控件的公共部分：数据(WheelViewAdapter)、当前项、拖动/快速滑动/停靠、绘制和回调。<br>
 * 当前项画在控件正中，两侧依次画前后的项；拖动时当前项随之改变并回调OnWheelChangedListener，
 * 拖动开始/停下回调OnWheelScrollListener。方向(横/竖)由子类决定。<br>
 * 属性(AbstractWheelView)：visibleItems 可见项数，isAllVisible 所有项都不变暗，itemsPadding 项的间距，
 * itemsDimmedAlpha 非当前项的透明度，selectionDivider 当前项两侧的分隔线图片，
 * selectionDividerActiveAlpha/selectionDividerDimmedAlpha 滚动中/静止时分隔线透明度，isCyclic 是否循环。
 */
public abstract class AbstractWheel extends View {

	private static final int DEF_VISIBLE_ITEMS = 4;
	private static final int DEF_ITEMS_DIMMED_ALPHA = 80;
	private static final int DEF_SELECTION_DIVIDER_ACTIVE_ALPHA = 180;
	private static final int DEF_SELECTION_DIVIDER_DIMMED_ALPHA = 90;
	/** 停靠动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	/**
	 * Kept within 0..count-1, or 0 when there are no items, by setViewAdapter, invalidateItems,
	 * setCurrentItem and doScroll.
	 */
	protected int mCurrentItemIdx = 0;
	protected int mVisibleItems = DEF_VISIBLE_ITEMS;
	protected boolean mIsAllVisible = false;
	protected boolean mIsCyclic = false;
	protected int mItemsPadding = 0;
	protected int mItemsDimmedAlpha = DEF_ITEMS_DIMMED_ALPHA;
	protected int mSelectionDividerActiveAlpha = DEF_SELECTION_DIVIDER_ACTIVE_ALPHA;
	protected int mSelectionDividerDimmedAlpha = DEF_SELECTION_DIVIDER_DIMMED_ALPHA;
	protected Drawable mSelectionDivider;
	/** 分隔线粗细(子类从自己的属性读) */
	protected int mSelectionDividerSize = 2;

	/**
	 * Null until setViewAdapter; touch, measure and draw do nothing useful without it.
	 */
	protected WheelViewAdapter mViewAdapter;
	/** 当前项相对正中的偏移(像素)，正值表示内容向起始方向移动 */
	protected int mScrollingOffset = 0;
	/**
	 * True from the first scroll callback until finishScrolling. mScrollStep stops when it is
	 * false, and it makes the divider use the brighter alpha.
	 */
	private boolean mIsScrollingPerformed = false;
	/**
	 * Marks a Scroller run started by scrollBy (snap or tap) rather than a fling, so mScrollStep
	 * can accept a 1px leftover instead of snapping again.
	 */
	private boolean mJustifying = false;

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	/**
	 * The Scroller x from the last frame, so only the change is passed to doScroll. It is reset to
	 * 0 whenever a new run starts, because every run starts at x 0.
	 */
	private int mLastScrollPosition;
	/** 各项View的父布局(只用于生成LayoutParams) */
	private final LinearLayout mItemsParent;
	/**
	 * mItemViews holds the views drawn in the last frame, keyed by data index. mRecycledViews
	 * holds views offered back to the adapter as convertView.
	 */
	private final Map<Integer, View> mItemViews = new HashMap<Integer, View>();
	private final LinkedList<View> mRecycledViews = new LinkedList<View>();
	private final Paint mDividerPaint = new Paint();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView, defStyle, 0);
		mVisibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, DEF_VISIBLE_ITEMS);
		mIsAllVisible = a.getBoolean(R.styleable.AbstractWheelView_isAllVisible, false);
		mItemsPadding = a.getDimensionPixelSize(R.styleable.AbstractWheelView_itemsPadding, 0);
		mItemsDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_itemsDimmedAlpha, DEF_ITEMS_DIMMED_ALPHA);
		mSelectionDividerActiveAlpha = a.getInt(R.styleable.AbstractWheelView_selectionDividerActiveAlpha,
				DEF_SELECTION_DIVIDER_ACTIVE_ALPHA);
		mSelectionDividerDimmedAlpha = a.getInt(R.styleable.AbstractWheelView_selectionDividerDimmedAlpha,
				DEF_SELECTION_DIVIDER_DIMMED_ALPHA);
		mSelectionDivider = a.getDrawable(R.styleable.AbstractWheelView_selectionDivider);
		mIsCyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false);
		a.recycle();
		// At least one item is shown, which also keeps getItemDimension from dividing by zero.
		if (mVisibleItems < 1) {
			mVisibleItems = 1;
		}

		mScroller = new Scroller(context, new DecelerateInterpolator());
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector go on to report scrolls and flings.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distance is previous minus current position, so dragging up gives a positive
				// value: the offset grows toward later items.
				doScroll((int) (isHorizontal() ? distanceX : distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mJustifying = false;
				mLastScrollPosition = 0;
				// Negated to share the drag's sign: an upward fling has negative velocity and
				// becomes a growing scroller x.
				int velocity = (int) -(isHorizontal() ? velocityX : velocityY);
				// Only x is used, with bounds wide enough never to stop the fling; the ends are
				// held by doScroll instead.
				mScroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				startScrollAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// 点击某一项：滚到该项
				int itemSize = getItemDimension();
				if (itemSize <= 0 || mViewAdapter == null) {
					return false;
				}
				float pos = isHorizontal() ? e.getX() : e.getY();
				float center = getBaseDimension() / 2f;
				// Counts whole items between the tap and the current item's centre, including the
				// offset. For example, item 50, height 250, tap y 230 and offset 0 give
				// round(105/50) = 2, so the wheel scrolls 100px, two items forward.
				int steps = Math.round((pos - center + mScrollingOffset) / itemSize);
				if (steps != 0 && isValidItemIndex(mCurrentItemIdx + steps)) {
					startScrolling();
					// Subtracting the present offset makes the scroll end exactly on the target
					// item.
					scrollBy(steps * itemSize - mScrollingOffset);
				}
				return true;
			}
		});
		mItemsParent = new LinearLayout(context);
		// Used only as the parent passed to the adapter, so item views get matching layout params;
		// it is never attached or drawn.
		mItemsParent.setOrientation(isHorizontal() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mDividerPaint.setColor(Color.GRAY);
	}

	/** 是否横向滚动 */
	protected abstract boolean isHorizontal();

	/**
	 * 设置数据
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The observer moves with the adapter, so the old data no longer triggers redraws.
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		// Cached views belonged to the previous adapter and must not be handed to the new one.
		mRecycledViews.clear();
		mItemViews.clear();
		mScrollingOffset = 0;
		int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
		if (mCurrentItemIdx >= count) {
			mCurrentItemIdx = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItemIdx;
	}

	/**
	 * 设置当前项(无动画)，改变时回调OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mViewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (mIsCyclic) {
				// Cyclic indexes wrap; for example, with count 5, -1 becomes 4 and 7 becomes 2.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index != mCurrentItemIdx) {
			int old = mCurrentItemIdx;
			mCurrentItemIdx = index;
			// The offset is zeroed on every change; doScroll saves its remainder first and puts it
			// back afterwards.
			mScrollingOffset = 0;
			notifyChangingListeners(old, index);
			invalidate();
		}
	}

	/** 当前项改变(子类可再通知自己的监听) */
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private boolean isValidItemIndex(int index) {
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return false;
		}
		// When cyclic, any index is valid once items exist.
		return mIsCyclic || (index >= 0 && index < mViewAdapter.getItemsCount());
	}

	private void invalidateItems() {
		// After a data change every cached view may show stale data, so all go to the recycle
		// pool.
		for (View view : mItemViews.values()) {
			mRecycledViews.add(view);
		}
		mItemViews.clear();
		int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
		if (mCurrentItemIdx >= count) {
			mCurrentItemIdx = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	/** 沿滚动方向的控件尺寸 */
	protected int getBaseDimension() {
		return isHorizontal() ? getWidth() : getHeight();
	}

	/** 每一项沿滚动方向的尺寸 */
	protected int getItemDimension() {
		int base = getBaseDimension();
		if (base > 0) {
			// Integer division leaves any remainder unused; for example, 250px with 4 visible
			// gives 62px items.
			return base / mVisibleItems;
		}
		return 0;
	}

	// ------------------ 滚动 ------------------

	private void startScrolling() {
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			invalidate();
		}
	}

	/** 平滑滚动distance像素 */
	private void scrollBy(int distance) {
		// Starting a new run cancels whatever the Scroller was doing and marks the run as a snap.
		mScroller.forceFinished(true);
		mLastScrollPosition = 0;
		mJustifying = true;
		mScroller.startScroll(0, 0, distance, 0, JUSTIFY_DURATION);
		startScrollAnimation();
	}

	/** 移动delta像素，越过整项时改变当前项 */
	private void doScroll(int delta) {
		int itemSize = getItemDimension();
		if (itemSize <= 0 || mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		mScrollingOffset += delta;
		// Division truncates toward zero, so the remainder keeps its sign. For example, item 50
		// and offset 120 give count 2 and remainder 20; -120 gives -2 and -20.
		int count = mScrollingOffset / itemSize;
		int pos = mCurrentItemIdx + count;
		int itemsCount = mViewAdapter.getItemsCount();
		if (mIsCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			// Past either end of a non-cyclic wheel, the move is clamped to land exactly on the
			// end item, leaving a remainder of 0.
			count = -mCurrentItemIdx;
			pos = 0;
			mScrollingOffset = count * itemSize;
		} else if (pos >= itemsCount) {
			count = itemsCount - 1 - mCurrentItemIdx;
			pos = itemsCount - 1;
			mScrollingOffset = count * itemSize;
		}
		int offset = mScrollingOffset - count * itemSize;
		if (pos != mCurrentItemIdx) {
			// This zeroes mScrollingOffset, which is why the remainder is computed before and
			// assigned after.
			setCurrentItem(pos);
		}
		mScrollingOffset = offset;
		// 两端不能再往外拖
		if (!mIsCyclic && ((mCurrentItemIdx == 0 && mScrollingOffset < 0)
				|| (mCurrentItemIdx == itemsCount - 1 && mScrollingOffset > 0))) {
			// The Scroller is stopped too, so a fling does not keep pressing against the end.
			mScrollingOffset = 0;
			mScroller.forceFinished(true);
		}
		invalidate();
	}

	/** 滚动动画：每帧按Scroller的位置移动，结束后停靠或结束滚动 */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// Leftover frames posted before finishScrolling do nothing.
			if (!mIsScrollingPerformed) {
				return;
			}
			// Advances the Scroller and passes only this frame's movement to doScroll.
			if (mScroller.computeScrollOffset()) {
				int current = mScroller.getCurrX();
				int delta = current - mLastScrollPosition;
				mLastScrollPosition = current;
				if (delta != 0) {
					doScroll(delta);
				}
				postOnAnimation(this);
			} else if (mScrollingOffset != 0 && !(mJustifying && Math.abs(mScrollingOffset) <= 1)) {
				// After the Scroller stops, any offset left is snapped. A snap that already landed
				// within 1px ends instead of snapping again.
				justify();
			} else {
				mScrollingOffset = 0;
				mJustifying = false;
				finishScrolling();
			}
		}
	};

	/** 开始按Scroller滚动 */
	private void startScrollAnimation() {
		// Removing the pending step first keeps two copies of it from running at once.
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
		invalidate();
	}

	/** 停在最近的一项 */
	private void justify() {
		int itemSize = getItemDimension();
		int offset = mScrollingOffset;
		int distance = -offset;
		// An offset past half an item moves on to the next item, if that item is valid; otherwise
		// the wheel returns to the current one. For example, item 50 and offset 30 give a distance
		// of 20, while offset 20 gives -20.
		if (itemSize > 0 && Math.abs(offset) > itemSize / 2) {
			int target = offset > 0 ? itemSize : -itemSize;
			if (isValidItemIndex(mCurrentItemIdx + (offset > 0 ? 1 : -1))) {
				distance = target - offset;
			}
		}
		scrollBy(distance);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed while disabled or without an adapter, so they do not pass to
		// views behind the wheel.
		if (!isEnabled() || mViewAdapter == null) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running animation, so the finger catches the wheel where it
			// is.
			removeCallbacks(mScrollStep);
			mScroller.forceFinished(true);
			mJustifying = false;
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// After a plain drag the Scroller is idle, so the wheel snaps or finishes here. After a
		// fling, mScrollStep does this when the Scroller stops.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			if (mIsScrollingPerformed) {
				if (mScrollingOffset != 0) {
					justify();
				} else {
					finishScrolling();
				}
			}
		}
		return true;
	}

	// ------------------ 测量和绘制 ------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未指定尺寸时按一项的大小乘可见项数
		int itemMain = 0;
		int itemCross = 0;
		// The current item's view, measured unconstrained, serves as a sample. The wanted main
		// size is (item + 2 × padding) × visible items + view padding; for example, 40px items,
		// padding 5 and 4 visible give 200px.
		View sample = mViewAdapter != null && mViewAdapter.getItemsCount() > 0
				? getItemView(Math.min(mCurrentItemIdx, mViewAdapter.getItemsCount() - 1)) : null;
		if (sample != null) {
			sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemMain = (isHorizontal() ? sample.getMeasuredWidth() : sample.getMeasuredHeight()) + 2 * mItemsPadding;
			itemCross = isHorizontal() ? sample.getMeasuredHeight() : sample.getMeasuredWidth();
		}
		int mainPadding = isHorizontal() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int crossPadding = isHorizontal() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
		int desiredMain = itemMain * mVisibleItems + mainPadding;
		int desiredCross = itemCross + crossPadding;
		int width = resolveSize(isHorizontal() ? desiredMain : desiredCross, widthMeasureSpec);
		int height = resolveSize(isHorizontal() ? desiredCross : desiredMain, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** 取得index项的View(已有则复用) */
	private View getItemView(int index) {
		View view = mItemViews.get(index);
		if (view == null) {
			View convert = mRecycledViews.poll();
			// One recycled view is offered as convertView; the adapter may reuse it or return a
			// new view.
			view = mViewAdapter.getItem(index, convert, mItemsParent);
			if (view == null) {
				// A null item falls back to the empty item. If that is null too, nothing is cached
				// and callers skip the slot.
				view = mViewAdapter.getEmptyItem(convert, mItemsParent);
			}
			if (view != null) {
				mItemViews.put(index, view);
			}
		}
		return view;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemSize = getItemDimension();
		if (itemSize <= 0) {
			return;
		}
		int itemsCount = mViewAdapter.getItemsCount();
		int crossSize = isHorizontal() ? getHeight() - getPaddingTop() - getPaddingBottom()
				: getWidth() - getPaddingLeft() - getPaddingRight();
		float center = getBaseDimension() / 2f;
		// Two extra items on each side cover slots that are partly visible while scrolling; for
		// example, 4 visible draws i from -4 to 4.
		int half = mVisibleItems / 2 + 2;
		// 不再显示的项回收
		Map<Integer, View> used = new HashMap<Integer, View>();
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItemIdx + i;
			int dataIndex = index;
			if (mIsCyclic) {
				// Cyclic wheels wrap indexes past either end; non-cyclic wheels leave those slots
				// empty.
				dataIndex = ((index % itemsCount) + itemsCount) % itemsCount;
			} else if (index < 0 || index >= itemsCount) {
				continue;
			}
			// The current item is centred, neighbours are i items away, and all are shifted by the
			// offset. For example, base 250, item 62, i = 1 and offset 10 give 125-31+62-10 = 146.
			float itemStart = center - itemSize / 2f + i * itemSize - mScrollingOffset;
			// Slots fully outside the view are not drawn.
			if (itemStart + itemSize < 0 || itemStart > getBaseDimension()) {
				continue;
			}
			// A View can sit in only one place per frame. When a small cyclic list repeats a data
			// index in range, only its first slot is drawn.
			View view = used.containsKey(dataIndex) ? null : getItemView(dataIndex);
			if (view == null) {
				continue;
			}
			used.put(dataIndex, view);
			int itemInner = itemSize - 2 * mItemsPadding;
			// Each item is measured exactly to its slot minus padding on both sides, and to the
			// padded cross size.
			int widthSpec = MeasureSpec.makeMeasureSpec(isHorizontal() ? itemInner : crossSize, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(isHorizontal() ? crossSize : itemInner, MeasureSpec.EXACTLY);
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			int save;
			boolean dimmed = !mIsAllVisible && i != 0;
			if (dimmed) {
				// Items other than the current one are drawn through an alpha layer, so each item
				// view fades as a whole.
				save = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), mItemsDimmedAlpha);
			} else {
				save = canvas.save();
			}
			if (isHorizontal()) {
				canvas.translate(itemStart + mItemsPadding, getPaddingTop());
			} else {
				canvas.translate(getPaddingLeft(), itemStart + mItemsPadding);
			}
			view.draw(canvas);
			canvas.restoreToCount(save);
		}
		// Views not drawn this frame go to the recycle pool, so afterwards mItemViews holds only
		// this frame's views.
		for (Map.Entry<Integer, View> entry : mItemViews.entrySet()) {
			if (!used.containsKey(entry.getKey())) {
				mRecycledViews.add(entry.getValue());
			}
		}
		mItemViews.clear();
		mItemViews.putAll(used);
		// Dividers are drawn last, so they lie over the items.
		drawSelectionDivider(canvas, itemSize, center);
	}

	/** 在当前项两侧画分隔线 */
	private void drawSelectionDivider(Canvas canvas, int itemSize, float center) {
		// Dividers are brighter while a scroll is in progress.
		int alpha = mIsScrollingPerformed ? mSelectionDividerActiveAlpha : mSelectionDividerDimmedAlpha;
		// The current item's slot edges: the first line ends at the slot start and the second
		// begins at the slot end.
		int first = (int) (center - itemSize / 2f);
		int second = (int) (center + itemSize / 2f);
		int size = Math.max(mSelectionDividerSize, 1);
		if (mSelectionDivider != null) {
			mSelectionDivider.setAlpha(alpha);
			if (isHorizontal()) {
				mSelectionDivider.setBounds(first - size, 0, first, getHeight());
				mSelectionDivider.draw(canvas);
				mSelectionDivider.setBounds(second, 0, second + size, getHeight());
				mSelectionDivider.draw(canvas);
			} else {
				mSelectionDivider.setBounds(0, first - size, getWidth(), first);
				mSelectionDivider.draw(canvas);
				mSelectionDivider.setBounds(0, second, getWidth(), second + size);
				mSelectionDivider.draw(canvas);
			}
		} else {
			mDividerPaint.setAlpha(alpha);
			if (isHorizontal()) {
				canvas.drawRect(first - size, 0, first, getHeight(), mDividerPaint);
				canvas.drawRect(second, 0, second + size, getHeight(), mDividerPaint);
			} else {
				canvas.drawRect(0, first - size, getWidth(), first, mDividerPaint);
				canvas.drawRect(0, second, getWidth(), second + size, mDividerPaint);
			}
		}
	}
}
