/*
 * Pager adapter that shows one dish per page with its picture, collect heart, name, description,
 * price and count, and forwards user actions to a GoodsHeartListener. Convert views are reused, so
 * getView caches the child views in a ViewHolder tag and rebinds every listener on each call.
 * Heart, add and minus clicks call the listener and then notifyDataSetChanged; because
 * getItemPosition returns POSITION_NONE, every page is rebuilt with the new state. The buy button
 * closes the dialog, finishes a hosting Activity and posts a DishOperateEvent.
 */
package com.jalranex.ifood.module.takeout.weekreservation.revadishviewer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.module.takeout.dishviewer.widget.RecyclingPagerAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishOperateEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RevaDshViewerAdapter extends RecyclingPagerAdapter {
    /**
     * Kept by reference, so addData appends to the caller's list, which for the dialog is its
     * allDishList.
     */
    private List<ReservationDishInfoBean> list;
    private Context context;
    private ImageLoader loader;
    private GoodsHeartListener listener;

    public RevaDshViewerAdapter(Context context, List<ReservationDishInfoBean> list) {
        this.list = list;
        this.context = context;
        this.loader = ImageLoader.getInstance();
    }

    public void setListener(GoodsHeartListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only for a fresh view; recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_big_pic_dish_detail, container, false);
            viewHolder = new ViewHolder();
            viewHolder.dishPicIv = (ImageView) convertView.findViewById(R.id.iv_dish_pic);
            viewHolder.heartIv = (ImageView) convertView.findViewById(R.id.iv_heart);
            viewHolder.dishNameTv = (TextView) convertView.findViewById(R.id.tv_dish_name);
            viewHolder.dishDescTv = (TextView) convertView.findViewById(R.id.tv_dish_desc);
            viewHolder.dishPriceTv = (TextView) convertView.findViewById(R.id.tv_dish_price);
            viewHolder.buyDishTv = (TextView) convertView.findViewById(R.id.tv_buy);
            viewHolder.dishOperateLl = (LinearLayout) convertView
					.findViewById(R.id.take_out_dish_minus_ll);
			viewHolder.addDishTv = (ImageView) convertView
					.findViewById(R.id.take_out_dish_add);
			viewHolder.miusDishIv = (ImageView) convertView
					.findViewById(R.id.take_out_dish_minus);
			viewHolder.dishNumTv = (TextView) convertView
					.findViewById(R.id.take_out_dish_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object object = list.get(position);
        if (object instanceof ReservationDishInfoBean) {
            final ReservationDishInfoBean dishInfoBean = (ReservationDishInfoBean) object;
            loader.displayImage(dishInfoBean.bigPic, viewHolder.dishPicIv, ImageOptions.normalImageDiaplayOptions());
            // A value of 1 shows the filled heart; any other value shows the empty one.
            int isHearted = dishInfoBean.isCollect;
            viewHolder.heartIv.setImageResource(isHearted == 1 ? R.drawable.heart_toggle : R.drawable.heart);
            viewHolder.dishNameTv.setText(dishInfoBean.getDishName());
            viewHolder.dishDescTv.setText(dishInfoBean.desc);
            viewHolder.dishPriceTv.setText(PriceUtils.bdToStringWithTwoDecimal(dishInfoBean.getCurrentPrice()));
            viewHolder.dishNumTv.setText(dishInfoBean.getChooseNum() + "");
            // Each bind shows the buy button and hides the add/minus row, whatever the count.
            viewHolder.buyDishTv.setVisibility(View.VISIBLE);
            viewHolder.dishOperateLl.setVisibility(View.GONE);

            viewHolder.buyDishTv.setText("添加");
            viewHolder.buyDishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the dialog and finishing the Activity happen only when a listener is
                    // set; the event is posted either way.
                    if (listener != null) {
                        listener.closeDialog();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                    EventBus.post(new DishOperateEvent(dishInfoBean));
                }
            });
            viewHolder.addDishTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.addDish(dishInfoBean);
                    }
                    // Rebuilds the pages so a changed count is shown.
                    notifyDataSetChanged();
                }
            });
            viewHolder.miusDishIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click at a count of 0 does nothing, so minusDish never runs below zero.
                    if (dishInfoBean.getChooseNum() > 0) {
                        if (listener != null) {
                            listener.minusDish(dishInfoBean);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.heartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Flips isCollect as soon as the request is sent, not when the response
                        // arrives, so the icon changes at once.
                        if (dishInfoBean.isCollect == 0) {
                            listener.heartToggle(dishInfoBean.getDishId(), dishInfoBean.getBrandId());
                            dishInfoBean.isCollect  = 1;
                        } else {
                            listener.heartUnToggle(dishInfoBean.getDishId(), dishInfoBean.getBrandId());
                            dishInfoBean.isCollect  = 0;
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Makes ViewPager treat every page as gone on notifyDataSetChanged and recreate it, which is
     * how the rebinding above takes effect.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Caches one page's child views so recycled views skip findViewById.
     */
    public class ViewHolder {
        public ImageView dishPicIv;
        public ImageView heartIv;
        public TextView dishNameTv;
        public TextView dishDescTv;
        public TextView dishPriceTv;
        public TextView buyDishTv;
        public LinearLayout dishOperateLl;
        public ImageView addDishTv;
        public TextView dishNumTv;
        public ImageView miusDishIv;
    }

    /**
     * Implemented by the dish viewer dialog; each callback receives the dish bound to the page
     * that was clicked.
     */
    public interface GoodsHeartListener {
        void heartToggle(String dishId, String brandId);

        void heartUnToggle(String dishId, String brandId);

        void closeDialog();

        void addDish(Object object);

        void minusDish(Object object);
    }

    /**
     * A null or empty addList does nothing; a null list is created before appending.
     */
    public void addData(List<ReservationDishInfoBean> addList) {
        if (addList == null || addList.size() == 0) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(addList);
        notifyDataSetChanged();
    }

}
