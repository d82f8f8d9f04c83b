/*
 * Binds recommended dishes for a JpBaseAdapter list, with a special-offer mode. Each row shows a
 * picture, name, current and old prices, store name and sales count. When a bean's special field
 * is 1, the row also reveals a sign image and the old-price block; otherwise those two views are
 * hidden. Rows are inflated against the parent and cached in a ViewHolder tag, and the list and
 * imageLoader come from the base class.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.controller.JpBaseAdapter;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;

import java.math.BigDecimal;
import java.util.List;

public class TakeOutMainTodayRecommendAdapterNew extends JpBaseAdapter<TakeOutMainTodayRecommendBean> {
    public class ViewHolder {

        public ImageView take_out_today_recommend_dish_img_iv;
        public TextView  take_out_today_recommend_dish_name_tv;
        public TextView  take_out_today_recommend_dish_current_prices_tv;
        public TextView  take_out_today_recommend_dish_old_prices_tv;
        public TextView  take_out_today_recommend_dish_sales_volume_tv;
        public ImageButton take_out_today_recommend_dish_add_car;
        public TextView  take_out_today_recommend_brand_tv;

        /**
         * Sign image made visible only for special items.
         */
        public ImageView mainSpecialSignIv;

        /**
         * Container of the old-price text, visible only for special items.
         */
        public RelativeLayout oldPriceRl;

    }

    public TakeOutMainTodayRecommendAdapterNew(Context context, List<TakeOutMainTodayRecommendBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A LayoutInflater is obtained from context for each new row and inflated against the
            // parent without attaching, so the row gets params that fit the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.take_out_main_today_recommend_view_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.take_out_today_recommend_dish_img_iv = (ImageView) convertView.findViewById(R.id.take_out_today_recommend_dish_img_iv);
            viewHolder.take_out_today_recommend_dish_name_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_name_tv);
            viewHolder.take_out_today_recommend_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_current_prices_tv);
            viewHolder.take_out_today_recommend_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_sales_volume_tv);
            viewHolder.take_out_today_recommend_dish_add_car = (ImageButton) convertView.findViewById(R.id.take_out_today_recommend_dish_add_car);
            viewHolder.take_out_today_recommend_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_old_prices_tv);
            viewHolder.take_out_today_recommend_brand_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_brand_tv);

            viewHolder.mainSpecialSignIv = (ImageView) convertView.findViewById(R.id.main_special_sign_iv);
            viewHolder.oldPriceRl = (RelativeLayout) convertView.findViewById(R.id.old_price_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position must lie within the list; a null bean leaves a recycled row showing what it
        // had before.
        TakeOutMainTodayRecommendBean takeOutMainTodayRecommendBean = list.get(position);
        if (takeOutMainTodayRecommendBean != null) {
            imageLoader.displayImage(takeOutMainTodayRecommendBean.getPic(), viewHolder.take_out_today_recommend_dish_img_iv, ImageOptions
                    .normalImageDiaplayOptions());
            viewHolder.take_out_today_recommend_dish_name_tv
                    .setText(takeOutMainTodayRecommendBean.getDishName());
            // doubleValue is called on the price object directly, so a null current price throws
            // here.
            viewHolder.take_out_today_recommend_dish_current_prices_tv
                    .setText(UtilUnit.lastTwo(takeOutMainTodayRecommendBean.getCurrentPrice()
                            .doubleValue()));
            // This currency-prefixed text holds only for non-special items; the special branch
            // below overwrites it.
            viewHolder.take_out_today_recommend_dish_old_prices_tv
                    .setText("￥" + UtilUnit.lastTwo(takeOutMainTodayRecommendBean
                            .getOldPrice().doubleValue()));

            viewHolder.take_out_today_recommend_brand_tv
                    .setText(takeOutMainTodayRecommendBean
                            .getStoreName());
            // The count is wrapped in a fixed Chinese prefix and unit suffix: a sales volume of 12
            // shows as 已售12份.
            viewHolder.take_out_today_recommend_dish_sales_volume_tv
                    .setText("已售" + takeOutMainTodayRecommendBean
                            .getSalesVolume() + "份");
            // Only the exact value 1 counts as special. Any other value hides the sign and the
            // old-price container, and leaves the old-price text view's own visibility untouched.
            if (takeOutMainTodayRecommendBean.special == 1) {
                viewHolder.mainSpecialSignIv.setVisibility(View.VISIBLE);
                viewHolder.oldPriceRl.setVisibility(View.VISIBLE);
                viewHolder.take_out_today_recommend_dish_old_prices_tv.setVisibility(View.VISIBLE);
                // For special items the text is rebuilt without the currency sign. new
                // BigDecimal(double) keeps the double's exact binary value, so 0.1 first becomes
                // 0.1000000000000000055511151231257827021181583404541015625 before PriceUtils
                // formats it.
                viewHolder.take_out_today_recommend_dish_old_prices_tv.setText(PriceUtils.bdToStringWithTwoDecimal(new BigDecimal(takeOutMainTodayRecommendBean
                        .getOldPrice().doubleValue())));
            } else {
                viewHolder.mainSpecialSignIv.setVisibility(View.GONE);
                viewHolder.oldPriceRl.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
