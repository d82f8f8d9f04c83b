/*
 * Binds usable coupons to rows of the shared my_coupon_item_view layout, following the same
 * inflate, tag and rebind path as the overdue and used adapters. getView reuses a recycled row's
 * Holder when one is passed, and setContentView fills it from the bean at that position. Usable
 * rows show the value and icon text in light_orange over the my_coupon_status_used background, and
 * setData lets the caller swap the whole list later.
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
import com.jalranex.ifood.module.mine.coupon.bean.UsableCouponBean;

import java.util.List;

/**
 * 可使用优惠券
 */
public class UsableCouponAdapter extends BaseAdapter {

    /**
     * Replaced by setData; getCount, getItem and setContentView always read whichever list is
     * current.
     */
    private List<UsableCouponBean> usableCouponList;
    private Context context;
    private LayoutInflater inflater;

    public UsableCouponAdapter(Context context, List<UsableCouponBean> usableCouponList) {
        this.usableCouponList = usableCouponList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return usableCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return usableCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a coupon when setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_coupon_item_view, parent, false);
            // The ticket background is applied only when a row is inflated; recycled rows already
            // have it.
            convertView.setBackgroundResource(R.drawable.orderform_ticket_bg);
            holder = getViewHolderChildView(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the Holder tagged at inflation, so no child lookups are
            // repeated.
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
        // A null or empty list binds nothing, leaving the row's previous contents in place.
        if (usableCouponList != null && usableCouponList.size() > 0) {
            UsableCouponBean usableCouponBean = usableCouponList.get(position);

            holder.my_coupon_title_text.setText(usableCouponBean.getCouponName());
            // description is "remark_content"
            String[] sArray = usableCouponBean.getCouponDescriptin().split("_");
            // A description "X_Y" splits into remark X and content Y, while "X" or "X_" gives one
            // part, because split drops trailing empty strings, and the content is cleared. Three
            // or more parts, as in "X_Y_Z", match neither branch, so the row keeps its earlier
            // remark and content.
            if (sArray.length == 1) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText("");
            } else if (sArray.length == 2) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText(sArray[1]);
            }

            holder.my_coupon_date_text.setText(usableCouponBean.getValidDate());
            holder.my_coupon_Value_text.setText(usableCouponBean.getCouponValue());
            // The color is set on every bind, so a recycled row is restyled each time it shows a
            // usable coupon.
            holder.my_coupon_Value_text.setTextColor(context.getResources().getColor(R.color.light_orange));
            // The raw type code is written first, as in the used and overdue adapters; code "1"
            // then gets the cash-coupon label.
            holder.my_coupon_type_text.setText(usableCouponBean.getCouponType());
            if (usableCouponBean.getCouponType().equals("1")) {
                holder.my_coupon_type_text.setText("现金券");
            }

            holder.my_coupon_item_icon.setTextColor(context.getResources().getColor(R.color.light_orange));
            // Usable rows use my_coupon_status_used here, while the overdue and used adapters use
            // my_coupon_status_use.
            holder.my_coupon_type_text_ll.setBackgroundResource(R.drawable.my_coupon_status_used);
        }

    }

    /**
     * Swaps in a new list and calls notifyDataSetChanged, so the attached list view calls getCount
     * and getView again against the new data.
     */
    public void setData(List<UsableCouponBean> usableCouponList){
        this.usableCouponList = usableCouponList;
        notifyDataSetChanged();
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
