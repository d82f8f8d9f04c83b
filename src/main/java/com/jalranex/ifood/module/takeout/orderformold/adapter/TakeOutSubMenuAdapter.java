/*
 * Adapter over category rows, each holding a package list and a chosen time. getView reuses a
 * cached ViewHolder, sizes three image boxes from the screen width, and fills up to three images.
 * A package whose id parses above 29999 shows the fixed packed picture, and the others load their
 * URL through the shared ImageLoader. getView then sums the counts into the number field and shows
 * the row's time or the layout's default text. Image-area clicks open the detail screen with the
 * row's package list; time-area clicks pass the position to the TimeSelecter, which must be set
 * first.
 */
package com.jalranex.ifood.module.takeout.orderformold.adapter;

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
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutSubmenuDetailListActivity;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版订单页的品类列表适配器：每行显示最多三个套餐图片、套餐总份数和配送时间，
 * 点击图片区进入套餐详情，点击时间区通过 TimeSelecter 回调行下标。
 * 列表按引用持有，订单页修改时间后调用 notifyDataSetChanged 刷新。
 */
public class TakeOutSubMenuAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	/**
	 * Called from the time-area click handler, so set it before the list can be clicked.
	 */
	private TimeSelecter timeSelecter;

	public void setTimeSelecter(TimeSelecter timeSelecter) {
		this.timeSelecter = timeSelecter;
	}

	private Context context;
	private List<TakeOutSubMenuBean> list;
	private LayoutInflater inflater;

	public TakeOutSubMenuAdapter(Context context,
			List<TakeOutSubMenuBean> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		// 获得holder对象
		if (view == null) {
			view = inflater.inflate(R.layout.orderform_submenu_item, null);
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
			viewHolder.orderform_submenu_item_timeShow = (TextView) view
					.findViewById(R.id.orderform_submenu_item_timeShow);
			// Read once at inflation, before any time is shown, so it holds the layout's own text
			// and can be put back when a reused row's item has no time.
			viewHolder.defaultTimeText = viewHolder.orderform_submenu_item_timeShow.getText();
			viewHolder.orderform_submenu_item_timeChoice_rl = (RelativeLayout) view
					.findViewById(R.id.orderform_submenu_item_timeChoice_rl);
			//发票预览图标
			viewHolder.invoiceIv1 = (ImageView)view.findViewById(R.id.invoice_sign_iv_1);
			viewHolder.invoiceIv2 = (ImageView)view.findViewById(R.id.invoice_sign_iv_2);
			viewHolder.invoiceIv3 = (ImageView)view.findViewById(R.id.invoice_sign_iv_3);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ScreenInformation screenInformation = new ScreenInformation(context);
		// Each image box is a square one 4.5th of the screen width: on a 1080 px wide screen,
		// (int)(1080 / 4.5) gives 240 px.
		int screenwidth  = (int) (screenInformation.getWidth() / 4.5);

		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father1
				.getLayoutParams();
		linearParams1.height = screenwidth;
		linearParams1.width = screenwidth;
		// setMargins takes pixels, so this 5 px right margin does not scale with density.
		linearParams1.setMargins(0, 0, 5, 0);
		// Setting the params back makes the view request a new layout with the changed size.
		viewHolder.orderform_submenu_item_father1
				.setLayoutParams(linearParams1);

		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father2
				.getLayoutParams();
		linearParams2.height = screenwidth;
		linearParams2.width = screenwidth;
		linearParams2.setMargins(0, 0, 5, 0);
		viewHolder.orderform_submenu_item_father2
				.setLayoutParams(linearParams2);

		LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father3
				.getLayoutParams();
		linearParams3.height = screenwidth;
		linearParams3.width = screenwidth;
		linearParams3.setMargins(0, 0, 5, 0);
		viewHolder.orderform_submenu_item_father3
				.setLayoutParams(linearParams3);

			// Both images are made visible first because a reused row may have had them hidden for
			// a shorter list; the branches below hide them again where needed.
			viewHolder.orderform_submenu_item_image2
					.setVisibility(View.VISIBLE);

			viewHolder.orderform_submenu_item_image3
					.setVisibility(View.VISIBLE);
		

		// A new listener on every call keeps the captured position tied to the row now shown.
		viewHolder.orderform_submenu_item_fordetail
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 跳转详情页，传过去套餐列表
						Intent intent = new Intent(context,
								TakeOutSubmenuDetailListActivity.class);
						// Cast to Serializable for putExtra, so the list passed must be a
						// serializable implementation such as ArrayList.
						intent.putExtra("list", (Serializable) list.get(
								position).getSubMenuPackageList());
						context.startActivity(intent);
					}
				});
		// Fetched once and kept, since ImageLoader.getInstance returns the same shared loader each
		// time.
		if (imageLoader==null) {
			imageLoader = ImageLoader.getInstance();
		}
		// An empty or missing package list leaves the images as they were and only shows a
		// message.
		if (list.get(position).getSubMenuPackageList() == null
				|| list.get(position).getSubMenuPackageList().size() == 0) {
			Toast.makeText(context, "获取餐品信息失败", Toast.LENGTH_LONG).show();
		} else if ( 1 == list.get(position).getSubMenuPackageList().size()) {
			// 当position的套餐个数为1个时
			viewHolder.orderform_submenu_item_image2
					.setVisibility(View.GONE);

			// Only image1 is filled in this branch; hiding the other two images leaves a single
			// picture in the row.
			viewHolder.orderform_submenu_item_image3
					.setVisibility(View.GONE);
			// 获取图片
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(0).getPackageId()).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image1
						.setImageResource(R.drawable.is_dabao_pic);
			} else {
				 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
				.get(0).getImgUrl(),
				viewHolder.orderform_submenu_item_image1,
				ImageOptions.normalImageDiaplayOptions());
			}

		} else if (2 == list.get(position).getSubMenuPackageList().size()	) {

			// 当position的套餐个数为2个时
			viewHolder.orderform_submenu_item_image3
					.setVisibility(View.GONE);

			// 获取图片
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(0).getPackageId()).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image1
						.setImageResource(R.drawable.is_dabao_pic);
			} else {
				 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
				.get(0).getImgUrl(),
				viewHolder.orderform_submenu_item_image1,
				ImageOptions.normalImageDiaplayOptions());
					
			}
			// Each slot repeats the id test for its own package, with slot two using list index 1.
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(1).getPackageId()).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image2
						.setImageResource(R.drawable.is_dabao_pic);
			} else {			
				 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
				.get(1).getImgUrl(),
				viewHolder.orderform_submenu_item_image2,
				ImageOptions.normalImageDiaplayOptions());
				
			}

		} else {

			// With three or more packages only the first three are shown. Their ids are parsed
			// once into i1 to i3; packages past index 2 get no image but are still counted in the
			// total below.
			int i1 = Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(0).getPackageId());
			int i2 = Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(1).getPackageId());
			int i3 = Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(2).getPackageId());
			// 获取图片
			if (Integer.valueOf(i1).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image1
						.setImageResource(R.drawable.is_dabao_pic);
			} else {
			 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
						.get(0).getImgUrl(),
				viewHolder.orderform_submenu_item_image1,
				ImageOptions.normalImageDiaplayOptions());
		 
			}
			if (Integer.valueOf(i2).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image2
						.setImageResource(R.drawable.is_dabao_pic);
			} else {
				 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
							.get(1).getImgUrl(),
				viewHolder.orderform_submenu_item_image2,
				ImageOptions.normalImageDiaplayOptions());
				
			}
			if (Integer.valueOf(i3).intValue() > 29999) {
				viewHolder.orderform_submenu_item_image3
						.setImageResource(R.drawable.is_dabao_pic);
			} else {
		
				 imageLoader.displayImage(   list.get(position).getSubMenuPackageList()
							.get(2).getImgUrl(),
				viewHolder.orderform_submenu_item_image3,
				ImageOptions.normalImageDiaplayOptions());
				
			}

		}
		//获取套餐总数
		int number2show = 0;
		// The loop condition checks for null again, so a missing list leaves the total at 0.
		for (int i = 0; list.get(position).getSubMenuPackageList() != null
				&& i < list.get(position).getSubMenuPackageList().size(); i++) {
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(i).getPackageId()).intValue() > 29999) {
				
				// Packed items add packNum and packages add their number string parsed to an int:
				// ids 10001 (number "2") and 30001 (packNum 1) give 2 + 1 = 3.
				number2show = number2show
						+ Integer.valueOf(list.get(position)
								.getSubMenuPackageList().get(i).getPackNum())
								.intValue();

			} else {
				// 套餐
				number2show = number2show
						+ Integer.valueOf(list.get(position)
								.getSubMenuPackageList().get(i).getNumber())
								.intValue();

			}

		}
		viewHolder.orderform_submenu_item_number.setText(String
				.valueOf(number2show));

		// The listener sits on the time area's RelativeLayout, so a tap anywhere in it reports
		// this row's position.
		viewHolder.orderform_submenu_item_timeChoice_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						timeSelecter.clickPosition(position);
						// 返回时间
					}
				});
		// 如果获得到了时间，就显示出来；否则恢复布局原有的文字。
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
	 * Holds each row's looked-up views, so reused rows skip findViewById.
	 */
	private class ViewHolder {
		private ViewGroup orderform_submenu_item_father1;
		private ViewGroup orderform_submenu_item_father2;
		private ViewGroup orderform_submenu_item_father3;
		private ViewGroup orderform_submenu_item_fordetail;// 跳转详情

		private ImageView orderform_submenu_item_image1;// 套餐1图片
		private ImageView orderform_submenu_item_image2;// 套餐2图片
		private ImageView orderform_submenu_item_image3;// 套餐3图片
		private TextView orderform_submenu_item_number;// 单个套餐的数量

		private ViewGroup orderform_submenu_item_timeChoice;
		private TextView orderform_submenu_item_timeShow;
		private CharSequence defaultTimeText;
		private RelativeLayout orderform_submenu_item_timeChoice_rl;
		//发票预览图标
		private ImageView invoiceIv1,invoiceIv2,invoiceIv3;
	}

}
