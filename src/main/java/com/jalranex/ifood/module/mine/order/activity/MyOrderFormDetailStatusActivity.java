/*
 * Hosts an order's detail and status pages in a two-page ViewPager switched by two tab labels, and
 * carries out the pay and cancel actions raised by the detail fragment. onCreate binds views,
 * wires listeners and then builds both fragments from the launching intent's extras. Page 0 is the
 * detail page and page 1 is the status page. Each window focus change measures five status rows of
 * the status fragment and hands their midpoints to it for line drawing. Paying and cancelling send
 * POST requests whose replies arrive later in two HttpHandler fields, and a handled cancel reply
 * returns RESULT_OK to the caller.
 */
package com.jalranex.ifood.module.mine.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.order.adapter.MyOrderFragmentAdapter;
import com.jalranex.ifood.module.mine.order.bean.XYBean;
import com.jalranex.ifood.module.mine.order.widget.CancelOrderConfirmDialog;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MyOrderFormDetailStatusActivity :
 * 订单详情+订单状态
 */
public class MyOrderFormDetailStatusActivity extends
        BaseFragmentActivity implements View.OnClickListener,
        MyOrderFormDetailFragment.OrderOperateListener, MyOrderFormDetailFragment.TabShownListener {
    private TextView mineorder_detail_orderDetial,mineorder_detail_orderStatus;
    private ImageView mineorder_detail_back;
    private ViewPager viewPager;
    /**
     * The order of adds in initData fixes the ViewPager indices that the tabs rely on: the detail
     * fragment must be added first (index 0) and the status fragment second (index 1).
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private MyOrderFragmentAdapter adapter;
    private MyOrderFormDetailFragment myOrderFormDetailFragment;
    private MyOrderFormStatusFragment myOrderFormStatusFragment;
    private int positionInt;
    private CancelOrderConfirmDialog cancelOrderConfirmDialog;
    private LinearLayout layout_tab;
    /**
     * orderType is read from the intent extras and copied into the status fragment's XYBean.
     * isWeekType is written by payOrder and read later by the payment reply handler, so it holds
     * the value from the most recent pay call.
     */
    private String orderType,isWeekType;
    /**
     * 取消订单
     */
    private Handler cancelOrderHanlder = new HttpHandler(this) {

        // Ignores the hint and flag passed in and always shows the loading dialog with this fixed
        // text; the payment handler overrides start the same way.
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);// 设置加载信息

        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // A null reply does nothing. Any non-null reply, whatever its content, ends with
            // RESULT_OK and this screen closing.
            if (object != null) {
                try {
                    String json = object.toString();
                    if (TextUtils.isEmpty(json)) {
                        Toast.makeText(MyOrderFormDetailStatusActivity.this, "订单取消成功",
                                0).show();
                    }
                    // Setting the result before finish lets the activity that started this one see
                    // that the cancel request was answered.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(MyOrderFormDetailStatusActivity.this, "数据解析有误",
                            0).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before views are looked up, listeners need
        // those views, and initData needs viewPager to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mineorder_detail_status);
        findViewById();
        initView();
        initData();
    }


    @Override
    protected void findViewById() {
        layout_tab = (LinearLayout) findViewById(R.id.layout_tab);

        // 返回
        mineorder_detail_back = (ImageView) findViewById(R.id.mineorder_detail_back);
        // 订单详情
        mineorder_detail_orderDetial = (TextView) findViewById(R.id.mineorder_detail_orderDetial);
        // 订单状态
        mineorder_detail_orderStatus = (TextView) findViewById(R.id.mineorder_detail_orderStatus);

        // viewpager
        viewPager = (ViewPager) findViewById(R.id.mineorder_detail_viewpager);

    }

    @Override
    protected void initView() {
        // The page listener keeps tab styling in step when the user swipes, while the click
        // listeners below handle taps on the labels.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Txt
        mineorder_detail_orderDetial.setOnClickListener(this);
        mineorder_detail_orderStatus.setOnClickListener(this);
        // 返回
        mineorder_detail_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // new
        myOrderFormDetailFragment = new MyOrderFormDetailFragment();
        myOrderFormStatusFragment = new MyOrderFormStatusFragment();

        // get
        Bundle bundle = getIntent().getExtras();
        // The same Bundle is given to both fragments, so each reads its order data from identical
        // extras.
        orderType = bundle.getString("orderType");

        // set
        myOrderFormDetailFragment.setArguments(bundle);
        myOrderFormStatusFragment.setArguments(bundle);

        // add
        fragmentList.add(myOrderFormDetailFragment);
        fragmentList.add(myOrderFormStatusFragment);

        // adapter
        adapter = new MyOrderFragmentAdapter(getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }
    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain and loss and builds a fresh XYBean each time. Only
        // status_father is null-checked; the five status views are read on the basis that they
        // exist once status_father does.
        if (myOrderFormStatusFragment != null
                && myOrderFormStatusFragment.status_father != null) {
            // 横坐标
            float x = myOrderFormStatusFragment.status_father.getX();
            // 订单1纵坐标
            float x1 = myOrderFormStatusFragment.status1.getY();
            int height1 = myOrderFormStatusFragment.status1.getHeight();
            // 订单2纵坐标
            float x2 = myOrderFormStatusFragment.status2.getY();
            int height2 = myOrderFormStatusFragment.status2.getHeight();
            // 订单3纵坐标
            float x3 = myOrderFormStatusFragment.status3.getY();
            int height3 = myOrderFormStatusFragment.status3.getHeight();
            // 订单4纵坐标
            float x4 = myOrderFormStatusFragment.status4.getY();
            int height4 = myOrderFormStatusFragment.status4.getHeight();
            // 订单5纵坐标
            float x5 = myOrderFormStatusFragment.status5.getY();
            int height5 = myOrderFormStatusFragment.status5.getHeight();
            // Each value becomes the vertical midpoint of its row: getY plus half the height, with
            // integer division on the height. For example, getY 100 and height 41 give 100 + 20 =
            // 120.
            x1 = x1 + height1 / 2;
            x2 = x2 + height2 / 2;
            x3 = x3 + height3 / 2;
            x4 = x4 + height4 / 2;
            x5 = x5 + height5 / 2;

            // The bean is filled with the current status, orderType, the parent's x coordinate and
            // the five midpoints in top-to-bottom order, and initLine is called only after every
            // field is set.
            myOrderFormStatusFragment.xyBean = new XYBean();

            List<Float> list = new ArrayList<Float>();
            list.add(x1);
            list.add(x2);
            list.add(x3);
            list.add(x4);
            list.add(x5);

            myOrderFormStatusFragment.xyBean.setStatus(myOrderFormStatusFragment
                    .getStatus());

            myOrderFormStatusFragment.xyBean.setOrderType(orderType);

            myOrderFormStatusFragment.xyBean.setX(x);
            myOrderFormStatusFragment.xyBean.setList(list);

            myOrderFormStatusFragment.initLine();
        }
    }

    /**
     * Only onPageSelected does work. It restyles the two tab labels so the selected one gets the
     * filled background and white text and the other gets the unselected background and grey text.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // Any position other than 0 or 1 leaves the styling unchanged; with two fragments in
            // the adapter only these two occur.
            if (position == 0) {
                mineorder_detail_orderDetial
                        .setBackgroundResource(R.drawable.myorder_left);
                mineorder_detail_orderStatus
                        .setBackgroundResource(R.drawable.right_nochoice);
                mineorder_detail_orderDetial
                        .setTextColor(Color.parseColor("#FFFFFF"));
                mineorder_detail_orderStatus
                        .setTextColor(Color.parseColor("#808080"));

            } else if (1 == position) {
                mineorder_detail_orderDetial
                        .setBackgroundResource(R.drawable.left_nochoice);
                mineorder_detail_orderStatus
                        .setBackgroundResource(R.drawable.myorder_right);
                mineorder_detail_orderDetial
                        .setTextColor(Color.parseColor("#808080"));
                mineorder_detail_orderStatus
                        .setTextColor(Color.parseColor("#FFFFFF"));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mineorder_detail_back:
                finish();
                break;
            case R.id.mineorder_detail_orderDetial:
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // applies the same styling again. The explicit styling here still covers a tap on
                // the tab that is already selected.
                viewPager.setCurrentItem(0);
                mineorder_detail_orderDetial
                        .setBackgroundResource(R.drawable.myorder_left);
                mineorder_detail_orderStatus
                        .setBackgroundResource(R.drawable.right_nochoice);
                mineorder_detail_orderDetial.setTextColor(Color
                        .parseColor("#FFFFFF"));
                mineorder_detail_orderStatus.setTextColor(Color
                        .parseColor("#808080"));
                break;
            case R.id.mineorder_detail_orderStatus:
                viewPager.setCurrentItem(1);
                mineorder_detail_orderDetial
                        .setBackgroundResource(R.drawable.left_nochoice);
                mineorder_detail_orderStatus
                        .setBackgroundResource(R.drawable.myorder_right);
                mineorder_detail_orderDetial.setTextColor(Color
                        .parseColor("#808080"));
                mineorder_detail_orderStatus.setTextColor(Color
                        .parseColor("#FFFFFF"));
                break;
            default:
                break;

        }

    }

    @Override
    public void payOrder(String orderId,String isWeekType) {
        // Kept in a field because the reply arrives later in getPayIofotHandler, which picks the
        // payment screen from this value.
        this.isWeekType = isWeekType;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(this));
        params.put("phone", LoginModel.getPhone(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        params.put("orderId", orderId);
        // Sends sid, phone, app version and orderId under the mineSubmitOrder_3_5 request name,
        // and the reply goes to getPayIofotHandler.
        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST,
                getPayIofotHandler, params, "mineSubmitOrder_3_5");
    }

    /**
     * 获取支付信息
     */
    private Handler getPayIofotHandler = new HttpHandler(this) {

        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);// 设置加载信息
        }

        @Override
        protected void succeed(
                Object object) {
            super.succeed(object);
            if (object != null) {
                try {
                    String josnStr = object.toString();
                    // PayModel is filled from the raw reply before either payment screen opens, so
                    // that screen can read it when it starts. An exception here or on the next
                    // line, including a null isWeekType, lands in the catch and shows the error
                    // toast.
                    PayModel.getInstance().initPayBean(josnStr);
                    Bundle bundle = new Bundle();
                    // Only the exact string 1 selects PayWeekActivity with orderType 30; any other
                    // value opens PayActivity with orderType 100.
                    if(isWeekType.equals("1")){
                        bundle.putString("orderType", "30");
                        openActivity(PayWeekActivity.class, bundle);
                    }else{
                        bundle.putString("orderType", "100");
                        openActivity(PayActivity.class, bundle);
                    }
                } catch (Exception e) {
                    Toast.makeText(MyOrderFormDetailStatusActivity.this,
                            "数据解析有误", 0).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
        }

    };

    @Override
    public void cancelOrder(final String orderId) {

        // The dialog and its confirm listener are created once and then reused. The listener keeps
        // the orderId from the call that created it.
        if (cancelOrderConfirmDialog == null) {
            cancelOrderConfirmDialog = new CancelOrderConfirmDialog(this);
            cancelOrderConfirmDialog
                    .setCancelConfirmListener(new CancelOrderConfirmDialog.OnCancelOrderConfirmListener() {
                        @Override
                        public void cancelOrder() {
                            Map<String, String> params = new HashMap<String, String>();
                            // If no login data is in memory it is loaded again. If it is still
                            // missing, the user is sent to LoginActivity and no request is made.
                            if(LoginModel.loginResponseBean ==null){
                                LoginModel.initUserInfo(MyOrderFormDetailStatusActivity.this);
                            }
                            if(LoginModel.loginResponseBean ==null){
                                Intent intent= new Intent(MyOrderFormDetailStatusActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else{
                                params.put("phone", LoginModel.getPhone(MyOrderFormDetailStatusActivity.this));
                                params.put("sid", LoginModel
                                        .getSid(MyOrderFormDetailStatusActivity.this));
                                params.put("appv", UtilUnit
                                        .getCurrentVersion(MyOrderFormDetailStatusActivity.this));
                                params.put("orderId", orderId);
                                // Posts phone, sid, app version and orderId under the
                                // cancelOrder_3_6 request name, and the reply goes to
                                // cancelOrderHanlder.
                                HttpRequest.getInstance().request(
                                        MyOrderFormDetailStatusActivity.this,
                                        HttpRequest.RequestStatus.POST, cancelOrderHanlder,
                                        params, "cancelOrder_3_6");
                            }
                        }
                    });
        }
        // Dismissing first means a call made while the dialog is already open shows it again
        // instead of calling show on a visible dialog.
        if (cancelOrderConfirmDialog.isShowing()) {
            cancelOrderConfirmDialog.dismiss();
        }
        cancelOrderConfirmDialog.show();

    }

    @Override
    public void showTab() {
        // layout_tab is null until findViewById has run, so a call that arrives before then
        // changes nothing.
        if (layout_tab != null) {
            layout_tab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTab() {
        if (layout_tab != null) {
            // GONE, unlike INVISIBLE, also gives up the tab bar's space in the layout.
            layout_tab.setVisibility(View.GONE);
        }
    }
}
