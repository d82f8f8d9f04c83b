/*
 * Wraps a PopupWindow around a grid of CityBean. setData supplies the cities, and setSelectCityId
 * and setCityName mark the current one. A grid tap saves the city, records it here and dismisses
 * the window. The internal dismiss listener reads and resets the picked flag and forwards it to
 * the DismissListener. So every dismissal, by tap, outside touch or back key, reports exactly
 * once.
 */
package com.jalranex.ifood.module.location.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.location.UserLocationStore;
import com.jalranex.ifood.module.location.bean.CityBean;

import java.util.List;

/**
 * Drop-down city picker of the new location screen: a grid of the supported cities with the
 * current one marked. Picking a city saves it as the user's city (UserLocationStore) and closes the
 * picker; the dismiss listener then hears true, or false when it was closed without a pick. On the
 * first choice (no city yet) it can only be closed by picking.
 */
public class CityPickerPopup extends PopupWindow {

	public interface DismissListener {
		void dismiss(boolean b);
	}

	private final Context context;
	private final TextView currentCityTv;
	private final CityAdapter adapter;
	/**
	 * Shared by the adapter and the click handler; until setData is called it is null and the grid
	 * shows no cells.
	 */
	private List<CityBean> data;
	private String cityName = "";
	private String selectCityId;
	/**
	 * Set just before dismiss() on a pick and cleared in onDismiss, so the next opening starts at
	 * false again.
	 */
	private boolean picked;
	private DismissListener dismissListener;

	public CityPickerPopup(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_city_picker, null);
		currentCityTv = (TextView) view.findViewById(R.id.city_picker_current_tv);
		GridView gridView = (GridView) view.findViewById(R.id.city_picker_gv);
		adapter = new CityAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CityBean city = data.get(position);
				// Saves before dismissing, so a listener that reads UserLocationStore when it
				// hears true already sees the new city.
				new UserLocationStore(CityPickerPopup.this.context).saveUserLocation(city.cityId, city.cityName);
				selectCityId = city.cityId;
				setCityName(city.cityName);
				picked = true;
				// dismiss() triggers the OnDismissListener installed below, which is where picked
				// is reported and reset.
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Default mode: the popup can be closed by an outside touch or the back key; callers
		// switch to first-choice mode with true.
		setIsFirstChooseCity(false);
		// Installed with super as the window's only dismiss listener. Callers attach through
		// setCpOnDismissListener; calling setOnDismissListener would replace this wrapper, and
		// picked would then be neither reported nor reset.
		super.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				boolean b = picked;
				picked = false;
				if (dismissListener != null) {
					dismissListener.dismiss(b);
				}
			}
		});
	}

	public void setCpOnDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * 首次选择城市时只能通过选择关闭
	 */
	public void setIsFirstChooseCity(boolean isFirst) {
		// When not focusable, the popup does not handle the back key; when not outside-touchable,
		// taps outside do not close it. With both off, a grid tap is the only way to close it.
		setFocusable(!isFirst);
		setOutsideTouchable(!isFirst);
	}

	public void setCityName(String cityName) {
		this.cityName = cityName == null ? "" : cityName;
		// A null or empty name shows a prompt to choose; otherwise, e.g., "北京市" shows "当前城市：北京市".
		currentCityTv.setText(TextUtils.isEmpty(this.cityName) ? "请选择城市" : "当前城市：" + this.cityName);
	}

	public String getCityName() {
		return cityName;
	}

	public void setSelectCityId(String cityId) {
		this.selectCityId = cityId;
		// Redraws the grid so the selected mark moves to the cell with the new id.
		adapter.notifyDataSetChanged();
	}

	public void setData(List<CityBean> data) {
		this.data = data;
		adapter.notifyDataSetChanged();
	}

	public List<CityBean> getData() {
		return data;
	}

	/**
	 * An empty list counts as not loaded, the same as null.
	 */
	public boolean isDataLoaded() {
		return data != null && !data.isEmpty();
	}

	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated against the grid without attaching, so the cell keeps the layout params
				// from its XML.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_city_picker, parent, false);
			}
			TextView cityTv = (TextView) convertView.findViewById(R.id.city_picker_item_tv);
			CityBean city = data.get(position);
			cityTv.setText(city.cityName);
			// Compared with equals against selectCityId, so a null selected id marks no cell; the
			// selected state gives the cell its marked look.
			cityTv.setSelected(city.cityId != null && city.cityId.equals(selectCityId));
			return convertView;
		}
	}
}
