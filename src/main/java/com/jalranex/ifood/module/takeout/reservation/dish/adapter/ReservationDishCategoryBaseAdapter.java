/*
 * Feeds the category column: each row shows the category name, a badge with the number of chosen
 * dishes, and colours that mark whether the category is the chosen one. The adapter keeps no
 * selection of its own; it reads each bean's choose count and click status on every bind. Callers
 * change those values through the model and then call notifyDataSetChanged, as
 * ReservationDishFragment does after a tap or a change of the tree's head group. Rows are recycled
 * through a ViewHolder kept in the row's tag.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.adapter;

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

public class ReservationDishCategoryBaseAdapter extends BaseAdapter {

    private List<ReservationDishCategoryBean> dishCategoryBeans;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public ReservationDishCategoryBaseAdapter(Context context,List<ReservationDishCategoryBean> dishCategoryBeans){
        this.dishCategoryBeans=dishCategoryBeans;
        this.context=context;
        // The field is always null here, so the inflater is always fetched.
        if(mLayoutInflater == null){
            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    @Override
    public int getCount() {
        // dishCategoryBeans must not be null here, even though setContentView checks for null.
        return dishCategoryBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dishCategoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            // Inflated with a null parent, so the root layout params in the XML are not applied.
            convertView=mLayoutInflater.inflate(R.layout.dish_category_item,null);
            viewHolder=getViewHolder(convertView);
            // Storing the holder lets recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }
    private void setContentView(ViewHolder holder, int position) {
        if(dishCategoryBeans!=null&&dishCategoryBeans.size()>0){
            ReservationDishCategoryBean dishCategoryBean=dishCategoryBeans.get(position);
            // Example: a count of 0 hides the badge, and a count of 3 shows it with the text "3".
            if(dishCategoryBean.getChooseTotalNum()==0) {
                holder.category_num_image_rl.setVisibility(View.GONE);
            }else{
                holder.category_num_image_rl.setVisibility(View.VISIBLE);
                // Concatenating with an empty string passes a String; setText with a bare int
                // would be read as a string resource id.
                holder.category_num.setText(""+dishCategoryBean.getChooseTotalNum());
            }
            holder.brand_item_tv.setText(dishCategoryBean.getCategoryName());
            // NOT_CLOCK gives a gainsboro background with gray-black text; any other status gives
            // a white background with red text. Both branches set the background and the text
            // colour, so a recycled row never keeps the colours of the category it showed before.
            if(dishCategoryBean.getCategoryClickStatus()== ReservationDishCategoryBean.ReservationDishCategoryClickStatus.NOT_CLOCK){
                holder.brand_view_content_rl.setBackgroundResource(R.color.gainsboro);
                holder.brand_item_tv.setTextColor(context.getResources().getColor(R.color.gray_black));
            }else{
                holder.brand_view_content_rl.setBackgroundResource(R.color.white);
                holder.brand_item_tv.setTextColor(Color.RED);
            }
        }

    }
    /**
     * Looks up the four row views once, when the row is first inflated.
     */
    private ViewHolder getViewHolder(View convertView) {
        // 初始化viewholder
        ViewHolder holder =new ViewHolder();
        holder.category_num_image_rl = (RelativeLayout) convertView
                .findViewById(R.id.category_num_image_rl);
        holder.category_num = (TextView) convertView
                .findViewById(R.id.category_num);
        holder.brand_view_content_rl = (RelativeLayout) convertView
                .findViewById(R.id.brand_view_content_rl);
        holder.brand_item_tv = (TextView) convertView
                .findViewById(R.id.brand_item_tv);
        return holder;
    }

    /**
     * Caches the badge, the badge count, the row background and the category name of one row.
     */
    public class ViewHolder{
        //选择菜品的数量
        public RelativeLayout category_num_image_rl;
        public TextView category_num;

        //选择品牌内容父布局
        public RelativeLayout brand_view_content_rl;
        //选择品牌内容
        public TextView brand_item_tv;
    }
}
