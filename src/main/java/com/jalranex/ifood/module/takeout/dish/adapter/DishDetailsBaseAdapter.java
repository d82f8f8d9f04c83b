/*
 * Feeds a dish detail view, flattening the dishes of every category into one list and binding one
 * dish_details layout per position. The plus and minus buttons map the flat position back to a
 * category and dish index through DishModel. They change the chosen count there and signal
 * TakeOutDishChangeObserver. Each button then redraws the count controls from the bean's
 * chooseNum. Stock and chosen count decide which of the sold-out mark, minus button and count text
 * are shown.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.view.CustomRoll;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品详情页Adapter
 */

public class DishDetailsBaseAdapter implements SpinnerAdapter {
	private LayoutInflater mInflater;
	private int classifyPosition;
	private Boolean isOptional;
	/**
	 * Static, so each constructor call replaces the list that every instance and any outside
	 * reader sees with the dishes of the newest adapter.
	 */
	public static List<DishInfoBean> dishInfoBeanList;

	public DishDetailsBaseAdapter(Context context, int classifyPosition, List<DishCategoryBean> dishCategoryBeans,
			Boolean isOptional) {
		dishInfoBeanList = new ArrayList<DishInfoBean>();
		this.isOptional = isOptional;
		this.classifyPosition = classifyPosition;
		// Categories are appended in order. For example, categories holding 2 and 3 dishes give
		// flat positions 0–1 for the first and 2–4 for the second. That flat position is what the
		// click handlers pass to DishModel.
		for (int i = 0; i < dishCategoryBeans.size(); i++) {
			for (int j = 0; j < dishCategoryBeans.get(i).getDishList().size(); j++) {
				dishInfoBeanList.add(dishCategoryBeans.get(i).getDishList().get(j));
			}
		}
		mInflater = LayoutInflater.from(context);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	public int getCount() {
		// 返回spinner等的长度为list的长度
		return dishInfoBeanList.size();
	}

	public Object getItem(int position) {
		// 返回list的Item项
		return dishInfoBeanList.get(position);
	}
	public long getItemId(int position) {
		// 返回Item项的id
		return position;
	}
	public boolean hasStableIds() {
		// list的id是否是稳定的
		return false;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A reused view keeps its old listeners and visibility. Everything below is set again for
		// the new position, including both branches of each visibility choice.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dish_details, parent, false);
		}
		final DishInfoBean dishInfoBean = dishInfoBeanList.get(position);
		ImageView dish_details_icon = (ImageView) convertView.findViewById(R.id.dish_details_icon); // 菜品图片
		// Always the placeholder drawable; no dish image is loaded here.
		dish_details_icon.setImageResource(R.drawable.wu_tu);
		TextView dish_details_name = (TextView) convertView.findViewById(R.id.dish_details_name); // 菜品名称
		// Only an exactly empty name gets the fallback text.
		if (dishInfoBean.getDishName().equals("")) {
			dish_details_name.setText("暂无介绍");
		} else {
			dish_details_name.setText(dishInfoBean.getDishName());
		}
		TextView dish_current_price = (TextView) convertView.findViewById(R.id.dish_details_current_price); // 当前价格
		dish_current_price.setText("￥" + UtilUnit.lastTwo(dishInfoBean.getCurrentPrice().doubleValue()));
		TextView dish_old_price = (TextView) convertView.findViewById(R.id.dish_details_old_price); // 原价
		dish_old_price.setText("￥" + UtilUnit.lastTwo(dishInfoBean.getOldPrice().doubleValue()));
		// Strike-through marks the original price.
		dish_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 划线
		// The values are unboxed for the comparison. With a current price of 12 and an old price
		// of 15 the old price shows, while equal prices hide it.
		if (dishInfoBean.getCurrentPrice() < dishInfoBean.getOldPrice()) {
			dish_old_price.setVisibility(View.VISIBLE);
		} else {
			dish_old_price.setVisibility(View.GONE);
		}
		TextView dish_detiel_miaoshu = (TextView) convertView.findViewById(R.id.dish_detiel_miaoshu);
		dish_detiel_miaoshu.setText(dishInfoBean.getIntro());
		ImageButton dish_details_dialog_close = (ImageButton) convertView.findViewById(R.id.dish_details_dialog_close);
		dish_details_dialog_close.setTag(position);
		dish_details_dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the shared CustomRoll popup that hosts this view.
				CustomRoll.getInstance().close();
			}
		});
		final TextView dish_num_tv = (TextView) convertView.findViewById(R.id.dish_details_num_tv); // 份数
		final ImageView dish_num_minus_pic = (ImageView) convertView.findViewById(R.id.dish_details_num_minus_pic); // 减号按钮
		ImageView dish_info_ico_out = (ImageView) convertView.findViewById(R.id.dish_details_info_ico_out); // 售罄标识
		final ImageView dish_num_add_pic = (ImageView) convertView.findViewById(R.id.dish_details_num_add_pic); // 加号按钮
		dish_num_add_pic.setVisibility(View.VISIBLE);
		dish_num_add_pic.setTag(position);
		dish_num_add_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Converts the flat position into the category index, then the dish index within
				// that category, for page classifyPosition.
				int categoryPosition = DishModel.getInstance().getCategoryItemPosition(classifyPosition, position);
				int dishPosition = DishModel.getInstance().getDishItemPosition(classifyPosition, categoryPosition,
						position);
				DishModel.getInstance().addDishOperation(classifyPosition, categoryPosition, dishPosition,
						dishInfoBean.getDishId(), isOptional);
				// Signals listeners with an empty payload so other views showing the order can
				// refresh.
				TakeOutDishChangeObserver.getInstance().setData("");
				// Reads chooseNum after the model call, so the stepper shows whatever count the
				// model left on this bean. At zero, the minus button and count hide and the add
				// button switches drawable.
				if (dishInfoBean.getChooseNum() > 0) {
					dish_num_minus_pic.setVisibility(View.VISIBLE);
					dish_num_tv.setVisibility(View.VISIBLE);
					dish_num_add_pic.setImageResource(R.drawable.dish_add);
				} else {
					dish_num_minus_pic.setVisibility(View.GONE);
					dish_num_tv.setVisibility(View.GONE);
					dish_num_add_pic.setImageResource(R.drawable.dish_add_caidan1);
				}

				dish_num_tv.setText(dishInfoBean.getChooseNum() + "");

			}
		});
		dish_num_minus_pic.setTag(position);
		dish_num_minus_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int categoryPosition = DishModel.getInstance().getCategoryItemPosition(classifyPosition, position);
				int dishPosition = DishModel.getInstance().getDishItemPosition(classifyPosition, categoryPosition,
						position);
				// Same position mapping as the add button, then the model lowers the count.
				DishModel.getInstance().minusDishOperation(classifyPosition, categoryPosition, dishPosition,
						dishInfoBean.getDishId(), isOptional);
				TakeOutDishChangeObserver.getInstance().setData("");
				if (dishInfoBean.getChooseNum() > 0) {
					dish_num_minus_pic.setVisibility(View.VISIBLE);
					dish_num_tv.setVisibility(View.VISIBLE);
					dish_num_add_pic.setImageResource(R.drawable.dish_add);
				} else {
					dish_num_minus_pic.setVisibility(View.GONE);
					dish_num_tv.setVisibility(View.GONE);
					dish_num_add_pic.setImageResource(R.drawable.dish_add_caidan1);
				}
				dish_num_tv.setText(dishInfoBean.getChooseNum() + "");
			}
		});
		// Only a stock of exactly zero shows the sold-out mark and hides every stepper control.
		// Any other value, including a negative one, takes the else branch.
		if (dishInfoBean.getStock() == 0) {
			dish_info_ico_out.setVisibility(View.VISIBLE);
			dish_num_add_pic.setVisibility(View.GONE);
			dish_num_minus_pic.setVisibility(View.GONE);
			dish_num_tv.setVisibility(View.GONE);
		} else {
			dish_info_ico_out.setVisibility(View.GONE);
			if (dishInfoBean.getChooseNum() > 0) {
				dish_num_minus_pic.setVisibility(View.VISIBLE);
				dish_num_tv.setVisibility(View.VISIBLE);
				dish_num_add_pic.setImageResource(R.drawable.dish_add);
				// The count text is set only when it is shown.
				dish_num_tv.setText(dishInfoBean.getChooseNum() + "");
			} else {
				dish_num_minus_pic.setVisibility(View.GONE);
				dish_num_tv.setVisibility(View.GONE);
				dish_num_add_pic.setImageResource(R.drawable.dish_add_caidan1);
			}
		}

		return convertView;
	}

	/**
	 * Every row uses the same dish_details layout.
	 */
	public int getItemViewType(int position) {
		// item的类型
		return 0;
	}

	public int getViewTypeCount() {
		// item类型的数量
		return 0;
	}

	public boolean isEmpty() {
		// 数据是否为空

		return false;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
