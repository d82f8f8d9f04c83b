/*
 * Backs an expandable dish list where each group is one dish category of a DishClassifyBean and
 * each child row shows one dish: its picture, name, prices, sales count, chosen quantity and stock
 * state. Plus and minus clicks go to DishModel singleton operations keyed by classifyIndex, group
 * and child positions. Each such operation is followed by
 * TakeOutDishChangeObserver.setData(classifyIndex) so observers can refresh. Adds on special-price
 * dishes first check DishModel's SpecialStatus and may add directly, ask for confirmation through
 * specialDialog, or refuse with a toast. The adapter also serves DishIphoneTreeView's pinned
 * header, reporting header state and keeping per-group header click status. setDefaultAnimPosition
 * arms a one-time simulated add click that fires on the next bind of that row.
 */
package com.jalranex.ifood.module.takeout.dish.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.basecommon.view.ShopCarAnim;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.dishviewer.DishViewerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 菜品列表二级适配器
 */
public class DishIphoneTreeViewAdapter extends BaseExpandableListAdapter implements
        DishIphoneTreeView.DishIphoneTreeHeaderAdapter {

    /**
     * 默认动画的分组位置，-1为未设置，-2为已执行
     */
    private int defaultAnimGroupPosition = -1;
    /**
     * 默认动画的子项位置，-1为未设置，-2为已执行
     */
    private int defaultAnimChildPosition = -1;

    /**
     * Set once in the constructor; when true, add clicks take the capped optional-mode branch, and
     * the flag is passed on to every DishModel add and minus call and to DishViewerDialog.
     */
    private boolean isOptional;
    //分类数据
    private List<DishCategoryBean> categoryInfoBeans;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    /**
     * shopCart and rootView are handed to ShopCarAnim on every successful add: the flying sign
     * animates from the pressed button toward shopCart inside rootView.
     */
    private View shopCart;
    private ViewGroup rootView;
    /**
     * Queried only by getTreeHeaderState, to learn whether a group is currently expanded.
     */
    private DishIphoneTreeView take_out_dish_itv;
    private Context context;
    /**
     * Maps group position to the last status passed to onHeadViewClick; groups never clicked have
     * no entry and read as 0 in getHeadViewClickStatus.
     */
    public HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
    private String timeFrameId;//预码时间段对应的Id

    private int classifyIndex;//服务器的数据分类

    private Dialog lDialog;

    /**
     * Keeps the category list returned by bean.getCategoryList(), so group and child counts come
     * straight from that list. classifyIndex must point at the same classify entry in
     * DishModel.responses, because row binding writes counts back by that index.
     */
    public DishIphoneTreeViewAdapter(Context context,
                                     DishClassifyBean bean, View shopCart, ViewGroup rootView, int classifyIndex,
                                     DishIphoneTreeView take_out_dish_itv) {
        this.classifyIndex = classifyIndex;
        mInflater = LayoutInflater.from(context);
        this.shopCart = shopCart;
        this.rootView = rootView;
        this.context = context;
        this.take_out_dish_itv = take_out_dish_itv;

        // Only the exact string "true" turns optional mode on; any other value, such as "TRUE" or
        // "false", leaves it off.
        if (bean.getIsOptional().equals("true")) {
            isOptional = true;
        } else {
            isOptional = false;
        }
        categoryInfoBeans = bean.getCategoryList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions index straight into the category list and its dish list, with no bounds
        // checks, so they must be in range for the current data.
        return categoryInfoBeans.get(groupPosition).getDishList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are just their positions, so an id names a slot, not a particular
        // dish.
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ViewHolderChildView viewHolderChildView;
        // Standard holder pattern: a fresh row is inflated once and its subviews are cached in the
        // tag. Recycled rows reuse that holder, so every bind must set each field's text and
        // visibility again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.take_out_dish_child_view_new, parent, false);
            viewHolderChildView = getViewHolderChildView(convertView);
            convertView.setTag(viewHolderChildView);
        } else {
            viewHolderChildView = (ViewHolderChildView) convertView.getTag();
        }
        setContentViewChildView(viewHolderChildView, groupPosition, childPosition);

        return convertView;
    }


    private void setContentViewChildView(final ViewHolderChildView viewHolderChildView, final int groupPosition, final int childPosition) {
        List<DishInfoBean> dishInfoBeans = categoryInfoBeans.get(groupPosition).getDishList();
        // Returns before any binding when the category has no dishes or the list is null.
        if (dishInfoBeans == null || dishInfoBeans.size() <= 0) {
            return;
        }
        final DishInfoBean dishInfoBean = dishInfoBeans.get(childPosition);

        // The image loader singleton is fetched lazily on the first bind and reused afterwards.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(dishInfoBean.getPic(), viewHolderChildView.take_out_dish_img_iv, ImageOptions.normalImageDiaplayOptions());


        // A new listener is set on every bind so it captures this row's current positions. The
        // viewer gets the whole category list plus timeFrameId, classifyIndex and isOptional.
        viewHolderChildView.take_out_dish_img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DishViewerDialog dishViewerDialog = new DishViewerDialog(context, categoryInfoBeans, timeFrameId, classifyIndex, isOptional, groupPosition, childPosition);
                dishViewerDialog.show();
            }
        });

        if (dishInfoBean.getSpecial().equals("true")) {
            viewHolderChildView.hint_special_pic_iv.setVisibility(View.VISIBLE);
        } else {
            viewHolderChildView.hint_special_pic_iv.setVisibility(View.GONE);
        }

        viewHolderChildView.take_out_dish_name_tv.setText(dishInfoBean.getDishName());

        // premiumNum is the minimum count from which a special dish is charged at original price.
        // Example: with premiumNum 2, choosing 3 of a special dish shows getOldPrice here, while
        // choosing 2 still shows getCurrentPrice.
        int premiumNum = DishModel.getInstance().getMinSpecialNum(dishInfoBean);
        if (dishInfoBean.getChooseNum() > premiumNum && dishInfoBean.getSpecial().equals("true")) {
            //当前菜单数量大于最小变特价起买数量 ，特价变原价
            viewHolderChildView.take_out_dish_current_prices_tv.setText(UtilUnit.lastTwo(dishInfoBean.getOldPrice()));
        } else {
            //原价、特价都显示特价
            viewHolderChildView.take_out_dish_current_prices_tv.setText(UtilUnit.lastTwo(dishInfoBean.getCurrentPrice()));
        }
        //划线价格显示
        if ("true".equals(dishInfoBean.getSpecial())) {
            // For special dishes, the struck-through old price appears only while the discount is
            // in effect. Example: current 12, old 15, chosen 1, premiumNum 2 shows "￥15" struck;
            // chosen 3 hides it.
            if (dishInfoBean.getCurrentPrice() < dishInfoBean.getOldPrice() && dishInfoBean.getChooseNum() <= premiumNum) {
                viewHolderChildView.take_out_dish_old_prices_tv.setVisibility(View.VISIBLE);
                viewHolderChildView.take_out_dish_old_prices_tv.setText("￥" + UtilUnit.lastTwo(dishInfoBean.getOldPrice()));
                // Paint.setFlags replaces the whole flag set with only the strike-through flag,
                // rather than adding it to the existing flags.
                viewHolderChildView.take_out_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolderChildView.take_out_dish_old_prices_tv.setVisibility(View.GONE);
            }
        } else {
            // For ordinary dishes the old price shows whenever it is higher than the current
            // price, whatever the chosen count.
            if (dishInfoBean.getCurrentPrice() < dishInfoBean.getOldPrice()) {
                viewHolderChildView.take_out_dish_old_prices_tv.setVisibility(View.VISIBLE);
                viewHolderChildView.take_out_dish_old_prices_tv.setText("￥" + UtilUnit.lastTwo(dishInfoBean.getOldPrice()));
                viewHolderChildView.take_out_dish_old_prices_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolderChildView.take_out_dish_old_prices_tv.setVisibility(View.GONE);
            }
        }
        viewHolderChildView.take_out_dish_sales_volume_tv.setText("已售" + dishInfoBean.getSalesVolume() + "份");

        viewHolderChildView.take_out_dish_num.setText(dishInfoBean.getChooseNum() + "");
        // With stock left, the quantity controls show and the sold-out label hides; at zero or
        // negative stock, the controls are hidden and only the sold-out label shows.
        if (dishInfoBean.getStock() > 0) {
            viewHolderChildView.take_out_dish_minus_ll.setVisibility(View.VISIBLE);
            viewHolderChildView.take_out_dish_sell_out.setVisibility(View.GONE);

            // The count is copied into DishModel.responses at the same classify, group and child
            // indexes. This assumes this adapter's list has exactly the same shape as that
            // classify entry.
            if (dishInfoBean.getChooseNum() > 0) {
                /**同步DishModel中相应的dishInfoBean的点选数量**/
                DishCategoryBean tempCategoryBean = DishModel.responses.getClassifyList().get(classifyIndex).getCategoryList().get(groupPosition);
                DishInfoBean tempDishInfoBean = tempCategoryBean.getDishList().get(childPosition);
                tempDishInfoBean.setChooseNum(dishInfoBean.getChooseNum());

                viewHolderChildView.take_out_dish_num.setVisibility(View.VISIBLE);
                viewHolderChildView.take_out_dish_minus.setVisibility(View.VISIBLE);
                // A chosen dish shows its count, the minus button and the add icon; an unchosen
                // one hides count and minus and uses the dish_add icon instead.
                viewHolderChildView.take_out_dish_add.setImageResource(R.drawable.add);
            } else {
                viewHolderChildView.take_out_dish_num.setVisibility(View.GONE);
                viewHolderChildView.take_out_dish_minus.setVisibility(View.GONE);
                viewHolderChildView.take_out_dish_add.setImageResource(R.drawable.dish_add);
            }


        } else {
            viewHolderChildView.take_out_dish_minus_ll.setVisibility(View.GONE);
            viewHolderChildView.take_out_dish_sell_out.setVisibility(View.VISIBLE);
        }
        //减少菜单数量
        viewHolderChildView.take_out_dish_minus.setTag(groupPosition + childPosition);
        viewHolderChildView.take_out_dish_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus click leaves the count change to DishModel, then notifies observers of
                // this classify so lists and cart can refresh.
                DishModel.getInstance().minusDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptional);
                TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
            }
        });

        /**默认加载动画*/
        if (defaultAnimChildPosition == childPosition && defaultAnimGroupPosition == groupPosition) {
            defaultAnimChildPosition = -2;
            defaultAnimGroupPosition = -2;

            // post queues the simulated click on the button's message queue, so it runs after this
            // bind returns and goes through the same add listener as a real tap.
            viewHolderChildView.take_out_dish_add.post(new Runnable() {
                @Override
                public void run() {
                    viewHolderChildView.take_out_dish_add.performClick();
                }
            });
        }
        //添加菜单数量
        viewHolderChildView.take_out_dish_add.setTag(groupPosition + childPosition);
        viewHolderChildView.take_out_dish_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Optional mode caps the count DishModel reports for this classify. Example: a
                // count of 4 lets the add and its animation run; at 5 only the toast appears.
                if (isOptional) {
                    //点选模式 每次最多打包5份
                    int openCount = DishModel.getInstance().getCategoryNum(classifyIndex);
                    if (openCount < 5) {
                        ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, view, shopCart,
                                rootView);//开始动画
                        DishModel.getInstance().addDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptional);
                        TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
                    } else {
                        Toast.makeText(context, "亲，每次打包不能超过5份餐品啦！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //非点选模式
                    if (dishInfoBean.getSpecial().equals("true")) {
                        //特价
                        DishModel.SpecialStatus specialStatus = DishModel.getInstance().getSpecialStatus(dishInfoBean);
                        if (specialStatus == DishModel.SpecialStatus.SPECIAL_STOCK_NO) {
                            //特价库存不足 继续按原价计算
                            specialDialog("温馨提示", "特价餐品已售完，继续购买将按原价计算，是否确定购买？", "确定", view, "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                        } else if (specialStatus == DishModel.SpecialStatus.LOCKE_NUM) {
                            //用户特价订单未完成支付  特价数量已经超过限购数量
                            specialDialog("温馨提示", "您有特价订单未完成支付，继续购买将超出限购数量，按原价计费，是否确定购买？", "确定", view, "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                        } else if (specialStatus == DishModel.SpecialStatus.IS_SPECIAL_MAX) {
                            //菜品添加的数量超过限购数量
                            String contentString = new StringBuffer().append("亲，特价餐品限购").append(dishInfoBean.getSpecialNum()).append("份，继续添加，该特价餐品全部按原价计费，是否确定购买？").toString();
                            specialDialog("温馨提示", contentString, "确定", view, "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                        } else if (specialStatus == DishModel.SpecialStatus.SPECIAL_MAX || specialStatus == DishModel.SpecialStatus.SPECIAL_STOCK_MAX) {
                            addDish(view, groupPosition, childPosition, dishInfoBean.getDishId());
                        } else if (specialStatus == DishModel.SpecialStatus.MIN_THAN_SPECIAL_NUM) {
                            Toast.makeText(context, "该餐品每人限购" + dishInfoBean.getSpecialNum() + "份", Toast.LENGTH_LONG).show();
                        } else if (specialStatus == DishModel.SpecialStatus.MIN_THAN_SPECIAL_STOCK_NUM) {
                            Toast.makeText(context, "亲，特价餐品库存不足，如需购买多份该餐品请登录之后添加", Toast.LENGTH_LONG).show();
                        } else {
                            addDish(view, groupPosition, childPosition, dishInfoBean.getDishId());
                        }
                    } else {
                        //原价
                        dishInfoBean.currentAddTakeOutShopCarNum = TakeOutShopCarDishModel.getInstance().getDishNum(dishInfoBean.getDishId());
                        if (dishInfoBean.currentAddTakeOutShopCarNum < dishInfoBean.getStock()  ) {
                            ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, view, shopCart, rootView);//开始动画
                            DishModel.getInstance().addDishOperation(classifyIndex, groupPosition, childPosition, dishInfoBean.getDishId(), isOptional);
                            TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
                        } else {
                            Toast.makeText(context, "亲~您所购买的餐品库存不足", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        //最后一组的最后一项显示底部留白
        if (categoryInfoBeans.size() - 1 == groupPosition && categoryInfoBeans.get(groupPosition).getDishList().size() - 1 == childPosition) {
            viewHolderChildView.take_out_bottom_ll.setVisibility(View.VISIBLE);
        } else {
            viewHolderChildView.take_out_bottom_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Looks each subview up once per inflated row, so later binds reuse the cached references.
     */
    private ViewHolderChildView getViewHolderChildView(View convertView) {
        ViewHolderChildView viewHolderChildView = new ViewHolderChildView();
        viewHolderChildView.take_out_dish_img_iv = (ImageView) convertView.findViewById(R.id.take_out_dish_img_iv);
        viewHolderChildView.take_out_dish_name_tv = (TextView) convertView.findViewById(R.id.take_out_dish_name_tv);
        viewHolderChildView.take_out_dish_sales_volume_tv = (TextView) convertView.findViewById(R.id.take_out_dish_sales_volume_tv);
        viewHolderChildView.take_out_dish_current_prices_tv = (TextView) convertView.findViewById(R.id.take_out_dish_current_prices_tv);
        viewHolderChildView.take_out_dish_old_prices_tv = (TextView) convertView.findViewById(R.id.take_out_dish_old_prices_tv);
        viewHolderChildView.take_out_dish_minus = (ImageView) convertView.findViewById(R.id.take_out_dish_minus);
        viewHolderChildView.take_out_dish_add = (ImageView) convertView.findViewById(R.id.take_out_dish_add);
        viewHolderChildView.take_out_dish_num = (TextView) convertView.findViewById(R.id.take_out_dish_num);
        viewHolderChildView.take_out_bottom_ll = (LinearLayout) convertView.findViewById(R.id.take_out_bottom_ll);
        viewHolderChildView.take_out_dish_minus_ll = (LinearLayout) convertView.findViewById(R.id.take_out_dish_minus_ll);
        viewHolderChildView.take_out_dish_sell_out = (TextView) convertView.findViewById(R.id.take_out_dish_sell_out);
        viewHolderChildView.hint_special_pic_iv = (ImageView) convertView.findViewById(R.id.hint_special_pic_iv);

        return viewHolderChildView;
    }

    /**
     * Holds the cached subviews of a dish row; getViewHolderChildView fills it, and it lives in
     * the row's tag.
     */
    public class ViewHolderChildView {
        public ImageView take_out_dish_img_iv, take_out_dish_minus, take_out_dish_add;
        public TextView take_out_dish_name_tv, take_out_dish_sales_volume_tv, take_out_dish_current_prices_tv,
                take_out_dish_old_prices_tv, take_out_dish_num,take_out_dish_sell_out;
        public LinearLayout take_out_bottom_ll,take_out_dish_minus_ll;
        private ImageView hint_special_pic_iv;

    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroupView viewHolderGroupView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.take_out_dish_group_view, parent, false);
            viewHolderGroupView = getViewHolderGroupView(convertView);
            convertView.setTag(viewHolderGroupView);
        } else {
            viewHolderGroupView = (ViewHolderGroupView) convertView.getTag();
        }
        setContentViewGroupView(viewHolderGroupView, groupPosition);

        return convertView;
    }

    /**
     * The online_count text is cleared on every bind, so recycled group rows never keep old text.
     */
    private void setContentViewGroupView(ViewHolderGroupView viewHolderGroupView, int position) {
        if (categoryInfoBeans == null || categoryInfoBeans.size() <= 0) {
            return;
        }
        viewHolderGroupView.group_name.setText(categoryInfoBeans.get(position).getCategoryName());
        viewHolderGroupView.online_count.setText("");
    }


    private ViewHolderGroupView getViewHolderGroupView(View convertView) {
        ViewHolderGroupView viewHolderGroupView = new ViewHolderGroupView();
        viewHolderGroupView.group_name = (TextView) convertView.findViewById(R.id.group_name);
        viewHolderGroupView.online_count = (TextView) convertView.findViewById(R.id.online_count);

        return viewHolderGroupView;
    }


    /**
     * Holds the cached subviews of a category row, read back from the row's tag on recycling.
     */
    public class ViewHolderGroupView {
        public TextView group_name, online_count;
    }

    @Override//判断该头部的状态：2为被上推的过渡状态，0为隐藏，1为悬浮显示
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        // On the last child of a group the header is being pushed off by the next group.
        // childPosition -1 with the group collapsed hides it; every other case pins it. Example:
        // with 4 children, child 3 yields PINNED_HEADER_PUSHED_UP.
        int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !take_out_dish_itv.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    /**
     * Fills the pinned header's views the same way setContentViewGroupView fills a group row:
     * category name, with online_count cleared.
     */
    @Override//设置悬浮头部的分组名称
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.group_name)).setText(categoryInfoBeans.get(groupPosition).getCategoryName());
        ((TextView) header.findViewById(R.id.online_count)).setText("");
    }

    @Override      //记录分组头部的点击状态
    public void onHeadViewClick(int groupPosition, int status) {
        // A later click on the same group overwrites the earlier status in the map.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * The value is only read when a dish image is tapped, when it is passed to DishViewerDialog,
     * so it must be set before then.
     */
    public void setTimeFrameId(String timeFrameId) {
        this.timeFrameId = timeFrameId;
    }

    /**
     * 设置默认动画位置
     *
     * @param groupPosition
     * @param childPosition
     */
    public void setDefaultAnimPosition(int groupPosition, int childPosition) {
        // Arms the one-time add animation only while it has not yet fired. notifyDataSetChanged
        // forces a rebind, so setContentViewChildView can meet the matching row. If that row is
        // never bound, the request stays pending.
        if (this.defaultAnimChildPosition != -2) {
            this.defaultAnimGroupPosition = groupPosition;
            this.defaultAnimChildPosition = childPosition;

            this.notifyDataSetChanged();
        }
    }

    /**
     * Builds a titleless dialog with the given title and message, which cannot be dismissed by
     * touching outside. The button found under R.id.cancel shows okContent and runs addDish before
     * dismissing. The one found under R.id.ok shows dismissContent and only dismisses.
     */
    private void specialDialog(String title, String content, String okContent, final View view, String dismissContent,
                               final int groupPosition, final int childPosition, final String dishId) {
        final Dialog lDialog = new Dialog(context, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);
        TextView pTitles = (TextView) lDialog.findViewById(R.id.dialog_title);
        pTitles.setText(title);
        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);
        pMsgs.setText(content);

        Button okButton = (Button) lDialog.findViewById(R.id.cancel);
        okButton.setText(okContent);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDish(view, groupPosition, childPosition, dishId);
                lDialog.dismiss();
            }
        });

        Button cancelButton = (Button) lDialog.findViewById(R.id.ok);
        cancelButton.setText(dismissContent);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /**
     * Does the same three steps as the direct add paths: start the cart animation from the pressed
     * view, add through DishModel, then notify observers of this classify.
     */
    private void addDish(View view, int groupPosition, int childPosition, String dishId) {
        ShopCarAnim.getInstance(context).setAnim(R.drawable.sign, view, shopCart, rootView);//开始动画
        DishModel.getInstance().addDishOperation(classifyIndex, groupPosition, childPosition, dishId, isOptional);
        TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
    }
}
