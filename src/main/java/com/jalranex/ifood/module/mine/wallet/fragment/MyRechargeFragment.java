/*
 * Runs the wallet top-up screen. initData loads the current balance and the membership-privilege
 * rule into myRechargeBean. The user then picks a preset or custom amount and Alipay or WeChat
 * Pay, and toPay posts the order and hands the server's reply to the matching payment client.
 * payMoney is the state shared by the amount grid, the custom-amount watcher and the pay button:
 * "" means no amount is chosen, and "无" means the custom option is chosen but has no valid number.
 * The fragment registers with PayResultObserver when its view is created and unregisters in
 * onDestroy. update adds the paid amount to the balance and posts events, and updateView reads
 * myRechargeBean, so both depend on initData having succeeded.
 */
package com.jalranex.ifood.module.mine.wallet.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.ListViewInListView;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.integration.IntegrationEntry;
import com.jalranex.ifood.integration.pay.IntegrationPayBean;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.integration.pay.wechatpay.WCPayClient;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.MembershipPrivilegesActivity;
import com.jalranex.ifood.module.mine.wallet.MyRechargeActivity;
import com.jalranex.ifood.module.mine.wallet.adapter.MyWalletAdapter;
import com.jalranex.ifood.module.mine.wallet.adapter.SmallReChangenAdapter;
import com.jalranex.ifood.module.mine.wallet.bean.MyRechargeBean;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletPayResponseBean;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
  * @Description: 余额充值
 */
public class MyRechargeFragment extends BaseFragment implements Observer {
    /**
     * Labels for the amount grid. Positions 0 to 4 are mapped to these same amounts by the switch
     * in initView, so changing an entry here means changing that switch too. The last entry always
     * opens the custom-amount box.
     */
    private String[] rechangeValue = { "50", "100", "300", "500", "800", "其他" };
    private MyWalletAdapter adapter = null;
    private GridView rechargeGridView;
    private TextView textViewWallet;
    private SmallReChangenAdapter arrayAdapter = null;
    private ListView listViewCall;
    private LinearLayout layoutRechange;
    private EditText editRecharge;
    private LinearLayout editRechargeLinearLayout;
    /**
     * Holds "", "无" or a numeric string. The pay button calls toPay only for the numeric case, so
     * values reaching the server always parse as a double.
     */
    private String payMoney = "";
    /**
     * Copied from payMoney at the moment toPay builds its request, and read later by the payment
     * clients and by update.
     */
    private String paidMoney = ""; // 发起支付时的金额
    /**
     * Sent to the server as the payment method. The default matches row 0 being preselected in
     * initView, and the values must match the strings the server returns, since toPay compares the
     * reply's pay type against the same words.
     */
    private String payType = "Alipay";
    private MyRechargeBean myRechargeBean;
    private MyWalletPayResponseBean walletPayResponseBean; // 支付返回数据
    private LinearLayout rechargeContentAllLl; // 充值布局视图
    private LinearLayout layoutFailview; // 网络错误布局
    private LinearLayout dishNoViewil; // 数据为空布局
    private Button uploadFailBbtn;
    private TextView detailsHint;

    private boolean isFromWeekRecharge; // 为true时不显示会员特权提示

