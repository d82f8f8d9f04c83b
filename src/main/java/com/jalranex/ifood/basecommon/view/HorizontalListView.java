/*
 * Shows adapter rows side by side and scrolls them horizontally, keeping only visible rows as
 * children and reusing off-screen ones per view type. Gestures never move views directly: drags
 * and flings only change mNextX, the target scroll position, and request layout. Each onLayout
 * pass clamps the target, removes rows that scrolled out, adds rows at both ends, shifts every row
 * by the difference and then records the target as the laid-out position. Layout state and gesture
 * updates share the view's own lock, which the data observer also takes.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.jalranex.ifood.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：横向滚动的列表(时段、热卖)，支持拖动、快速滑动、行复用和点击(OnItemClickListener)。<br>
 * 属性：dividerWidth 行间距，android:divider 行间距中画的图片。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Drives fling motion; onLayout reads its current x on each pass and posts another layout
	 * until it finishes.
	 */
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	/** 各行类型的回收View */
	private final List<LinkedList<View>> mRemovedViewCache = new ArrayList<LinkedList<View>>();
	private Drawable mDivider;
	private int mDividerWidth;
	/** 当前已布局的滚动位置 */
	private int mCurrentX;
	/** 要滚动到的位置 */
	private int mNextX;
	/** 最大滚动位置，最后一行布局出来之前未知 */
	private int mMaxX = Integer.MAX_VALUE;
	/** 第一个显示的行之前那一行的位置 */
	private int mLeftViewIndex = -1;
	/** 最后一个显示的行之后那一行的位置 */
	private int mRightViewIndex = 0;
	/** 第一个显示的行的左边相对控件的偏移(<=0) */
	private int mDisplayOffset = 0;
	/**
	 * Set by the data observer; the next onLayout then rebuilds all rows while keeping the scroll
	 * position.
	 */
	private boolean mDataChanged = false;
	private final Rect mRect = new Rect();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only marks the change; the rebuild happens in onLayout.
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data drops all rows and returns to the start.
			reset();
			invalidate();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, mOnGesture);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
			Drawable divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
			if (divider != null) {
				mDivider = divider;
			}
			// Dimension attribute in pixels, 0 when absent.
			mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
			a.recycle();
		}
		setWillNotDraw(false);
	}

	/**
	 * 设置行间距(像素)
	 */
	public void setDividerWidth(int width) {
		mDividerWidth = width;
		requestLayout();
		invalidate();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter stops notifying this view before the new one is registered.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mRemovedViewCache.clear();
		if (mAdapter != null) {
			// One recycle list per view type, so a view is reused only for rows of the same type.
			for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
				mRemovedViewCache.add(new LinkedList<View>());
			}
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * 让position这一行成为第一个显示的行
	 */
	@Override
	public void setSelection(int position) {
		// The scroll offset is dropped; the next layout starts filling at position, so that row
		// lands at the left edge with offset 0.
		reset();
		mLeftViewIndex = position - 1;
		mRightViewIndex = position;
		requestLayout();
	}

	private synchronized void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// Stops any fling so it does not carry on past the reset.
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度未指定时取第一行的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Uses the first child if one exists, else builds row 0 only to measure it; that row
			// is not added.
			View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				// An AT_MOST height caps the result: a 120 px row with 8 px total padding under a
				// bound of 100 gives 100.
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// A changed size, like changed data, needs every row measured again.
		if (mDataChanged || changed) {
			// 数据或大小改变：保留滚动位置，重新布局所有行
			int oldCurrentX = mCurrentX;
			mDataChanged = false;
			for (int i = 0; i < getChildCount(); i++) {
				// Child i holds position mLeftViewIndex + 1 + i; taps rely on the same rule.
				recycleView(mLeftViewIndex + 1 + i, getChildAt(i));
			}
			removeAllViewsInLayout();
			mLeftViewIndex = -1;
			mRightViewIndex = 0;
			mDisplayOffset = 0;
			mCurrentX = 0;
			mMaxX = Integer.MAX_VALUE;
			// Fills again from position 0 toward the old position: dx becomes −oldCurrentX, so
			// every row up to the visible end is created in this pass.
			mNextX = oldCurrentX;
		}

		// During a fling the scroller supplies the target.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamped to 0..mMaxX; while the end is unknown mMaxX is Integer.MAX_VALUE, so only the
		// start limits scrolling.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// dx is negative when scrolling toward later rows: going from 0 to 50 gives dx = −50, and
		// rows move 50 px left.
		int dx = mCurrentX - mNextX;
		// Removal runs before filling, so views freed here can be reused by the rows added next.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;

		// Filling may have found the end and lowered mMaxX below the scroll just applied; another
		// layout pulls it back.
		if (mNextX > mMaxX) {
			// 最后一行刚布局出来，发现滚过了头
			mNextX = mMaxX;
			post(mRequestLayout);
		} else if (!mScroller.isFinished()) {
			// Keeps the fling animating: each pass schedules the next until the scroller finishes.
			post(mRequestLayout);
		}
	}

	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	private int contentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Edges are measured from the left padding at positions before this pass's shift; the fill
	 * methods add dx themselves.
	 */
	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight() - getPaddingLeft();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft() - getPaddingLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		int count = mAdapter.getCount();
		// Adds rows while the right edge after the shift, plus a divider gap, is still inside the
		// content width.
		while (rightEdge + dx + mDividerWidth < contentWidth() && mRightViewIndex < count) {
			View child = obtainView(mRightViewIndex);
			addAndMeasureChild(child, -1);
			// No divider precedes the first child.
			rightEdge += (getChildCount() > 1 ? mDividerWidth : 0) + child.getMeasuredWidth();
			if (mRightViewIndex == count - 1) {
				// When the last row is placed, its end in scroll coordinates is mCurrentX +
				// rightEdge, and the maximum scroll puts it at the right edge: three 100 px rows,
				// 10 px dividers and width 300 give rightEdge 320 and mMaxX 20 at mCurrentX 0.
				mMaxX = Math.max(mCurrentX + rightEdge - contentWidth(), 0);
			}
			mRightViewIndex++;
		}
		// An empty adapter cannot scroll.
		if (count == 0) {
			mMaxX = 0;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Prepends rows while there is room at the left and earlier positions remain.
		while (leftEdge + dx - mDividerWidth > 0 && mLeftViewIndex >= 0) {
			View child = obtainView(mLeftViewIndex);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + mDividerWidth;
			mLeftViewIndex--;
			// The offset goes further negative by each added row and its divider, so positionItems
			// still starts from the new first child.
			mDisplayOffset -= child.getMeasuredWidth() + mDividerWidth;
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// Rows whose right edge plus a divider lies at or left of 0 after the shift are dropped;
		// the offset grows so the next row keeps its place.
		while (child != null && child.getRight() - getPaddingLeft() + dx + mDividerWidth <= 0) {
			mDisplayOffset += child.getMeasuredWidth() + mDividerWidth;
			mLeftViewIndex++;
			recycleView(mLeftViewIndex, child);
			removeViewInLayout(child);
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Rows starting at or beyond the right edge after the shift are dropped, and
		// mRightViewIndex moves back by one for each.
		while (child != null && child.getLeft() - getPaddingLeft() + dx >= contentWidth()) {
			mRightViewIndex--;
			recycleView(mRightViewIndex, child);
			removeViewInLayout(child);
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			// Rows are laid out left to right from the offset, each followed by a divider gap.
			mDisplayOffset += dx;
			int left = mDisplayOffset + getPaddingLeft();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
				left += childWidth + mDividerWidth;
			}
		}
	}

	private View obtainView(int position) {
		int type = mAdapter.getItemViewType(position);
		View convertView = null;
		// Types outside the cache, such as after the type count changed, get no convertView.
		if (type >= 0 && type < mRemovedViewCache.size()) {
			convertView = mRemovedViewCache.get(type).poll();
		}
		return mAdapter.getView(position, convertView, this);
	}

	private void recycleView(int position, View view) {
		// Positions no longer in the adapter, such as after rows were removed, are not cached.
		if (position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		int type = mAdapter.getItemViewType(position);
		if (type >= 0 && type < mRemovedViewCache.size()) {
			mRemovedViewCache.get(type).offer(view);
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Passing true keeps addViewInLayout from requesting another layout while onLayout runs.
		addViewInLayout(child, viewPos, params, true);
		// Rows fill the content height exactly; width follows the row's own params: fixed pixels,
		// the content width for MATCH_PARENT, or else the natural width.
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(),
				MeasureSpec.EXACTLY);
		int widthSpec;
		if (params.width > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
			widthSpec = MeasureSpec.makeMeasureSpec(contentWidth(), MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 行与行之间画分隔图片
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				// Each divider fills the gap to the right of a row; none follows the last row.
				mRect.set(child.getRight(), getPaddingTop(), child.getRight() + mDividerWidth,
						getHeight() - getPaddingBottom());
				mDivider.setBounds(mRect);
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the detector always sees it too, so drags also work
		// when they start on a clickable row.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGestureDetector.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// Touching stops a running fling; returning true marks the down as handled, so this
			// view keeps receiving the rest of the gesture.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// Velocity is negated, so a rightward fling moves back toward 0; the range is
				// 0..mMaxX, and while the end is unknown onLayout clamps later.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				// 横向拖动时不让外层列表抢走事件
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			synchronized (HorizontalListView.this) {
				// distanceX is last minus current x, positive when the finger moves left, which
				// advances the scroll.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(mRect);
				// Hit rects are in this view's coordinates, the same as the event's.
				if (mRect.contains((int) e.getX(), (int) e.getY())) {
					// Same position rule as for recycling: the first child is mLeftViewIndex + 1.
					int position = mLeftViewIndex + 1 + i;
					if (getOnItemClickListener() != null) {
						playSoundEffect(android.view.SoundEffectConstants.CLICK);
						getOnItemClickListener().onItemClick(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					if (getOnItemSelectedListener() != null) {
						getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position,
								mAdapter.getItemId(position));
					}
					return true;
				}
			}
			// A tap that hits no row, such as one in a divider gap, is reported as not handled.
			return false;
		}
	};
}
