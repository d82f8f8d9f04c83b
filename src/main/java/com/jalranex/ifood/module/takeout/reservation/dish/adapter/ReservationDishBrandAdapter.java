/*
 * Lists brands, one row each, showing the brand name and an invoice badge. Rows are recycled
 * through a ViewHolder kept in each row's tag, and every bind sets both the text and the badge
 * visibility, so a reused row keeps nothing from the brand it showed before.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;

import java.util.List;

public class ReservationDishBrandAdapter extends BaseAdapter {

    private List<ReservationBrandBean> brandBeans;
    private LayoutInflater mLayoutInflater;

    private Context context;

    public ReservationDishBrandAdapter(Context context,List<ReservationBrandBean> brandBeans){
        this.context=context;
        this.brandBeans=brandBeans;
        // The field is always null at this point in the constructor, so the inflater is always
        // fetched here.
        if(mLayoutInflater == null){
            mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    @Override
    public int getCount() {
        // brandBeans must not be null here, even though setContentView checks for null.
        return brandBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return brandBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            // Inflated with a null parent, so the layout params of the row's root element in the
            // XML are not applied.
            convertView=mLayoutInflater.inflate(R.layout.reservation_dish_brand_item_view,null);
            viewHolder=getViewHolder(convertView);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        setContentView(viewHolder, position);
        return convertView;
    }
    private void setContentView(ViewHolder holder, int position) {
        if(brandBeans!=null&&brandBeans.size()>0){
            ReservationBrandBean reservationBrandBean=brandBeans.get(position);
            holder.reservation_dish_item_context.setText(reservationBrandBean.getBrandName());
            // Only the value 1 shows the badge; any other value hides it with GONE, which also
            // frees its space in the row.
            if(reservationBrandBean.isSupportInvoice==1){//支持发票
                holder.invoiceSignTv.setVisibility(View.VISIBLE);
            }else{
                holder.invoiceSignTv.setVisibility(View.GONE);
            }
        }
    }
    private ViewHolder getViewHolder(View convertView) {
        // 初始化viewholder
        ViewHolder holder =new ViewHolder();
        holder.reservation_dish_item_context = (TextView) convertView
                .findViewById(R.id.reservation_dish_item_context);
        holder.invoiceSignTv = (ImageView) convertView
                .findViewById(R.id.invoice_sign_iv);
        return holder;
    }

    /**
     * Caches the two child views of a brand row.
     */
    public class ViewHolder{
        //选择品牌内容
        public TextView reservation_dish_item_context;
        public ImageView invoiceSignTv;
    }
}
