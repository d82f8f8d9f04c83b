/*
 * Shows the takeout shopping cart. onCreate registers for cart-change notifications, builds the
 * HTTP handler, binds the views and posts the cart JSON from the intent to the server. On success
 * the shared TakeOutShopCarModel singleton parses the reply, the list and bottom bar are shown,
 * and initView builds the adapter, prices and minimum-order state; on failure a retry view
 * replaces them. Later cart edits reach update through the observer and redraw visibility, totals
 * and the list from the same model. Checkout packs the model's settlement data into a bundle for
 * the order form screen.
 */
package com.jalranex.ifood.module.takeout.shopcar;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ShopCarChangeObserve;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormActivity;
import com.jalranex.ifood.module.takeout.shopcar.adapter.TakeOutShopCarAdapter;
import com.jalranex.ifood.module.takeout.shopcar.bean.TakeOutShopCarListBean;
import com.jalranex.ifood.module.takeout.shopcar.model.TakeOutShopCarModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/************
 * Title:TakeOutShopCarActivity
 * Description:
 * <p>外卖购物车界面</p>
 ************/
public class TakeOutShopCarActivity extends BaseActivity implements View.OnClickListener, Observer{
    /**
     * Containers toggled between the loaded, failed and empty-cart states;
     * take_out_shop_car_submit is the checkout button, and both requestStatus and isSend enable or
     * disable it.
     */
    private LinearLayout take_out_shop_car_submit, linearLayout_listview,layout_failview,
            layout_shopcarnull, layout_listview,layout_shopcarbottom;
    private Button upload_fail_btn;
    private ImageView image_goto;
    private ImageView image_back;
    private ListView listView_goods;
    private TextView textView_go, textView_total,textView_totalback;
    private Handler shopCarhandler;// 购物车数据请求处理类
    private int orderType = 1;// 当前订单类型为外卖
    /**
     * Minimum order amount, read from the intent in initView; checkout stays disabled while the
     * undiscounted total is below it.
     */
    private double sendPrice;
    // 防止快速点击
    long lastClick;
    // 购物车适配器
    private TakeOutShopCarAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and removed in onDestroy, because java.util.Observable keeps a
        // reference to each observer it holds.
        ShopCarChangeObserve.getInstance().addObserver(this);
        setContentView(R.layout.activity_shop_car);
        // The handler must exist before initData sends the request, and the views must be bound
        // before its callbacks touch them, so this order is required.
        setShopCarHandler();
        findViewById();
        initData();
    }

    protected void findViewById() {
        // 去结算
        take_out_shop_car_submit = (LinearLayout) findViewById(R.id.take_out_shop_car_submit);
        linearLayout_listview = (LinearLayout) this.findViewById(R.id.linearlayout_listview);
        layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
        // The retry button is looked up inside layout_failview, not in the whole window.
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
        layout_shopcarnull = (LinearLayout) findViewById(R.id.layout_shopcarnull);
        layout_shopcarbottom = (LinearLayout) findViewById(R.id.layout_shopcarbottom);
        textView_go = (TextView) findViewById(R.id.textView_go);
        image_goto = (ImageView) this.findViewById(R.id.image_goto);
        image_back = (ImageView) this.findViewById(R.id.image_back);
        textView_total = (TextView) findViewById(R.id.textView_total);
        textView_totalback = (TextView) findViewById(R.id.textView_totalback);
        listView_goods = (ListView) findViewById(R.id.listView_goods);
        // 添加监听事件
        take_out_shop_car_submit.setOnClickListener(this);
        upload_fail_btn.setOnClickListener(this);
        image_goto.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Runs after every successful load, including retries, so a fresh adapter replaces the old
        // one. getExtras() must be non-null, and a missing sendPrice reads as 0, which leaves
        // checkout enabled for any non-negative total.
        sendPrice = getIntent().getExtras().getDouble("sendPrice");
        // No adapter is created when the parsed cart has no list, which is why updateBottomLayout
        // checks adapter for null.
        if(TakeOutShopCarModel.shopCarFristBean.getCarList() != null){
            List<TakeOutShopCarListBean>  carList = TakeOutShopCarModel.getInstance().initShopCar();
            adapter = new TakeOutShopCarAdapter(this, carList);
        listView_goods.setAdapter(adapter);
        }
        updateBottomLayout();
        // 检测购物车中特殊商品是否达到限购数量
        if (!TakeOutShopCarModel.getInstance().isAccordSpecial) {
            specialDialog();
        }
    }

    protected void initData() {
        //请求外卖购物车里的数据
        String cartJson = getIntent().getExtras().getString("cartJson");
        // The isOpen extra is stored on the model singleton before the request is sent.
        TakeOutShopCarModel.getInstance().isCheckAccordSpecial = getIntent().getExtras().getBoolean("isOpen");

        // The parameters are the user's phone and sid, the cart JSON from the intent, orderType
        // fixed at 1, cabId from the location model and the app version.
        Map<String, String> tempSigns = new HashMap<String, String>();
        tempSigns.put("phone", LoginModel.getPhone(this));
        tempSigns.put("sid", LoginModel.getSid(this));
        tempSigns.put("cart", cartJson);
        tempSigns.put("orderType", orderType + "");
        tempSigns.put("cabId", LocationModle.getCabId(this));
        tempSigns.put("appv", UtilUnit.getCurrentVersion(this));

        // Asynchronous POST; the result arrives in shopCarhandler's succeed or failed callback.
        // The retry button calls this method again.
        HttpRequest.getInstance().request(this,
                HttpRequest.RequestStatus.POST, shopCarhandler, tempSigns, "getShopCarListNoWeb_3_5");
    }

    private void setShopCarHandler() {
        shopCarhandler = new HttpHandler(this) {
            // Ignores the hint it is passed and always shows a loading dialog.
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            protected void succeed(Object object) {
                super.succeed(object);
                // The model must parse the reply before initView reads the cart list and totals
                // from it.
                TakeOutShopCarModel.getInstance().getShopCarListData(object.toString());
                // requestStatus enables checkout first; initView then runs isSend, which disables
                // it again if the minimum order is not met.
                requestStatus(true);
                initView();
            }

            protected void failed(Object object) {
                super.failed(object);
                requestStatus(false);
            }
        };
    }

    /**
     * Swaps the list and bottom bar for the retry view; on failure checkout is disabled, so it
     * cannot start without loaded data.
     */
    private void requestStatus(boolean isSucceed) {
        if (isSucceed) {
            take_out_shop_car_submit.setEnabled(true);
            layout_failview.setVisibility(View.GONE);
            linearLayout_listview.setVisibility(View.VISIBLE);
            layout_shopcarbottom.setVisibility(View.VISIBLE);
        } else {
            take_out_shop_car_submit.setEnabled(false);
            layout_failview.setVisibility(View.VISIBLE);
            linearLayout_listview.setVisibility(View.GONE);
            layout_shopcarbottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                this.finish();
                break;
            case R.id.image_goto:
                this.finish();
                break;
            case R.id.take_out_shop_car_submit:
                // 去结算按钮
                if ((System.currentTimeMillis() - lastClick) > 300
                        && TakeOutShopCarModel.shopCarFristBean != null) {
                    // 结算界面 获取数据
                    String carJson = TakeOutShopCarModel.getInstance().settlementButtonData();
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderType", orderType);
                    // brandId is passed on unchanged from this screen's own intent.
                    bundle.putString("brandId", getIntent().getExtras().getString("brandId"));
                    bundle.putString("carJson", carJson);
                    bundle.putInt("isNew", TakeOutShopCarModel.getInstance().getIsNew());
                    openActivity(TakeOutOrderFormActivity.class, bundle);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    lastClick = System.currentTimeMillis();
                }
                break;
            case R.id.upload_fail_btn:
                initData();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called whenever ShopCarChangeObserve notifies; the data argument is not used.
        refurbishView();
    }

    /**
     * 刷新界面
     */
    private void refurbishView() {
        // The empty-cart view appears when the list is null or has no items; for example, removing
        // the last item hides the list and the bottom bar.
        if (TakeOutShopCarModel.shopCarFristBean.getCarList() != null &&
                TakeOutShopCarModel.shopCarFristBean.getCarList().size() >= 1) {
            layout_shopcarnull.setVisibility(View.GONE);
            layout_listview.setVisibility(View.VISIBLE);
            layout_shopcarbottom.setVisibility(View.VISIBLE);
        } else {
            layout_shopcarnull.setVisibility(View.VISIBLE);
            layout_listview.setVisibility(View.GONE);
            layout_shopcarbottom.setVisibility(View.GONE);
        }
        updateBottomLayout();
    }

    /**
     * 更新底部价格栏和商品列表
     */
    private void updateBottomLayout() {
        // Totals are redrawn before isSend, so the text and the button state both come from the
        // same model values.
        updatePrice();
        isSend(sendPrice);
        // 购物车列表为空时没有创建适配器
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新价格
     */
    private void updatePrice() {
        // 优惠后的总价
        double amountPayable = TakeOutShopCarModel.getInstance().getAmountPayable();
        textView_total.setText("总计:￥" + UtilUnit.lastTwo(amountPayable));
        // 原价
        double totalAmount = TakeOutShopCarModel.getInstance().getTotalAmount();
        // 优惠的价格
        double presentMoney = TakeOutShopCarModel.getInstance().getPresentMoney();
        // The discount part appears only when presentMoney is positive; for example, total 30,
        // discount 5 and payable 25 shows 25 on top and both 30 and 5 below.
        if (presentMoney > 0) {
            textView_totalback.setText("总额:￥" + UtilUnit.lastTwo(totalAmount) +
                    ";优惠:￥" + UtilUnit.lastTwo(presentMoney));
        } else {
            textView_totalback.setText("总额:￥" + UtilUnit.lastTwo(totalAmount));
        }
    }

    private void isSend(double sendprice) {
        // 原价总额
        double amountPayable = TakeOutShopCarModel.getInstance().getTotalAmount();
        if (sendprice > amountPayable) {
            // For example, sendPrice 20 and a total of 15.5 give a need of 4.5, a disabled button
            // with the no-button background, and the shortfall in the text.
            double need = sendprice - amountPayable;
            take_out_shop_car_submit.setEnabled(false);
            take_out_shop_car_submit.setBackgroundResource(R.drawable.bottom_no_button);
            textView_go.setText("还有" + UtilUnit.lastTwo(need) + "起送");
        } else {
            take_out_shop_car_submit.setEnabled(true);
            take_out_shop_car_submit.setBackgroundResource(R.drawable.bottom_ok_button);
            textView_go.setText("去结算");
        }
    }

    /**
     * 特价商品超出限购数量时弹出
     */
    private void specialDialog() {
        // Touching outside does not close the dialog, so only its two buttons close it.
        final Dialog lDialog = new Dialog(this, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);
        ((TextView) lDialog.findViewById(R.id.dialog_title)).setText("温馨提示");
        ((TextView) lDialog.findViewById(R.id.dialog_message)).setText("亲，特价商品超出限购数量，继续购买将按原价计费，是否确定购买？");
        // The button with id cancel only closes the dialog and leaves the cart as it is.
        Button cancle = ((Button) lDialog.findViewById(R.id.cancel));
        cancle.setText("确认");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        Button ok = (Button) lDialog.findViewById(R.id.ok);
        ok.setText("取消");
        // The button with id ok calls useSpecial on the model, then redraws visibility, totals and
        // the list before closing.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeOutShopCarModel.getInstance().useSpecial();
                refurbishView();
                lDialog.dismiss();

            }
        });
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShopCarChangeObserve.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event named after the activity on every resume.
        MobclickAgent.onEvent(this, "TakeOutShopCarActivity");
    }
}
