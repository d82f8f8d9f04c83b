/*
 * Shows the goods of one shopping-cart group as ListView rows and turns taps on each row into cart
 * changes. getView reuses a cached holder, and showView fills that holder from the bean at the
 * row's position and attaches new click listeners. Plus, minus and delete call MallShopCarModel
 * with the group index and row position, and MallShopCarDishModel with the goods ID. They then
 * redraw the list and signal ShopCarChangeObserve. Bundle items open a bottom popup that lists the
 * goods they contain.
 */
package com.jalranex.ifood.module.mall.shopcar.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsBean;
import com.jalranex.ifood.module.mall.shopcar.bean.MallShopCarGoodsListBean;
import com.jalranex.ifood.module.mall.shopcar.model.MallShopCarModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallShopCarGoodListAdapter extends BaseAdapter {
    /**
     * Lazily created shared instance returned by getInstance; it comes from the no-argument
     * constructor, so none of the fields below are set on it.
     */
    private static MallShopCarGoodListAdapter shopManZengListAdapter;
    /**
     * Rows shown, held by reference; getCount, getItem and every listener read it by position.
     */
    public List<MallShopCarGoodsListBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of this adapter's cart group, passed together with the row position to each
     * MallShopCarModel call.
     */
    private int carListIndex;

    /**
     * Fetched from ImageLoader.getInstance the first time a row needs a network picture, then
     * reused for later rows.
     */
    private ImageLoader imageLoader;

    public static MallShopCarGoodListAdapter getInstance() {
        if (shopManZengListAdapter == null) {
            shopManZengListAdapter = new MallShopCarGoodListAdapter();
        }
        return shopManZengListAdapter;
    }

    public MallShopCarGoodListAdapter() {

    }

    /**
     * Stores the list as given, without copying it, and builds the inflater from the same context
     * that is later used for colours, toasts and the popup.
     */
    public MallShopCarGoodListAdapter(Context context, List<MallShopCarGoodsListBean> ls, int carListIndex) {
        this.context = context;
        this.list = ls;
        this.carListIndex = carListIndex;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returning false for every position keeps the rows themselves from being selected or clicked;
     * only the buttons and views inside a row respond.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and looks up child views only when there is no recycled row; a recycled row's
     * holder comes back from its tag, and showView then overwrites everything it shows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopManZengListItemHolder holder = null;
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
            // The plus and minus buttons carry the holder as a tag too, though the listeners below
            // reach their data through captured variables.
            holder.image_goods_jian.setTag(holder);
            holder.image_goods_add.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (ShopManZengListItemHolder) convertView.getTag();
        }

        showView(holder, position);
        return convertView;
    }

    /**
     * Fills one row and re-attaches its listeners on every bind, so the handlers of a recycled
     * view point at the current position and bean.
     */
    private void showView(ShopManZengListItemHolder holder, int position) {
        // Guards against binding while the list is empty.
        if (list.size() > 0) {

            final MallShopCarGoodsListBean takeOutShopCarGoodsListBean = list.get(position);

            // Non-bundle items (isDaBao "0") load their picture from the network; every other
            // value shows the fixed bundle picture.
            if (takeOutShopCarGoodsListBean.getIsDaBao().equals("0")) {

                if (imageLoader == null) {
                    imageLoader = ImageLoader.getInstance();

                }

                // Setting the placeholder first clears the image left by a recycled row while the
                // new one loads.
                holder.image_goods.setImageResource(R.drawable.wu_tu);
                imageLoader.displayImage(takeOutShopCarGoodsListBean.getGoodsPic(), holder.image_goods, ImageOptions.normalImageDiaplayOptions(R.drawable.wu_tu));
            } else {
                holder.image_goods.setImageResource(R.drawable.is_dabao_pic);
            }


            // Only isDaBao "1" gets the highlighted name colour and the bundle badge, so a value
            // such as "2" shows the bundle picture above but a gray name with no badge.
            if (takeOutShopCarGoodsListBean.getIsDaBao().equals("1")) {
                holder.textView_goods_name.setTextColor(context.getResources().getColor(R.color.huang_bg));
                holder.dabao_pic.setVisibility(View.VISIBLE);
            } else {
                holder.textView_goods_name.setTextColor(context.getResources().getColor(R.color.gray));
                holder.dabao_pic.setVisibility(View.GONE);
            }

            holder.textView_goods_name.setText(takeOutShopCarGoodsListBean.getGoodsName());
            holder.textView_goods_number.setText("" + takeOutShopCarGoodsListBean.getGoodsAmount());
            holder.textView_goods_danjia.setText("￥" + takeOutShopCarGoodsListBean.getGoodsPrice() + "");

            // Types "0" and "1" get the editable quantity controls. Type "2" shows a gift icon and
            // a fixed count, and any other type shows a different icon and a fixed count, with no
            // plus, minus or popup listeners set.
            if (takeOutShopCarGoodsListBean.getGoodsType().equals("0") || takeOutShopCarGoodsListBean.getGoodsType().equals("1")) {
                holder.add_and_minus_ll.setVisibility(View.VISIBLE);
                holder.give_goods_number.setVisibility(View.GONE);
                holder.give_pic.setVisibility(View.GONE);
                holder.image_goods_jian.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The model's boolean result decides whether anything else changes; when
                        // it returns false, the dish model, the list and the observers are left
                        // alone.
                        final boolean isMinus = MallShopCarModel.getInstance().minus(carListIndex, position);
                        if (isMinus) {
                            MallShopCarDishModel.getInstance().dishCarMinusItemData(takeOutShopCarGoodsListBean.getGoodsID());
                            notifyDataSetChanged();
                            ShopCarChangeObserve.getInstance().setData("");
                        }

                    }
                });
                holder.image_goods_add.setOnClickListener(new View.OnClickListener() {
                    // Time of the last stock toast. It lives in this listener, which is recreated
                    // on each bind, so the throttle restarts whenever the row is redrawn.
                    long lastClick = 0;

                    @Override
                    public void onClick(View v) {
                        // Refreshes the bean's count from the dish model by goods ID before
                        // comparing it with stock, so the check uses the latest total instead of
                        // the value from the last bind.
                        takeOutShopCarGoodsListBean.currentAddToShopCarNum = MallShopCarDishModel.getInstance().getTargetGoodsNum(takeOutShopCarGoodsListBean.getGoodsID());
                        // With stock 5, for example, a count of 4 adds one item, while a count of
                        // 5 shows the toast, and further taps within 4000 ms show nothing.
                        if (takeOutShopCarGoodsListBean.currentAddToShopCarNum < takeOutShopCarGoodsListBean.stock) {
                            MallShopCarModel.getInstance().add(carListIndex, position);
                            MallShopCarDishModel.getInstance().dishIncreaseCarItemData(takeOutShopCarGoodsListBean.getGoodsID());
                            notifyDataSetChanged();
                            ShopCarChangeObserve.getInstance().setData("");
                        } else if (System.currentTimeMillis() - lastClick > 4000) {
                            Toast.makeText(context, "亲~您所购买的商品库存不足", Toast.LENGTH_SHORT).show();
                            lastClick = System.currentTimeMillis();
                        }
                    }

                });

                holder.image_goods.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the row from the live list at this position, not from the captured
                        // bean, for the bundle check; the popup contents still come from the
                        // captured bean.
                        if (!MallShopCarGoodListAdapter.this.list.get(position).getIsDaBao().equals("0")) {
                            List<MallShopCarGoodsBean> containList = takeOutShopCarGoodsListBean.getGoodsContainList();
                            showTaoPopUp(v, containList);
                        }
                    }
                });

                // The name and its container repeat the picture's check, so any of the three opens
                // the bundle popup.
                holder.textView_goods_name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!MallShopCarGoodListAdapter.this.list.get(position).getIsDaBao().equals("0")) {
                            List<MallShopCarGoodsBean> containList = takeOutShopCarGoodsListBean.getGoodsContainList();
                            showTaoPopUp(v, containList);
                        }
                    }
                });
                holder.textView_goods_name_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!MallShopCarGoodListAdapter.this.list.get(position).getIsDaBao().equals("0")) {
                            List<MallShopCarGoodsBean> containList = takeOutShopCarGoodsListBean.getGoodsContainList();
                            showTaoPopUp(v, containList);
                        }
                    }
                });
            } else if (takeOutShopCarGoodsListBean.getGoodsType().equals("2")) {
                holder.add_and_minus_ll.setVisibility(View.GONE);
                holder.give_goods_number.setVisibility(View.VISIBLE);
                holder.give_pic.setVisibility(View.VISIBLE);
                holder.give_pic.setImageResource(R.drawable.zeng);
                // Shows the amount with a unit suffix in place of the editable controls.
                holder.give_goods_number.setText(takeOutShopCarGoodsListBean.getGoodsAmount() + "份");

            }else {
                holder.add_and_minus_ll.setVisibility(View.GONE);
                holder.give_goods_number.setVisibility(View.VISIBLE);
                holder.give_pic.setImageResource(R.drawable.huan);
                holder.give_pic.setVisibility(View.VISIBLE);
                holder.give_goods_number.setText(takeOutShopCarGoodsListBean.getGoodsAmount() + "份");
            }

            // Delete is wired for every goods type.
            holder.image_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dish model is updated by goods ID before the cart model removes the
                    // entry at this group and position.
                    MallShopCarDishModel.getInstance().dishCarDeleteItemData(takeOutShopCarGoodsListBean.getGoodsID());
                    MallShopCarModel.getInstance().deleteItem(carListIndex, position);
                    // The list is redrawn after both model updates, and ShopCarChangeObserve then
                    // tells other listeners that the cart changed.
                    notifyDataSetChanged();
                    ShopCarChangeObserve.getInstance().setData("");
                }
            });

        }
    }

    /**
     * Builds a popup whose list shows the contained goods through MallPackageAdapter. Its size
     * comes from CustomUnitUtil's screen-width and screen-height scale helpers.
     */
    private void showTaoPopUp(View v, List<MallShopCarGoodsBean> list) {
        View view = inflater.inflate(R.layout.package_window, null);
        ListView listView_package = (ListView) view.findViewById(R.id.listView_package);

        MallPackageAdapter adapter = new MallPackageAdapter(context, list);

        listView_package.setAdapter(adapter);

        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        final PopupWindow popupWindow = new PopupWindow(view, customUnitUtil.getScreenWidthScale(context, 100), customUnitUtil.getScreenHeightScale(context, 60));
        // Making the popup focusable and outside-touchable, with a background drawable set, lets a
        // touch outside it or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(android.R.color.holo_blue_dark);
        popupWindow.setBackgroundDrawable(dw);
        // 设置PopupWindow弹出窗体的动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 在屏幕底部显示popupWindow
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    private class ShopManZengListItemHolder {

        ImageView image_goods;
        TextView textView_goods_name;
        ImageView image_goods_jian;
        TextView textView_goods_number;
        ImageView image_goods_add;
        TextView textView_goods_danjia;
        ImageView image_delete;

        TextView give_goods_number;//赠送商品数量
        LinearLayout add_and_minus_ll;
        ImageView give_pic;
        LinearLayout textView_goods_name_ll;
        ImageView dabao_pic;

    }
}
