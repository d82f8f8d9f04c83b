/*
 * Feeds a list of cart goods into a list view as read-only rows, each showing the goods name, the
 * price prefixed with a yuan sign and the amount prefixed with an x. getView inflates a row once,
 * caches its three text views in a holder stored as the view tag, and refills them from the list
 * on every call.
 */
package com.jalranex.ifood.module.mall.shopcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsBean;

import java.util.List;

public class MallPackageAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's list, not a copy, so getCount and getView read its current contents on
	 * each call.
	 */
	private List<MallShopCarGoodsBean> list;
	private LayoutInflater inflater;
	
	
	public MallPackageAdapter(Context context,List<MallShopCarGoodsBean> list){
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself disabled, so the list treats rows as non-clickable.
		return false;
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyPackageHolder myPackageHolder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.packageitem, null);
			myPackageHolder = new MyPackageHolder();
			myPackageHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			myPackageHolder.textView_value = (TextView) convertView.findViewById(R.id.textView_value);
			myPackageHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
			convertView.setTag(myPackageHolder);
		}else{
			myPackageHolder = (MyPackageHolder) convertView.getTag();
		}
		// For a price of "12.50" and an amount of 2, the row shows "￥12.50" and "x2".
		String textName = list.get(position).getGoodsName();
      	String value = list.get(position).getGoodsPrice();
      	int num = list.get(position).getGoodsAmount();
      	myPackageHolder.textView_name.setText(textName);
      	myPackageHolder.textView_value.setText("￥"+value);
      	myPackageHolder.textView_num.setText("x"+num);
		return convertView;
	}
	
	class MyPackageHolder{
		
		TextView textView_name,textView_value,textView_num;
	}

	
	
	
}
