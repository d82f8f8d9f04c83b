/*
 * Builds a quick-navigation bar with up to three tappable entries (my orders, now-buy, shopping
 * cart) and decides which of them are visible. The constructor inflates and binds every child view
 * in setUpViews, then applies the current mode through showUIType; setType switches between
 * takeout mode, where the cart entry is hidden, and mall mode, where it is shown. handleData reads
 * an InfoNum and sets the visibility of the whole bar, each entry and the split lines, while
 * setShopCarNum updates the cart badge. The order and cart handlers send the user to LoginActivity
 * first when LoginModel.loginResponseBean is null, passing an int "type" code in the extras.
 */
package com.jalranex.ifood.module.main.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.bean.InfoNum;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.widget.CircleTextView;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.takeout.nowbuy.NowbuyActivity;

/**
 * <quick_nav_entry></>代表的动态决定显示的父布局
 */
public class QuickNavLayout extends LinearLayout {

    /** 当前type类型，用于辨别外卖和单卖center */
    public static final int TYPE_TAKEOUT = 1;
    /**
     * Mall mode keeps the cart entry and the second split line visible.
     */
    public static final int TYPE_MALL = 2;
    /**
     * Starts as takeout, so the cart stays hidden until setType(TYPE_MALL); handleData also
     * branches on this value.
     */
    private int type = TYPE_TAKEOUT;
    /**
     * Kept so the click handlers can start activities.
     */
    private Context context;

    public CircleButton waitingOrderCircleIv;

    public CircleButton nowBuyCircleIv;

    public FrameLayout shopCarFl;

    public CircleTextView shopCarNumTv;

    public RelativeLayout waitingOrderRl;

    public RelativeLayout nowBuyRl;

    public RelativeLayout shopCarRl;

    public View splitLine1;

    public View splitLine2;

    private LayoutInflater inflater;

    public LinearLayout quickNavLl;

    public QuickNavLayout(Context context) {
        // Delegates so that code-created and XML-inflated instances go through the same setup.
        this(context, null);
    }