    /**
     * Keeps the flag in the fragment arguments rather than a field, so onAttach can read it back
     * whenever the fragment is attached, including after the system recreates it.
     */
    public static MyRechargeFragment newInstance(boolean isFormWeekRecharge) {
        MyRechargeFragment myRechargeFragment = new MyRechargeFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromWeekRecharge", isFormWeekRecharge);
        myRechargeFragment.setArguments(args);
        return myRechargeFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment built without arguments keeps the flag false, so the privilege hint stays
        // enabled.
        if (getArguments() != null) {
            isFromWeekRecharge = getArguments().getBoolean("isFromWeekRecharge");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode moves the window instead of resizing it, so the custom-amount box stays in view
        // when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View rootView = inflater.inflate(R.layout.myrechangenfragment, container, false);
        PayResultObserver.getInstance().addObserver(this);
        // Must come first, because initView and initData both use the view fields it assigns.
        findViewById(rootView);
        initView();
        initData();
        return rootView;
    }

    private void findViewById(View view) {
        layoutFailview = (LinearLayout) view.findViewById(R.id.layout_failview);
        uploadFailBbtn = (Button) layoutFailview.findViewById(R.id.upload_fail_btn);
        uploadFailBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the network-error layout repeats the whole page load.
                initData();
            }
        });
        dishNoViewil = (LinearLayout) view.findViewById(R.id.dish_no_viewil);
        rechargeContentAllLl = (LinearLayout) view.findViewById(R.id.recharge_content_all_ll);
        editRechargeLinearLayout = (LinearLayout) view.findViewById(R.id.layout_bigrechangen);
        // Stays hidden until the last grid item, the custom amount, is selected.
        editRechargeLinearLayout.setVisibility(View.GONE);
        editRecharge = (EditText) view.findViewById(R.id.edit_bigrechangen);
        textViewWallet = (TextView) view.findViewById(R.id.textView_wallet);
        rechargeGridView = (GridView) view.findViewById(R.id.gv_smallchange);
        listViewCall = (ListView) view.findViewById(R.id.listView_call);
        layoutRechange = (LinearLayout) view.findViewById(R.id.layout_rechange);

        detailsHint = (TextView) view.findViewById(R.id.details_hint);
        detailsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MembershipPrivilegesActivity.getIntent(getActivity()));
            }
        });

        editRecharge.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces payMoney, so typed text takes over from whatever the grid
                // set before.
                payMoney = editRecharge.getText().toString().trim();
                // An empty box leaves payMoney as "", so the pay button asks the user to choose an
                // amount. Typing "120" instead calls updateView(120.0).
                if (payMoney == null || "".equals(payMoney)) {
                    updateView(0);
                } else {
                    // Text that is not a number, such as a lone ".", counts as no amount entered.
                    try {
                        updateView(Double.parseDouble(payMoney));
                    } catch (NumberFormatException e) {
                        payMoney = "无";
                        updateView(0);
                    }
                }
            }
        });
    }

    private void initView() {
        List<String> list_smallrechangen = new ArrayList<String>();
        for (int i = 0; i < rechangeValue.length; i++) {
            list_smallrechangen.add(rechangeValue[i]);
        }
        arrayAdapter = new SmallReChangenAdapter(getActivity(), list_smallrechangen);
        rechargeGridView.setAdapter(arrayAdapter);
        ListViewInListView.setGridViewHeight(rechargeGridView, 0);
        List<Integer> list = new ArrayList<Integer>();
        // Icon order fixes the row positions the click handler relies on: row 0 is Alipay and row
        // 1 is WeChat Pay.
        list.add(R.drawable.zhifubao_pic);
        list.add(R.drawable.wechat_pay_icon);
        adapter = new MyWalletAdapter(getActivity(), list);
        listViewCall.setAdapter(adapter);
        ListViewInListView.setListViewHeight(listViewCall, 0);
        // Highlights row 0 so the visible choice agrees with the default payType.
        adapter.setselect(0);
        rechargeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arrayAdapter.setselect(position);
                // Only the last position shows the input box. Any preset hides it without clearing
                // its text.
                if (position == rechangeValue.length - 1)
                    editRechargeLinearLayout.setVisibility(View.VISIBLE);
                else
                    editRechargeLinearLayout.setVisibility(View.GONE);
                switch (position) {
                case 0:
                    payMoney = "50";
                    updateView(50);
                    break;
                case 1:
                    payMoney = "100";
                    updateView(100);
                    break;
                case 2:
                    payMoney = "300";
                    updateView(300);
                    break;
                case 3:
                    payMoney = "500";
                    updateView(500);
                    break;
                case 4:
                    payMoney = "800";
                    updateView(800);
                    break;
                // Resets payMoney and the box so a number typed earlier is not paid by accident,
                // and refreshes the hint as if nothing were chosen.
                case 5:
                    // 其他金额：等待用户在输入框中填写
                    payMoney = "无";
                    editRecharge.setText("");
                    updateView(0);
                    break;
                }
            }
        });
        // Changes only the local choice. The server's reply decides which payment client toPay
        // actually starts.
        listViewCall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setselect(position);
                switch (position) {
                case 0:
                    payType = "Alipay";
                    break;
                case 1:
                    payType = "wechatpay";
                    break;
                }
            }
        });
        layoutRechange.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted tap, kept per listener and starting at 0, so the first
            // valid tap always passes.
            long lastClick;

            @Override
            public void onClick(View v) {
                // Checks run in order: no amount, then an invalid custom amount, then the
                // debounce. For example, an accepted tap at time t followed by another at t+600 ms
                // shows the repeat warning, while one at t+1200 ms pays again.
                if (payMoney.equals("")) {
                    Toast.makeText(getActivity(), "请选择支付金额", Toast.LENGTH_SHORT).show();
                }
                else if (payMoney.equals("无")) {
                    Toast.makeText(getActivity(), "请输入支付金额",Toast.LENGTH_SHORT).show();

                }
                else if (System.currentTimeMillis() - lastClick > 1000) {
                    toPay();
                    // Updated only when toPay is called, so rejected taps do not extend the
                    // one-second window.
                    lastClick = System.currentTimeMillis();
                }
                else {
                    Toast.makeText(getActivity(), "请不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the session, phone, market id and app version. In each branch that changes the layout,
     * exactly one of the content, empty and error layouts ends up visible; a null parse result
     * leaves the screen as it was.
     */
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginModel.getSid(getActivity()));
        params.put("phone", LoginModel.getPhone(getActivity()));
        params.put("marketId", LocationModle.getCabId(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        LZClient.post(ApiConstants.GET_DATA_IN_CHARGE_PAGE, params, new LZHttpResponseHandler(getActivity(), true) {
            @Override
            public void onSuccess(String responseStr) {

                checkSessionIsValid(responseStr);
                JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                });
                if (result != null) {
                    if (result.status == 1) {
                        // The generic data object is turned back into a string and parsed a second
                        // time into the typed bean.
                        myRechargeBean = JSON.parseObject(result.data.toString(), new TypeReference<MyRechargeBean>() {
                        });
                        if (myRechargeBean != null) {
                            layoutFailview.setVisibility(View.GONE);
                            dishNoViewil.setVisibility(View.GONE);
                            rechargeContentAllLl.setVisibility(View.VISIBLE);
                            textViewWallet.setText(UtilUnit.lastTwo(myRechargeBean.getMoney()));
                            // Starts the hint from zero, so with a base amount of 300 it reports
                            // that 300 more is needed.
                            updateView(0);
                        } else {
                            dishNoViewil.setVisibility(View.VISIBLE);
                            layoutFailview.setVisibility(View.GONE);
                            rechargeContentAllLl.setVisibility(View.GONE);
                        }
                    } else {
                        layoutFailview.setVisibility(View.VISIBLE);
                        dishNoViewil.setVisibility(View.GONE);
                        rechargeContentAllLl.setVisibility(View.GONE);
                        // A non-success status shows the error layout together with the server's
                        // message.
                        Toast.makeText(getActivity(), result.info.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureReason) {
                layoutFailview.setVisibility(View.VISIBLE);
                dishNoViewil.setVisibility(View.GONE);
                rechargeContentAllLl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses one of three hint states. It is hidden when opened from the weekly recharge flow or
     * when the privilege flag is 0. Otherwise it shows the rebate once the amount reaches the base
     * amount, or shows the shortfall. Example: base 500 and money 300 gives dvalue 200 in the "还差"
     * text, while money 500 gives the rebate message.
     */
    private void updateView(double money) {
        Log.i("zy","isFromWeekRecharge=" + isFromWeekRecharge);
        // Returns before touching myRechargeBean, so this flow never needs the loaded bean here.
        if (isFromWeekRecharge){
            detailsHint.setVisibility(View.GONE);
            detailsHint.setText("");
            return;
        }

        if(myRechargeBean.getIsPrivilege()==0){
            detailsHint.setVisibility(View.GONE);
            detailsHint.setText("");
        }
        else if(money>=myRechargeBean.getBaseMoney()){
            detailsHint.setVisibility(View.VISIBLE);

            // Html.fromHtml turns the font tags into coloured spans so both phrases fit in one
            // TextView.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<font size=\"3\" color=\"#f6a901\">").append("可享受会员特权，返利").append(myRechargeBean.getRate()).append("。</font>")
                    .append("<font size=\"3\" color=\"blue\">查看详情》</font>");
            detailsHint.setText(Html.fromHtml(stringBuffer.toString()));
        }else{
            detailsHint.setVisibility(View.VISIBLE);

            StringBuffer stringBuffer = new StringBuffer();
            double dvalue = myRechargeBean.getBaseMoney() - money;
            stringBuffer.append("<font size=\"3\" color=\"#f6a901\">").append("还差").append(UtilUnit.lastNo(dvalue)).append("元就能享受会员特权，返利").append(myRechargeBean.getRate()).append("。</font>")
                    .append("<font size=\"3\" color=\"blue\">查看详情》</font>");
            detailsHint.setText(Html.fromHtml(stringBuffer.toString()));
        }
    }

    /**
     * Sends the chosen method and amount. paidMoney is fixed here, before the asynchronous
     * request, so both the payment clients and update use the amount that was actually ordered.
     */
    private void toPay() {
        RequestParams params = new RequestParams();
        params.put("sid", LoginModel.getSid(getActivity()));
        params.put("phone", LoginModel.getPhone(getActivity()));
        params.put("paymen", payType);
        params.put("payMoney", payMoney);
        paidMoney = payMoney;
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        LZClient.post(ApiConstants.RECHAR_PAY, params, new LZHttpResponseHandler(getActivity(), true) {
            @Override
            public void onSuccess(String responseStr) {
                if (responseStr != null) {
                    // The reply is parsed as a wallet-pay response. A missing data object ends the
                    // flow with the server's info message and no payment client is started.
                    checkSessionIsValid(responseStr);
                    JpModel<MyWalletPayResponseBean> result = JSON.parseObject(responseStr, new TypeReference<JpModel<MyWalletPayResponseBean>>() {
                    });
                    walletPayResponseBean = result.data;
                    if (walletPayResponseBean == null) {
                        Toast.makeText(getActivity(), result.info, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The Alipay and WeChat branches build identical beans from the returned order
                    // number and notify address, and differ only in which client receives them.
                    if (walletPayResponseBean.getPayType().equals("Alipay")) {
                        IntegrationPayBean integrationPayBean = new IntegrationPayBean();
                        integrationPayBean.setSubject("悦享生活");
                        integrationPayBean.setBody("悦享订单-" + walletPayResponseBean.getOrderNumber());
                        integrationPayBean.setNotifyUrl(walletPayResponseBean.getCallBackNotifyUrl());
                        integrationPayBean.setOutTradeNo(walletPayResponseBean.getOrderNumber());
                        // The fee sent to the payment SDK is the amount captured when the order
                        // was sent, not the amount chosen since.
                        integrationPayBean.setTotalFee(Double.parseDouble(paidMoney));
                        integrationPayBean.setTradeType("APP");
                        IntegrationEntry.getInstance().aliPayClient(getActivity(), integrationPayBean);
                    } else if (walletPayResponseBean.getPayType().equals("wechatpay")) {
                        IntegrationPayBean integrationPayBean = new IntegrationPayBean();
                        integrationPayBean.setSubject("悦享生活");
                        integrationPayBean.setBody("悦享订单-" + walletPayResponseBean.getOrderNumber());
                        integrationPayBean.setNotifyUrl(walletPayResponseBean.getCallBackNotifyUrl());
                        integrationPayBean.setOutTradeNo(walletPayResponseBean.getOrderNumber());
                        integrationPayBean.setTotalFee(Double.parseDouble(paidMoney));
                        integrationPayBean.setTradeType("APP");
                        WCPayClient.getInstance(getActivity(), integrationPayBean, "pf_chongzhi").startWeChatPay();
                    } else if (walletPayResponseBean.getPayType().equals("Ok")) {
                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureReason) {
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // The paid amount is the payMoney captured when toPay sent the order, so choosing another
        // amount between toPay and the result does not change the balance added here. It also
        // assumes initData succeeded, since myRechargeBean is read without a null check.
        double cardMoney = Double.parseDouble(paidMoney) + myRechargeBean.getMoney();
        // These shared static beans are updated only when present, so other screens holding them
        // show the new balance. Example: paidMoney "100" with a balance of 25.5 gives 125.5
        // everywhere.
        if (LoginModel.loginResponseBean != null)
            LoginModel.loginResponseBean.setMoney(UtilUnit.lastTwo(cardMoney));
        if (PayModel.payBean != null)
            PayModel.payBean.setMealCardPay(UtilUnit.lastTwo(cardMoney));

        myRechargeBean.setMoney(cardMoney);

        textViewWallet.setText(UtilUnit.lastTwo(myRechargeBean.getMoney()));

        // Both events are posted after the balance fields are updated, so listeners see the new
        // amount; the success event carries the formatted total.
        EventBus.post(new MyRechargeActivity.FinishEvent());

        EventBus.post(new MyRechargeActivity.RechargeSuccessEvent(UtilUnit.lastTwo(cardMoney)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so later payment results no longer reach this destroyed
        // fragment or its views.
        PayResultObserver.getInstance().deleteObserver(this);
    }
}
