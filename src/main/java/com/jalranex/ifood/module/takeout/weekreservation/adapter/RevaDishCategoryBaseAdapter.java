/*
 * Backs the category list with one row per ReservationDishCategoryBean, showing its name, a badge
 * with the total chosen count, and colours that mark the selected category. The adapter keeps the
 * caller's list and reads each bean when a row is bound. Changes made to the beans elsewhere
 * therefore appear after notifyDataSetChanged.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishCategoryBean;

import java.util.List;

public class RevaDishCategoryBaseAdapter extends BaseAdapter {
    private List<ReservationDishCategoryBean> dishCategoryBeans;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public RevaDishCategoryBaseAdapter(Context context, List<ReservationDishCategoryBean> dishCategoryBeans){
        this.dishCategoryBeans = dishCategoryBeans;
        this.context = context;
        if(mLayoutInflater == null){
            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return dishCategoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dishCategoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    /**
     * Standard holder reuse: it inflates and tags only when no recycled view is given, then
     * rebinds content on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.dish_category_item, null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }

    private void setContentView(ViewHolder holder, int position){
        // Guards against a null or empty list before reading the bean at this position.
        if(dishCategoryBeans != null && dishCategoryBeans.size() > 0){
            ReservationDishCategoryBean categoryBean = dishCategoryBeans.get(position);
            // A zero total hides the whole badge; otherwise the count is shown as text, for
            // example 3 becomes "3".
            if (categoryBean.getChooseTotalNum() == 0) {
                holder.category_num_image_rl.setVisibility(View.GONE);
            }else{
                holder.category_num_image_rl.setVisibility(View.VISIBLE);
                holder.category_num.setText(""+categoryBean.getChooseTotalNum());
            }
            holder.brand_item_tv.setText(categoryBean.getCategoryName());
            // Only NOT_CLOCK rows get a white background and grey text. Any other status gets a
            // light grey background and amber text, marking the selected category.
            if(categoryBean.getCategoryClickStatus() == ReservationDishCategoryBean.ReservationDishCategoryClickStatus.NOT_CLOCK){
                holder.brand_view_content_rl.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.brand_item_tv.setTextColor(Color.parseColor("#494949"));
            }else{
                holder.brand_view_content_rl.setBackgroundColor(Color.parseColor("#f3f3f3"));
                holder.brand_item_tv.setTextColor(Color.parseColor("#f6a901"));
            }
        }
    }

    /**
     * Looks up the four row views once, so later binds avoid repeated findViewById calls.
     */
    private ViewHolder getViewHolder(final View convertView){
        ViewHolder holder = new ViewHolder();
        holder.category_num_image_rl = (RelativeLayout)convertView.findViewById(R.id.category_num_image_rl);
        holder.category_num = (TextView)convertView.findViewById(R.id.category_num);
        holder.brand_view_content_rl = (RelativeLayout)convertView.findViewById(R.id.brand_view_content_rl);
        holder.brand_item_tv = (TextView)convertView.findViewById(R.id.brand_item_tv);
        return holder;
    }
    public class ViewHolder{
        public RelativeLayout category_num_image_rl;
        public TextView category_num;
        public RelativeLayout brand_view_content_rl;
        public TextView brand_item_tv;
    }
}
