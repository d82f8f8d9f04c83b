/*
 * Supplies the tree of categories (groups) and their dishes (children), plus the pinned header
 * that DishIphoneTreeView draws over the list. Group rows and the pinned header both show the
 * category name with an empty count field. A dish row loads the dish picture through ImageLoader,
 * shows the current price, the old price struck through with a yuan sign, and the sales count. Its
 * add button records the dish in ReservationDishModel under this brand, group and child, then
 * publishes the dish bean through TakeOutDishChangeObserver. The expand status of each header is
 * kept per group in groupStatusMap.
 */
package com.jalranex.ifood.module.takeout.reservation.dish.adapter;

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
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationBrandBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishCategoryBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.reservation.dish.model.ReservationDishModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ReservationDishIphoneTreeViewAdapter extends BaseExpandableListAdapter implements
        DishIphoneTreeView.DishIphoneTreeHeaderAdapter{

    /**
     * Maps a group position to its header click status; a group with no entry reads as 0.
     */
    public HashMap<Integer,Integer> groupStatusMap = new HashMap<>();
    private DishIphoneTreeView reservation_dish_itv;
    private int classifyIndex;
    private Context context;
    private LayoutInflater mInflater;
    private List<ReservationDishCategoryBean> categoryInfoBeans;
    /**
     * Passed to the model on every add, to mark whether this brand's dishes are optional.
     */
    private boolean isOptional;
    private ImageLoader imageLoader;

    public ReservationDishIphoneTreeViewAdapter(Context context, ReservationBrandBean dishClassifyBean, int classifyIndex, DishIphoneTreeView reservation_dish_itv) {
        this.classifyIndex=classifyIndex;
        this.context = context;
        this.reservation_dish_itv=reservation_dish_itv;
        categoryInfoBeans = dishClassifyBean.getCategoryList();
        // Only the exact, case-sensitive string "true" sets the flag; any other value leaves it
        // false.
        if(dishClassifyBean.getIsOptional().equals("true")){
            isOptional=true;
        }else{
            isOptional=false;
        }
        mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryInfoBeans.get(groupPosition).getDishList().get(
                childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position doubles as the id; together with hasStableIds returning true, the ids
        // stay valid only while the dish lists keep their order.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every category must have a non-null dish list here, although setContentViewChildView
        // checks for null.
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
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChildView viewHolderChildView;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params in the XML are not applied.
            convertView = mInflater.inflate(
                    R.layout.reservation_dish_child_view, null);
            viewHolderChildView = getViewHolderChildView(convertView);
            convertView.setTag(viewHolderChildView);
        } else {
            viewHolderChildView = (ViewHolderChildView) convertView.getTag();
        }
        setContentViewChildView(viewHolderChildView, groupPosition,
                childPosition);
        return convertView;
    }

    /**
     * 获取ChildView界面内容设置处理。
     *
     * @param viewHolderChildView
     * @param groupPosition
     * @param childPosition
     */
    private void setContentViewChildView(ViewHolderChildView viewHolderChildView,final int groupPosition, final int childPosition) {
        //菜品数据展示。
        List<ReservationDishInfoBean> dishInfoBeans = categoryInfoBeans.get(groupPosition).getDishList();
        // An empty or null dish list leaves the row unbound.
        if(dishInfoBeans!=null&&dishInfoBeans.size()>0){
          final ReservationDishInfoBean dishInfoBean = dishInfoBeans.get(childPosition);
            // The ImageLoader singleton is fetched once, on the first bind.
            if(imageLoader==null) {
                imageLoader = ImageLoader.getInstance();
            }
            //菜品的加载的网络图片处理逻辑。
            imageLoader.displayImage(dishInfoBean.getPic(), viewHolderChildView.reservation_dish_img_iv,ImageOptions.normalImageDiaplayOptions());
            viewHolderChildView.reservation_dish_name_tv.setText(dishInfoBean.getDishName());
            // The current price shows only its toString form, while the old price gets a yuan sign
            // in front.
            viewHolderChildView.reservation_dish_current_prices_tv.setText(dishInfoBean.getCurrentPrice().toString());
            viewHolderChildView.reservation_dish_old_prices_tv.setText("￥"+dishInfoBean.getOldPrice().toString());
            //中划线 。
            viewHolderChildView.reservation_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolderChildView.reservation_dish_sales_volume_tv.setText("已售"+dishInfoBean.getSalesVolume()+"份");
            // Example: group 2, child 1 gives the tag 3, and so does group 1, child 2.
            final int add_tag=groupPosition+childPosition;
            viewHolderChildView.reservation_dish_add.setTag(add_tag);
            // A new listener is set on every bind and replaces the old one, so a recycled button
            // acts on the positions and the dish that the row now shows.
            viewHolderChildView.reservation_dish_add.setOnClickListener(new View.OnClickListener() {
                // Starts at 0, so the first click passes the check; because each bind makes a new
                // listener, the 3-second window starts over when the row is bound again.
                long lastClick;
                @Override
                public void onClick(View v) {
                    // 3 秒内的重复点击忽略
                    if(System.currentTimeMillis() - lastClick > 3000) {
                        // The model is updated before the observer is notified, so listeners read
                        // the new state.
                        ReservationDishModel.getInstance().addDishOperation(classifyIndex,groupPosition, childPosition,dishInfoBean.getDishId(),isOptional);
                        TakeOutDishChangeObserver.getInstance().setData(dishInfoBean);
                        lastClick = System.currentTimeMillis();
                    }
                }
            });
        }
    }
    //View缓存
    private ViewHolderChildView getViewHolderChildView(View convertView) {
        ViewHolderChildView viewHolderChildView = new ViewHolderChildView();
        viewHolderChildView.reservation_dish_img_iv = (ImageView) convertView
                .findViewById(R.id.reservation_dish_img_iv);
        viewHolderChildView.reservation_dish_name_tv = (TextView) convertView
                .findViewById(R.id.reservation_dish_name_tv);
        viewHolderChildView.reservation_dish_sales_volume_tv = (TextView) convertView
                .findViewById(R.id.reservation_dish_sales_volume_tv);
        viewHolderChildView.reservation_dish_current_prices_tv = (TextView) convertView
                .findViewById(R.id.reservation_dish_current_prices_tv);
        viewHolderChildView.reservation_dish_old_prices_tv = (TextView) convertView
                .findViewById(R.id.reservation_dish_old_prices_tv);
        viewHolderChildView.reservation_dish_add = (ImageButton) convertView
                .findViewById(R.id.reservation_dish_add);
        return viewHolderChildView;
    }



    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolderGroupView viewHolderGroupView;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.take_out_dish_group_view, null);
            viewHolderGroupView = getViewHolderGroupView(convertView);
            convertView.setTag(viewHolderGroupView);
        } else {
            viewHolderGroupView = (ViewHolderGroupView) convertView
                    .getTag();
        }
        setContentViewGroupView(viewHolderGroupView,
                groupPosition);
        return convertView;
    }

    private void setContentViewGroupView(ViewHolderGroupView viewHolderGroupView, int position) {
        if(categoryInfoBeans!=null&&categoryInfoBeans.size()>0){
            viewHolderGroupView.group_name.setText(categoryInfoBeans.get(position).getCategoryName());
            // The count field is cleared on every bind so recycled group rows show no text there.
            viewHolderGroupView.online_count.setText("");
        }
    }

    private ViewHolderGroupView getViewHolderGroupView(View convertView) {
        ViewHolderGroupView viewHolderGroupView = new ViewHolderGroupView();
        viewHolderGroupView.group_name = (TextView) convertView
                .findViewById(R.id.group_name);
        viewHolderGroupView.online_count = (TextView) convertView
                .findViewById(R.id.online_count);
        return viewHolderGroupView;
    }

    //ListView滑动的业务。
    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // Example: in a group of 4 dishes, child 3 pushes the header up so the next group's header
        // can replace it. A childPosition of -1 is the group row: it hides the header when the
        // group is collapsed. With an empty group, -1 equals childCount - 1, so the first branch
        // is taken and the header is pushed up.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !reservation_dish_itv.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.group_name))
                .setText(categoryInfoBeans.get(groupPosition).getCategoryName());
        ((TextView) header.findViewById(R.id.online_count)).setText("");
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // A later click on the same group overwrites the status stored before.
        groupStatusMap.put(groupPosition,status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        // Returns 0 for any group whose header has not been clicked.
        return groupStatusMap.containsKey(groupPosition)?groupStatusMap.get(groupPosition):0;
    }
    /**
     * Caches the name and count fields of a group row.
     */
    public class ViewHolderGroupView{
        /**组名*/
        public TextView group_name;
        /**在线人数*/
        public TextView online_count;
    }
    /**
     * Caches the six views of a dish row.
     */
    public class ViewHolderChildView{
        //菜品图片
        public ImageView reservation_dish_img_iv;
        //菜名
        public TextView reservation_dish_name_tv;
        //已售数量
        public TextView reservation_dish_sales_volume_tv;
        //现在的价格
        public TextView reservation_dish_current_prices_tv;
        //原先的价格
        public TextView reservation_dish_old_prices_tv;
        //增加个数
        public ImageButton reservation_dish_add;
    }

}
