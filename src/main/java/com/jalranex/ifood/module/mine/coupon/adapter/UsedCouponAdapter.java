/*
 * Binds used coupons to rows of the shared my_coupon_item_view layout, with the same inflate, tag
 * and rebind path as the other coupon adapters. Its Holder looks up one extra view,
 * my_coupon_used_pic_iv, and each bound row makes that image visible alongside gray value and icon
 * text and the my_coupon_status_use background. The list is fixed at construction, since no method
 * here replaces it.
 */
package com.jalranex.ifood.module.mine.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.mine.coupon.bean.UsedCouponBean;

import java.util.List;

public class UsedCouponAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list read by getCount, getItem and setContentView.
     */
    private List<UsedCouponBean> usedCouponList;

    private LayoutInflater inflater;

    public UsedCouponAdapter(Context context, List<UsedCouponBean> usedCouponList) {
        this.context = context;
        this.usedCouponList = usedCouponList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return usedCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return usedCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not anything taken from the coupon.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_coupon_item_view, parent, false);
            // The ticket background is set only at inflation; recycled rows keep it.
            convertView.setBackgroundResource(R.drawable.orderform_ticket_bg);
            holder = getViewHolderChildView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // This runs for both new and recycled rows, so the row is refilled for the requested
        // position.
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
        // Only this adapter's Holder looks up this image; the usable and overdue Holders have no
        // such field.
        holder.my_coupon_used_pic_iv = (ImageView) convertView.findViewById(R.id.my_coupon_used_pic_iv);
        return holder;
    }


    private void setContentView(Holder holder, int position) {
        // A null or empty list binds nothing, and the row keeps its earlier contents.
        if (usedCouponList != null && usedCouponList.size() > 0) {
            UsedCouponBean usedCouponBean = usedCouponList.get(position);

            holder.my_coupon_title_text.setText(usedCouponBean.getCouponName());
            // description is "remark_content"
            String[] sArray = usedCouponBean.getCouponDescriptin().split("_");
            // For a description "P_Q" the remark gets P and the content gets Q; "P" or "P_" yields
            // one part, because split drops trailing empty strings, and the content is cleared. A
            // value like "P_Q_R" has three parts, so neither branch runs and the row keeps its old
            // remark and content.
            if (sArray.length == 1) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText("");
            } else if (sArray.length == 2) {
                holder.my_coupon_remark_text.setText(sArray[0]);
                holder.my_coupon_content_text.setText(sArray[1]);
            }
            holder.my_coupon_date_text.setText(usedCouponBean.getValidDate());
            holder.my_coupon_Value_text.setText(usedCouponBean.getCouponValue());
            holder.my_coupon_type_text.setText(usedCouponBean.getCouponType());

            holder.my_coupon_Value_text.setTextColor(context.getResources().getColor(R.color.gray));
            // Type code "1" replaces the raw code shown above with the cash-coupon label; other
            // codes stay as written.
            if (usedCouponBean.getCouponType().equals("1")) {
                holder.my_coupon_type_text.setText("现金券");
            }

            holder.my_coupon_item_icon.setTextColor(context.getResources().getColor(R.color.gray));
            holder.my_coupon_type_text_ll.setBackgroundResource(R.drawable.my_coupon_status_use);
            // Set on every bind, and this adapter never hides the image, so each row it shows has
            // the image visible.
            holder.my_coupon_used_pic_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the nine child views, including the used image, that are looked up once per inflated
     * row.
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
        private ImageView my_coupon_used_pic_iv;
    }
}
