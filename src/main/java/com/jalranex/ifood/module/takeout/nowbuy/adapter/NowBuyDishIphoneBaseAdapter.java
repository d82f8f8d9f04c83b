/*
 * Adapts one transport bean to a two-level expandable list: each group is a brand from its brand
 * list, and each child is a dish from that brand's dish list. Group and child rows are inflated
 * only when no recycled view is supplied, their child views are cached in holder objects set as
 * tags, and the setContentView methods then bind the data. The header callbacks let
 * DishIphoneTreeView ask whether the pinned group header is visible, pushed up or gone. They also
 * fill that header with the group's description and store or read a per-group status in
 * groupStatusMap. Tapping a dish's add button publishes its classify, group and child indices
 * through the TakeOutDishChangeObserver singleton.
 */
package com.jalranex.ifood.module.takeout.nowbuy.adapter;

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
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyBrandBean;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyDishInfoBean;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyTransportBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class NowBuyDishIphoneBaseAdapter extends BaseExpandableListAdapter implements DishIphoneTreeView.DishIphoneTreeHeaderAdapter {

    /**
     * Kept so getTreeHeaderState can ask whether a group is currently expanded.
     */
    private DishIphoneTreeView now_buy_dish_itv;//item listView
    private LayoutInflater mInflater;//menu布局解释器
    private Context context;
    private ImageLoader imageLoader;//imageLoader
    private List<NowBuyBrandBean> categoryInfoBeans;//菜品List
    /**
     * Used only as the first field of the add-button message, so a receiver can tell which
     * transport bean the tapped dish came from.
     */
    private int classifyIndex;//菜品类型的index

    public NowBuyDishIphoneBaseAdapter(Context context, NowBuyTransportBean dishClassifyBean, int classifyIndex, DishIphoneTreeView now_buy_dish_itv){
        this.context = context;
        // The brand list is read once here, so getGroupCount and getChildrenCount depend on that
        // list and on each brand's dish list being non-null.
        this.categoryInfoBeans = dishClassifyBean.getBrandList();
        this.classifyIndex = classifyIndex;
        this.now_buy_dish_itv = now_buy_dish_itv;
        //实例化一个布局加载器
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryInfoBeans.get(groupPosition).getDishList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within a group: the first child of every group has id 0.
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ViewHolderChildView viewHolderChildView ;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.now_buy_dish_child_view,null);
            viewHolderChildView = getViewHolderChildView(convertView);
            convertView.setTag(viewHolderChildView);

        }else{
            viewHolderChildView = (ViewHolderChildView) convertView.getTag();
        }

        setContentViewChildView(viewHolderChildView,groupPosition,childPosition);

        return convertView;
    }

    /**
     * 获得DishClassifyBean 的菜品小类的数据并设置到item view
     * @param viewHolderChildView
     * @param groupPosition
     * @param childPosition
     */
    private void setContentViewChildView(ViewHolderChildView viewHolderChildView, final int groupPosition ,final int childPosition) {
        List<NowBuyDishInfoBean> dishInfoBeans = categoryInfoBeans.get(groupPosition).getDishList();
        // An empty dish list leaves a recycled row showing its previous dish.
        if(dishInfoBeans!=null&&dishInfoBeans.size()>0){
            //获得menu中的数据
            NowBuyDishInfoBean dishInfoBean = dishInfoBeans.get(childPosition);
            //获得加载器对象
            if(imageLoader==null){
                // The shared ImageLoader instance is fetched on the first bind and reused for
                // every later row.
                imageLoader = ImageLoader.getInstance();
            }
            imageLoader.displayImage(dishInfoBean.getPic(),viewHolderChildView.now_buy_dish_img_iv, ImageOptions.normalImageDiaplayOptions());
            viewHolderChildView.now_buy_dish_name_tv.setText(dishInfoBean.getDishName());//菜品名称
            viewHolderChildView.now_buy_dish_current_prices_tv.setText(UtilUnit.lastTwo(dishInfoBean.getCurrentPrice().doubleValue()));//当前价格
            // The current price is shown without a currency sign, while the old price is prefixed
            // with "￥". Both are formatted by UtilUnit.lastTwo, and their doubleValue calls mean a
            // null price throws here.
            viewHolderChildView.now_buy_dish_old_prices_tv.setText("￥"+UtilUnit.lastTwo(dishInfoBean.getOldPrice().doubleValue()));//原价
            //中间部分横线
            viewHolderChildView.now_buy_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A residue of 5 reads "剩5份".
            viewHolderChildView.now_buy_dish_sales_volume_tv.setText("剩"+dishInfoBean.getResidue()+"份");//剩余份数

            //add 的响应事件
            int add_tag = groupPosition+childPosition;//给每个add设置tag
            viewHolderChildView.now_buy_dish_add.setTag(Integer.valueOf(add_tag));//给添加按钮View设置tag
            // A new listener is attached on every bind and replaces the one from the row's
            // previous position, so a recycled row reports the dish it currently shows.
            viewHolderChildView.now_buy_dish_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击add该view的点击事件建立个观察者模式，将改点击的事件分发
                    TakeOutDishChangeObserver.getInstance().setData(classifyIndex + "," + groupPosition + "," + childPosition);
                }
            });
        }
    }

    private ViewHolderChildView getViewHolderChildView(View convertView) {
        ViewHolderChildView viewHolderChildView = new ViewHolderChildView();
        viewHolderChildView.now_buy_dish_img_iv = (ImageView) convertView.findViewById(R.id.now_buy_dish_img_iv);//菜品图片
        viewHolderChildView.now_buy_dish_name_tv = (TextView) convertView.findViewById(R.id.now_buy_dish_name_tv);//菜品名字
        viewHolderChildView.now_buy_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.now_buy_dish_sales_volume_tv);//剩余份数
        viewHolderChildView.now_buy_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.now_buy_dish_current_prices_tv);//现价
        viewHolderChildView.now_buy_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.now_buy_dish_old_prices_tv);//原价
        viewHolderChildView.now_buy_dish_add = (ImageButton) convertView.findViewById(R.id.now_buy_dish_add);
        return viewHolderChildView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroupView viewHolderGroupView;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.take_out_dish_group_view,null);
            viewHolderGroupView =  getViewHolderGroupView(convertView);
            convertView.setTag(viewHolderGroupView);

        }else{
            viewHolderGroupView = (ViewHolderGroupView) convertView.getTag();
        }

        setContentViewGroupView(viewHolderGroupView,groupPosition);
        return convertView;
    }

    /**
     * 获得DishClassifyBean 的类型数据并设置到item view
     * @param viewHolderGroupView
     * @param groupPosition
     */
    private void setContentViewGroupView(ViewHolderGroupView viewHolderGroupView, int groupPosition) {
        // group_name shows the brand's description, not its name, and online_count is always
        // cleared.
        if(categoryInfoBeans!=null&&categoryInfoBeans.size()>0){
            //获得Menu的类型数据
            viewHolderGroupView.group_name.setText(categoryInfoBeans.get(groupPosition).getBrandDescription());
            viewHolderGroupView.online_count.setText("");
        }
    }

    private ViewHolderGroupView getViewHolderGroupView(View convertView){
        ViewHolderGroupView viewHolderGroupView = new ViewHolderGroupView();
        viewHolderGroupView.group_name = (TextView) convertView.findViewById(R.id.group_name);
        viewHolderGroupView.online_count = (TextView) convertView.findViewById(R.id.online_count);

        return viewHolderGroupView;
    }

    //DishIphoneTreeHeaderAdapter接口方法
    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {

        int childCount = getChildrenCount(groupPosition);
        // With three children, child 2 is the last row, so the header is pushed up. A group with
        // no children gives childCount - 1 = -1, so the group-row position -1 matches here before
        // the collapsed check below.
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1
                && !now_buy_dish_itv.isGroupExpanded(groupPosition)) {
            // childPosition -1 stands for the group row itself; for a collapsed group the header
            // is hidden.
            return PINNED_HEADER_GONE;
        } else {
            // This covers every other position, including -1 on an expanded group.
            return PINNED_HEADER_VISIBLE;
        }
    }

    //DishIphoneTreeHeaderAdapter接口方法
    @Override
    public void configureTreeHeader(View header, int groupPosition,
                                    int childPosition, int alpha) {
       ((TextView) header.findViewById(R.id.group_name)).setText(categoryInfoBeans.get(groupPosition).getBrandDescription());
        ((TextView) header.findViewById(R.id.online_count)).setText("");
    }

    //DishIphoneTreeHeaderAdapter接口方法
    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // Stores the latest status for the group and overwrites any earlier one; no range of
        // status values is enforced here.
        groupStatusMap.put(groupPosition, status);
    }

    //DishIphoneTreeHeaderAdapter接口方法
    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            // A group that was never clicked reports status 0.
            return 0;
        }
    }

    //记录每个group 的分列状态
    public HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

    /**
     * configureTreeHeader fills the same two ids, group_name and online_count, on the pinned
     * header view.
     */
    public class ViewHolderGroupView{
        public TextView group_name ;//菜品类型名称
        public TextView online_count ;//类型下的在线人数
    }

    public class ViewHolderChildView{
        public ImageView now_buy_dish_img_iv;//菜品图标
        public TextView now_buy_dish_name_tv;//菜品名称
        public TextView now_buy_dish_sales_volume_tv;//剩余份数
        public TextView now_buy_dish_current_prices_tv;//现价
        public TextView now_buy_dish_old_prices_tv;//原价
        public ImageButton now_buy_dish_add;//添加按钮
    }

}
