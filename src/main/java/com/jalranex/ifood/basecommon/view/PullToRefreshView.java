/*
 * Vertical LinearLayout laid out as header, one content child, footer, where the header's top
 * margin is the only position value: lowering it below its resting -header height pushes content
 * down, and making it more negative pulls content and footer up. Touches are first checked in
 * onInterceptTouchEvent, which picks a direction only when the content is at its top or bottom
 * edge. onTouchEvent then moves the margin with the finger and starts refreshing on release. While
 * either side is refreshing, the layout refuses new drags until the matching onXxxRefreshComplete
 * puts the margin back.
 */
package com.jalranex.ifood.basecommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalranex.ifood.R;

/**
 * 功能描述：下拉刷新、上拉加载的竖直布局。<br>
 * 头部(refresh_header)和底部(refresh_footer)平时藏在内容上下方；内容在顶部时下拉露出头部，
 * 拉过头部高度后松手开始刷新(OnHeaderRefreshListener)；内容在底部时上拉露出底部，
 * 拉过底部高度后松手开始加载(OnFooterRefreshListener)。完成后调用onHeaderRefreshComplete()/onFooterRefreshComplete()。
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉刷新回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Header and footer each keep their own state from these three values; PULL_UP and PULL_DOWN
	 * are the two drag directions held in mPullState.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;
	/** 拖动阻力：手指移动距离与头部移动距离之比 */
	private static final float RESISTANCE = 0.5f;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Direction chosen in isRefreshViewScroll when the drag is intercepted; onTouchEvent reads it
	 * to decide whether header or footer logic runs.
	 */
	private int mPullState;
	/**
	 * mDownY holds where the gesture began, for the slop test; mLastMotionY holds the previous
	 * event, so each move adds only the new distance.
	 */
	private float mLastMotionY;
	private float mDownY;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is added in the constructor, before any children declared in XML, so it is
		// always child 0.
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 负的上边距把头部藏到布局上方
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 头部之后的第一个子View是内容；底部加在最后
		if (getChildCount() > 1) {
			mContentView = getChildAt(1);
		}
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	/**
	 * UNSPECIFIED in both directions lets the view report its natural size before any layout pass,
	 * which is where the header and footer heights come from.
	 */
	private void measureView(View child) {
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured from the down point, so a slow drag still passes the touch slop
			// once its total movement exceeds it.
			float deltaY = y - mDownY;
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				// Resetting here makes the first move delta in onTouchEvent start from this point,
				// so the slop distance does not jerk the header.
				mLastMotionY = y;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// isRefreshViewScroll refuses drags while refreshing, and any event that still arrives
		// here is consumed without moving the margin.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return true;
		}
		float y = event.getRawY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// Margin 0 means the header is fully in view; with a 100 px header, a finger drag
				// of 200 px at 0.5 resistance reaches exactly that.
				if (topMargin >= 0 && mOnHeaderRefreshListener != null) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP) {
				// Pull up is ready once the margin has dropped a full footer height below its
				// rest: header 100 and footer 80 need a margin of -180 or lower.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight && mOnFooterRefreshListener != null) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 是否由本布局处理这次拖动：内容在顶部时下拉，或内容在底部时上拉
	 */
	private boolean isRefreshViewScroll(float deltaY) {
		// Returning false here keeps the gesture with the content, and mPullState is not changed.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		if (deltaY > 0 && mOnHeaderRefreshListener != null && isContentAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null && isContentAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			View first = list.getChildAt(0);
			// A list with no child rows is treated as being at both edges, so an empty list can
			// still be pulled either way.
			if (first == null) {
				return true;
			}
			// Position 0 alone is not enough: the first row must also not be scrolled partly above
			// the top padding.
			return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		// Views other than AbsListView rely on canScrollVertically; -1 asks about scrolling up, 1
		// about scrolling down.
		return !mContentView.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AbsListView) {
			AbsListView list = (AbsListView) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			if (last == null) {
				return true;
			}
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return !mContentView.canScrollVertically(1);
	}

	private void headerPrepareToRefresh(float deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The label and arrow change only when the margin crosses 0, not on every move event.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(float deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** 按拖动距离移动头部(从而移动整个内容)，返回新的上边距 */
	private int changingHeaderViewTopMargin(float deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The finger moves twice as far as the header: a 60 px move changes the margin by 30 px.
		float newTopMargin = params.topMargin + deltaY * RESISTANCE;
		// 上拉时最多露出整个底部，下拉时最多拉出一个头部高度的空白
		if (mPullState == PULL_UP) {
			// Pull-up range with header 100 and footer 80 is -260 to -100; pull-down range is -100
			// to +100.
			newTopMargin = Math.max(newTopMargin, -(mHeaderViewHeight + mFooterViewHeight * 2));
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, mHeaderViewHeight);
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		}
		// The cast truncates toward zero, so -99.5 becomes -99, and the stored int is what the
		// next move builds on.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// The UI is switched to its refreshing look before the listener is called; the caller has
		// already checked the listener is not null.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// A margin of -(header + footer) shifts everything up by one footer height, leaving the
		// footer in view below the content.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Until this runs, mHeaderState stays REFRESHING, so every further drag in either
		// direction is refused.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 加载完成，收起底部
	 */
	public void onFooterRefreshComplete() {
		// The footer is hidden again by returning the header margin to its rest value, since the
		// footer itself never moves.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}
}
