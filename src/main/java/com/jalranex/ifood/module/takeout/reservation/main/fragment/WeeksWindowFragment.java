/*
 * Shows one picked dish of a reservation week page and lets the user delete it or change its
 * count. The owner hands over the bean to display through setWindowData and its page and grid
 * position through setPosition, then onCreateView finds the views and fills them from that bean.
 * The three buttons do not edit the displayed bean. Each looks up the bean at the stored position
 * in the WeeksModel singleton's list_viewpager, changes that bean, and notifies
 * ReservationMainChangeObserver with the same fixed key string.
 */
package com.jalranex.ifood.module.takeout.reservation.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.modle.WeeksModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Shows one picked dish of a week page; the owner must call setWindowData and setPosition before
 * the view is created, since the view shows the one and the listeners read both fields.
 */
public class WeeksWindowFragment extends Fragment {

	/**
	 * Bean used only to fill the views; the button handlers read and change the model's bean at
	 * the stored position instead.
	 */
	private ChooseDateBean chooseDateBean;
	/**
	 * Position of this dish in WeeksModel.list_viewpager under the integer keys gridview_item
	 * (index within a page) and viewpager_item (page index), the shape
	 * WeeksModel.getWeeks_gallayPostaion builds.
	 */
	private Map<String, Integer> map;
	private TextView textView_data;
	private ImageView image_dish;
	private TextView textView_dishName;
	private TextView textView_number;
	private TextView textView_value;
	private ImageView image_delete;
	private ImageView image_jian;
	private ImageView image_add;
	/**
	 * Context from setWindowData, used for the delete and minus toasts.
	 */
	private Context context;
	private ImageLoader imageLoader;

	public void setWindowData(Context context, ChooseDateBean chooseDateBean) {
		this.chooseDateBean = chooseDateBean;
		this.context = context;
	}

	public void setPosition(Map<String, Integer> map) {
		this.map = map;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weeksviewpagerwindow_item, null);
		// initView must run first, because initData writes to these views and attaches listeners
		// to them.
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		try {
			textView_data = (TextView) view.findViewById(R.id.textView_data);
			image_dish = (ImageView) view.findViewById(R.id.image_dish);
			textView_dishName = (TextView) view.findViewById(R.id.textView_dishName);
			textView_number = (TextView) view.findViewById(R.id.textView_number);
			textView_value = (TextView) view.findViewById(R.id.textView_value);

			image_delete = (ImageView) view.findViewById(R.id.image_delete);
			image_jian = (ImageView) view.findViewById(R.id.image_jian);
			image_add = (ImageView) view.findViewById(R.id.image_add);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the bean given to setWindowData and attaches the listeners; called once the views exist.
	 */
	private void initData() {
		try {
			String dishpic = chooseDateBean.getPic();
			// A null pic leaves the image view untouched, an empty pic shows the no-image
			// drawable, and any other value is loaded as an image URI through the Universal Image
			// Loader singleton.
			if (dishpic != null) {
				if (dishpic != null && !dishpic.equalsIgnoreCase("")) {
					if (imageLoader == null) {
						imageLoader = imageLoader.getInstance();
					}
					imageLoader.displayImage(dishpic, image_dish, ImageOptions.normalImageDiaplayOptions());
				} else {
					image_dish.setBackgroundResource(R.drawable.wu_tu);
				}
			}

			// Concatenates week text, month, a dash and day with no separator after the week, so
			// month 3 and day 5 end the text in "3-5".
			textView_data.setText(chooseDateBean.getWeek() + chooseDateBean.getMonth() + "-" + chooseDateBean.getDay());
			textView_dishName.setText("" + chooseDateBean.getDishName());
			textView_number.setText("" + chooseDateBean.getChooseNum());

			BigDecimal dish_value = chooseDateBean.getCurrentPrice();
			// The price is shown after a yuan sign, formatted by PriceUtils to two decimal places.
			textView_value.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(dish_value));

			image_delete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Toast.makeText(context, "删除这项", Toast.LENGTH_SHORT).show();
					// Both keys must be present, since the Integer values are unboxed to int here.
					int gridview_item = map.get("gridview_item");
					int viewpager_item = map.get("viewpager_item");
					// An empty pic is how the model marks a dish as not picked, because
					// WeeksModel's list and total methods keep only beans with a non-empty pic.
					// This fragment's own views are left as they are.
					WeeksModel.getInstance().list_viewpager.get(viewpager_item).get(gridview_item).setPic("");
					ReservationMainChangeObserver.getInstance().setData("总金额");
				}
			});
			image_jian.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(context, "减-1", Toast.LENGTH_SHORT).show();
					int gridview_item = map.get("gridview_item");
					int viewpager_item = map.get("viewpager_item");
					ChooseDateBean chooseDateBean = WeeksModel.getInstance().list_viewpager.get(viewpager_item).get(gridview_item);

					int num = chooseDateBean.getChooseNum();

					// A count of 1 is left unchanged, so this button never lowers 1 to 0. Any
					// other count drops by one, for example 3 becomes 2.
					if (num != 1) {
						chooseDateBean.setChooseNum(num - 1);
						// The text shows the model bean's count, which may differ from the bean
						// passed to setWindowData.
						textView_number.setText("" + chooseDateBean.getChooseNum());
						ReservationMainChangeObserver.getInstance().setData("总金额");
					}
				}
			});
			image_add.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(getActivity(), "加+1", Toast.LENGTH_SHORT).show();
					int gridview_item = map.get("gridview_item");
					int viewpager_item = map.get("viewpager_item");
					ChooseDateBean chooseDateBean = WeeksModel.getInstance().list_viewpager.get(viewpager_item).get(gridview_item);

					int num = chooseDateBean.getChooseNum();
					// No upper limit is checked here, so 2 simply becomes 3.
					chooseDateBean.setChooseNum(num + 1);
					textView_number.setText("" + chooseDateBean.getChooseNum());
					ReservationMainChangeObserver.getInstance().setData("总金额");
				}
			});
		} catch (Exception e) {
		}
	}
}
