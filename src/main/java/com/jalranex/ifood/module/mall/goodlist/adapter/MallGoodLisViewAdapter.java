/*
 * Shows goods rows with an image, name, price and sales volume. From each row the user can add the
 * item to the local shop car with the cart button, or open its details by tapping the row body.
 * getView inflates or reuses a row and caches its children in a ViewHolder; setContentView then
 * binds the item at that position and wires both click handlers. Adding first compares the
 * quantity that MallShopCarDishModel reports for the goods id with the item's stock. If there is
 * room, it adds the item, plays ShopCarAnim from the tapped button toward shopView inside
 * rootView, and notifies MallDishChangeObserver.
 */
package com.jalranex.ifood.module.mall.goodlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.ShopCarAnim;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallGoodLisViewAdapter extends BaseAdapter {


    private Context context;
    private List<MallGoodsBean> mallGoodsBeans;
    private LayoutInflater mInflater;
    /**
     * Container in which the add-to-car animation is drawn, with shopView as the animation's
     * target.
     */
    private ViewGroup rootView;
    private ImageLoader imageLoader;
    private View shopView;

    public List<MallGoodsBean> getList() {
        return mallGoodsBeans;
    }


    /**
     * shopView and rootView are only stored here; the cart button's animation is the only thing
     * that uses them.
     */
    public MallGoodLisViewAdapter(Context context,View shopView,ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
        this.shopView=shopView;
        mallGoodsBeans = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    public void addList(List<MallGoodsBean> addList) {
        mallGoodsBeans.addAll(addList);
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes to that list
     * show up here. addList then appends to that same list.
     */
    public void initList(List<MallGoodsBean> addList) {
        mallGoodsBeans = addList;
    }

    @Override
    public int getCount() {
        return mallGoodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mallGoodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row is inflated and its child lookups are cached in the
        // tag. A reused row gets its cached holder back instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.brand_mall_listview_itme_new, null);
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
     * Binds nothing when the list is null or empty. Both listeners capture the item at this
     * position and are replaced on each bind, so a recycled row acts on its current item.
     */
    private void setContentView(ViewHolder viewHolder, int position) {
        if (mallGoodsBeans != null && mallGoodsBeans.size() > 0) {
            final MallGoodsBean mallGoodsBean = mallGoodsBeans.get(position);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            // Resets the icon to the placeholder before the asynchronous load. Without this, a
            // recycled row could keep showing the previous item's picture until the new one
            // arrives.
            viewHolder.brand_mall_lisview_item_icon.setImageResource(R.drawable.wu_tu);
            imageLoader.displayImage(mallGoodsBean.getImgUrl(), viewHolder.brand_mall_lisview_item_icon, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            viewHolder.brand_mall_lisview_item_title.setText(mallGoodsBean.getGoodsName());
            viewHolder.brand_mall_lisview_item_newPrise.setText(mallGoodsBean.getCurrentPrice());
            viewHolder.brand_mall_lisview_item_sallNumber.setText(mallGoodsBean.getSalesVolume());
            viewHolder.brand_mall_lisview_itemCar.setTag(position);
            viewHolder.brand_mall_lisview_itemCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the count again from the cart model before checking, because the
                    // item's own field can be stale after the cart changes elsewhere. Example:
                    // with stock 3 and 2 already in the car, 2 < 3 holds, so the item is added and
                    // the field becomes 3. The next tap reads 3, fails 3 < 3, and shows the toast
                    // instead.
                    mallGoodsBean.currentAddToShopCarNum = MallShopCarDishModel.getInstance().getTargetGoodsNum(mallGoodsBean.getGoodsId());
                    if (mallGoodsBean.currentAddToShopCarNum < mallGoodsBean.stock) {
                        MallShopCarDishModel.getInstance().add(mallGoodsBean);
                        ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, v, shopView,rootView);
                        MallDishChangeObserver.getInstance().setData("");

                        // Brings the item's field in line with the add just made, without asking
                        // the cart model again.
                        mallGoodsBean.currentAddToShopCarNum = mallGoodsBean.currentAddToShopCarNum+1;
                    }else{
                        // Long toast telling the user that stock is too low; nothing is added to
                        // the car.
                        Toast.makeText(context, "亲~您所购买的商品库存不足", Toast.LENGTH_LONG).show();

                    }

                }
            });
            viewHolder.brand_mall_listview_item_ll.setTag(position);
            viewHolder.brand_mall_listview_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with stock 0 do not open the details screen.
                    if (mallGoodsBean.stock != 0) {
                        Intent intent = new Intent(context, MallGoodsDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mallGoodsBean", mallGoodsBean);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // Both branches set both views because rows are recycled. If only one view were set, a
            // reused row could keep the sold-out label or cart button of the item it showed
            // before.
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
