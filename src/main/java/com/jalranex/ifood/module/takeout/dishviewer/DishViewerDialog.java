/*
 * Shows a category-grouped dish menu in a dialog, one swipeable page per dish, and lets the user
 * page through dishes, mark favourites, and add or remove dishes. The constructor flattens the
 * categories into allDishList, recording where each group starts and how many dishes it holds. It
 * then builds the ViewPager over that list and opens it at the caller's group and child. Each page
 * change maps the flat position back to groupPosition and childPosition. The add and minus
 * callbacks from DshViewerAdapter pass those positions to DishModel together with classifyIndex
 * and isOptinal.
 */
package com.jalranex.ifood.module.takeout.dishviewer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.DishModel.SpecialStatus;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单查看对话框
 */
public class DishViewerDialog extends Dialog implements View.OnClickListener,
        DshViewerAdapter.GoodsHeartListener{

    private Context context;
    private ViewPager viewPager;
    private ImageView viewLeft;
    private ImageView viewRight;
    private ImageView closeDialog;

    /**
     * Categories as passed in; when null or empty the flattened list and both offset arrays stay
     * empty.
     */
    private List<DishCategoryBean> list;
    /**
     * Sent unchanged as the timeFrameId parameter of both favourite requests.
     */
    private String timeFrameId;

    /** 菜单查看的适配器 */
    private DshViewerAdapter adapter;
    /** 所有菜单的条目 */
    private List<DishInfoBean> allDishList;
    /** 各分类在总列表中的起始位置 */
    private SparseIntArray startArray;
    /** 各分类的条目数 */
    private SparseIntArray childCountArray;
    /** 当前商家分类的索引 */
    private int classifyIndex;
    /** 是否可选条目 */
    private boolean isOptinal;
    /** 当前条目所属的分组 */
    private int groupPosition;
    /** 当前条目 */
    private int childPosition;

    public DishViewerDialog(Context context, List<DishCategoryBean> list, String timeFrameId, 
        int classifyIndex, boolean isOptinal, int groupPosition, int childPosition) {
        super(context, R.style.custom_dialog_style);
        this.setContentView(R.layout.dialog_dish_viewer);
        this.context = context;
        this.list = list;
        this.timeFrameId = timeFrameId;
        this.classifyIndex = classifyIndex;
        this.isOptinal = isOptinal;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // Order matters here. setContentView above must run before setUpViews looks up views, and
        // the flat list and offset arrays must exist before the adapter and start page are built.
        // initHandler only has to come before the first favourite request.
        buildTheDishList();
        initHandler();
        setUpViews();
    }

    /**
     * 构建以单条条目为单位的list集合，作为适配器的数据
     */
    private void buildTheDishList() {
        allDishList = new ArrayList<DishInfoBean>();
        startArray = new SparseIntArray();
        childCountArray = new SparseIntArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each group starts where the list ended after the groups before it. Sizes 3, 0
                // and 2 give starts 0, 3, 3, counts 3, 0, 2 and five pages, so an empty group
                // shares its start with the next group.
                startArray.put(i, allDishList.size());
                childCountArray.put(i, list.get(i).getDishList().size());
                allDishList.addAll(list.get(i).getDishList());
            }
        }
    }

    private void setUpViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewLeft = (ImageView) findViewById(R.id.bdd_left);
        viewLeft.setOnClickListener(this);
        viewRight = (ImageView) findViewById(R.id.bdd_right);
        viewRight.setOnClickListener(this);
        closeDialog = (ImageView) findViewById(R.id.bdd_close_dialog);
        closeDialog.setOnClickListener(this);
        adapter = new DshViewerAdapter(context, allDishList);
        adapter.setListener(this);
        // The left arrow starts hidden only for the first child of the first group; in every other
        // case it starts visible.
        if (groupPosition == 0 && childPosition == 0) {
            viewLeft.setVisibility(View.GONE);
        }
        // Hides the right arrow when the start item is the last child of the last group; the null
        // check keeps a missing list from being indexed.
        if (list != null && groupPosition == list.size() - 1 
            && childPosition == list.get(groupPosition).getDishList().size() - 1) {
            viewRight.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        // Maps group and child to the flat index; with starts 0, 3, 3, group 2 child 1 opens page
        // 4.
        viewPager.setCurrentItem(startArray.get(groupPosition) + childPosition);
        // The listener is attached after setCurrentItem, so the start page does not run it and
        // arrow visibility for that page comes only from the checks above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int state) {
                // The position is read from the pager rather than taken from the callback
                // argument.
                int position = viewPager.getCurrentItem();
                // The group index steps until the position falls inside the group, so empty
                // groups and larger jumps are passed over.
                int oldGroupPosition = groupPosition;
                while (position < startArray.get(groupPosition)) {
                    groupPosition = groupPosition - 1;
                }
                // With starts 0, 3, 3 and counts 3, 0, 2, selecting page 3 from group 0 fails
                // group 0's bound (3 >= 3), passes empty group 1 (3 >= 3), and stops at group 2
                // with childPosition 0.
                while (position >= startArray.get(groupPosition)
                    + childCountArray.get(groupPosition)) {
                    groupPosition = groupPosition + 1;
                }
                // Subscribers get a GroupChangedEvent only when the group actually changes, not
                // for each page inside one group.
                if (groupPosition != oldGroupPosition) {
                    EventBus.post(new GroupChangedEvent(groupPosition));
                }
                childPosition = position - startArray.get(groupPosition);
                
                // Arrow visibility follows the flat position: page 0 hides left, the last page
                // hides right, and any other page shows both.
                if (position == 0) {
                    viewLeft.setVisibility(View.GONE);
                    viewRight.setVisibility(View.VISIBLE);
                } else if (position == adapter.getCount() - 1) {
                    viewRight.setVisibility(View.GONE);
                    viewLeft.setVisibility(View.VISIBLE);
                } else {
                    viewRight.setVisibility(View.VISIBLE);
                    viewLeft.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bdd_left :
                //上一道菜
                prevDish();
                break;
            case R.id.bdd_close_dialog:
                //关闭对话框
                closeDialog();
                break;
            case R.id.bdd_right:
                //下一道菜
                nextDish();
                break;
        }
    }
    
    private void nextDish() {
        int currentItem = viewPager.getCurrentItem();
        // Stops at the last page; setCurrentItem then fires onPageSelected, which updates the
        // positions and arrows.
        if (currentItem + 1 != adapter.getCount()) {
            viewPager.setCurrentItem(currentItem + 1);
        }
    }
    
    private void prevDish() {
        int currentItem = viewPager.getCurrentItem();
        // Stops at page 0 so the pager is never asked for index -1.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        }
    }

    private void closeDialog() {
        dismiss();
    }

    /** 发送收藏请求 */
    @Override
    public void heartToggle(String dishId, String brandId) {
        // Only this path refreshes the login info before reading sid and phone. isHearted is set
        // before sending so the shared handler can choose the matching toast.
        LoginModel.initUserInfo(context);
        isHearted = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("cabId", LocationModle.getCabId(context));
        params.put("storeId", brandId);// 品牌id
        params.put("timeFrameId", timeFrameId);
        params.put("appv", UtilUnit.getCurrentVersion(context));
        params.put("goodsId", dishId);// 商品id
        // Both toggles post identical parameters to the same collectGoods_403 request; the only
        // difference on this side is the isHearted value.
        HttpRequest.getInstance().request(context,HttpRequest.RequestStatus.POST,
            heartToggleHandler,params,"collectGoods_403");
    }

    @Override
    public void heartUnToggle(String dishId, String brandId) {
        // Marks the pending request as a removal so success and failure toasts use the cancel
        // wording.
        isHearted = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("cabId", LocationModle.getCabId(context));
        params.put("storeId", brandId);// 品牌id
        params.put("timeFrameId", timeFrameId);
        params.put("appv", UtilUnit.getCurrentVersion(context));
        params.put("goodsId", dishId);// 商品id
        HttpRequest.getInstance().request(context,HttpRequest.RequestStatus.POST,
            heartToggleHandler,params,"collectGoods_403");
    }
    private Handler heartToggleHandler;
    /**
     * Read by the handler when a response arrives, so the toast follows whichever toggle was
     * called most recently.
     */
    private boolean isHearted = false;
    private void initHandler() {
        // One handler serves both favourite requests and reports the outcome with a toast.
        heartToggleHandler = new HttpHandler(context) {
            @Override
            protected void start(String hint, boolean isShowDialog) {
                // Ignores the caller's hint and flag and always starts with a fixed loading text
                // and a visible dialog.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);

                // A null result on success shows no toast; the non-null result is logged before
                // the toast.
                if (object != null) {
                    Log.w("zy", object.toString());
                    if (isHearted) {
                        Toast.makeText(context, "收藏成功!", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "取消收藏成功!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // Failure always shows a toast, worded by isHearted.
                if (isHearted) {
                    Toast.makeText(context, "收藏失败!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "取消收藏失败!", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    @Override
    public void addDish(Object object) {

        // Anything other than a DishInfoBean, including null, is ignored. Positions come from the
        // fields last set by page changes.
        if (object instanceof DishInfoBean) {
            DishInfoBean dishInfoBean = (DishInfoBean) object;
            
            if (isOptinal) {//可选
                // Optional dishes are capped per classifyIndex: a count of 4 still allows an add,
                // while a count of 5 shows the limit toast instead.
                if (DishModel.getInstance().getCategoryNum(classifyIndex) < 5) {
                    //点菜点+
                    DishModel.getInstance().addDishOperation(classifyIndex, 
                        groupPosition, childPosition, dishInfoBean.getDishId(), isOptinal);
                    TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
                } else {
                    Toast.makeText(context, "亲，每次打包不能超过5份餐品啦！", Toast.LENGTH_SHORT).show();
                }
            } else {//必选
                // The special flag is a string compared with "true", so any other value takes the
                // regular stock path.
                if (dishInfoBean.getSpecial().equals("true")) {

                    SpecialStatus specialStatus = DishModel.getInstance().getSpecialStatus(dishInfoBean);
                    // These three statuses, sold-out special stock, locked special orders and
                    // exceeding the special limit, add nothing yet and ask the user to confirm
                    // buying at the regular price.
                    if (specialStatus == SpecialStatus.SPECIAL_STOCK_NO) {// 特价餐品库存为0
                        String content = "特价餐品已售完，继续购买将按原价计算，是否确定购买？";
                        specialDialog("温馨提示", content, "确定", null,
                            "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                    } else if (specialStatus == SpecialStatus.LOCKE_NUM) {// 当前有锁住的特价菜品的订单数量
                        String contentString = "您有特价订单未完成支付，继续购买将超出限购数量，按原价计费，是否确定购买？";
                        specialDialog("温馨提示", contentString, "确定", null,
                            "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                    } else if (specialStatus == SpecialStatus.IS_SPECIAL_MAX) {// 超过特价餐品总限购数
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("亲，特价餐品限购").append(dishInfoBean.getSpecialNum())
                            .append("份，继续添加，该特价餐品全部按原价计费，是否确定购买？");
                        String contentString = stringBuffer.toString();
                        specialDialog("温馨提示", contentString, "确定", null,
                            "取消", groupPosition, childPosition, dishInfoBean.getDishId());
                    } else if (specialStatus == SpecialStatus.SPECIAL_MAX
                        || specialStatus == SpecialStatus.SPECIAL_STOCK_MAX) {
                        // These statuses, like the final else branch, add the dish directly
                        // without asking.
                        addDish(null, groupPosition, childPosition, dishInfoBean.getDishId());
                    } else if (specialStatus == SpecialStatus.MIN_THAN_SPECIAL_NUM) {
                        // The two MIN_THAN statuses only show a toast and add nothing.
                        Toast.makeText(context, "该餐品每人限购" 
                            + dishInfoBean.getSpecialNum() +"份",Toast.LENGTH_LONG).show();
                    } else if (specialStatus == SpecialStatus.MIN_THAN_SPECIAL_STOCK_NUM) {
                        Toast.makeText(context, "亲，特价餐品库存不足，如需够买多份该餐品请登录之后添加", Toast.LENGTH_LONG).show();
                    } else {
                        addDish(null,
                            groupPosition, childPosition, dishInfoBean.getDishId());
                    }
                } else {
                    // The cart count is stored on the bean before comparing. With stock 3, a cart
                    // holding 2 allows the add, while a cart holding 3 shows the stock toast.
                    dishInfoBean.currentAddTakeOutShopCarNum = TakeOutShopCarDishModel
                                        .getInstance().getDishNum(dishInfoBean.getDishId());
                    if (dishInfoBean.currentAddTakeOutShopCarNum < dishInfoBean.getStock()) {
                        //点菜点+
                        DishModel.getInstance().addDishOperation(classifyIndex, 
                            groupPosition, childPosition, dishInfoBean.getDishId(), isOptinal);
                        TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
                    } else {
                        Toast.makeText(context, "亲~您所购买的餐品库存不足", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

    /** 添加特价必选菜品的提示对话框 */
    private void specialDialog(String title, String content, String okContent, 
        View view, String dismissContent, int groupPosition, int childPosition, String dishId) {
        // The positions arrive as parameters, so a confirmed add uses the group and child captured
        // when the prompt opened.
        final Dialog lDialog = new Dialog(context, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);

        TextView pTitles = (TextView) lDialog.findViewById(R.id.dialog_title);
        pTitles.setText(title);
        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);
        pMsgs.setText(content);

        Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
        // The button with id cancel carries the confirm text and performs the add; the button with
        // id ok carries the dismiss text and only closes.
        cancelButton.setText(okContent);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDish(view, groupPosition, childPosition, dishId);
                // After the add, the pager adapter is asked to redraw so the visible page can
                // reflect the new state.
                adapter.notifyDataSetChanged();
                lDialog.dismiss();
            }
        });

        Button okButton = (Button) lDialog.findViewById(R.id.ok);
        okButton.setText(dismissContent);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        // Touches outside the prompt do not close it, so the user has to pick one of the two
        // buttons.
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /** 添加必选特价菜品 */
    private void addDish(View v, int groupPosition, int childPosition, String id) {

        // Performs no stock or limit check of its own; callers decide beforehand through
        // getSpecialStatus or the user's confirmation.
        DishModel.getInstance().addDishOperation(classifyIndex,
            groupPosition, childPosition, id, isOptinal);
        // Every add or remove path ends by publishing classifyIndex to the dish-change observer so
        // other views can refresh.
        TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
    }

    @Override
    public void minusDish(Object object) {

        // Non-bean input is ignored. Removal does no count check here and leaves any lower bound
        // to minusDishOperation.
        if (object instanceof DishInfoBean) {
            //点菜-
            DishInfoBean dishInfoBean = (DishInfoBean) object;
            DishModel.getInstance().minusDishOperation(classifyIndex,
                groupPosition, childPosition,
                dishInfoBean.getDishId(), isOptinal);
            TakeOutDishChangeObserver.getInstance().setData(classifyIndex);
        }
    }
}
