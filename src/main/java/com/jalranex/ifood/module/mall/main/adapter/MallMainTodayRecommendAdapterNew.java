/*
 * Binds each MallGoodsBean in the adapter's list to a recycled row that shows the goods image,
 * name, price and sales count, and wires an add-to-cart button on the row. A click first reads the
 * goods' current cart quantity from the MallShopCarDishModel singleton and compares it with the
 * bean's stock. Only when stock remains does it add the goods, run the ShopCarAnim animation
 * toward shopCart, and notify MallDishChangeObserver. Rows whose stock is zero hide the button and
 * show a sold-out label instead.
 */
package com.jalranex.ifood.module.mall.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.ShopCarAnim;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;

import java.util.List;

public class MallMainTodayRecommendAdapterNew extends JpBaseAdapter<MallGoodsBean> {
	/**
	 * Caches the row's child views so that a recycled row can skip findViewById; it is stored as
	 * the row view's tag.
	 */
	public class ViewHolder{
		public ImageView mall_main_today_recommend_dish_img_iv;
		public TextView mall_main_today_recommend_dish_name_tv;
		public TextView mall_main_today_recommend_dish_current_prices_tv;
		public TextView mall_main_today_recommend_dish_sales_volume_tv;
		public ImageButton mall_main_today_recommend_dish_add_car;
		public TextView mallMainGoodsSoldOutTv;
	}
	/**
	 * shopCart and rootView are not drawn by this adapter; they are only passed to
	 * ShopCarAnim.setAnim along with the clicked button.
	 */
	private View shopCart;
	private ViewGroup rootView;
	public MallMainTodayRecommendAdapterNew(Context context, List<MallGoodsBean> list,View shopCart,ViewGroup rootView) {
			super(context, list);
			this.shopCart = shopCart;
			this.rootView = rootView;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row inflates the layout and stores a fresh ViewHolder as its tag, while a recycled
		// row reuses that tag, so every field bound below must be set on each call or the old
		// row's values stay visible.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.mall_main_today_recommend_view_new, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.mall_main_today_recommend_dish_img_iv = (ImageView) convertView.findViewById(R.id.mall_main_today_recommend_dish_img_iv);
			viewHolder.mall_main_today_recommend_dish_name_tv = (TextView) convertView.findViewById(R.id.mall_main_today_recommend_dish_name_tv);
			viewHolder.mall_main_today_recommend_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.mall_main_today_recommend_dish_current_prices_tv);
			viewHolder.mall_main_today_recommend_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.mall_main_today_recommend_dish_sales_volume_tv);
			viewHolder.mall_main_today_recommend_dish_add_car = (ImageButton) convertView.findViewById(R.id.mall_main_today_recommend_dish_add_car);
			viewHolder.mallMainGoodsSoldOutTv = (TextView) convertView.findViewById(R.id.mall_main_good_sold_out_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null list or null item skips binding entirely, so a recycled row keeps whatever it
		// last showed.
		if(list!=null&&list.get(position)!=null){
			final MallGoodsBean mallGoodsBean = list.get(position);
			imageLoader.displayImage(mallGoodsBean.getImgUrl(),viewHolder.mall_main_today_recommend_dish_img_iv, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
			viewHolder.mall_main_today_recommend_dish_name_tv.setText(mallGoodsBean.getGoodsName());
			viewHolder.mall_main_today_recommend_dish_current_prices_tv.setText(mallGoodsBean.getCurrentPrice());
			// The suffix reads "people have bought", so a sales volume of 12 shows as "12人已买".
			viewHolder.mall_main_today_recommend_dish_sales_volume_tv.setText(mallGoodsBean.getSalesVolume()+ "人已买");
			viewHolder.mall_main_today_recommend_dish_add_car.setTag(position);
			// The listener is replaced on every bind so that it captures this position's bean
			// rather than the bean the recycled view last held.
			viewHolder.mall_main_today_recommend_dish_add_car.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cart quantity is re-read from the model at click time, so adds made
					// elsewhere count too; with stock 3 and 3 already in the cart, the click shows
					// the toast instead of adding.
					mallGoodsBean.currentAddToShopCarNum = MallShopCarDishModel.getInstance().getTargetGoodsNum(mallGoodsBean.getGoodsId());
					if (mallGoodsBean.currentAddToShopCarNum<mallGoodsBean.stock) {
						MallShopCarDishModel.getInstance().add(mallGoodsBean);
						ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, v, shopCart,rootView);
						// Observers are notified with an empty payload, which only signals that
						// the cart changed.
						MallDishChangeObserver.getInstance().setData("");
						mallGoodsBean.currentAddToShopCarNum++;
					}else{
						// The toast says stock is insufficient.
						Toast.makeText(context, "亲~您所购买的商品库存不足", Toast.LENGTH_LONG).show();
					}
				}
			});
			// Both visibility branches must be set because rows are reused; otherwise a sold-out
			// label could stay on an in-stock item.
			if(mallGoodsBean.stock==0){
				viewHolder.mall_main_today_recommend_dish_add_car.setVisibility(View.GONE);
				viewHolder.mallMainGoodsSoldOutTv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mallMainGoodsSoldOutTv.setVisibility(View.GONE);
				viewHolder.mall_main_today_recommend_dish_add_car.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}
	/**
	 * 获取自身的坐标
	 */
	private int [] xY(View view){
		// getLocationInWindow fills index 0 with x and index 1 with y, both relative to the window
		// rather than the screen.
		int x[] = new int[2];
		view.getLocationInWindow(x);
		return x;
	}
}
