/*
 * Lists wallet records, one row per record showing date, time, type and amount. getView follows
 * the view-holder pattern: a new row is inflated and its four text views are cached in a Holder
 * tag, while a recycled row reuses that tag. setContentView then writes the record's fields and
 * colours the amount according to isAdd.
 */
package com.jalranex.ifood.module.mine.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletRecordBean;

import java.util.List;

/**
 * 我的消费Adapter
 *
 */
public class MyConSumptionAdapter extends BaseAdapter {
	private List<MyWalletRecordBean> walletRecordBeans;
	private LayoutInflater inflater;
	/**
	 * Kept only to look up colour resources while binding.
	 */
	private Context context;

	public MyConSumptionAdapter(Context context, List<MyWalletRecordBean> walletRecordBeans) {

		this.walletRecordBeans = walletRecordBeans;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		// An empty list gives zero rows; a null list makes this throw.
		return walletRecordBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return walletRecordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myconsumption_item, parent, false);
			holder = getViewHolderChildView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		setContentView(holder, position);
		return convertView;
	}

	/**
	 * 找到对象
	 * @param convertView
	 * @return 对象
	 */
	private Holder getViewHolderChildView(View convertView) {

		Holder holder = new Holder();
		holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
		holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
		holder.textView_consumption = (TextView) convertView.findViewById(R.id.textView_consumption);
		holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
		return holder;
	}

	/**
	 * 给数据
	 * @param holder
	 * @param position
	 */
	private void setContentView(Holder holder, int position) {

		// The list view asks only for positions below getCount, so a non-empty list is never
		// indexed out of range here.
		if (null != walletRecordBeans && walletRecordBeans.size() > 0) {
			final MyWalletRecordBean myWalletRecordBean = walletRecordBeans.get(position);

			holder.textView_date.setText(myWalletRecordBean.getDate());
			holder.textView_time.setText(myWalletRecordBean.getTime());
			holder.textView_consumption.setText(myWalletRecordBean.getType());
			// The amount change is shown in textView_name, not the record's name.
			holder.textView_name.setText(myWalletRecordBean.getMoneyChange());
			// getIsAdd() must not be null, because equals is called on it. Any value other than
			// "1", such as "2" or "0", takes the lvse branch.
			if (myWalletRecordBean.getIsAdd().equals("1")) { //isAdd：1充值,2消费
				holder.textView_name.setTextColor(context.getResources().getColor(R.color.light_orange));
			} else {
				// Both branches set a colour, so a recycled row does not keep the colour of the
				// record it showed before.
				holder.textView_name.setTextColor(context.getResources().getColor(R.color.lvse));
			}

		}
	}

	class Holder {
		TextView textView_date;
		TextView textView_time;
		TextView textView_consumption;
		TextView textView_name;

	}

}
