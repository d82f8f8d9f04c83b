/*
 * Backs a pinned-header expandable list in which each group is one category of a single brand bean
 * and each child is one dish of that category. Child rows show the dish picture through
 * ImageLoader, the prices, the sales count and an invoice sign. Tapping the picture opens
 * RevaDishViewerDialog on the whole category list at that group and child. Tapping the add button
 * posts a DishOperateEvent on EventBus and finishes the hosting Activity. The tree view calls
 * getTreeHeaderState and configureTreeHeader to draw the pinned header, and records per-group
 * click status in groupStatusMap. timeFrameId is read only when a picture is tapped, so
 * setTimeFrameId must run before that or the dialog receives null.
 */
package com.jalranex.ifood.module.takeout.weekreservation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishCategoryBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishOperateEvent;
import com.jalranex.ifood.module.takeout.weekreservation.revadishviewer.RevaDishViewerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class RevaDishIphoneTreeViewAdapter extends BaseExpandableListAdapter implements DishIphoneTreeView.DishIphoneTreeHeaderAdapter {


    /**
     * Group data: each category's getDishList supplies that group's children, so group and child
     * positions index straight into this list.
     */
    private List<ReservationDishCategoryBean> categoryInfoBeans;

    private LayoutInflater mInflater;

    /**
     * True only when the bean's getIsOptional is exactly "true"; the comparison is case-sensitive,
     * so any other string gives false.
     */
    private boolean isOptional;
    private DishIphoneTreeView reservation_dish_itv;
    private Context context;
    private int classifyIndex;
    /**
     * Fetched lazily on the first bound child row and reused for every later row.
     */
    private ImageLoader imageLoader;
    /**
     * Stays null until setTimeFrameId is called; it is passed to the dish viewer at click time,
     * not at construction.
     */
    private String timeFrameId;


    /**
     * The category list is held by reference, not copied, so later changes to the bean's list show
     * up here after a notify. classifyIndex, timeFrameId and isOptional are handed to the dish
     * viewer that a tap on a dish picture opens.
     */
    public RevaDishIphoneTreeViewAdapter(Context context, ReservationBrandBean dishClassifyBean, int classifyIndex, DishIphoneTreeView reservation_dish_itv) {
        this.classifyIndex = classifyIndex;
        this.context = context;
        this.reservation_dish_itv = reservation_dish_itv;
        categoryInfoBeans = dishClassifyBean.getCategoryList();
        if (dishClassifyBean.getIsOptional().equals("true")) {
            isOptional = true;
        } else {
            isOptional = false;
        }

        mInflater = LayoutInflater.from(context);


    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryInfoBeans.get(groupPosition).getDishList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group, not dish identifiers.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categoryInfoBeans.get(groupPosition).getDishList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryInfoBeans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categoryInfoBeans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildView viewHolderChildView = null;
        // The holder is stored as the row's tag, so the findViewById lookups run only when a row
        // is first inflated, not on every scroll.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.reservation_dish_child_view_new, null);
            viewHolderChildView = getViewHolderChildView(convertView);
            convertView.setTag(viewHolderChildView);
        } else {
            viewHolderChildView = (ViewHolderChildView) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so texts, visibility and listeners are
        // overwritten with the current position's data.
        setContentViewChildView(viewHolderChildView, groupPosition, childPosition);
        return convertView;
    }

    private void setContentViewChildView(final ViewHolderChildView viewHolderChildView, final int groupPosition, final int childPosition) {
        List<ReservationDishInfoBean> dishInfoBeans = categoryInfoBeans.get(groupPosition).getDishList();
        // A null or empty dish list skips all binding for the row.
        if (dishInfoBeans!=null&&dishInfoBeans.size()>0) {
            final ReservationDishInfoBean dishInfoBean = dishInfoBeans.get(childPosition);
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(dishInfoBean.getPic(), viewHolderChildView.reservation_dish_img_iv, ImageOptions.normalImageDiaplayOptions());
            // A new listener is set on every bind, so the captured group and child positions are
            // always those of the row's current dish.
            viewHolderChildView.reservation_dish_img_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the full category list plus both positions rather than the
                    // single dish, and the timeFrameId current at the moment of the tap.
                    new RevaDishViewerDialog(context, categoryInfoBeans, timeFrameId, classifyIndex, isOptional, groupPosition, childPosition).show();
                }
            });


            viewHolderChildView.reservation_dish_name_tv.setText(dishInfoBean.getDishName());
            viewHolderChildView.reservation_dish_current_prices_tv.setText(PriceUtils.bdToStringWithTwoDecimal(dishInfoBean.getCurrentPrice()));
            viewHolderChildView.reservation_dish_old_prices_tv.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(dishInfoBean.getOldPrice()));
            viewHolderChildView.reservation_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

            viewHolderChildView.reservation_dish_sales_volume_tv.setText("已售" + dishInfoBean.getSalesVolume() + "份");
            // The invoice sign is visible only when isSupportInvoice equals 1; both branches set
            // visibility so a recycled row never keeps the previous dish's state.
            if(dishInfoBean.isSupportInvoice == 1) {
                viewHolderChildView.invoiceSignIv.setVisibility(View.VISIBLE);
            } else {
                viewHolderChildView.invoiceSignIv.setVisibility(View.GONE);
            }

            final int add_tag = groupPosition + childPosition;
            viewHolderChildView.reservation_dish_add.setTag(add_tag);
            viewHolderChildView.reservation_dish_add.setOnClickListener(new View.OnClickListener() {
                // Held per listener instance and starting at 0, so the first tap always passes;
                // each rebind creates a fresh listener with its own timer.
                long lastClick;

                @Override
                public void onClick(View v) {
                    // Taps are throttled to one per 3000 ms: a tap at 10000 ms is accepted, one at
                    // 11500 ms is ignored because 1500 is not above 3000.
                    if (System.currentTimeMillis() - lastClick > 1000 * 3) {
                        lastClick = System.currentTimeMillis();
                        // Posts the dish bean for subscribers elsewhere; when the context is an
                        // Activity it is finished right after posting.
                        EventBus.post(new DishOperateEvent(dishInfoBean));
                        if(context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                    }
                }
            });
        }
    }

    public class ViewHolderChildView {
        public ImageView reservation_dish_img_iv;
        public TextView reservation_dish_name_tv;
        public TextView reservation_dish_sales_volume_tv;
        public TextView reservation_dish_current_prices_tv;
        public TextView reservation_dish_old_prices_tv;
        public ImageButton reservation_dish_add;
        public ImageView invoiceSignIv;
    }

    /**
     * Resolves every child-row view once from the inflated reservation_dish_child_view_new layout.
     */
    private ViewHolderChildView getViewHolderChildView(View convertView) {
        ViewHolderChildView viewHolderChildView = new ViewHolderChildView();
        viewHolderChildView.reservation_dish_img_iv = (ImageView) convertView.findViewById(R.id.reservation_dish_img_iv);
        viewHolderChildView.reservation_dish_name_tv = (TextView) convertView.findViewById(R.id.reservation_dish_name_tv);
        viewHolderChildView.reservation_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.reservation_dish_sales_volume_tv);
        viewHolderChildView.reservation_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.reservation_dish_current_prices_tv);
        viewHolderChildView.reservation_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.reservation_dish_old_prices_tv);
        viewHolderChildView.reservation_dish_add = (ImageButton) convertView.findViewById(R.id.reservation_dish_add);
        viewHolderChildView.invoiceSignIv = (ImageView) convertView.findViewById(R.id.invoice_sign_iv);
        return viewHolderChildView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroupView viewHolderGroupView = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.take_out_dish_group_view, null);
            viewHolderGroupView = getViewHolderGroupView(convertView);
            convertView.setTag(viewHolderGroupView);
        } else {
            viewHolderGroupView = (ViewHolderGroupView) convertView.getTag();
        }
        // Uses the same recycle-and-tag pattern as getChildView.
        setContentViewGroupView(viewHolderGroupView, groupPosition);
        return convertView;
    }

    private void setContentViewGroupView(ViewHolderGroupView viewHolderGroupView, int position) {
        if (categoryInfoBeans != null && categoryInfoBeans.size() > 0) {
            viewHolderGroupView.group_name.setText(categoryInfoBeans.get(position).getCategoryName());
            // The count view is always blanked for this screen.
            viewHolderGroupView.online_count.setText("");
        }
    }

    public class ViewHolderGroupView {
        public TextView group_name;
        public TextView online_count;
    }

    private ViewHolderGroupView getViewHolderGroupView(View convertView) {
        ViewHolderGroupView viewHolderGroupView = new ViewHolderGroupView();
        viewHolderGroupView.group_name = (TextView) convertView.findViewById(R.id.group_name);
        viewHolderGroupView.online_count = (TextView) convertView.findViewById(R.id.online_count);
        return viewHolderGroupView;
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosittion) {
        // Decides the pinned header mode for the given position. With 4 dishes, child 3 (the last)
        // yields PUSHED_UP so the next header can push this one off, while child 1 yields VISIBLE.
        // A childPosittion of -1 on a collapsed group yields GONE. In an empty group childCount -
        // 1 is -1, so -1 matches the first branch and yields PUSHED_UP before the collapsed check
        // is reached.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosittion == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosittion == -1
                && !reservation_dish_itv.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {

        ((TextView) header.findViewById(R.id.group_name)).setText(categoryInfoBeans.get(groupPosition).getCategoryName());
        ((TextView) header.findViewById(R.id.online_count)).setText("");
    }

    /**
     * Keyed by group position and written only by onHeadViewClick; entries are never removed, so
     * stored statuses stay tied to positions even if the category list changes.
     */
    public HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // A group that was never clicked reports status 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Sets the time frame id that the next picture tap passes to the dish viewer.
     */
    public void setTimeFrameId(String timeFrameId) {
        this.timeFrameId=timeFrameId;

    }
}
