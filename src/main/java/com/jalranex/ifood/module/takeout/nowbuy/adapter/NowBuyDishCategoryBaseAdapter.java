/*
 * Feeds a list of brand beans into a list view, one row per brand, showing the brand name and
 * coloring the row by the bean's click status. getView inflates dish_category_item only when no
 * recycled view is passed in, caches its child views in a ViewHolder stored as the view's tag, and
 * then has setContentView bind the bean at that position. The adapter keeps the caller's list
 * itself, so edits the caller makes to it appear the next time rows are bound.
 */
package com.jalranex.ifood.module.takeout.nowbuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyBrandBean;

import java.util.List;

public class NowBuyDishCategoryBaseAdapter extends BaseAdapter {

    /**
     * getCount, getItem and setContentView all index into this list, so positions must stay within
     * its current size.
     */
    private List<NowBuyBrandBean> dishCategoryBeans;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public NowBuyDishCategoryBaseAdapter(Context context, List<NowBuyBrandBean> dishCategoryBeans) {
        this.dishCategoryBeans = dishCategoryBeans;
        this.context = context;
        if(mLayoutInflater == null){
            mLayoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        return dishCategoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dishCategoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions themselves, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.dish_category_item,null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else{
            // A recycled row already carries the holder set in the inflate branch, so findViewById
            // runs once per inflated row and not on every bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setContentView(viewHolder,position);
        return convertView;
    }

    //给控件设置值
    private void setContentView(ViewHolder holder, int position) {
        // A null or empty list leaves the row showing whatever text and colors it had before.
        if(dishCategoryBeans!=null&&dishCategoryBeans.size()>0){
            NowBuyBrandBean brandBean = dishCategoryBeans.get(position);
            holder.brand_item_tv.setText(brandBean.getBrandName());//品牌名称
            // NOT_CLOCK gives a gainsboro background with gray_black text; any other status gives
            // a white background with red text.
            if(brandBean.getBrandClickStatus() == NowBuyBrandBean.NowBuyBrandClickStatus.NOT_CLOCK){
                holder.brand_view_content_rl.setBackgroundResource(R.color.gainsboro);
                holder.brand_item_tv.setTextColor(context.getResources().getColor(R.color.gray_black));
            }else{
                holder.brand_view_content_rl.setBackgroundResource(R.color.white);
                holder.brand_item_tv.setTextColor(Color.RED);
            }


        }
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.category_num_image_rl = (RelativeLayout) convertView.findViewById(R.id.category_num_image_rl);
        holder.category_num = (TextView) convertView.findViewById(R.id.category_num);
        holder.brand_view_content_rl = (RelativeLayout) convertView.findViewById(R.id.brand_view_content_rl);
        holder.brand_item_tv = (TextView) convertView.findViewById(R.id.brand_item_tv);
        return holder;
    }

    public class ViewHolder{
        public RelativeLayout category_num_image_rl;
        public TextView category_num;
        public RelativeLayout brand_view_content_rl;
        public TextView brand_item_tv;
    }
}
