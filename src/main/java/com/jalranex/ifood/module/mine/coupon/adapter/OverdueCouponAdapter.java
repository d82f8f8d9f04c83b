/*
 * Binds a list of OverdueCouponBean items to rows of the shared my_coupon_item_view layout for a
 * list widget. getView inflates a row only when no recycled view is passed in, caches its child
 * views in a Holder stored as the view's tag, and then setContentView fills that holder from the
 * bean at the requested position. Overdue rows show the value and icon text in gray, with the
 * my_coupon_status_use background behind the type label.
 */
package com.jalranex.ifood.module.mine.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.coupon.bean.OverdueCouponBean;

import java.util.List;

public class OverdueCouponAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and setContentView; nothing in this class replaces it
     * after construction.
     */
    private List<OverdueCouponBean> overdueCouponList;
    private Context context;
    private LayoutInflater inflater;


    public OverdueCouponAdapter(Context context, List<OverdueCouponBean> overdueCouponList) {
        this.context = context;
        this.overdueCouponList = overdueCouponList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return overdueCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return overdueCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to the coupon itself.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_coupon_item_view, parent, false);
            // The ticket background is set only when a row is inflated; recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.orderform_ticket_bg);
            holder = getViewHolderChildView(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row comes back with the Holder tagged at inflation, which saves repeating
            // the findViewById lookups.
            holder = (Holder) convertView.getTag();
        }

        setContentView(holder, position);

        return convertView;
    }

    private Holder getViewHolderChildView(View convertView) {
        Holder holder = new Holder();
        holder.my_coupon_title_text = (TextView) convertView.findViewById(R.id.my_coupon_title_text);
        holder.my_coupon_remark_text = (TextView) convertView.findViewById(R.id.my_coupon_remark_text);
        holder.my_coupon_content_text = (TextView) convertView.findViewById(R.id.my_coupon_content_text);
        holder.my_coupon_date_text = (TextView) convertView.findViewById(R.id.my_coupon_date_text);
        holder.my_coupon_Value_text = (TextView) convertView.findViewById(R.id.my_coupon_Value_text);
        holder.my_coupon_type_text = (TextView) convertView.findViewById(R.id.my_coupon_type_text);
        holder.my_coupon_item_icon = (TextView) convertView.findViewById(R.id.my_coupon_item_icon);
        holder.my_coupon_type_text_ll = (LinearLayout) convertView.findViewById(R.id.my_coupon_type_text_ll);
        return holder;
    }


    private void setContentView(Holder holder, int position) {
        // With a null or empty list nothing is bound and the row keeps whatever it showed before.
        if (overdueCouponList != null && overdueCouponList.size() > 0) {
            OverdueCouponBean overdueCouponBean = overdueCouponList.get(position);

            holder.my_coupon_title_text.setText(overdueCouponBean.getCouponName());
            // description is "remark_content"
            String[] sArray = overdueCouponBean.getCouponDescriptin().split("_");
            // split drops trailing empty strings, so "A" and "A_" both give one part: A becomes
            // the remark and the content is cleared, while "A_B" gives remark A and content B.
            // With three or more parts, such as "A_B_C", neither branch runs and a recycled row
            // keeps its previous remark and content.
            if (sArray.length == 1) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText("");
            } else if (sArray.length == 2) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText(sArray[1]);
            }
            holder.my_coupon_date_text.setText(overdueCouponBean.getValidDate());
            holder.my_coupon_Value_text.setText(overdueCouponBean.getCouponValue());
            holder.my_coupon_type_text.setText(overdueCouponBean.getCouponType());

            // Colors are set on every bind rather than at inflation, so a recycled row is restyled
            // each time it is shown.
            holder.my_coupon_Value_text.setTextColor(context.getResources().getColor(R.color.gray));
            // Type code "1" overwrites the raw code written just above with the cash-coupon label;
            // any other code is left on screen as is.
            if (overdueCouponBean.getCouponType().equals("1")) {
                holder.my_coupon_type_text.setText("现金券");
            }

            holder.my_coupon_item_icon.setTextColor(context.getResources().getColor(R.color.gray));
            holder.my_coupon_type_text_ll.setBackgroundResource(R.drawable.my_coupon_status_use);
        }
    }

    /**
     * Caches the eight child views that are looked up once per inflated row.
     */
    class Holder {
        private TextView my_coupon_Value_text;
        private TextView my_coupon_date_text;    //有效期
        private TextView my_coupon_title_text;
        private TextView my_coupon_remark_text;
        private TextView my_coupon_content_text;
        private TextView my_coupon_type_text;
        private TextView my_coupon_item_icon;
        private LinearLayout my_coupon_type_text_ll;
    }
}
