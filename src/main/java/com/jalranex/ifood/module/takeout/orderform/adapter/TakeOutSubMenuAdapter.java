/*
 * Shows one row per sub-menu bean, each with up to three package thumbnails, the total item count
 * and a delivery time. The list comes from TakeOutOrderFormModel's classifyPackage, not from the
 * constructor argument. Thumbnails are sized from the screen width and are loaded through the
 * shared ImageLoader, except that packages with ids above 29999 show a fixed drawable. Tapping the
 * thumbnail area opens a detail list activity with that row's package list. Tapping the time area
 * reports the row position to the listener given to setTimeSelecter, which must be set before such
 * a tap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutSubmenuDetailListActivity;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutOrderFormModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class TakeOutSubMenuAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	/**
	 * Must be set through setTimeSelecter before any time area is tapped, because the tap handler
	 * calls it directly.
	 */
	private onClickTimeSelecter timeSelecter;

	/**
	 * Implemented by the host to learn which row's time area was tapped, so it can choose a time
	 * and store it on that bean.
	 */
	public interface onClickTimeSelecter {
		public void clickPosition(int position);
	}

	public void setTimeSelecter(onClickTimeSelecter timeSelecter) {
		this.timeSelecter = timeSelecter;
	}

	private Context context;
	private List<TakeOutSubMenuBean> list;
	private LayoutInflater inflater;

	public TakeOutSubMenuAdapter(Context context,
			List<TakeOutSubMenuBean> list) {
		this.context = context;
		// The list argument is ignored; rows come from the list classifyPackage returns when the
		// adapter is built.
		this.list = TakeOutOrderFormModel.getInstance().classifyPackage();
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
		// All rows report id 0.
		return 0l;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		// 获得holder对象
		if (view == null) {
			// Runs only for a fresh row; the child lookups are cached in the holder so recycled
			// rows skip them.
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
			// Captures the layout's placeholder text before any bind overwrites it. Reading it
			// later from a recycled row would return an earlier row's time.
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
		// Each thumbnail frame is made square with a side of screen width / 4.5. For example, a
		// 1080 px wide screen gives (int) 240.0 = 240 px, with a 5 px right margin. The casts
		// require the frames' parent to be a LinearLayout.
		ScreenInformation screenInformation = new ScreenInformation(context);
		int screenwidth  = (int) (screenInformation.getWidth() / 4.5);

		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.orderform_submenu_item_father1
				.getLayoutParams();
		linearParams1.height = screenwidth;
		linearParams1.width = screenwidth;
		linearParams1.setMargins(0, 0, 5, 0);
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

			// Thumbnails 2 and 3 are shown again first, since a recycled row may have hidden them
			// for a shorter package list; the branches below hide them again as needed.
			viewHolder.orderform_submenu_item_image2
					.setVisibility(View.VISIBLE);

			viewHolder.orderform_submenu_item_image3
					.setVisibility(View.VISIBLE);
		

		viewHolder.orderform_submenu_item_fordetail
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 跳转详情页，传过去套餐列表
						Intent intent = new Intent(context,
								TakeOutSubmenuDetailListActivity.class);
						// The detail page receives the whole package list of this row; the cast
						// throws if the list type is not Serializable.
						intent.putExtra("list", (Serializable) list.get(
								position).getSubMenuPackageList());
						context.startActivity(intent);
					}
				});
		// The loader singleton is fetched on the first bind and then kept.
		if (imageLoader==null) {
			imageLoader = ImageLoader.getInstance();
		}
		// A null or empty package list shows a toast on every bind of that row and leaves the
		// thumbnails as they were.
		if (list.get(position).getSubMenuPackageList() == null
				|| list.get(position).getSubMenuPackageList().size() == 0) {
			Toast.makeText(context, "获取餐品信息失败", Toast.LENGTH_LONG).show();
		} else if ( 1 == list.get(position).getSubMenuPackageList().size()) {
			// 当position的套餐个数为1个时
			viewHolder.orderform_submenu_item_image2
					.setVisibility(View.GONE);

			viewHolder.orderform_submenu_item_image3
					.setVisibility(View.GONE);
			// 获取图片
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(0).getPackageId()).intValue() > 29999) {
				// Reached when the single package's id parses above 29999, e.g. "30001" shows the
				// fixed drawable while "29999" loads its image URL. Integer.valueOf throws
				// NumberFormatException for a non-numeric id.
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
			// With two packages, each thumbnail follows the same id rule on its own and the third
			// stays hidden.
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

			// Three or more packages: only the first three get thumbnails, but every package still
			// counts toward the total below.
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
		// Sums packNum for ids above 29999 and number for the others. For example, id 30001 with
		// packNum "2" plus id 101 with number "3" gives 5. The loop condition rechecks for null,
		// so a null list gives 0.
		for (int i = 0; list.get(position).getSubMenuPackageList() != null
				&& i < list.get(position).getSubMenuPackageList().size(); i++) {
			if (Integer.valueOf(list.get(position).getSubMenuPackageList()
					.get(i).getPackageId()).intValue() > 29999) {
				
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
		// Shows the total computed above; it is recomputed on every bind, never cached.
		viewHolder.orderform_submenu_item_number.setText(String
				.valueOf(number2show));

		// Rebound on every bind so that a recycled row reports the position it shows now.
		viewHolder.orderform_submenu_item_timeChoice_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						timeSelecter.clickPosition(position);
						// 返回时间
					}
				});
		// 如果获得到了时间，就显示出来。
		if (list.get(position).getTime() != null
				&& !list.get(position).getTime().equals("")) {
			// A non-empty time on the bean is shown; otherwise the placeholder captured at
			// inflation is restored so that a recycled row does not keep another row's time.
			viewHolder.orderform_submenu_item_timeShow.setText(list
					.get(position).getTime());
		} else {
			viewHolder.orderform_submenu_item_timeShow.setText(viewHolder.defaultTimeText);
		}
		return view;
	}

	/**
	 * Caches one row's views plus its placeholder time text; the timeChoice group and invoice
	 * icons are looked up but not bound here.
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
