/*
 * Shows the progress timeline of one order by reading its id, status, type and delivery values
 * from the fragment arguments, posting a status request, and filling up to five status rows with
 * timestamps from the reply. onCreateView binds the views and reads the arguments. onStart then
 * builds the response handler, and only after that sends the request, because formationParameter
 * hands that handler field to the request. The parsed MineOrderStatusBean is shared state:
 * refreshView reads it, and onStart checks it to decide whether to request again. Pay and cancel
 * clicks go to the host activity, and a failed load shows a retry view that resends the same
 * request.
 */
package com.jalranex.ifood.module.mine.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.order.bean.MineOrderStatusBean;
import com.jalranex.ifood.module.mine.order.bean.XYBean;
import com.jalranex.ifood.module.mine.order.model.MyOrderFormDetailModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态进度
 */
@SuppressLint("ValidFragment")
public class MyOrderFormStatusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView; all view lookups and initLine go through it, so they need
     * onCreateView to have run first.
     */
    private View rootView;
    private LinearLayout layout_failview;
    private LinearLayout layout_order;
    private Button upload_fail_btn;
    /**
     * Parsed reply, null until a load succeeds for the current views; onStart tests it to decide
     * whether to send the request.
     */
    private MineOrderStatusBean statusBean;
    private MyOrderFormDetailModel orderFormDetailModel;
    ViewGroup status1, status2, status3, status4, status5, status_father,mineorder_status_takeDishNum_father;
    private TextView time1, time2, time3, time4, time5,mine_content_name1,mine_content_name2,mine_status_name1,mine_name_time4,
            mineorder_status_takeDishNum,mineorder_status_orderId;
    private Handler getOrderFormListHandler;
    /**
     * A string code that refreshView compares with equals to choose how many status rows to show.
     */
    protected String status;
    private String orderId;
    private String orderType;//订单类型
    private String delieverType;//送达方式  0：只送货 1:送货+取餐
    private String isWeekType; //1为周订单 0为普通订单
    private ScrollView scrollView;
    private LinearLayout orderOperateLL;
    private Button payOrderBtn, cancelOrderBtn;
    private MyOrderFormDetailFragment.OrderOperateListener orderOperateListener;

    public String getStatus() {
        return status;
    }

    /**
     * A value set here before onCreateView is overwritten by the "status" argument in initData.
     */
    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Read only by initLine, which hands it to the DrawView it creates.
     */
    protected XYBean xyBean;

    public MyOrderFormStatusFragment() {
    }


    /**
     * The host activity must implement OrderOperateListener, or the cast throws ClassCastException
     * on attach; the listener receives the pay and cancel clicks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            orderOperateListener = (MyOrderFormDetailFragment.OrderOperateListener) activity;
        }
    }

    /**
     * Views are bound before the arguments are read, because initData hides a view that findbyid
     * looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mineorder_status_fragment, container, false);
        // Fresh views hold no data, so the status must be fetched again for them.
        statusBean = null;
        this.findbyid();
        this.initData();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A new handler is created on every start, and it must exist before formationParameter
        // runs, since the request takes the handler field as it is at call time.
        this.handleDeal();
        // The request is sent only while no status has been parsed for the current views, so
        // restarting the fragment with its views intact after a successful load does not fetch
        // again.
        if (statusBean == null) {
            this.formationParameter();
        }
    }

    /**
     * Runs once per inflation. The retry button is looked up inside the failure layout, and the
     * pay, cancel and retry buttons all report to onClick.
     */
    private void findbyid() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrolView);
        mine_content_name2 = (TextView) rootView.findViewById(R.id.mine_content_name2);
        orderOperateLL = (LinearLayout) rootView.findViewById(R.id.order_operate_ll);
        payOrderBtn = (Button) rootView.findViewById(R.id.btn_pay_order);
        payOrderBtn.setOnClickListener(this);
        cancelOrderBtn = (Button) rootView.findViewById(R.id.btn_cancel_order);
        cancelOrderBtn.setOnClickListener(this);
        layout_order = (LinearLayout) rootView.findViewById(R.id.layout_order);
        layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        upload_fail_btn.setOnClickListener(this);
        status_father = (ViewGroup) rootView.findViewById(R.id.status_father);
        status1 = (ViewGroup) rootView.findViewById(R.id.status1);
        status2 = (ViewGroup) rootView.findViewById(R.id.status2);
        status3 = (ViewGroup) rootView.findViewById(R.id.status3);
        status4 = (ViewGroup) rootView.findViewById(R.id.status4);
        status5 = (ViewGroup) rootView.findViewById(R.id.status5);
        time1 = (TextView) rootView.findViewById(R.id.mine_status_time1);
        time2 = (TextView) rootView.findViewById(R.id.mine_status_time2);
        time3 = (TextView) rootView.findViewById(R.id.mine_status_time3);
        mine_name_time4 = (TextView) rootView.findViewById(R.id.mine_name_time4);
        time4 = (TextView) rootView.findViewById(R.id.mine_status_time4);
        time5 = (TextView) rootView.findViewById(R.id.mine_status_time5);
        mine_content_name1 = (TextView) rootView.findViewById(R.id.mine_content_name1);
        mine_status_name1 = (TextView) rootView.findViewById(R.id.mine_status_name1);
        mineorder_status_takeDishNum = (TextView) rootView.findViewById(R.id.mineorder_status_takeDishNum);
        mineorder_status_orderId = (TextView) rootView.findViewById(R.id.mineorder_status_orderId);
        mineorder_status_takeDishNum_father = (ViewGroup) rootView.findViewById(R.id.mineorder_status_takeDishNum_father);
    }

    /**
     * Bundle.getString returns null for a missing key, so a missing delieverType or isWeekType
     * makes the equals calls below throw NullPointerException.
     */
    private void initData() {
        orderFormDetailModel = new MyOrderFormDetailModel();
        Bundle bundle = getArguments();
        this.orderId = bundle.getString("orderId");//订单编号
        this.status = bundle.getString("status");//订单状态
        this.orderType = bundle.getString("orderType");//订单类型
        this.delieverType = bundle.getString("delieverType");//送餐方式
        this.isWeekType = bundle.getString("isWeekType");
        // Each branch hides the take-dish row, so it starts hidden for any delivery and week type;
        // refreshView only ever hides it, never shows it.
        if (delieverType.equals("0")) {
            if (isWeekType.equalsIgnoreCase("0")) {
                mineorder_status_takeDishNum_father.setVisibility(View.GONE);
            }else{
                mineorder_status_takeDishNum_father.setVisibility(View.GONE);
            }
        } else {
            mineorder_status_takeDishNum_father.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the login phone, session id, app version and order id as a POST, and the reply arrives
     * in getOrderFormListHandler, so handleDeal must have run first.
     */
    private void formationParameter() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", LoginModel.getPhone(getActivity()));
        params.put("sid", LoginModel.getSid(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        params.put("orderId", this.orderId);
        HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, getOrderFormListHandler, params, "getOrderFormStatus_3_5");
    }

    private void handleDeal() {
        getOrderFormListHandler = new HttpHandler(this.getActivity()) {

            // Ignores the caller's hint and always shows a loading dialog with a fixed text.
            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // A null result leaves both layouts unchanged. Any exception from parsing, setting
                // the texts or refreshView, such as an index past the end of the time list, is
                // caught and shown as a parse-failure toast.
                if (object != null) {
                    try {
                        layout_failview.setVisibility(View.GONE);
                        layout_order.setVisibility(View.VISIBLE);
                        String json = object.toString();
                        // Assigned before the texts and refreshView run, so if they throw
                        // afterwards the bean stays non-null and the next onStart does not resend
                        // the request.
                        statusBean = orderFormDetailModel.getMineOrderStatusBean(json);
                        mineorder_status_orderId.setText(statusBean.getOrderFormNUmber());
                        mineorder_status_takeDishNum.setText(statusBean.getTakeDishNum());
                        refreshView();
                    } catch (Exception e) {
                        Toast.makeText(MyOrderFormStatusFragment.this.getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            protected void failed(Object object) {
                super.failed(object);
                layout_failview.setVisibility(View.VISIBLE);
                layout_order.setVisibility(View.GONE);
            }

        };
    }

    /**
     * Needs statusBean set and the views bound. The pay and cancel bar shows only for status "0"
     * or "1" with orderType "1". For example, status "1" with orderType "2" hides the bar and
     * labels the first row as awaiting confirmation.
     */
    protected void refreshView() {
        if (this.status.equals("1") || this.status.equals("0")) {
            if (orderType.equals("1")) {
                orderOperateLL.setVisibility(View.VISIBLE);
            } else {
                orderOperateLL.setVisibility(View.GONE);
            }
        } else {
            orderOperateLL.setVisibility(View.GONE);
        }

        // Caps delieverType at the number of timestamps. With delieverType "1" and an empty list
        // it becomes "0", so a status "4" order then takes the deliver-only branch. A non-numeric
        // delieverType throws NumberFormatException here, which succeed catches.
        if (statusBean.getTimeList().size() < Integer.valueOf(delieverType)) {
            delieverType = String.valueOf(statusBean.getTimeList().size());
        }

        String daiquString = statusBean.getTakeDishNum();
        // Hides the take-dish row when the number is null or empty.
        if (daiquString == null || daiquString.equalsIgnoreCase("")) {
            mineorder_status_takeDishNum_father.setVisibility(View.GONE);
        }
        // Each later status shows one more row and fills the matching timestamps in order, so the
        // time list must hold at least that many entries. A status outside "0" to "5", or status
        // "4" with delieverType other than "0" or "1", matches no branch and changes no row.
        if (this.status.equals("1") || this.status.equals("0")) {

            status1.setVisibility(View.VISIBLE);
            time1.setText(statusBean.getTimeList().get(0));

            if (orderType.equals("1")) {
                mine_content_name1.setText("请尽快完成支付");
                mine_status_name1.setText("待付款");
            } else {
                mine_content_name1.setText("请耐心等待确认");
                mine_status_name1.setText("待确认");
            }

        } else if (this.status.equals("2")) {
            status1.setVisibility(View.VISIBLE);
            status2.setVisibility(View.VISIBLE);
            status3.setVisibility(View.INVISIBLE);
            status4.setVisibility(View.INVISIBLE);
            status5.setVisibility(View.INVISIBLE);
            time1.setText(statusBean.getTimeList().get(0));
            time2.setText(statusBean.getTimeList().get(1));
            // Order type "9" relabels the first two rows as a payment step followed by a
            // cancellation.
            if (orderType.equals("9")) {
                mine_content_name1.setText("请尽快完成支付");
                mine_status_name1.setText("待付款");
                mine_content_name2.setText("订单已取消成功");
            }
        } else if (this.status.equals("3")) {
            status1.setVisibility(View.VISIBLE);
            status2.setVisibility(View.VISIBLE);
            status3.setVisibility(View.VISIBLE);
            status4.setVisibility(View.INVISIBLE);
            status5.setVisibility(View.INVISIBLE);
            time1.setText(statusBean.getTimeList().get(0));
            time2.setText(statusBean.getTimeList().get(1));
            time3.setText(statusBean.getTimeList().get(2));
        } else if (this.status.equals("4") && delieverType.equals("0")) {//只送货不取餐
            status1.setVisibility(View.VISIBLE);
            status2.setVisibility(View.VISIBLE);
            status3.setVisibility(View.VISIBLE);
            status4.setVisibility(View.VISIBLE);
            status5.setVisibility(View.INVISIBLE);
            time1.setText(statusBean.getTimeList().get(0));
            time2.setText(statusBean.getTimeList().get(1));
            time3.setText(statusBean.getTimeList().get(2));
            time4.setText(statusBean.getTimeList().get(3));
        } else if (this.status.equals("4") && delieverType.equals("1")) {//加送餐
            status1.setVisibility(View.VISIBLE);
            status2.setVisibility(View.VISIBLE);
            status3.setVisibility(View.VISIBLE);
            status4.setVisibility(View.VISIBLE);
            status5.setVisibility(View.INVISIBLE);
            time1.setText(statusBean.getTimeList().get(0));
            time2.setText(statusBean.getTimeList().get(1));
            time3.setText(statusBean.getTimeList().get(2));
            time4.setText(statusBean.getTimeList().get(3));
            mine_name_time4.setText("已完成");
        } else if (this.status.equals("5")) {
            status1.setVisibility(View.VISIBLE);
            status2.setVisibility(View.VISIBLE);
            status3.setVisibility(View.VISIBLE);
            status4.setVisibility(View.VISIBLE);
            status5.setVisibility(View.VISIBLE);
            time1.setText(statusBean.getTimeList().get(0));
            time2.setText(statusBean.getTimeList().get(1));
            time3.setText(statusBean.getTimeList().get(2));
            time4.setText(statusBean.getTimeList().get(3));
            // Status "5" needs at least four timestamps. When only four exist, the fifth row stays
            // visible with an empty time, and a zero bottom margin is written into the scroll
            // view's layout params, which are then applied to the operate bar.
            if (statusBean.getTimeList().size() > 4) {
                time5.setText(statusBean.getTimeList().get(4));
            } else {
                time5.setText("");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                params.bottomMargin = 0;
                orderOperateLL.setLayoutParams(params);
            }
        }
    }

    /**
     * Each call adds another DrawView built from xyBean to the root layout.
     */
    protected void initLine() {
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.root);
        DrawView view = new DrawView(this.getActivity(), this.xyBean);
        view.invalidate();
        layout.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Pay passes isWeekType along with orderId, while cancel passes only orderId; both are
        // skipped when no listener was attached. The retry button resends the status request
        // through the handler created in onStart.
        switch (v.getId()) {
            case R.id.btn_pay_order: // 付款
                if (orderOperateListener != null) {
                    orderOperateListener.payOrder(orderId, isWeekType);
                }
                break;
            case R.id.btn_cancel_order: //取消订单
                if (orderOperateListener != null) {
                    orderOperateListener.cancelOrder(orderId);
                }
                break;
            case R.id.upload_fail_btn:
                formationParameter();
                break;
            default:
                break;
        }

    }
}
