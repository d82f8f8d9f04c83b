/*
 * Binds submenu beans to rows that show up to three package thumbnails, a summed item count and a
 * chosen time. getView builds or reuses a row through a ViewHolder tag and sizes the three
 * thumbnail frames from the screen width. It then loads images through the single ImageLoader
 * instance and wires two clicks. The detail area opens a list screen with the row's package list,
 * and the time area passes the row position to the listener set through setTimeSelecter. That
 * listener must be set before any time area is tapped, because the click calls it without a null
 * check.
 */
package com.jalranex.ifood.module.mall.orderform.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.mall.orderform.activity.MallSubmenuDetailListActivity;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallPackageBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallSubMenuBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class MallSubMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MallSubMenuBean> list;
	/**
	 * Fetched on the first bind and reused for every later row.
	 */
	private ImageLoader imageLoader;
	
	public MallSubMenuAdapter(Context context, List<MallSubMenuBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);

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
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// A new row resolves every child view once; a recycled row takes them from its tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.orderform_submenu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderform_submenu_item_fordetail = (ViewGroup) view
					.findViewById(R.id.orderform_submenu_item_fordetail);
			viewHolder.orderform_submenu_item_father1 = (ViewGroup) view
					.findViewById(R.id.orderform_submenu_item_father1);
			viewHolder.orderform_submenu_item_father2 = (ViewGroup) view
					.findViewById(R.id.orderform_submenu_item_father2);
			viewHolder.orderform_submenu_item_father3 = (ViewGroup) view
					.findViewById(R.id.orderform_submenu_item_father3);
			viewHolder.orderform_submenu_item_image1 = (ImageView) view
					.findViewById(R.id.orderform_submenu_item_image1);
			viewHolder.orderform_submenu_item_image2 = (ImageView) view
					.findViewById(R.id.orderform_submenu_item_image2);
			viewHolder.orderform_submenu_item_image3 = (ImageView) view
					.findViewById(R.id.orderform_submenu_item_image3);
			viewHolder.orderform_submenu_item_number = (TextView) view
					.findViewById(R.id.orderform_submenu_item_number);
			viewHolder.orderform_submenu_item_timeChoice = (ViewGroup) view
					.findViewById(R.id.orderform_submenu_item_timeChoice);

			viewHolder.orderform_submenu_item_timeChoice_rl = (RelativeLayout) view
					.findViewById(R.id.orderform_submenu_item_timeChoice_rl);
			
			viewHolder.orderform_submenu_item_timeShow = (TextView) view
					.findViewById(R.id.orderform_submenu_item_timeShow);
			// Captured from the layout's own text, so later binds can put it back after the row
			// has shown a chosen time.
			viewHolder.defaultTimeText = viewHolder.orderform_submenu_item_timeShow.getText();

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Each thumbnail frame is square, with a side of the screen width divided by 4.5 and
		// truncated: a 1080-pixel-wide screen gives 240.
		ScreenInformation screenInformation = new ScreenInformation(context);
		int screenwidth = (int) (screenInformation.getWidth() / 4.5);

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father1
				.getLayoutParams();
		linearParams.height = screenwidth;
		linearParams.width = screenwidth;
		// setMargins takes left, top, right and bottom in pixels, so each frame gets 5 pixels of
		// space on its right only.
		linearParams.setMargins(0, 0, 5, 0);
		viewHolder.orderform_submenu_item_father1.setLayoutParams(linearParams);

		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father2
				.getLayoutParams();
		linearParams2.height = screenwidth;
		linearParams2.width = screenwidth;
		linearParams2.setMargins(0, 0, 5, 0);
		viewHolder.orderform_submenu_item_father2.setLayoutParams(linearParams2);

		LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father3
				.getLayoutParams();
		linearParams3.height = screenwidth;
		linearParams3.width = screenwidth;
		linearParams3.setMargins(0, 0, 5, 0);
		viewHolder.orderform_submenu_item_father3.setLayoutParams(linearParams3);
		
		// A recycled row may have hidden these two images for a shorter package list, so both are
		// shown again before the size check below decides.
		viewHolder.orderform_submenu_item_image2.setVisibility(View.VISIBLE);
		viewHolder.orderform_submenu_item_image3.setVisibility(View.VISIBLE);

		viewHolder.orderform_submenu_item_fordetail
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								MallSubmenuDetailListActivity.class);
						// The package list is passed as a Serializable extra, so the list object
						// must implement Serializable or this cast throws.
						intent.putExtra(
								"list",
								(Serializable) list.get(position)
										.getSubMenuPackageList());
						context.startActivity(intent);
					}
				});

		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		
		// When the package list is null or empty, a long toast is shown on every bind of that row,
		// and the images keep whatever the view held before.
		if(list.get(position).getSubMenuPackageList() != null && list.get(position).getSubMenuPackageList().size() != 0){
			if(1 == list.get(position).getSubMenuPackageList().size()){
				viewHolder.orderform_submenu_item_image2.setVisibility(View.GONE);
				viewHolder.orderform_submenu_item_image3.setVisibility(View.GONE);
				
				// Package ids must be numeric strings, or Integer.valueOf throws. An id above
				// 29999 shows a bundled drawable; any other id loads the package's image URL.
				if(Integer.valueOf(list.get(position).getSubMenuPackageList().get(0).getPackageId())>29999){
					viewHolder.orderform_submenu_item_image1.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(0).getImgUrl(),
							viewHolder.orderform_submenu_item_image1,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
				}
				
			}else if (2 == list.get(position).getSubMenuPackageList().size()){
				// With two packages only the third image is hidden, and each of the first two
				// follows the same id rule.
				viewHolder.orderform_submenu_item_image3.setVisibility(View.GONE);
				
				if(Integer.valueOf(list.get(position).getSubMenuPackageList().get(0).getPackageId())>29999){
					viewHolder.orderform_submenu_item_image1.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(0).getImgUrl(),
							viewHolder.orderform_submenu_item_image1,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
				}
				
				if(Integer.valueOf(list.get(position).getSubMenuPackageList().get(1).getPackageId())>29999){
					viewHolder.orderform_submenu_item_image2.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(1).getImgUrl(),
							viewHolder.orderform_submenu_item_image2,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
					}
				
			}else{
				
				// With three or more packages only the first three get thumbnails, and any further
				// packages are not drawn.
				int dabaopackageid0=0;
				int dabaopackageid1=0;
				int dabaopackageid2=0;
				
				dabaopackageid0=Integer.valueOf(list.get(position).getSubMenuPackageList().get(0).getPackageId());
			    dabaopackageid1=Integer.valueOf(list.get(position).getSubMenuPackageList().get(1).getPackageId());
                dabaopackageid2=Integer.valueOf(list.get(position).getSubMenuPackageList().get(2).getPackageId());
				if(dabaopackageid0>29999){
					viewHolder.orderform_submenu_item_image1.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(0).getImgUrl(),
							viewHolder.orderform_submenu_item_image1,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
				}
				
				if(dabaopackageid1>29999){
					viewHolder.orderform_submenu_item_image2.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(1).getImgUrl(),
							viewHolder.orderform_submenu_item_image2,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
					}
				if(dabaopackageid2>29999){
					viewHolder.orderform_submenu_item_image3.setImageResource(R.drawable.is_dabao_pic);
				}else{
					imageLoader.displayImage(list.get(position)
							.getSubMenuPackageList().get(2).getImgUrl(),
							viewHolder.orderform_submenu_item_image3,
							ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu)); 
					}
			}
		}else{
			Toast.makeText(context, "获取餐品信息失败", Toast.LENGTH_LONG).show();
		}
		
		// The count adds up every package's number field, including packages past the third. For
		// example, numbers "2", "1" and "3" give 6, and a null list gives 0; each number must
		// parse as an integer.
		int number = 0;
		// 小计
		if (list.get(position).getSubMenuPackageList() != null) {
			for(int i=0;i<list.get(position).getSubMenuPackageList().size();i++){
				number = number
						+ Integer.valueOf(list.get(position)
										.getSubMenuPackageList().get(i).getNumber());
			}
		}
		// Converted to a String first, because TextView.setText(int) would treat the value as a
		// resource id.
		viewHolder.orderform_submenu_item_number.setText(String.valueOf(number));

		viewHolder.orderform_submenu_item_timeChoice_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// timeSelecter is read when the click happens, so a listener set after the
						// row was bound still receives the position.
						timeSelecter.clickPosition(position);
					}
					
				});

		// An empty or null time restores the layout's original text.
		if (list.get(position).getTime() != null
				&& !list.get(position).getTime().equals("")) {
			viewHolder.orderform_submenu_item_timeShow.setText(list
					.get(position).getTime());
		} else {
			viewHolder.orderform_submenu_item_timeShow.setText(viewHolder.defaultTimeText);
		}

		return view;
	}

	/**
	 * Callback that the owner implements to learn which row's time area was tapped; it receives
	 * the adapter position.
	 */
	public interface onClickTimeSelecter {
		public void clickPosition(int position);
	}

	/**
	 * Stays null until setTimeSelecter is called.
	 */
	private onClickTimeSelecter timeSelecter;

	public void setTimeSelecter(onClickTimeSelecter timeSelecter) {
		this.timeSelecter = timeSelecter;
	}

	private class ViewHolder {
		private ViewGroup orderform_submenu_item_fordetail;
		private ViewGroup orderform_submenu_item_father1;
		private ViewGroup orderform_submenu_item_father2;
		private ViewGroup orderform_submenu_item_father3;
		private ImageView orderform_submenu_item_image1;
		private ImageView orderform_submenu_item_image2;
		private ImageView orderform_submenu_item_image3;
		private TextView orderform_submenu_item_number;
		private ViewGroup orderform_submenu_item_timeChoice;
		private RelativeLayout orderform_submenu_item_timeChoice_rl;

		private TextView orderform_submenu_item_timeShow;
		private CharSequence defaultTimeText;

	}

}