    public QuickNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // setUpViews must run before showUIType, because showUIType uses shopCarRl and splitLine2,
        // which are null until they are bound here.
        setUpViews();
        showUIType();
    }

    private void showUIType() {
        // Any value other than TYPE_TAKEOUT, including an unknown one, gets the mall layout.
        if (type == TYPE_TAKEOUT) {
            shopCarRl.setVisibility(GONE);
            splitLine2.setVisibility(GONE);
        } else {
            shopCarRl.setVisibility(VISIBLE);
            splitLine2.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置布局样式
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
        // Only the cart entry and splitLine2 are reapplied; the per-count visibility depends on
        // handleData, which has to be called again.
        showUIType();
    }

    /**
     * 购物车上的数量显示
     *
     * @param shopCarNum
     */
    public void setShopCarNum(int shopCarNum) {
        // Zero hides the badge, but its text is still set to "0"; any other value, negatives
        // included, is shown as is, for example 3 shows "3".
        if (shopCarNum == 0) {
            shopCarNumTv.setVisibility(View.GONE);
        } else {
            shopCarNumTv.setVisibility(View.VISIBLE);
        }
        shopCarNumTv.setText("" + shopCarNum);
    }

    private void setUpViews() {
        // Passing this as the root attaches the inflated children to this layout, and every
        // findViewById below depends on ids from that layout.
        inflater.inflate(R.layout.layout_quick_nav, this);
        waitingOrderCircleIv = (CircleButton) findViewById(R.id.waiting_order_circle_iv);
        // Both circle buttons start animating as soon as the view is built.
        waitingOrderCircleIv.startAnimation();
        nowBuyCircleIv = (CircleButton) findViewById(R.id.now_buy_circle_iv);
        nowBuyCircleIv.startAnimation();
        shopCarFl = (FrameLayout) findViewById(R.id.shop_car_fl);
        // 我的订单
        waitingOrderRl = (RelativeLayout) findViewById(R.id.waiting_order_num_rl);
        waitingOrderRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有登录成功即LoginModel.loginResponseBean == null的情况
                if (LoginModel.loginResponseBean == null) {// 跳转到登录界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 13);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {// 已经登录成功 直接跳转到我的订单
                    Intent intent = new Intent(context, MyOrderFormActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // 立即点餐
        nowBuyRl = (RelativeLayout) findViewById(R.id.now_buy_rl);
        nowBuyRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two entries, this one opens with no login check and no extras.
                Intent intent = new Intent(context, NowbuyActivity.class);
                context.startActivity(intent);
            }
        });
        // 购物车
        shopCarRl = (RelativeLayout) findViewById(R.id.shop_car_rl);
        shopCarRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //当登录为null时，进行数据初始化
                if (LoginModel.loginResponseBean == null) {
                    // This tries to restore the user info from the context, which is why the null
                    // check is repeated below instead of using an else.
                    LoginModel.initUserInfo(context);
                }
                if (LoginModel.loginResponseBean == null) {
                    // An empty cart (count 0 or less) makes the click do nothing, both in this
                    // branch and in the logged-in branch.
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        // The cart is serialized to JSON and sent with sendPrice 0.00 and
                        // orderType "35"; the login screen also gets type 17.
                        String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0.00);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        bundle.putInt("type", 17);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else {
                    if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
                        Intent intent = new Intent(context, MallShopCarActivity.class);
                        String cartJson = MallShopCarDishModel
                                .getInstance()
                                .dataTransitionJSON();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("sendPrice", 0.00);
                        bundle.putString("orderType", "35");
                        bundle.putString("cartJson", cartJson);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        splitLine1 = findViewById(R.id.split_line1);
        splitLine2 = findViewById(R.id.split_line2);
        shopCarNumTv = (CircleTextView) findViewById(R.id.shop_car_num_tv);
        quickNavLl = (LinearLayout) findViewById(R.id.shop_car_ll);
        // The bar starts hidden until handleData receives data.
        quickNavLl.setVisibility(View.GONE);
    }

    public void handleData(InfoNum data) {
        // Null data hides the whole bar.
        quickNavLl.setVisibility(VISIBLE);
        if (data == null) {
            quickNavLl.setVisibility(View.GONE);
        } else {
            if (type == TYPE_TAKEOUT) {
                // In takeout mode, two zero counts hide the bar. With one nonzero count, only that
                // entry shows and splitLine1 is hidden, for example waitingOrderNum 0 and
                // nowBuyGoodsNum 2 shows only now-buy. With both nonzero, both entries show with
                // the line between them.
                if (data.waitingOrderNum == 0 && data.nowBuyGoodsNum == 0) {
                    quickNavLl.setVisibility(View.GONE);
                } else {
                    quickNavLl.setVisibility(VISIBLE);
                    if (data.waitingOrderNum == 0 && data.nowBuyGoodsNum != 0) {
                        splitLine1.setVisibility(GONE);
                        waitingOrderRl.setVisibility(GONE);
                        nowBuyRl.setVisibility(VISIBLE);
                    } else if (data.nowBuyGoodsNum == 0 && data.waitingOrderNum != 0) {
                        splitLine1.setVisibility(GONE);
                        nowBuyRl.setVisibility(GONE);
                        waitingOrderRl.setVisibility(VISIBLE);
                    } else {
                        splitLine1.setVisibility(View.VISIBLE);
                        waitingOrderRl.setVisibility(View.VISIBLE);
                        nowBuyRl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // In mall mode the bar is always shown, because the cart entry stays visible
                // whatever the counts are.
                quickNavLl.setVisibility(VISIBLE);
                shopCarRl.setVisibility(VISIBLE);
                splitLine2.setVisibility(VISIBLE);
                // With both counts 0, only the cart is left, so splitLine2 is hidden as well,
                // since there is nothing left of it to separate.
                if (data.waitingOrderNum == 0 && data.nowBuyGoodsNum == 0) {
                    splitLine1.setVisibility(GONE);
                    waitingOrderRl.setVisibility(GONE);
                    nowBuyRl.setVisibility(GONE);
                    splitLine2.setVisibility(GONE);
                } else if (data.waitingOrderNum == 0) {
                    splitLine1.setVisibility(GONE);
                    waitingOrderRl.setVisibility(GONE);
                    nowBuyRl.setVisibility(VISIBLE);
                } else if (data.nowBuyGoodsNum == 0) {
                    splitLine1.setVisibility(GONE);
                    nowBuyRl.setVisibility(GONE);
                    waitingOrderRl.setVisibility(VISIBLE);
                } else {
                    splitLine1.setVisibility(View.VISIBLE);
                    waitingOrderRl.setVisibility(View.VISIBLE);
                    nowBuyRl.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
