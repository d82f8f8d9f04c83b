/*
 * Date and time picker built from one layout. The constructor finds the two wheels and buttons and
 * attaches changing listeners. Later, initDateData and initTimeData create one JPPickerAdapter per
 * wheel, and each listener moves its adapter's highlight to the wheel's new item and notifies its
 * observers.
 */
package com.jalranex.ifood.basecommon.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalranex.ifood.R;

import java.util.List;

/**
 * 功能描述：送餐日期和时间选择器：左边滚轮选日期，右边滚轮选该日期的时间段(带运费)，
 * 下面取消/确定按钮(点击事件由页面设置)。<br>
 * initDateData/initTimeData给出可选的日期和时间，dateWv/timeWv的getCurrentItem()是选中的位置。
 */
public class JPDatePickerLayout extends LinearLayout {

	/** 日期滚轮 */
	public WheelView dateWv;
	/** 时间滚轮 */
	public WheelView timeWv;
	/** 日期数据 */
	public JPPickerAdapter dateAdapter;
	/** 时间数据 */
	public JPPickerAdapter timeAdapter;
	public Button cancelBtn;
	public Button confirmBtn;

	public JPDatePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated straight into this LinearLayout, so the ids below are found among its children.
		LayoutInflater.from(context).inflate(R.layout.layout_jp_date_picker, this);
		dateWv = (WheelView) findViewById(R.id.date_wv);
		timeWv = (WheelView) findViewById(R.id.time_wv);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		// 滚动时选中项的高亮跟着走
		dateWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The adapter is null until initDateData, so changes before then are ignored.
				if (dateAdapter != null) {
					dateAdapter.setNewChangedPosition(newValue);
					dateAdapter.notifyToRefresh();
				}
			}
		});
		timeWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (timeAdapter != null) {
					timeAdapter.setNewChangedPosition(newValue);
					timeAdapter.notifyToRefresh();
				}
			}
		});
	}

	/**
	 * 设置可选的日期
	 */
	public void initDateData(List<String> dates) {
		// A new adapter starts with currentValue 0, so row 0 is highlighted until the wheel
		// reports a change; passing null right texts hides every right label.
		dateAdapter = new JPPickerAdapter(getContext(), dates, null);
		dateWv.setViewAdapter(dateAdapter);
	}

	/**
	 * 设置可选的时间段
	 * @param times 时间段
	 * @param moneys 每个时间段的运费文字
	 */
	public void initTimeData(List<String> times, List<String> moneys) {
		// moneys is matched to times by index; rows beyond its size show no right label.
		timeAdapter = new JPPickerAdapter(getContext(), times, moneys);
		timeWv.setViewAdapter(timeAdapter);
	}
}
