/*
 * Rebuilds its rows by hand on every setData call. Old rows are removed, then one inflated row is
 * added per SuggestionInfo, with a click listener that captures that info. The listener field is
 * read at click time, so setSaListener may be called before or after setData. setCityName changes
 * only the hint line; visibility is set by showAddressLayout and read by isVisiable.
 */
package com.jalranex.ifood.module.location.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.jalranex.ifood.R;

import java.util.List;

/**
 * Address suggestions under the search box, drawn as plain rows of this layout (no list view, so
 * it can sit in the screen's scrolling content): a line naming the city searched in, then one row
 * per suggested place (name, and its district or city). Tapping a row hands its name and point to
 * the SuggesstionAddressListener.
 */
public class FakeSuggesstionAddressLayout extends LinearLayout {

	public interface SuggesstionAddressListener {
		void onAddressClick(String addressName, String addressLat, String addressLon);
	}

	private SuggesstionAddressListener saListener;
	private final TextView cityHintTv;
	private final LinearLayout rowsLl;

	public FakeSuggesstionAddressLayout(Context context) {
		this(context, null);
	}

	public FakeSuggesstionAddressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_fake_suggestion_address, this, true);
		cityHintTv = (TextView) findViewById(R.id.suggestion_city_hint_tv);
		rowsLl = (LinearLayout) findViewById(R.id.suggestion_rows_ll);
	}

	public void setSaListener(SuggesstionAddressListener saListener) {
		this.saListener = saListener;
	}

	public void setCityName(String cityName) {
		// A null or empty name clears the hint; e.g. "北京市" gives "在北京市搜索".
		cityHintTv.setText(TextUtils.isEmpty(cityName) ? "" : "在" + cityName + "搜索");
	}

	public boolean isVisiable() {
		return getVisibility() == View.VISIBLE;
	}

	public void showAddressLayout() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 重建联想地址列表（元素为SuggestionResult.SuggestionInfo）
	 */
	public void setData(List list) {
		// Clearing comes first, so a null list leaves the block empty instead of showing the
		// previous rows.
		rowsLl.removeAllViews();
		if (list == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (Object item : list) {
			// The list is raw, so any element that is not a SuggestionInfo is skipped without
			// notice.
			if (!(item instanceof SuggestionResult.SuggestionInfo)) {
				continue;
			}
			final SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) item;
			// Inflating against rowsLl without attaching keeps the row's XML layout params;
			// addView below attaches it.
			View row = inflater.inflate(R.layout.item_fake_suggestion_address, rowsLl, false);
			TextView nameTv = (TextView) row.findViewById(R.id.suggestion_name_tv);
			TextView addressTv = (TextView) row.findViewById(R.id.suggestion_address_tv);
			nameTv.setText(info.key);
			// The district is preferred; when it is empty, the city is shown instead.
			addressTv.setText(TextUtils.isEmpty(info.district) ? info.city : info.district);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (saListener != null) {
						// A place with no point hands "" for both coordinates. Latitude is passed
						// before longitude, matching the listener's parameter order, which is the
						// reverse of the order used in the events and the store.
						String lat = info.pt == null ? "" : String.valueOf(info.pt.latitude);
						String lon = info.pt == null ? "" : String.valueOf(info.pt.longitude);
						saListener.onAddressClick(info.key, lat, lon);
					}
				}
			});
			rowsLl.addView(row);
		}
	}
}
