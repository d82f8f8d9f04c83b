/*
 * Shows the goods of one cart list as ListView rows and turns taps on those rows into cart
 * changes. getView reuses a view holder per row and showView rebinds all of its views from the
 * row's bean on every call. For goodsType "0" rows, the minus and add buttons change
 * TakeOutShopCarModel (cart index carListIndex, row position) and TakeOutShopCarDishModel (goods
 * ID plus an isDabao "true"/"false" flag). They then refresh this adapter and notify
 * ShopCarChangeObserve. Adding a special item may first ask for confirmation in specialDialog, and
 * a row whose isDaBao is not "0" opens a popup listing its contained goods.
 */
package com.jalranex.ifood.module.takeout.shopcar.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsBean;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarGoodsListBean;
import com.jalranex.ifood.module.takeout.shopcar.model.TakeOutShopCarModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TakeOutShopCarGoodListAdapter extends BaseAdapter {

	/**
	 * Row order must match the cart at carListIndex, because row positions are passed straight to
	 * the model's minus, add and deleteItem calls.
	 */
	public List<TakeOutShopCarGoodsListBean> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * getInstance builds this with the no-argument constructor, which leaves list, context,
	 * inflater and carListIndex unset.
	 */
	private static TakeOutShopCarGoodListAdapter shopManZengListAdapter;
	/**
	 * Selects which cart list in TakeOutShopCarModel these rows belong to; every model call made
	 * from a row passes it together with the row position.
	 */
	private int carListIndex;

	/**
	 * Lazily creates a single shared adapter on the first call, without synchronization.
	 */
	public static TakeOutShopCarGoodListAdapter getInstance() {
		if (shopManZengListAdapter == null) {
			shopManZengListAdapter = new TakeOutShopCarGoodListAdapter();
		}
		return shopManZengListAdapter;
	}

	public TakeOutShopCarGoodListAdapter() {
	}

	/**
	 * The context is kept for colors, the confirmation dialog and the popup; the inflater is
	 * derived from it once here.
	 */
	public TakeOutShopCarGoodListAdapter(Context context, List<TakeOutShopCarGoodsListBean> list, int carListIndex) {
		this.context = context;
		this.list = list;
		this.carListIndex = carListIndex;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Rows are never selectable as list items, so every interaction goes through the click
	 * listeners on the row's child views.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs shift when a row before it is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopManZengListItemHolder holder = null;

		// Inflates and looks up the child views only for a new row; a recycled view brings its
		// holder back through its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopingcar_item4_item, null);
			holder = new ShopManZengListItemHolder();
			holder.image_goods = (ImageView) convertView.findViewById(R.id.image_goods);
			holder.textView_goods_name = (TextView) convertView.findViewById(R.id.textView_goods_name);
			holder.image_goods_jian = (ImageView) convertView.findViewById(R.id.image_goods_jian);
			holder.textView_goods_number = (TextView) convertView.findViewById(R.id.textView_goods_number);
			holder.image_goods_add = (ImageView) convertView.findViewById(R.id.image_goods_add);
			holder.textView_goods_danjia = (TextView) convertView.findViewById(R.id.textView_goods_danjia);
			holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
			holder.give_goods_number = (TextView) convertView.findViewById(R.id.give_goods_number);
			holder.add_and_minus_ll = (LinearLayout) convertView.findViewById(R.id.add_and_minus_ll);
			holder.give_pic = (ImageView) convertView.findViewById(R.id.give_pic);
			holder.textView_goods_name_ll = (LinearLayout) convertView.findViewById(R.id.textView_goods_name_ll);
			holder.dabao_pic = (ImageView) convertView.findViewById(R.id.dabao_pic);
			holder.textView_goods_old_danjia = (TextView) convertView.findViewById(R.id.textView_goods_old_danjia);

			holder.image_goods_jian.setTag(holder);
			holder.image_goods_add.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ShopManZengListItemHolder) convertView.getTag();
		}

		// Rebinding runs for both new and recycled views, because a recycled view still shows the
		// previous row's state.
		showView(holder, position);
		return convertView;
	}

	private void showView(ShopManZengListItemHolder holder, final int position) {

		// Guards against an empty list before indexing by position.
		if (list.size() > 0) {
			final TakeOutShopCarGoodsListBean takeOutShopCarGoodsListBean = list.get(position);

			// Only "0" loads the goods picture through the shared ImageLoader; any other value
			// shows the fixed is_dabao_pic drawable.
			if (takeOutShopCarGoodsListBean.getIsDaBao().equals("0")) {
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
				imageLoader.displayImage(takeOutShopCarGoodsListBean.getGoodsPic(), holder.image_goods, ImageOptions.normalImageDiaplayOptions());
			} else {
				holder.image_goods.setImageResource(R.drawable.is_dabao_pic);
			}

			// This check tests "1" exactly, so a value other than "0" or "1" gets the fixed
			// picture but the gray name with dabao_pic hidden.
			if (takeOutShopCarGoodsListBean.getIsDaBao().equals("1")) {
				holder.textView_goods_name.setTextColor(context.getResources().getColor(R.color.huang_bg));
				holder.dabao_pic.setVisibility(View.VISIBLE);
			} else {
				holder.textView_goods_name.setTextColor(context.getResources().getColor(R.color.gray));
				holder.dabao_pic.setVisibility(View.GONE);
			}
			holder.textView_goods_name.setText(takeOutShopCarGoodsListBean.getGoodsName());
			holder.textView_goods_number.setText(takeOutShopCarGoodsListBean.getGoodsAmount() + "");

			// Example: goodsPrice 8, oldPrice 12, special "true", minSpecialNum 2. With amount 3,
			// only ￥ plus oldPrice shows and the old-price view is hidden; with amount 2, 8 shows
			// beside a struck-through 12. When goodsPrice is not below oldPrice, only goodsPrice
			// shows.
			if (takeOutShopCarGoodsListBean.getGoodsPrice() < takeOutShopCarGoodsListBean.getOldPrice()) {
				if (takeOutShopCarGoodsListBean.getSpecial().equals("true") && takeOutShopCarGoodsListBean.getGoodsAmount() > TakeOutShopCarModel.getInstance().getMinSpecialNum(takeOutShopCarGoodsListBean)) {
					holder.textView_goods_old_danjia.setVisibility(View.GONE);
					holder.textView_goods_danjia.setText("￥" + UtilUnit.lastTwo(takeOutShopCarGoodsListBean.getOldPrice()));
				} else {
					holder.textView_goods_old_danjia.setVisibility(View.VISIBLE);
					holder.textView_goods_danjia.setText("￥" + UtilUnit.lastTwo(takeOutShopCarGoodsListBean.getGoodsPrice()));
					holder.textView_goods_old_danjia.setText("￥" + UtilUnit.lastTwo(takeOutShopCarGoodsListBean.getOldPrice()));
					// setFlags replaces the paint's flags with the strike-through flag; the
					// old-price view is hidden in every other branch, so the flag only shows here.
					holder.textView_goods_old_danjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}else{
				holder.textView_goods_danjia.setText("￥" + UtilUnit.lastTwo(takeOutShopCarGoodsListBean.getGoodsPrice()));
				holder.textView_goods_old_danjia.setVisibility(View.GONE);
			}

			// "0" rows are editable; "1" and "2" hide the minus/add controls and show a fixed
			// amount with a badge. Any other type leaves those views as the recycled row had them.
			if (takeOutShopCarGoodsListBean.getGoodsType().equals("0")) {
				holder.add_and_minus_ll.setVisibility(View.VISIBLE);
				holder.give_goods_number.setVisibility(View.GONE);
				if (takeOutShopCarGoodsListBean.getSpecial().equals("true")) {
					holder.give_pic.setVisibility(View.VISIBLE);
					holder.give_pic.setImageResource(R.drawable.hint_special_pic);
				} else {
					holder.give_pic.setVisibility(View.GONE);
				}

				// Each listener captures this row's bean and position at bind time, which is why
				// showView must rerun after each list change.
				holder.image_goods_jian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String isDabao;
						if (takeOutShopCarGoodsListBean.getIsDaBao().equals("0")) {
							isDabao = "false"; // 不是打包
						} else {
							isDabao = "true";
						}
						// The dish model is only decremented when the cart model reports that
						// minus succeeded, but the adapter refresh and the change notification
						// happen either way.
						if (TakeOutShopCarModel.getInstance().minus(carListIndex, position))
							TakeOutShopCarDishModel.getInstance().dishCarMinusItemDataOperation(takeOutShopCarGoodsListBean.getGoodsID(), isDabao, 1);
						TakeOutShopCarGoodListAdapter.this.notifyDataSetChanged();
						ShopCarChangeObserve.getInstance().setData("");
					}
				});

				// For special items, the three statuses SPECIAL_STOCK_NO, LOCKE_NUM and
				// IS_SPECIAL_MAX each ask for confirmation with their own message before adding.
				// SPECIAL_MAX, any other status and non-special items add straight away.
				holder.image_goods_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (takeOutShopCarGoodsListBean.getSpecial().equals("true")) {
							TakeOutShopCarModel.SpecialStatus specialStatus = TakeOutShopCarModel.getInstance().getSpecialStatus(takeOutShopCarGoodsListBean);
							if (specialStatus == TakeOutShopCarModel.SpecialStatus.SPECIAL_STOCK_NO) {
								specialDialog("温馨提示", "特价餐品已售完，继续购买将按原价计算，是否确定购买？", "确定", "取消", position, takeOutShopCarGoodsListBean.getGoodsID());
							} else if (specialStatus == TakeOutShopCarModel.SpecialStatus.LOCKE_NUM) {
								specialDialog("温馨提示", "您有特价订单未完成支付，继续购买将超出限购数量，按原价计费，是否确定购买？", "确定", "取消", position, takeOutShopCarGoodsListBean.getGoodsID());
							} else if (specialStatus == TakeOutShopCarModel.SpecialStatus.IS_SPECIAL_MAX) {
								StringBuffer sBuffer = new StringBuffer();
								// Puts the bean's specialNum into the confirmation message.
								sBuffer.append("亲，特价餐品限购").append(takeOutShopCarGoodsListBean.getSpecialNum()).append("份，继续添加，该特价餐品全部按原价计费，是否确定购买？");
								specialDialog("温馨提示", sBuffer.toString(), "确定", "取消", position, takeOutShopCarGoodsListBean.getGoodsID());
							} else if (specialStatus == TakeOutShopCarModel.SpecialStatus.SPECIAL_MAX) {
								addDish(position, takeOutShopCarGoodsListBean.getGoodsID());
							} else {
								addDish(position, takeOutShopCarGoodsListBean.getGoodsID());
							}
						} else {
							addDish(position, takeOutShopCarGoodsListBean.getGoodsID());
						}
					}
				});

				// The isDaBao test rereads list.get(position) at click time, while goodsList comes
				// from the bean captured at bind time. The same pattern repeats for the name text
				// and its container.
				holder.image_goods.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!list.get(position).getIsDaBao().equals("0")) {
							List<TakeOutShopCarGoodsBean> goodsList = takeOutShopCarGoodsListBean.getGoodsContainList();
							TakeOutShopCarGoodListAdapter.this.showTaoPopUp(v, goodsList);
						}
					}
				});
				holder.textView_goods_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!list.get(position).getIsDaBao().equals("0")) {
							List<TakeOutShopCarGoodsBean> goodsList = takeOutShopCarGoodsListBean.getGoodsContainList();
							TakeOutShopCarGoodListAdapter.this.showTaoPopUp(v, goodsList);
						}
					}
				});
				holder.textView_goods_name_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!list.get(position).getIsDaBao().equals("0")) {
							List<TakeOutShopCarGoodsBean> goodsList = takeOutShopCarGoodsListBean.getGoodsContainList();
							TakeOutShopCarGoodListAdapter.this.showTaoPopUp(v, goodsList);
						}
					}
				});
			} else if (takeOutShopCarGoodsListBean.getGoodsType().equals("1")) {
				holder.add_and_minus_ll.setVisibility(View.GONE);
				holder.give_goods_number.setVisibility(View.VISIBLE);
				holder.give_pic.setVisibility(View.VISIBLE);
				holder.give_pic.setImageResource(R.drawable.zeng);
				holder.give_goods_number.setText(takeOutShopCarGoodsListBean.getGoodsAmount() + "份");
			} else if (takeOutShopCarGoodsListBean.getGoodsType().equals("2")) {
				holder.add_and_minus_ll.setVisibility(View.GONE);
				holder.give_goods_number.setVisibility(View.VISIBLE);
				holder.give_pic.setImageResource(R.drawable.huan);
				holder.give_pic.setVisibility(View.VISIBLE);
				holder.give_goods_number.setText(takeOutShopCarGoodsListBean.getGoodsAmount() + "份");
			}

			// Delete is wired for every goods type. It updates the dish model by goods ID before
			// the cart model removes the row by position, then refreshes the list.
			holder.image_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String isDabao;
					if (takeOutShopCarGoodsListBean.getIsDaBao().equals("0")) {
						isDabao = "false";
					} else {
						isDabao = "true";
					}
					TakeOutShopCarDishModel.getInstance().dishCarDeleteItemDataOperation(takeOutShopCarGoodsListBean.getGoodsID(), isDabao);
					TakeOutShopCarModel.getInstance().deleteItem(carListIndex, position);
					TakeOutShopCarGoodListAdapter.this.notifyDataSetChanged();
					ShopCarChangeObserve.getInstance().setData("");
				}
			});
		}
	}

	/**
	 * Builds a fresh popup per tap, listing the given goods through TakeOutPackageAdapter. Its
	 * size comes from CustomUnitUtil screen scales of 100 and 60.
	 */
	private void showTaoPopUp(View v, List<TakeOutShopCarGoodsBean> list) {

		View view = inflater.inflate(R.layout.package_window, null);
		ListView listView_package = (ListView) view.findViewById(R.id.listView_package);
		TakeOutPackageAdapter adapter = new TakeOutPackageAdapter(context, list);
		listView_package.setAdapter(adapter);

		CustomUnitUtil customUnitUtil = new CustomUnitUtil();
		PopupWindow popupWindow = new PopupWindow(view, customUnitUtil.getScreenWidthScale(context, 100), customUnitUtil.getScreenHeightScale(context, 60));
		popupWindow.setFocusable(true);
		// Focus, outside touch and a background drawable together let a tap outside close the
		// popup.
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Shown at the bottom of the window that holds v.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The button with id cancel gets okContent and adds the dish; the button with id ok gets
	 * dismissContent and only closes the dialog. position and goodsId are fixed when the dialog is
	 * created.
	 */
	private void specialDialog(String title, String content, String okContent, String dismissContent, final int position, final String goodsId) {
		final Dialog lDialog = new Dialog(context, R.style.DialogStyle);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		TextView pTitles = (TextView) lDialog.findViewById(R.id.dialog_title);
		pTitles.setText(title);
		TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);
		pMsgs.setText(content);
		Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
		cancelButton.setText(okContent);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDish(position, goodsId);
				lDialog.dismiss();
			}
		});
		Button okButton = (Button) lDialog.findViewById(R.id.ok);
		okButton.setText(dismissContent);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		// Tapping outside does not close the dialog, so the user has to press one of the two
		// buttons.
		lDialog.setCanceledOnTouchOutside(false);
		lDialog.show();
	}

	/**
	 * The flag is read from list at position before the cart model changes. The cart model is
	 * updated by position before the dish model is updated by goods ID, and then the adapter and
	 * observers are refreshed.
	 */
	private void addDish(int position, String goodsId) {
		String isDabao;
		if (list.get(position).getIsDaBao().equals("0")) {
			isDabao = "false";
		} else {
			isDabao = "true";
		}
		TakeOutShopCarModel.getInstance().add(carListIndex, position);
		TakeOutShopCarDishModel.getInstance().dishIncreaseCarItemDataOperation(goodsId, isDabao);

		TakeOutShopCarGoodListAdapter.this.notifyDataSetChanged();
		ShopCarChangeObserve.getInstance().setData("");
	}

	/**
	 * Caches one row's child views so a recycled view skips findViewById.
	 */
	private class ShopManZengListItemHolder {
		ImageView image_goods;
		TextView textView_goods_name;
		ImageView image_goods_jian;
		TextView textView_goods_number;
		ImageView image_goods_add;
		TextView textView_goods_danjia;
		ImageView image_delete;
		TextView give_goods_number;
		LinearLayout add_and_minus_ll;
		ImageView give_pic;
		LinearLayout textView_goods_name_ll;
		ImageView dabao_pic;
		private TextView textView_goods_old_danjia;
	}
}
