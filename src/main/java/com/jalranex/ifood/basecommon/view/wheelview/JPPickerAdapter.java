/*
 * Wheel adapter over left texts and an optional parallel list of right texts. The base class
 * inflates item_jppicker_layout and writes the left text, then getItem colours both labels by
 * comparing the index with currentValue. setNewChangedPosition only moves that index;
 * notifyToRefresh then runs each observer's onChanged.
 */
package com.jalranex.ifood.basecommon.view.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 功能描述：JPDatePickerLayout滚轮的数据：每项左边一段文字(日期或时间)，右边可选一段文字(如运费)，
 * 选中项(currentValue)的文字高亮。
 */
public class JPPickerAdapter extends AbstractWheelTextAdapter {

	/** 选中项文字颜色 */
	private static final int SELECTED_TEXT_COLOR = 0xFFFF6600;
	/** 其他项文字颜色 */
	private static final int NORMAL_TEXT_COLOR = 0xFF666666;

	private final List<String> leftTexts;
	private final List<String> rightTexts;
	/** 选中(高亮)的项 */
	public int currentValue;

	/**
	 * @param leftTexts 每项左边的文字
	 * @param rightTexts 每项右边的文字，null表示没有
	 */
	public JPPickerAdapter(Context context, List<String> leftTexts, List<String> rightTexts) {
		super(context);
		this.leftTexts = leftTexts;
		this.rightTexts = rightTexts;
		setItemResource(R.layout.item_jppicker_layout);
		setItemTextResource(R.id.left_label);
	}

	@Override
	public int getItemsCount() {
		// A null list counts as empty, so the base getItem returns null for every index.
		return leftTexts == null ? 0 : leftTexts.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Only reached from the base getItem after its range check, so the index is within
		// leftTexts.
		return leftTexts.get(index);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		if (view == null) {
			return null;
		}
		TextView leftLabel = (TextView) view.findViewById(R.id.left_label);
		TextView rightLabel = (TextView) view.findViewById(R.id.right_label);
		// Example: with currentValue 2, row 2 gets SELECTED_TEXT_COLOR and the others
		// NORMAL_TEXT_COLOR. Colour and visibility are set on every bind because rows are reused.
		int color = index == currentValue ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR;
		leftLabel.setTextColor(color);
		if (rightTexts != null && index < rightTexts.size()) {
			rightLabel.setVisibility(View.VISIBLE);
			rightLabel.setText(rightTexts.get(index));
			rightLabel.setTextColor(color);
		} else {
			rightLabel.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 滚轮停到了position：把它设为选中项
	 */
	public void setNewChangedPosition(int position) {
		currentValue = position;
	}

	/**
	 * 数据或选中项改变后刷新滚轮
	 */
	public void notifyToRefresh() {
		notifyDataChangedEvent();
	}
}
