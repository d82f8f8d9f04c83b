/*
 * Lists address areas from CabinetListBean items, one row each. The row at the selected index is
 * highlighted with red text on white, and the other rows get grey text on light grey. setSelete
 * stores the index and invalidates the data set so that visible rows are rebound with the new
 * highlight.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.location.bean.CabinetListBean;

import java.util.List;

public class AreaAdapter extends BaseAdapter{

	private Context context;
	private List<CabinetListBean> list;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted at first. The index is not range-checked, and
	 * an out-of-range value highlights no row.
	 */
	private int selete = 0;
	public AreaAdapter(Context context,List<CabinetListBean> li){
		this.context = context;
		this.list = li;
		this.inflater = LayoutInflater.from(context);
	}
	public void setSelete(int selete) {
		this.selete = selete;
		notifyDataSetInvalidated();
	}

	
	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	class AreaAddressHolder{
		TextView textView_area;
		RelativeLayout layout_back;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaAddressHolder addressHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.location_area_item_view, null);
			addressHolder = new AreaAddressHolder();
			addressHolder.layout_back = (RelativeLayout)convertView.findViewById(R.id.location_area_item_ll);
			addressHolder.textView_area = (TextView)convertView.findViewById(R.id.location_area_item_text);
			convertView.setTag(addressHolder);
		}else{
			addressHolder = (AreaAddressHolder)convertView.getTag();
		}
		addressHolder.textView_area.setText(list.get(position).getAddressArea());
		// Both branches set the text color and background, because a recycled row may still carry
		// the other state from its previous position.
		if(selete == position){
			addressHolder.textView_area.setTextColor(Color.RED);
			convertView.setBackgroundResource(R.color.white);
		}else{
			addressHolder.textView_area.setTextColor(context.getResources().getColor(R.color.greyLucency));
			convertView.setBackgroundResource(R.color.lightgrey);
		}
		return convertView;
	}

}
