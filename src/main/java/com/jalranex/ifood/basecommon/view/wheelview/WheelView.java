/*
 * A vertical wheel picker built on AbstractWheel. The constructor reads the selection divider
 * height from the WheelVerticalView styleable, and isHorizontal fixes the orientation to vertical.
 * Every change the base class reports through notifyChangingListeners is handled by the base first
 * and then passed to each listener registered here, in the order they were added.
 */
package com.jalranex.ifood.basecommon.view.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.AbstractWheel;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：竖直滚轮(日期、时间选择)：各项从上到下排列，当前项在正中，上下拖动选择，
 * 当前项改变时回调wheelview.OnWheelChangedListener。<br>
 * 属性：AbstractWheelView的各属性，selectionDividerHeight 当前项上下分隔线的高度。
 */
public class WheelView extends AbstractWheel {

	/**
	 * Listeners get onChanged in the order they were registered; a listener added twice is called
	 * twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.abstractWheelViewStyle);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelVerticalView, defStyle, 0);
		mSelectionDividerSize = a.getDimensionPixelSize(R.styleable.WheelVerticalView_selectionDividerHeight,
				mSelectionDividerSize);
		a.recycle();
	}

	@Override
	protected boolean isHorizontal() {
		return false;
	}

	/**
	 * 添加当前项改变的监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
