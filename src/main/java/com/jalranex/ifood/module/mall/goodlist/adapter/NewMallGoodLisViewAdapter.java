/*
 * Shows goods rows in the same way as MallGoodLisViewAdapter, but takes its context, inflater and
 * item list from JpBaseAdapter rather than managing them itself. For each position, getView
 * inflates or reuses a row, and setContentView binds the image, name, price and sales volume.
 * setContentView also wires the cart button to add the item to the local shop car, and the row
 * body to open the details screen. The cart button is allowed to add only while the quantity that
 * MallShopCarDishModel reports for the goods id is below the item's stock. A successful add plays
 * ShopCarAnim toward shopView within rootView and notifies MallDishChangeObserver.
 */
package com.jalranex.ifood.module.mall.goodlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.ShopCarAnim;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewMallGoodLisViewAdapter extends JpBaseAdapter<MallGoodsBean> {

    private ViewGroup rootView;
    private ImageLoader imageLoader;
    private View shopView;


    /**
     * The list is handed to JpBaseAdapter. rootView and shopView are kept here only for the
     * add-to-car animation.
     */
    public NewMallGoodLisViewAdapter(Context context, List<MallGoodsBean> list,ViewGroup rootView, View shopView) {
        super(context, list);
        this.rootView = rootView;
        this.shopView=shopView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated when there is nothing to reuse, and its child lookups are cached
        // in the tag. A recycled row reads its holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.brand_mall_listview_itme_new, null);
            viewHolder.brand_mall_lisview_item_icon = (ImageView) convertView.findViewById(R.id.brand_mall_lisview_item_icon);
            viewHolder.brand_mall_lisview_item_title = (TextView) convertView.findViewById(R.id.brand_mall_lisview_item_title);
            viewHolder.brand_mall_lisview_item_newPrise = (TextView) convertView.findViewById(R.id.brand_mall_lisview_item_newPrise);
            viewHolder.brand_mall_lisview_item_sallNumber = (TextView) convertView.findViewById(R.id.brand_mall_lisview_item_sallNumber);
            viewHolder.brand_mall_lisview_itemCar = (ImageView) convertView.findViewById(R.id.brand_mall_lisview_itemCar);
            viewHolder.brand_mall_listview_item_ll = (RelativeLayout) convertView.findViewById(R.id.brand_mall_listview_item_ll);
            viewHolder.mallGoodSoldOutTv = (TextView) convertView.findViewById(R.id.brand_good_sold_out_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }


    /**
     * Binds nothing when the list is null or empty. The listeners are set again on every bind so
     * that a recycled row acts on the item now at this position.
     */
    private void setContentView(ViewHolder viewHolder, int position) {
        if (list != null && list.size() > 0) {
            final MallGoodsBean mallGoodsBean = list.get(position);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // Sets the placeholder first so that a recycled row does not show the previous item's
            // image while the new one loads.
            viewHolder.brand_mall_lisview_item_icon.setImageResource(R.drawable.wu_tu);
            imageLoader.displayImage(mallGoodsBean.getImgUrl(), viewHolder.brand_mall_lisview_item_icon, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            viewHolder.brand_mall_lisview_item_title.setText(mallGoodsBean.getGoodsName());
            viewHolder.brand_mall_lisview_item_newPrise.setText(mallGoodsBean.getCurrentPrice());
            viewHolder.brand_mall_lisview_item_sallNumber.setText(mallGoodsBean.getSalesVolume());
            viewHolder.brand_mall_lisview_itemCar.setTag(position);
            viewHolder.brand_mall_lisview_itemCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Takes the count from the cart model instead of trusting the item's field.
                    // Example: with stock 1 and none in the car, 0 < 1 holds and the item is
                    // added; the next tap reads 1, fails 1 < 1, and shows the toast.
                    mallGoodsBean.currentAddToShopCarNum = MallShopCarDishModel.getInstance().getTargetGoodsNum(mallGoodsBean.getGoodsId());
                    if (mallGoodsBean.currentAddToShopCarNum < mallGoodsBean.stock) {
                        MallShopCarDishModel.getInstance().add(mallGoodsBean);
                        ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, v, shopView,rootView);
                        MallDishChangeObserver.getInstance().setData("");

                        // Records the add on the item itself. The item is shared with the list, so
                        // the new value persists for later binds.
                        mallGoodsBean.currentAddToShopCarNum = mallGoodsBean.currentAddToShopCarNum+1;
                    }else{
                        // Long toast saying stock is too low; the car is left unchanged.
                        Toast.makeText(context, "亲~您所购买的商品库存不足", Toast.LENGTH_LONG).show();

                    }

                }
            });
            viewHolder.brand_mall_listview_item_ll.setTag(position);
            viewHolder.brand_mall_listview_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sold-out items (stock 0) ignore taps on the row body.
                    if (mallGoodsBean.stock != 0) {
                        Intent intent = new Intent(context, MallGoodsDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mallGoodsBean", mallGoodsBean);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // Sets both views in each branch, because a recycled row would otherwise keep the cart
            // button or sold-out label of its previous item.
            if (mallGoodsBean.stock == 0) {
                viewHolder.brand_mall_lisview_itemCar.setVisibility(View.GONE);
                viewHolder.mallGoodSoldOutTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.brand_mall_lisview_itemCar.setVisibility(View.VISIBLE);
                viewHolder.mallGoodSoldOutTv.setVisibility(View.GONE);
            }
        }
    }

    private int[] getStartLocation(View v) {
        int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        return start_location;
    }


    /**
     * Cached child views of one row, stored as the row's tag.
     */
    private class ViewHolder {
        private ImageView brand_mall_lisview_item_icon;
        private TextView brand_mall_lisview_item_title;
        private TextView brand_mall_lisview_item_newPrise;
        private TextView brand_mall_lisview_item_sallNumber;
        private ImageView brand_mall_lisview_itemCar;
        private RelativeLayout brand_mall_listview_item_ll;
        public TextView mallGoodSoldOutTv;

    }
}
