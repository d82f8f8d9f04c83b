/*
 * Binds a list of WeekPackageBean items, one per row, to the same orderform_submenu_detail_item
 * layout used by TakeOutSubMenuDetailListAdapter. getView inflates a row only when no recycled
 * view is given and caches its views in a ViewHolder kept as the view's tag. On each call it sizes
 * the image frame to a square a quarter of the screen wide and sets the image, title, price,
 * quantity, optional delivery date and invoice mark. Every item is filled the same way, with no
 * branch on ids or list size.
 */
package com.jalranex.ifood.module.takeout.orderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekPackageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WeekSubMenuDetailListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Kept by reference as passed in, so every method reads the caller's list at call time.
	 */
	private List<WeekPackageBean> list;
	private LayoutInflater inflater;;
	private ImageLoader imageLoader;
	public WeekSubMenuDetailListAdapter(Context context,
			List<WeekPackageBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int posi = position;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.orderform_submenu_detail_item, null);
			viewHolder.orderform_submenu_detail_item_imgLogo_father = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_detail_item_imgLogo_father);
			viewHolder.orderform_submenu_detail_item_delieveDateFather = (ViewGroup) convertView
					.findViewById(R.id.orderform_submenu_detail_item_delieveDateFather);
			viewHolder.orderform_submenu_detail_item_delieveDate = (TextView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_delieveDate);
			
			viewHolder.orderform_submenu_detail_item_imgLogo = (ImageView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_imgLogo);
			viewHolder.orderform_submenu_detail_item_typeLogo = (ImageView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_typeLogo);
			
			viewHolder.orderform_submenu_detail_item_title = (TextView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_title);
			
			viewHolder.orderform_submenu_detail_item_praise = (TextView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_praise);
			viewHolder.orderform_submenu_detail_item_number = (TextView) convertView
					.findViewById(R.id.orderform_submenu_detail_item_number);
			// The layout must contain invoice_sign_iv; otherwise findViewById returns null and the
			// setVisibility calls at the end of getView would fail.
			viewHolder.invoiceSignIv = (ImageView) convertView
					.findViewById(R.id.invoice_sign_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ScreenInformation screenInformation = new ScreenInformation(context);
		// The integer screen width divided by 4 is used for both sides, so 1080 gives a 270 by 270
		// frame.
		int screenwidth=screenInformation.getWidth()/4;
		LinearLayout.LayoutParams linearParams;
		// The cast requires the frame's parent to be a LinearLayout; the params are edited in
		// place and set back to trigger a new layout.
		linearParams = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_detail_item_imgLogo_father.getLayoutParams(); // 取图片父布局当前的布局参数
		linearParams.height = screenwidth;// 高设为屏幕宽度的1/4
		linearParams.width = screenwidth;// 宽设为屏幕宽度的1/4
		linearParams.setMargins(0, 0, 5, 0); // 设置右外边距
		viewHolder.orderform_submenu_detail_item_imgLogo_father.setLayoutParams(linearParams);
		
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// The placeholder is set before displayImage, so a recycled row starts from the wu_tu
		// drawable rather than the previous item's picture.
		viewHolder.orderform_submenu_detail_item_imgLogo.setImageResource(R.drawable.wu_tu);
		imageLoader.displayImage(list.get(posi).getImgUrl(), viewHolder.orderform_submenu_detail_item_imgLogo, ImageOptions.normalImageDiaplayOptions());
		
		viewHolder.orderform_submenu_detail_item_title.setText(list.get(posi).getTitle());
		
		// getPrice() is dereferenced through doubleValue(), so a null price throws
		// NullPointerException while the row is bound.
		viewHolder.orderform_submenu_detail_item_praise.setText(UtilUnit.lastTwo(list.get(posi).getPrice().doubleValue()));
		
		viewHolder.orderform_submenu_detail_item_number.setText(list.get(posi).getNumber());
		// The date frame is set in both branches, because a recycled row may carry the opposite
		// visibility from an earlier item.
		if(list.get(posi).getDate()!=null){
			viewHolder.orderform_submenu_detail_item_delieveDateFather.setVisibility(View.VISIBLE);
			viewHolder.orderform_submenu_detail_item_delieveDate.setText(list.get(posi).getDate());
		}else{
			viewHolder.orderform_submenu_detail_item_delieveDateFather.setVisibility(View.GONE);
		}
		//设置发票标签
		if(list.get(posi).isSupportInvoice == 1){
			viewHolder.invoiceSignIv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.invoiceSignIv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Caches one row's child views, including the invoice mark that the take-out holder does not
	 * have.
	 */
	private class ViewHolder {
		private ViewGroup orderform_submenu_detail_item_imgLogo_father;
		private ImageView orderform_submenu_detail_item_imgLogo;
		private ImageView orderform_submenu_detail_item_typeLogo;
		private TextView orderform_submenu_detail_item_title;
		private TextView orderform_submenu_detail_item_praise;
		private TextView orderform_submenu_detail_item_number;
		private ViewGroup orderform_submenu_detail_item_delieveDateFather;
		private TextView orderform_submenu_detail_item_delieveDate;
		ImageView invoiceSignIv;
		
	}

}
