/*
 * Shows the user's orders, filtered by an integer "type" extra, loaded from the
 * "getOrderFormList_3_5" endpoint, and lets each row start payment, open a door or start an
 * evaluation. Each request goes through HttpRequest with its own HttpHandler subclass, whose
 * succeed and failed callbacks switch between the list, an empty-state layout and a failure
 * layout. Rows accumulate in one shared list that the adapter also holds, so a full reload clears
 * it first. The position field remembers the last clicked row so later asynchronous callbacks and
 * onActivityResult can find it.
 */
package com.jalranex.ifood.module.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.evaluate.activity.EvaluatePackageListAitivity;
import com.jalranex.ifood.module.mine.order.adapter.MineOrderFormAdapter;
import com.jalranex.ifood.module.mine.order.bean.MineOrderBean;
import com.jalranex.ifood.module.mine.order.interfaces.OnAdapterClickListener;
import com.jalranex.ifood.module.mine.order.model.MyOrderFormMedal;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFormActivity extends BaseActivity implements View.OnClickListener, OnAdapterClickListener {

    private ImageView mineorder_back;
    private ListView listView;
    private Button upload_fail_btn;
    private TextView mineorder_title;
    private LinearLayout my_order_no_view_show;
    private TextView mineorder_notice;
    private LinearLayout layout_failview;
    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<MineOrderBean> list = new ArrayList<MineOrderBean>();
    /**
     * The "type" int extra as a string; compared against "0" to "3" for titles and sent unchanged
     * as the request parameter.
     */
    private String type;
    private MyOrderFormMedal myOrderFormMedal;
    private MineOrderFormAdapter adapter;
    /**
     * Set by getOrderIdAndType and read later by the payment callback and onActivityResult, which
     * assume the rows have not shifted in between.
     */
    private int position;
    /**
     * True while the next onStart must not reload: the first start (onCreate already sent the
     * request) and the return from evaluation (onActivityResult still needs the current rows).
     */
    private boolean skipNextStartReload = true;

    private Handler getOrderFormListHandler = new HttpHandler(this) {

        @Override
        protected void start(String hint, boolean isShowDialog) {
            // Ignores the hint passed in and always shows a blocking loading dialog with fixed
            // text.
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null){
                try {
                    String json = object.toString();
                    List<MineOrderBean> mineOrderBeans = myOrderFormMedal.getMyOrderFormList(json);
                    // A non-empty result hides the failure and empty layouts and appends the
                    // parsed rows to whatever list already holds rather than replacing them.
                    if (mineOrderBeans.size() > 0){
                        layout_failview.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        mineorder_notice.setVisibility(View.VISIBLE);
                        my_order_no_view_show.setVisibility(View.GONE);
                        list.addAll(mineOrderBeans);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0){
                            mineorder_notice.setVisibility(View.VISIBLE);
                            if (type.equals("0")){
                                mineorder_notice.setText("亲~您没有订单信息哟");
                            }else if (type.equals("1")){
                                mineorder_notice.setText("亲~您没有待付款订单哟");
                            }else if (type.equals("2")) {
                                mineorder_notice.setText("亲~您没有待取订单哟");
                            }else if (type.equals("3")) {
                                mineorder_notice.setText("亲~您没有待评价订单哟");
                            }
                        }
                    }else{
                        // An empty result shows only the no-order layout; rows already in list are
                        // left in place.
                        my_order_no_view_show.setVisibility(View.VISIBLE);
                        layout_failview.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        mineorder_notice.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or updating views ends here with a toast, and the
                    // visibility of the views is left as it was.
                    Toast.makeText(MyOrderFormActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            // Only the failure layout stays visible; its button resends the list request through
            // onClick.
            layout_failview.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mineorder_notice.setVisibility(View.GONE);
            my_order_no_view_show.setVisibility(View.GONE);
        }

    };

    private Handler getPayIofotHandler = new HttpHandler(this) {

        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null){
                try {
                    String josnStr = object.toString();
                    // The parsed payment data goes into the PayModel singleton before either pay
                    // screen is opened.
                    PayModel.getInstance().initPayBean(josnStr);
                    Bundle bundle = new Bundle();
                    // Uses the row stored by getOrderIdAndType: week type "1" opens
                    // PayWeekActivity with orderType "30", any other value opens PayActivity with
                    // "100".
                    if (list.get(position).getIsWeekType().equals("1")){
                        bundle.putString("orderType", "30");
                        openActivity(PayWeekActivity.class, bundle);
                    }else{
                        bundle.putString("orderType", "100");
                        openActivity(PayActivity.class, bundle);
                    }
                } catch (Exception e) {
                    Toast.makeText(MyOrderFormActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
        }

    };

    private Handler openTheDoorHandler = new HttpHandler(MyOrderFormActivity.this) {

        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // The response body is not read; success only sets the update flag, shows a toast and
            // closes this screen.
            Constants.mainUpdate = 2;
            Toast.makeText(MyOrderFormActivity.this, "开门成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initView and initData use them, and initData sets
        // type and the adapter before formationParameter sends type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mineorder);
        findViewById();
        initView();
        initData();
        formationParameter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an intent carrying exactly "fromLoginActivity" reloads on start; the first start and
        // the return from evaluation are skipped, and the list is cleared before a reload.
        String fromLoginActivity = getIntent().getStringExtra("fromLoginActivity");
        if (fromLoginActivity != null && fromLoginActivity.equals("fromLoginActivity")) {
            if (skipNextStartReload) {
                skipNextStartReload = false;
            } else {
                list.clear();
                formationParameter();
            }
        }
    }

    @Override
    protected void findViewById() {
        layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
        // The retry button is looked up inside the failure layout, not the whole content view.
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        mineorder_back = (ImageView) findViewById(R.id.mineorder_back);
        mineorder_title = (TextView) findViewById(R.id.mineorder_title);
        listView = (ListView) findViewById(R.id.mineorder_listView);
        mineorder_notice = (TextView) findViewById(R.id.mineorder_notice);
        my_order_no_view_show = (LinearLayout) findViewById(R.id.my_order_no_view_show);
    }

    @Override
    protected void initView() {
        mineorder_back.setOnClickListener(this);
        upload_fail_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getExtras() must not be null; a missing "type" key makes getInt return 0, giving "0" and
        // the all-orders title, while values outside 0 to 3 leave the title unset.
        type = String.valueOf(getIntent().getExtras().getInt("type"));
        //如果type = 0表示 我的订单，1表示待付款，2表示待取货
        if (type.equals("0")){
            mineorder_title.setText("全部订单");
        }else if (type.equals("1")){
            mineorder_title.setText("待付款订单");
        }else if (type.equals("2")){
            mineorder_title.setText("待取订单");
        }else if (type.equals("3")){
            mineorder_title.setText("待评价订单");
        }
        myOrderFormMedal = new MyOrderFormMedal();
        adapter = new MineOrderFormAdapter(this, list, type);
        adapter.setOnAdapterClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mineorder_back:
                Constants.mainUpdate = 2;
                finish();
                break;
            case R.id.upload_fail_btn:
                formationParameter();
                break;
            default:
                break;
        }
    }

    @Override
    public void getOrderIdAndType(String orderId, String clickType, int position) {
        // Stored before any branch because the payment callback and onActivityResult read it after
        // this method returns.
        this.position = position;
        if (clickType.equals("pay")){
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", LoginModel.getSid(this));
            params.put("phone", LoginModel.getPhone(this));
            params.put("appv", UtilUnit.getCurrentVersion(this));
            params.put("orderId", orderId);
            // Sends the same session, phone and version parameters as the list request plus the
            // orderId; the response is handled by getPayIofotHandler.
            HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, getPayIofotHandler,
                    params, "mineSubmitOrder_3_5");
        }else if (clickType.equals("openTheDoor")){
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", LoginModel.getSid(this));
            params.put("phone", LoginModel.getPhone(this));
            params.put("appv", UtilUnit.getCurrentVersion(this));
            params.put("orderId", orderId);
            HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, openTheDoorHandler,
                    params, "mineOpenTheDoor_3_5");
		}else if(clickType.equals("evaluate")){
            Intent intent = new Intent(this, EvaluatePackageListAitivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putSerializable("list", (Serializable) list.get(position).getPackageList());
            intent.putExtras(bundle);
            // Without this flag, onStart on return could clear the list and list.get(position) in
            // onActivityResult would no longer find the row.
            skipNextStartReload = true;
            // Request code 70 is not 526, so its results fall through to the branches below.
            startActivityForResult(intent, 70);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 526 with RESULT_OK (-1) clears the rows and reloads them; other result
        // codes for 526 do nothing.
        if (requestCode == 526){
            if (resultCode == -1){
                list.clear();
                formationParameter();
            }
        }else if(resultCode == -1 && type.equals("3")){
              // In the awaiting-evaluation view an OK result drops the evaluated row; for example
              // one row at position 0 is removed, size becomes 0, and the list is requested again
              // so the empty state can show.
              list.remove(position);
              if(list.size()>0){
                  adapter.notifyDataSetChanged();
              }else{
                  formationParameter();
              }
        }else if(resultCode == 71 && type.equals("3")){
            // Result 71 replaces the row's package list with the "newList" extra, so data and its
            // extras must not be null.
            Bundle bundle = data.getExtras();
            list.get(position).setPackageList((List) bundle.get("newList"));
            adapter.notifyDataSetChanged();
        }else if(resultCode == 71 && type.equals("0")){
            Bundle bundle = data.getExtras();
            list.get(position).setPackageList((List) bundle.get("newList"));
            adapter.notifyDataSetChanged();
        }else if(resultCode == -1 && type.equals("0")){
            // In the all-orders view an OK result keeps the row and sets its orderType to "7"
            // instead of removing it.
            list.get(position).setOrderType("7");
            adapter.notifyDataSetChanged();
        }


    }

    private void formationParameter() {
        Map<String, String> params = new HashMap<String, String>();
        // The cached login bean is loaded once if missing; if it is still null, LoginActivity
        // opens and no request is sent, leaving the list untouched.
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(this);
        }
        if (LoginModel.loginResponseBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            params.put("phone", LoginModel.getPhone(this));
            params.put("sid",  LoginModel.getSid(this));
            params.put("appv", UtilUnit.getCurrentVersion(this));
            params.put("type", type);
            HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, getOrderFormListHandler, params, "getOrderFormList_3_5");
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the same update flag as the back icon before closing.
        Constants.mainUpdate = 2;
        finish();
    }
}
