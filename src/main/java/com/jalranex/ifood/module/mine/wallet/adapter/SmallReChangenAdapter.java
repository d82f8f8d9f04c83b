/*
 * Shows the wallet's recharge amounts as selectable cells. Each row shows an amount string plus a
 * symbol view. The position stored by setselect is drawn with an orange background and white text,
 * while every other row is white with grey text. Rows are recycled through a holder stored in the
 * view's tag.
 */
package com.jalranex.ifood.module.mine.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;

import java.util.List;

/**
 * 钱包里面的充值金额
 * 
 *
 */
public class SmallReChangenAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means no cell is selected, and any other value that no position matches behaves the same
	 * way.
	 */
	private int isselect = -1;

	public SmallReChangenAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setselect(int isselect) {
		this.isselect = isselect;
		// Redraws all rows so that only the new position keeps the highlight. After setselect(2),
		// row 2 turns orange and any previously orange row turns white.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MySmallChangenHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mywallet_item, null);
			holder = new MySmallChangenHolder();
			holder.rechargeValueTv = (TextView) convertView.findViewById(R.id.recharge_value_tv);
			holder.rechargeSymbolTv = (TextView) convertView.findViewById(R.id.recharge_symbol_tv);
			convertView.setTag(holder);
		} else {
			holder = (MySmallChangenHolder) convertView.getTag();
		}

		// Only position 5, the sixth entry, hides the symbol. The else branch shows it again
		// because a recycled row may still carry GONE from that cell.
		if (position == 5) {
			holder.rechargeSymbolTv.setVisibility(View.GONE);
		} else {
			holder.rechargeSymbolTv.setVisibility(View.VISIBLE);
		}

		
		// Shows the list entry's string as given.
		holder.rechargeValueTv.setText(list.get(position) );
		if (isselect == position) {
			// The background and both text colours are reset on every call, for the same recycling
			// reason as the symbol visibility.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.orange));
			holder.rechargeValueTv.setTextColor(context.getResources().getColor(R.color.white));
			holder.rechargeSymbolTv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.rechargeValueTv.setTextColor(context.getResources().getColor(R.color.greyLucency));
			holder.rechargeSymbolTv.setTextColor(context.getResources().getColor(R.color.greyLucency));
		}
		return convertView;
	}

	class MySmallChangenHolder {
		private TextView rechargeValueTv;
		private TextView rechargeSymbolTv;
	}
}
