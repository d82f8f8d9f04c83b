/*
 * Pins a header for the topmost group of an expandable list and draws it over the rows without
 * making it a child view. onMeasure and onLayout size and place the header. onScroll and onLayout
 * call configureHeaderView, which gets the header state from the adapter, lets the adapter fill
 * the header, shifts it up as the next group arrives and decides whether to draw it. dispatchDraw
 * then paints the header, and onTouchEvent turns a tap on it into a collapse or expand. The
 * adapter given to setAdapter must implement DishIphoneTreeHeaderAdapter, or no header shows.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 功能描述：分组头部悬停的二级列表(菜品分类、柜子区域)。<br>
 * 列表顶部悬停当前分组的头部(setHeaderView)，头部内容由Adapter的configureTreeHeader填写；
 * 分组的最后一行经过时头部被下一个分组推上去。顶部分组改变时回调OnHeadChangeListener.onChange；
 * 点击悬停头部收起/展开该分组。Adapter需实现DishIphoneTreeHeaderAdapter。
 */
public class DishIphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/** 悬停头部的数据接口 */
	public interface DishIphoneTreeHeaderAdapter {
		/** 头部隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 头部悬停显示 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 头部被下一分组上推 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * 头部状态
		 * @param groupPosition 顶部行所在分组
		 * @param childPosition 顶部行在分组中的位置，-1表示分组行本身
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/** 用分组的数据填写头部 */
		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** 记录分组的展开状态(1展开，0收起) */
		void onHeadViewClick(int groupPosition, int status);

		/** 取得记录的分组展开状态 */
		int getHeadViewClickStatus(int groupPosition);
	}

	/** 顶部悬停的分组改变 */
	public interface OnHeadChangeListener {
		void onChange(int groupPosition);
	}

	/**
	 * Full opacity passed to configureTreeHeader; the pushed-up state scales it down.
	 */
	private static final int MAX_ALPHA = 255;

	/**
	 * The list's adapter seen through the header interface, or null when it does not implement it.
	 */
	private DishIphoneTreeHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set by configureHeaderView; dispatchDraw and onTouchEvent act on the header only while this
	 * is true.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	/**
	 * Last group reported to OnHeadChangeListener; -1 means none yet, so the first configure
	 * always reports.
	 */
	private int mCurrentGroup = -1;
	private OnHeadChangeListener mOnHeadChangeListener;
	/**
	 * Where the last touch went down, used to tell a tap on the header from a drag.
	 */
	private float mDownX;
	private float mDownY;

	public DishIphoneTreeView(Context context) {
		this(context, null);
	}

	public DishIphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view is its own scroll listener; a listener set later by a caller replaces it, and
		// the header then no longer follows scrolling.
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	public DishIphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * 设置悬停的头部View
	 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		// The header is never added as a child, so it gets default params here for onMeasure to
		// read.
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setOnHeadChangeListener(OnHeadChangeListener listener) {
		mOnHeadChangeListener = listener;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof DishIphoneTreeHeaderAdapter ? (DishIphoneTreeHeaderAdapter) adapter : null;
		// Cleared so the listener hears about the top group of the new data even if its index
		// matches the old one.
		mCurrentGroup = -1;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// The adapter's stored status is updated before the list toggles, keeping the two in step
		// for a row click just as for a header tap.
		if (mAdapter != null) {
			// 点击后将要变成的状态
			mAdapter.onHeadViewClick(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
		}
		// 交给ExpandableListView展开/收起
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header spans exactly the list's width minus its horizontal padding; a positive
			// fixed height is used as is, otherwise the header takes its natural height.
			int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(widthSpec, heightSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			// Placed at the top first; configureHeaderView may then move it up for the pushed-up
			// state.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Each scroll step recomputes the header from the new first visible row.
		configureHeaderView(firstVisibleItem);
	}

	/** 按第一个可见行更新头部的内容、位置和显示 */
	private void configureHeaderView(int firstVisibleItem) {
		// Without a header, a header-aware adapter, any groups or any laid-out rows, there is
		// nothing to pin.
		if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0 || getChildCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		long flatPos = getExpandableListPosition(firstVisibleItem);
		// A flat position outside the groups, such as a list header view, gives group -1;
		// childPosition is -1 when the row is the group row itself.
		int groupPosition = getPackedPositionGroup(flatPos);
		int childPosition = getPackedPositionChild(flatPos);
		if (groupPosition < 0) {
			mHeaderViewVisible = false;
			return;
		}
		// The listener fires only when the top group changes, not on every scroll step.
		if (groupPosition != mCurrentGroup) {
			mCurrentGroup = groupPosition;
			if (mOnHeadChangeListener != null) {
				mOnHeadChangeListener.onChange(groupPosition);
			}
		}
		int state = mAdapter.getTreeHeaderState(groupPosition, childPosition);
		switch (state) {
		case DishIphoneTreeHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case DishIphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			// Laid out again only when it was moved, to skip needless layout passes.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case DishIphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// 分组最后一行的底边低于头部高度时，头部跟着上移
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			// Once the first row's bottom rises above the header height, the header is raised by
			// the difference: with a 60 px header and a bottom at 40, y = −20.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			// Opacity follows the part still visible: 255 × (60 − 20) / 60 = 170; a zero-height
			// header keeps full opacity and avoids a division by zero.
			int alpha = mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			mAdapter.configureTreeHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		// An unknown state leaves visibility as it was.
		default:
			break;
		}
		// Redraws so dispatchDraw paints the header with its new content and position.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows, so the header covers them.
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null) {
			int saveCount = canvas.save();
			// The header's left is 0 in its own layout, so the list's left padding is added here;
			// its top may be negative when it is pushed up.
			canvas.translate(getPaddingLeft(), mHeaderView.getTop());
			// Clipped to the header's own measured size.
			canvas.clipRect(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			mHeaderView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible && mHeaderView != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				// A tap counts when it went down within the header's width and above its bottom,
				// and moved less than 20 px on each axis.
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderView.getBottom()
						&& Math.abs(x - mDownX) < 20 && Math.abs(y - mDownY) < 20) {
					// 点在悬停头部上：不当作点击下面的行
					MotionEvent cancel = MotionEvent.obtain(ev);
					// The list gets a cancel instead of the up, so the row beneath the header is
					// not clicked; the copied event is recycled after use.
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					headerViewClick();
					// Consumed, so the list's own handling of this up is skipped.
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 点击悬停头部：收起(或展开)该分组并回到分组开头 */
	private void headerViewClick() {
		// The group comes from the first visible row, the same row the header was configured from.
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(flatPos);
		if (groupPosition < 0) {
			return;
		}
		if (isGroupExpanded(groupPosition)) {
			collapseGroup(groupPosition);
			if (mAdapter != null) {
				mAdapter.onHeadViewClick(groupPosition, 0);
			}
		} else {
			expandGroup(groupPosition);
			if (mAdapter != null) {
				mAdapter.onHeadViewClick(groupPosition, 1);
			}
		}
		// Scrolls so the group's row is at the top after collapsing or expanding.
		setSelectedGroup(groupPosition);
	}
}
