/*
 * Lists today's recommended dishes. For each bean it shows a picture, name, current price, a
 * struck-through old price with a currency sign, the store name and the sales count. addList
 * appends beans and refreshes the view. getView inflates a row only when none is recycled and
 * caches its child views in a ViewHolder tag; setContentView then fills them, fetching the
 * ImageLoader singleton on first use.
 */
package com.jalranex.ifood.module.takeout.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TakeOutMainTodayRecommendAdapter extends BaseAdapter {
    /**
     * The child views are looked up once per inflated row and then reused by every later bind of
     * that row.
     */
    public  class ViewHolder {

        public ImageView take_out_today_recommend_dish_img_iv;
        public TextView  take_out_today_recommend_dish_name_tv;
        public TextView  take_out_today_recommend_dish_current_prices_tv;
        public TextView  take_out_today_recommend_dish_old_prices_tv;
        public TextView  take_out_today_recommend_dish_sales_volume_tv;
        public ImageButton take_out_today_recommend_dish_add_car;
        public TextView  take_out_today_recommend_brand_tv;

    }

    private Context                                        context;
    /**
     * Starts empty, so getCount is 0 until addList runs.
     */
    private List<TakeOutMainTodayRecommendBean> getTakeOutMainTodayRecommendBeans = new ArrayList<TakeOutMainTodayRecommendBean>();
    private ImageLoader                                    imageLoader;
    private LayoutInflater                                 mInflater;

    public TakeOutMainTodayRecommendAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addList(List<TakeOutMainTodayRecommendBean> getTakeOutMainTodayRecommendBeans) {
        // The parameter shadows the field; this. appends to the adapter's own list and then
        // redraws.
        this.getTakeOutMainTodayRecommendBeans.addAll(getTakeOutMainTodayRecommendBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getTakeOutMainTodayRecommendBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return getTakeOutMainTodayRecommendBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the root's layout_ attributes are not resolved against the list.
            convertView = mInflater.inflate(
                    R.layout.take_out_main_today_recommend_view, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder viewHolder, int position) {
        // The size check skips binding for an empty list; otherwise position must lie within
        // getCount.
        if (getTakeOutMainTodayRecommendBeans != null && getTakeOutMainTodayRecommendBeans.size() > 0) {
            TakeOutMainTodayRecommendBean takeOutMainTodayRecommendBean = getTakeOutMainTodayRecommendBeans.get(position);
            if(imageLoader == null){
                imageLoader = ImageLoader.getInstance();
            }
            // Unlike the other adapters here, no placeholder drawable is passed to the display
            // options.
            imageLoader.displayImage(takeOutMainTodayRecommendBean.getPic(), viewHolder.take_out_today_recommend_dish_img_iv, ImageOptions
                    .normalImageDiaplayOptions());
            viewHolder.take_out_today_recommend_dish_name_tv
                    .setText(takeOutMainTodayRecommendBean
                            .getDishName());
            // The current price is printed through its own toString, without the currency sign the
            // old price gets; a null price would throw here.
            viewHolder.take_out_today_recommend_dish_current_prices_tv
                    .setText(takeOutMainTodayRecommendBean
                            .getCurrentPrice().toString());
            // The old price gets a currency-sign prefix in front of its toString form.
            viewHolder.take_out_today_recommend_dish_old_prices_tv
                    .setText("￥"+takeOutMainTodayRecommendBean
                            .getOldPrice().toString());
            // setFlags replaces the paint's whole flag set rather than adding to it, so any other
            // flag the paint had before is cleared along with turning on the strike-through.
            viewHolder.take_out_today_recommend_dish_old_prices_tv.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.take_out_today_recommend_brand_tv
                    .setText(takeOutMainTodayRecommendBean
                            .getStoreName());
            // The count is wrapped in a fixed Chinese prefix and unit suffix: a sales volume of 12
            // shows as 已售12份.
            viewHolder.take_out_today_recommend_dish_sales_volume_tv
                    .setText("已售"+takeOutMainTodayRecommendBean
                            .getSalesVolume()+"份");
        }
    }

    /**
     * Runs only for newly inflated rows; findViewById is called once for each of the seven
     * children.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.take_out_today_recommend_dish_img_iv = (ImageView) convertView.findViewById(R.id.take_out_today_recommend_dish_img_iv);
        viewHolder.take_out_today_recommend_dish_name_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_name_tv);
        viewHolder.take_out_today_recommend_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_current_prices_tv);
        viewHolder.take_out_today_recommend_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_sales_volume_tv);
        viewHolder.take_out_today_recommend_dish_add_car = (ImageButton) convertView.findViewById(R.id.take_out_today_recommend_dish_add_car);
        viewHolder.take_out_today_recommend_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_dish_old_prices_tv);
        viewHolder.take_out_today_recommend_brand_tv = (TextView) convertView.findViewById(R.id.take_out_today_recommend_brand_tv);
        return viewHolder;
    }
}
