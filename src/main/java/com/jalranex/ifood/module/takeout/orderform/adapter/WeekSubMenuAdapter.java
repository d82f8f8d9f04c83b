/*
 * Shows one row per WeekAdapterBean. Each row summarises that week's inner list of WeekPackageBean
 * items with up to three square image slots that carry dates and invoice marks, a time label and a
 * summed quantity. getView reuses rows through a ViewHolder kept in the view tag. It first resets
 * slot sizes and visibility, then picks a layout by the inner list's size: zero, one, two, or
 * three and more. Tapping the row's detail area starts WeekSubmenuDetailListActivity with that
 * inner list under the extra key "list".
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekSubmenuDetailListActivity;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekAdapterBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekPackageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class WeekSubMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference as passed in; every method reads the caller's list at call time, including
	 * the click listener, which reads it only when the row is tapped.
	 */
	private List<WeekAdapterBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	private class ViewHolder {
		private ViewGroup orderform_submenu_item_father1;
		private ViewGroup orderform_submenu_item_father2;
		private ViewGroup orderform_submenu_item_father3;
		private ViewGroup orderform_submenu_item_fordetail;
		private ImageView orderform_submenu_item_image1;
		private ImageView orderform_submenu_item_image2;
		private ImageView orderform_submenu_item_image3;
		private ViewGroup orderform_submenu_item_imageTimeFather1;
		private ViewGroup orderform_submenu_item_imageTimeFather2;
		private ViewGroup orderform_submenu_item_imageTimeFather3;
		private TextView orderform_submenu_item_imageTime1;
		private TextView orderform_submenu_item_imageTime2;
		private TextView orderform_submenu_item_imageTime3;
		private TextView orderform_submenu_item_number;
		private ViewGroup orderform_submenu_item_timeChoice;
		private TextView orderform_submenu_weekItem_timeShow;
		
		/**
		 * Invoice marks, one per image slot, toggled from each displayed item's isSupportInvoice.
		 */
		ImageView invoiceIv1,invoiceIv2,invoiceIv3;
	}

	public WeekSubMenuAdapter(Context context, List<WeekAdapterBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per WeekAdapterBean; getView reads the element at each row's position.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not identify weeks.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// With a null root the layout is inflated without a parent, so the root element's
			// layout_* attributes are not applied.
			convertView = inflater.inflate(R.layout.orderform_submenu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderform_submenu_item_fordetail = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_fordetail);

			viewHolder.orderform_submenu_item_father1 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_father1);
			viewHolder.orderform_submenu_item_father2 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_father2);
			viewHolder.orderform_submenu_item_father3 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_father3);
			viewHolder.orderform_submenu_item_image1 = (ImageView) convertView
					.findViewById(R.id.orderform_submenu_item_image1);
			viewHolder.orderform_submenu_item_image2 = (ImageView) convertView
					.findViewById(R.id.orderform_submenu_item_image2);
			viewHolder.orderform_submenu_item_image3 = (ImageView) convertView
					.findViewById(R.id.orderform_submenu_item_image3);
			viewHolder.orderform_submenu_item_imageTimeFather1 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_imageTimeFather1);
			viewHolder.orderform_submenu_item_imageTimeFather2 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_imageTimeFather2);
			viewHolder.orderform_submenu_item_imageTimeFather3 = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_imageTimeFather3);
			viewHolder.orderform_submenu_item_imageTime1 = (TextView) convertView
					.findViewById(R.id.orderform_submenu_item_imageTime1);
			viewHolder.orderform_submenu_item_imageTime2 = (TextView) convertView
					.findViewById(R.id.orderform_submenu_item_imageTime2);
			viewHolder.orderform_submenu_item_imageTime3 = (TextView) convertView
					.findViewById(R.id.orderform_submenu_item_imageTime3);
			viewHolder.orderform_submenu_item_number = (TextView) convertView
					.findViewById(R.id.orderform_submenu_item_number);

			viewHolder.orderform_submenu_item_timeChoice = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_item_timeChoice);

			viewHolder.orderform_submenu_weekItem_timeShow = (TextView) convertView
					.findViewById(R.id.orderform_submenu_weekItem_timeShow);
			
			viewHolder.invoiceIv1 = (ImageView) convertView
					.findViewById(R.id.invoice_sign_iv_1);
			viewHolder.invoiceIv2 = (ImageView) convertView
					.findViewById(R.id.invoice_sign_iv_2);
			viewHolder.invoiceIv3 = (ImageView) convertView
					.findViewById(R.id.invoice_sign_iv_3);
			// The tag carries the holder, so a recycled row skips the findViewById lookups in the
			// branch above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ScreenInformation screenInformation = new ScreenInformation(context);
		// The screen width is divided by 4.5 and truncated, so 1080 gives 240. The three slots
		// with 5-pixel right margins then take 3 × 240 + 3 × 5 = 735 of that width.
		int screenwidth = (int) (screenInformation.getWidth() / 4.5);
		LinearLayout.LayoutParams linearParams;
		// Each cast requires the slot's parent to be a LinearLayout; the same params object is
		// edited and set back so the slot is laid out again.
		linearParams = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father1.getLayoutParams(); // 取图片父布局当前的布局参数
		linearParams.height = screenwidth;// 高设为屏幕宽度的1/4.5
		linearParams.width = screenwidth;// 宽设为屏幕宽度的1/4.5
		linearParams.setMargins(0, 0, 5, 0); // 设置右外边距
		viewHolder.orderform_submenu_item_father1.setLayoutParams(linearParams);

		linearParams = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father2.getLayoutParams(); // 取图片父布局当前的布局参数
		linearParams.height = screenwidth;// 高设为屏幕宽度的1/4.5
		linearParams.width = screenwidth;// 宽设为屏幕宽度的1/4.5
		linearParams.setMargins(0, 0, 5, 0); // 设置右外边距
		viewHolder.orderform_submenu_item_father2.setLayoutParams(linearParams);

		linearParams = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father3.getLayoutParams(); // 取图片父布局当前的布局参数
		linearParams.height = screenwidth;// 高设为屏幕宽度的1/4.5
		linearParams.width = screenwidth;// 宽设为屏幕宽度的1/4.5
		linearParams.setMargins(0, 0, 5, 0); // 设置右外边距
		viewHolder.orderform_submenu_item_father3.setLayoutParams(linearParams);

		// Slots 2 and 3 are made visible before the size branch, because a recycled row may have
		// had them hidden by a zero- or one-item week; the branches below hide them again where
		// needed.
		viewHolder.orderform_submenu_item_father2.setVisibility(View.VISIBLE);// 若隐藏的时显现需调用
		viewHolder.orderform_submenu_item_father3.setVisibility(View.VISIBLE);

		// 获取每周对象，对其进行相关填充
		// 设置时间段
		viewHolder.orderform_submenu_item_timeChoice.setVisibility(View.GONE);
		// In this adapter the time-choice group is hidden and the plain time label is shown on
		// every bind.
		viewHolder.orderform_submenu_weekItem_timeShow.setVisibility(View.VISIBLE);
		// Reads this row's element; getView is only called for positions the list has.
		viewHolder.orderform_submenu_weekItem_timeShow.setText(list.get(position).getTime());

		// details点击响应
		viewHolder.orderform_submenu_item_fordetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到列表
				Intent intent = new Intent(context, WeekSubmenuDetailListActivity.class);
				// Passes this row's inner list to the detail screen; the cast requires that list
				// object to be Serializable.
				intent.putExtra("list", (Serializable) list.get(position).getList());
				context.startActivity(intent);
			}
		});

		// 给对应的图片设置加载
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}

		// This check comes after list.get(position) has already been used above, so it can only
		// show the toast for a null-safe path that never reaches it.
		if (list == null || list.size() == 0) {
			Toast.makeText(context, "获取餐品信息失败", Toast.LENGTH_LONG).show();
		} else {
			// Empty week: only slot 1 stays, showing the wu_tu drawable. cancelDisplayTask runs
			// first so that a load still pending from the row's earlier item cannot replace that
			// drawable later.
			if (0 == list.get(position).getList().size()) {
				viewHolder.orderform_submenu_item_father2.setVisibility(View.GONE);
				viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);
				viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.GONE);
				imageLoader.cancelDisplayTask(viewHolder.orderform_submenu_item_image1);
				viewHolder.orderform_submenu_item_image1.setImageResource(R.drawable.wu_tu);
				viewHolder.invoiceIv1.setVisibility(View.GONE);
			} else if (1 == list.get(position).getList().size()) {
				// 图片只有一个的时候的处理
				viewHolder.orderform_submenu_item_father2.setVisibility(View.GONE);
				// One item: slots 2 and 3 are hidden, and slot 1 gets index 0's date, image and
				// invoice mark.
				viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);

				// 只显示第一个
				viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);// 若隐藏的时显现需调用
				viewHolder.orderform_submenu_item_imageTime1
						.setText(list.get(position).getList().get(0).getDate());
				// 加载图片
				imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
						viewHolder.orderform_submenu_item_image1, ImageOptions.normalImageDiaplayOptions());
				
				viewHolder.invoiceIv2.setVisibility(View.GONE);
				viewHolder.invoiceIv3.setVisibility(View.GONE);
				// A mark is shown only when isSupportInvoice equals exactly 1; any other value
				// hides it, so a recycled row never keeps a stale mark.
				if(list.get(position).getList().get(0).isSupportInvoice == 1){
					viewHolder.invoiceIv1.setVisibility(View.VISIBLE);
				}else{
					viewHolder.invoiceIv1.setVisibility(View.GONE);
				}
			} else {
				// 图片有两个的情况
				if (2 == list.get(position).getList().size()) {
					// Two items: only slot 3 is hidden, and indices 0 and 1 fill slots 1 and 2.
					viewHolder.orderform_submenu_item_father3.setVisibility(View.GONE);
					// 前两个显示
					viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);// 若隐藏的时显现需调用
					viewHolder.orderform_submenu_item_imageTimeFather2.setVisibility(View.VISIBLE);
					viewHolder.orderform_submenu_item_imageTime1.setText(list.get(position).getList().get(0).getDate());
					viewHolder.orderform_submenu_item_imageTime2.setText(list.get(position).getList().get(1).getDate());

					// 加载图片
					imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
							viewHolder.orderform_submenu_item_image1, ImageOptions.normalImageDiaplayOptions());
					imageLoader.displayImage(list.get(position).getList().get(1).getImgUrl(),
							viewHolder.orderform_submenu_item_image2, ImageOptions.normalImageDiaplayOptions());
					
					viewHolder.invoiceIv3.setVisibility(View.GONE);
					if(list.get(position).getList().get(0).isSupportInvoice == 1){
						viewHolder.invoiceIv1.setVisibility(View.VISIBLE);
					}else{
						viewHolder.invoiceIv1.setVisibility(View.GONE);
					}
					if(list.get(position).getList().get(1).isSupportInvoice == 1){
						viewHolder.invoiceIv2.setVisibility(View.VISIBLE);
					}else{
						viewHolder.invoiceIv2.setVisibility(View.GONE);
					}
				} else {
					// 其余情况显示三个
					viewHolder.orderform_submenu_item_imageTimeFather1.setVisibility(View.VISIBLE);// 若隐藏的时显现需调用
					viewHolder.orderform_submenu_item_imageTimeFather2.setVisibility(View.VISIBLE);
					viewHolder.orderform_submenu_item_imageTimeFather3.setVisibility(View.VISIBLE);

					viewHolder.orderform_submenu_item_imageTime1.setText(list.get(position).getList().get(0).getDate());
					viewHolder.orderform_submenu_item_imageTime2.setText(list.get(position).getList().get(1).getDate());
					viewHolder.orderform_submenu_item_imageTime3.setText(list.get(position).getList().get(2).getDate());

					// 加载图片
					imageLoader.displayImage(list.get(position).getList().get(0).getImgUrl(),
							viewHolder.orderform_submenu_item_image1, ImageOptions.normalImageDiaplayOptions());
					imageLoader.displayImage(list.get(position).getList().get(1).getImgUrl(),
							viewHolder.orderform_submenu_item_image2, ImageOptions.normalImageDiaplayOptions());
					imageLoader.displayImage(list.get(position).getList().get(2).getImgUrl(),
							viewHolder.orderform_submenu_item_image3, ImageOptions.normalImageDiaplayOptions());
					
					if(list.get(position).getList().get(0).isSupportInvoice == 1){
						viewHolder.invoiceIv1.setVisibility(View.VISIBLE);
					}else{
						viewHolder.invoiceIv1.setVisibility(View.GONE);
					}
					if(list.get(position).getList().get(1).isSupportInvoice == 1){
						viewHolder.invoiceIv2.setVisibility(View.VISIBLE);
					}else{
						viewHolder.invoiceIv2.setVisibility(View.GONE);
					}
					if(list.get(position).getList().get(2).isSupportInvoice == 1){
						viewHolder.invoiceIv3.setVisibility(View.VISIBLE);
					}else{
						viewHolder.invoiceIv3.setVisibility(View.GONE);
					}
				}
			}
		}

		// The total covers every inner item, not just the displayed ones: numbers "2", "1" and "3"
		// give 6, and an empty list gives 0. Each getNumber() must be a decimal integer string, or
		// Integer.parseInt throws NumberFormatException.
		int number = 0;
		for (int i = 0; i < list.get(position).getList().size(); i++) {
			number += Integer.parseInt(list.get(position).getList().get(i).getNumber());

		}
		// String.valueOf makes setText receive text; passing the int directly would select the
		// setText overload that treats it as a string resource id.
		viewHolder.orderform_submenu_item_number.setText(String.valueOf(number));

		return convertView;
	}

}
