/*
 * Lists city names from CityNameBean items and marks the row at the selected index with the
 * selected check drawable. The other rows get the alternate drawable. setselete stores the index
 * and invalidates the data set so that visible rows redraw their marks.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.location.bean.CityNameBean;

import java.util.List;

public class City_adapter extends BaseAdapter{

	private Context context;
	private List<CityNameBean> list;
	/**
	 * Defaults to 0, so the first city shows as selected until setselete is called. The index is
	 * not checked against the list size.
	 */
	private int selete = 0;
	private LayoutInflater inflater;
	public City_adapter(Context context,List<CityNameBean> list){
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setselete(int selet) {
		this.selete = selet;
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

	class CityNameHolder{
		TextView text_cityname;
		ImageView image_check;
	}
	@Override
	public View getView(int i, View convertView, ViewGroup arg2) {
		CityNameHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder = new CityNameHolder();
			holder.text_cityname = (TextView)convertView.findViewById(R.id.text_cityname);
			holder.image_check = (ImageView)convertView.findViewById(R.id.image_check);
			convertView.setTag(holder);
		}else{
			holder = (CityNameHolder)convertView.getTag();
		}
		holder.text_cityname.setText(list.get(i).getCityName());
		// Each row sets one of the two images, so a recycled row never keeps the mark from the
		// position it last showed.
		if(selete == i){
			holder.image_check.setImageResource(R.drawable.selected);
		}else{
			holder.image_check.setImageResource(R.drawable.pay_type_choosed_pic2);
		}
		return convertView;
	}

}
