/*
 * Text-based wheel adapter. getItem and getEmptyItem reuse convertView or build one with getView,
 * find the text field with getTextView, and fill it from the subclass's getItemText or with an
 * empty string. The layout and text ids are set through the setters before items are requested,
 * and 0 selects the fallbacks. Registered observers are kept in a lazily created list and told of
 * changes through notifyDataChangedEvent.
 */
package com.jalranex.ifood.basecommon.view.spinnerwheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：以文字为内容的滚轮Adapter：每一项用setItemResource的布局(不设置则用一个TextView)，
 * 文字由子类的getItemText给出，填在setItemTextResource指定的TextView中(不设置则布局本身是TextView)。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	/** 默认文字大小(sp) */
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	/** 项的布局，0表示用默认的TextView */
	protected int itemResourceId;
	/** 项布局中显示文字的TextView的id，0表示布局本身 */
	protected int itemTextResourceId;

	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * index项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes yield null instead of calling getItemText; when the count is 0,
		// every index is out of range.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text is shown as an empty string, so a reused view never keeps the previous
			// item's text.
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	private View getView(int resource, ViewGroup parent) {
		// With no layout set, a bare centred TextView is built in code, with the default colour
		// and an 18 sp size (setTextSize takes sp).
		if (resource == 0) {
			TextView textView = new TextView(context);
			textView.setTextColor(DEFAULT_TEXT_COLOR);
			textView.setTextSize(DEFAULT_TEXT_SIZE);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.TRANSPARENT);
			return textView;
		}
		// Inflated against parent to get its layout params, but not attached to it.
		return inflater.inflate(resource, parent, false);
	}

	private TextView getTextView(View view, int textResource) {
		// Returns null when the id is 0 and the view is not a TextView, or when the id is missing
		// or names a non-TextView; the text is then left unset.
		if (textResource == 0 && view instanceof TextView) {
			return (TextView) view;
		}
		if (textResource != 0) {
			View text = view.findViewById(textResource);
			if (text instanceof TextView) {
				return (TextView) text;
			}
		}
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			// Created on the first registration; an observer registered twice is stored twice and
			// notified twice.
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 数据改变，通知滚轮重画
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			for (DataSetObserver observer : datasetObservers) {
				observer.onChanged();
			}
		}
	}
}
