/*
 * Pays for a week-reservation order held in PayOrderHolder.current. onCreate stacks a countdown
 * header, the order rows and a payment-method panel into one ListView through a ConcatAdapter.
 * loadUserInfo derives the amounts and decidePayType picks free, wallet or Alipay; taps then
 * change payType and mealCardAmount. submitOrder posts the choice, and PostOrderCallback opens the
 * success page, Alipay or WeChat Pay depending on the pay type the server returns. Otto bus events
 * report payment results and the return from recharge, with fromRecharge muting result events
 * while the user recharges.
 */
package com.jalranex.ifood.module.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.SortedParams;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.basecommon.view.LZCustomProgressDialog;
import com.jalranex.ifood.basecommon.view.adapter.ConcatAdapter;
import com.jalranex.ifood.controller.LZBaseActivity;
import com.jalranex.ifood.integration.IntegrationEntry;
import com.jalranex.ifood.integration.pay.IntegrationPayBean;
import com.jalranex.ifood.integration.pay.PayVerificationActivity;
import com.jalranex.ifood.integration.pay.alipay.AliPayResultEvent;
import com.jalranex.ifood.integration.pay.PayResultEvent;
import com.jalranex.ifood.integration.pay.wechatpay.WCPayApi;
import com.jalranex.ifood.integration.pay.wechatpay.WechatPayManager;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.mine.wallet.MyRechargeActivity;
import com.jalranex.ifood.module.pay.PayWeekActivity.ContinuePayEvent;
import com.jalranex.ifood.module.pay.adapter.PayOrderAdapter;
import com.jalranex.ifood.module.pay.bean.PayBean;
import com.jalranex.ifood.module.pay.bean.PayResponseBean;
import com.jalranex.ifood.module.pay.data.PayOrderHolder;
import com.jalranex.ifood.module.takeout.orderform.widget.TimeRemainTextView;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 备注: 一周预订付款界面
 */
public class PayWeekActivityNew extends LZBaseActivity implements View.OnClickListener {

    private RelativeLayout walletLayout;
    private ImageView walletSelectIcon;

    private RelativeLayout alipayLayout;
    private ImageView alipaySelectIcon;

    private RelativeLayout wechatPayLayout;
    private ImageView wechatSelectIcon;

    private ImageView rechargeIcon;

    private View topView;
    private View payWayView;

    /**
     * Rows appear in insertion order: header view, then the order adapter's rows, then the payment
     * panel.
     */
    private ConcatAdapter concatAdapter;

    private PayOrderAdapter orderAdapter;

    private ListView payListView;

    private LZCustomActionBar actionBar;
    private Button payButton; //付款按钮

    private TextView backMoneyDescText;

    /**
     * Derived in loadUserInfo from the current order; the wallet checks and the amount labels read
     * it.
     */
    private BigDecimal payAmount;
    /**
     * Comes from the order's mealCardPay via userInfo, not from a separate balance query.
     */
    private BigDecimal walletBalance;
    /**
     * The shortfall PriceUtils.subtract computes from payAmount and walletBalance; only the
     * insufficient-balance dialog shows it.
     */
    private BigDecimal rechargeAmount;

    private int payType;       //付款类型：1、钱包支付 2、支付宝支付 3、微信支付 4、免支付

    /**
     * getPayTypeName turns these codes into the strings sent to the server, and PostOrderCallback
     * compares the server's reply against the same strings.
     */
    private static int PAY_TYPE_BALANCE = 1;
    private static int PAY_TYPE_ALIPAY = 2;
    private static int PAY_TYPE_WECHAT = 3;
    private static int PAY_TYPE_FREE = 4;
    /**
     * Holds the wallet, Alipay and WeChat icons; free payment has no icon, so none of them is
     * shown selected.
     */
    private ImageView[] payTypeIcons;


    /**
     * Equals payAmount for wallet payment and zero for every other type; submitOrder sends it as
     * mealCardPay.
     */
    private BigDecimal mealCardAmount;       //使用钱包余额支付额

    private TimeRemainTextView payLimitTimeView;
    private TextView actualPayText;
    private TextView walletBalanceText;


    /**
     * Singleton from WechatPayManager; PostOrderCallback starts WeChat Pay through it, and
     * PrepayOrderIdListener reports its progress.
     */
    WechatPayManager wechatPay;

    /**
     * 页面是否处于前台
     */
    boolean resumed = false;

    /**
     * 支付时间是否已经结束
     */
    boolean payTimeOut = false;

    /**
     * Time of the last pay-button tap, including rejected taps; used for a 1500 ms debounce.
     */
    long lastClickTime;

    /**
     * Set by goToRecharge and cleared by continuePay. While set, payFinish and aliPaySuccess
     * ignore events, so results that arrive during recharge do not open this order's success or
     * verification screens.
     */
    boolean fromRecharge;

    /**
     * 选择使用的支付方式
     */
    private void selectPayTypeIcon(int viewId) {
        // Gives the selected drawable to the icon whose id matches and the unselected one to the
        // rest. An id that matches none, such as -1, leaves every icon unselected.
        for (int i = 0; i < payTypeIcons.length; i++) {
            if (viewId == payTypeIcons[i].getId()) {
                payTypeIcons[i].setImageResource(com.jalranex.ifood.R.drawable.selected);
            } else {
                payTypeIcons[i].setImageResource(com.jalranex.ifood.R.drawable.pay_type_choosed_pic2);
            }
        }
    }

    private String getPayTypeName(int payType) {
        // Free and wallet payment both map to "Zeropay"; an unknown code yields an empty string.
        if (payType == PAY_TYPE_FREE) {
            return "Zeropay";
        } else if (payType == PAY_TYPE_BALANCE) {
            return "Zeropay";
        } else if (payType == PAY_TYPE_ALIPAY) {
            return "Alipay";
        } else if (payType == PAY_TYPE_WECHAT) {
            return "wechatpay";
        }
        return "";
    }

    /**
     * 跳转到主界面
     */
    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Starts MainActivity without calling finish on this activity.
        startActivity(intent);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        actionBar = (LZCustomActionBar) findViewById(com.jalranex.ifood.R.id.actionbar);
        actionBar.titleView.setText("订单支付");
        // The action-bar back arrow leads to the same exit confirmation as the hardware back key
        // in onKeyDown.
        actionBar.backView.setOnClickListener(new ActionBarBackListener(this));

        payButton = (Button) findViewById(com.jalranex.ifood.R.id.payWeekBtn);
        // The activity's own onClick handles this button, together with the payment-method rows.
        payButton.setOnClickListener(this);

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // With no current order the activity finishes and returns before PayOrderHolder.current
        // is dereferenced.
        if (null == PayOrderHolder.current) {
            finish();
            return;
        }
        if (null == LoginInfoUtil.userInfo) {
            // Fills userInfo when it has not been loaded yet, before the lines below write to it.
            LoginInfoUtil.initUserInfo(this);
        }
        // Overwrites the cached wallet money with the order's mealCardPay, so the balance below is
        // the figure the order carries.
        LoginInfoUtil.userInfo.setMoney(PayOrderHolder.current.getMealCardPay());
        // BigDecimal keeps the money exact for the equality and comparison checks in
        // canUseMealCardToPay and isFreePay.
        payAmount = new BigDecimal(PayOrderHolder.current.getPaymentAmount());
        walletBalance = new BigDecimal(LoginInfoUtil.userInfo.getMoney());
        rechargeAmount = PriceUtils.subtract(payAmount , walletBalance);
    }

    /**
     * 决策支付方式
     */
    private void decidePayType() {
        // The free check must come first, because a zero amount would also pass the wallet test.
        // For example, amount 0 with balance 5 gives FREE; amount 20 with balance 25 gives BALANCE
        // with mealCardAmount 20; amount 20 with balance 15 falls through to Alipay with
        // mealCardAmount 0.
        if (isFreePay()) {
            payType = PAY_TYPE_FREE;
            mealCardAmount = BigDecimal.ZERO;
        } else if (canUseMealCardToPay()) {
            mealCardAmount = payAmount;
            payType = PAY_TYPE_BALANCE;
        } else {
            mealCardAmount = BigDecimal.ZERO;
            payType = PAY_TYPE_ALIPAY;
        }
    }

    /**
     * 刷新支付类型选择
     */
    private void refreshPayTypeSelection() {
        if (payType == PAY_TYPE_BALANCE) {
            selectPayTypeIcon(walletSelectIcon.getId());
        } else if (payType == PAY_TYPE_ALIPAY) {
            selectPayTypeIcon(alipaySelectIcon.getId());
        } else if (payType == PAY_TYPE_WECHAT) {
            selectPayTypeIcon(wechatSelectIcon.getId());
        } else if (payType == PAY_TYPE_FREE) {
            // -1 matches no icon id, so every icon shows unselected in free mode.
            selectPayTypeIcon(-1);
        }
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {

        // Inflated with no parent because the views become list rows through concatAdapter rather
        // than children of the layout.
        topView = LayoutInflater.from(this).inflate(com.jalranex.ifood.R.layout.layout_pay_week_top, null);

        payWayView = LayoutInflater.from(this).inflate(com.jalranex.ifood.R.layout.layout_choose_pay_way , null);

        backMoneyDescText = (TextView) payWayView.findViewById(com.jalranex.ifood.R.id.backMoneyDescTv);

        payListView = (ListView) findViewById(com.jalranex.ifood.R.id.payListView);
        concatAdapter = new ConcatAdapter();

        //添加顶部视图
        concatAdapter.addView(topView);

        // Starts empty; fillOrderInfo supplies the order list once the amounts are loaded.
        orderAdapter = new PayOrderAdapter(this, new ArrayList<>());
        //添加订单列表
        concatAdapter.addAdapter(orderAdapter);

        //添加下排选择支付方式
        concatAdapter.addView( payWayView);

        payListView.setAdapter(concatAdapter);

        // The countdown lives in the header row, so it is looked up in topView, not in the
        // activity layout.
        payLimitTimeView = (TimeRemainTextView) topView.findViewById(com.jalranex.ifood.R.id.payLimitTimeTv);
        payLimitTimeView.setiTimeRemainListener(new TimeRemainListener(this));

        //实际支付额
        actualPayText = (TextView) payWayView.findViewById(com.jalranex.ifood.R.id.actualPayTv);

        //钱包余额文本
        walletBalanceText = (TextView) payWayView.findViewById(com.jalranex.ifood.R.id.avaliableMoneyTv);

        // Both each row and its check icon forward clicks to onClick, so tapping either one
        // selects that method.
        walletLayout = (RelativeLayout) payWayView.findViewById(com.jalranex.ifood.R.id.avaliableMoneyRl);
        walletLayout.setOnClickListener(this);
        walletSelectIcon = (ImageView) payWayView.findViewById(com.jalranex.ifood.R.id.walletSelectSignIv);
        walletSelectIcon.setOnClickListener(this);

        //钱包充值
        rechargeIcon = (ImageView) payWayView.findViewById(com.jalranex.ifood.R.id.chargeIv);
        rechargeIcon.setOnClickListener(this);

        //支付宝
        alipayLayout = (RelativeLayout) payWayView.findViewById(com.jalranex.ifood.R.id.zhifubaoPayRl);
        alipayLayout.setOnClickListener(this);
        alipaySelectIcon = (ImageView) payWayView.findViewById(com.jalranex.ifood.R.id.zhifubaoSelectSignIv);
        alipaySelectIcon.setOnClickListener(this);

        //微信
        wechatPayLayout = (RelativeLayout) payWayView.findViewById(com.jalranex.ifood.R.id.wechatPayRl);
        wechatPayLayout.setOnClickListener(this);
        wechatSelectIcon = (ImageView) payWayView.findViewById(com.jalranex.ifood.R.id.wechatSelectSignIv);
        wechatSelectIcon.setOnClickListener(this);

        // Needed by selectPayTypeIcon; it must be built after the three icons are found.
        payTypeIcons = new ImageView[]{walletSelectIcon, alipaySelectIcon, wechatSelectIcon};

        wechatPay = WechatPayManager.getInstance(this);
        // Shows a loading dialog while WeChat Pay fetches a prepay order id.
        wechatPay.setGetPrepayOrderIdListener(new PrepayOrderIdListener(this));
    }

    /**
     * 填写订单信息
     */
    private void fillOrderInfo() {
        if (PayOrderHolder.current != null) {
            orderAdapter.setData(PayOrderHolder.current.getOrderInfoList());
            // The wait time is added to currentTimeMillis, so it is taken as milliseconds. For
            // example, "900000" sets the deadline 15 minutes from now. A non-numeric value throws
            // during parsing.
            long payLimitTime = Long.parseLong(PayOrderHolder.current.getWaitTime());
            payLimitTimeView.start(System.currentTimeMillis(), payLimitTime + System.currentTimeMillis());

            // Uses payAmount and walletBalance, so loadUserInfo must have run first.
            actualPayText.setText(PriceUtils.bdToStringWithTwoDecimal(payAmount));

            walletBalanceText.setText(PriceUtils.bdToStringWithTwoDecimal(walletBalance));

            // The cash-back line is hidden when the description is null or empty.
            if(TextUtils.isEmpty(PayOrderHolder.current.backMoneyDesc)){
                backMoneyDescText.setVisibility(View.GONE);
            }else{
                backMoneyDescText.setVisibility(View.VISIBLE);
                backMoneyDescText.setText(PayOrderHolder.current.backMoneyDesc);
            }
        }
    }

    /**
     * 向服务器提交支付
     */
    private void submitOrder() {
        SortedParams sortedParams = new SortedParams();
        // SortedParams collects the request fields; the sign is computed from the fields added
        // before it, so any new field must go above the sign line.
        sortedParams.put("allorderNumber", PayOrderHolder.current.getAllOrderNumber());
        sortedParams.put("appv", UtilUnit.getCurrentVersion(this));
        sortedParams.put("mealCardPay", PriceUtils.bdToStringWithTwoDecimal(mealCardAmount));
        sortedParams.put("paymen", getPayTypeName(payType));
        sortedParams.put("phone", LoginInfoUtil.getPhone(this));
        sortedParams.put("sid", LoginInfoUtil.getSid(this));
        sortedParams.put("sign", UtilUnit.getSign(sortedParams, this));
        // The handler is created with its loading dialog enabled, so the request shows progress
        // until the server answers.
        LZClient.post(ApiConstants.PAY_WEEK_ORDER, sortedParams, new PostOrderCallback(this ,this , true));
    }


    /**
     * 跳转到支付成功页面
     */
    final void goToPaySucceed() {
        Intent intent = new Intent(this, PaySucceedActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到充值页面
     */
    private void goToRecharge() {
        // Set before leaving so that payment events during recharge are ignored until continuePay
        // clears the flag.
        fromRecharge = true;
        Intent intent = MyRechargeActivity.newWeekRechargeIntent(this);
        startActivity(intent);
    }

    /**
     * 钱包余额不足时弹出充值对话框
     */
    private void showInsufficientBalanceDialog() {
        final Dialog dialog = new Dialog(this, com.jalranex.ifood.R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.jalranex.ifood.R.layout.orderlessmoneydialog);
        TextView messageText = (TextView) dialog.findViewById(com.jalranex.ifood.R.id.dialog_message);
        messageText.setText("本次支付需" + payAmount + "元，您的钱包余额为" + PriceUtils.bdToStringWithTwoDecimal(walletBalance) +
                ",还需充值" + PriceUtils.bdToStringWithTwoDecimal(rechargeAmount) + "元才能进行本次付款是否去充值？");

        Button cancelBtn = (Button) dialog.findViewById(com.jalranex.ifood.R.id.cancel);
        cancelBtn.setOnClickListener(new RechargeCancelListener(this, dialog));
        Button okBtn = (Button) dialog.findViewById(com.jalranex.ifood.R.id.ok);
        okBtn.setOnClickListener(new RechargeOkListener(this, dialog));
        // Only the two buttons close this dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示退出确认对话框
     */
    final void showExitDialog() {
        final Dialog dialog = new Dialog(this, com.jalranex.ifood.R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.jalranex.ifood.R.layout.r_okcanceldialogview);
        TextView titleText = (TextView) dialog.findViewById(com.jalranex.ifood.R.id.dialog_title);
        titleText.setText("温馨提示");
        TextView messageText = (TextView) dialog.findViewById(com.jalranex.ifood.R.id.dialog_message);
        messageText.setText("亲~退出后将在待付款订单中进行支付，是否退出？");
        Button cancelBtn = (Button) dialog.findViewById(com.jalranex.ifood.R.id.cancel);
        // The cancel button becomes "continue paying" and only dismisses; the OK button becomes
        // "exit" and goes to the main screen.
        cancelBtn.setText("继续支付");
        cancelBtn.setOnClickListener(new ExitCancelListener(this, dialog));
        Button okBtn = (Button) dialog.findViewById(com.jalranex.ifood.R.id.ok);
        okBtn.setText("退出");
        okBtn.setOnClickListener(new ExitOkListener(this, dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean canUseMealCardToPay(){
        // True when the balance is greater than or equal to the amount; a balance of 20.00 against
        // 20.00 qualifies.
        return PriceUtils.isGreaterThan(walletBalance , payAmount) ||
                PriceUtils.isEqualsTo(walletBalance, payAmount);
    }

    public boolean isFreePay(){
        // A zero amount locks the selection: onClick ignores wallet, Alipay and WeChat taps in
        // this case.
        return PriceUtils.isEqualsTo(payAmount , BigDecimal.ZERO);
    }

    /**
     * 刷新付款信息
     */
    private void refreshPayInfo(){
        // Reloads the amounts, redraws only the balance text, then picks the pay type again, so a
        // larger balance after recharge can switch to wallet. The countdown and order rows stay as
        // filled in onCreate.
        loadUserInfo();
        walletBalanceText.setText(PriceUtils.bdToStringWithTwoDecimal(walletBalance));

        decidePayType();
        refreshPayTypeSelection();
    }

    //---------------------------events---------------------------------------

    @Subscribe
    public void aliPaySuccess(AliPayResultEvent event){
        if(!fromRecharge){
            // Only the confirming result opens the verification screen; payFinish handles other
            // outcomes.
            if(AliPayResultEvent.RESULT_CONFIRMING == event.resultCode){
                Intent intent = PayVerificationActivity.newPayVerificationeIntent(this,event.payInfo);
                startActivity(intent);
            }
        }

    }


    @Subscribe
    public void continuePay(ContinuePayEvent continuePayEvent){
        loadUserInfo();
        refreshPayInfo();
        // Cleared last, after the amounts are refreshed, so result events count again only once
        // the page reflects the new balance.
        fromRecharge = false;
    }

    //---------------------------overrides---------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jalranex.ifood.R.id.payWeekBtn:

                // lastClickTime starts at 0, so the first tap always submits. Rejected taps also
                // reset the timer, so taps at 0, 1000 and 2000 ms submit once and then show the
                // wait toast twice.
                if(System.currentTimeMillis() - lastClickTime > 1500){
                    submitOrder();
                }else{
                    Toast.makeText(this, "请稍后再试", Toast.LENGTH_LONG).show();
                }
                lastClickTime = System.currentTimeMillis();
                break;
            case com.jalranex.ifood.R.id.avaliableMoneyRl:
            case com.jalranex.ifood.R.id.walletSelectSignIv:

                // An insufficient balance opens the recharge prompt and leaves the previous
                // selection unchanged.
                if(!isFreePay()){
                    if(canUseMealCardToPay()){
                        mealCardAmount = payAmount;
                        payType = PAY_TYPE_BALANCE;
                        refreshPayTypeSelection();
                    }else{
                        showInsufficientBalanceDialog();
                    }
                }

                break;
            case com.jalranex.ifood.R.id.chargeIv:
                goToRecharge();
                break;
            case com.jalranex.ifood.R.id.zhifubaoPayRl:
            case com.jalranex.ifood.R.id.zhifubaoSelectSignIv:

                if(!isFreePay()){
                    // Switching away from the wallet zeroes mealCardAmount, so the server is not
                    // told to draw on the balance.
                    payType = PAY_TYPE_ALIPAY;
                    refreshPayTypeSelection();
                    mealCardAmount = BigDecimal.ZERO;
                }

                break;

            case com.jalranex.ifood.R.id.wechatPayRl:
            case com.jalranex.ifood.R.id.wechatSelectSignIv:

                if(!isFreePay()){
                    payType = PAY_TYPE_WECHAT;
                    refreshPayTypeSelection();
                    mealCardAmount = BigDecimal.ZERO;
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(com.jalranex.ifood.R.layout.activity_pay_week_activity_new);

        // Registered before the early return below; onDestroy still unregisters, so this stays
        // balanced.
        EventBusHolder.register(this);

        initActionBar();
        initViews();
        // When no order is held, loadUserInfo finishes the activity; the return below then skips
        // fillOrderInfo, which would read the missing order.
        loadUserInfo();
        if (null == PayOrderHolder.current) {
            return;
        }

        fillOrderInfo();

        decidePayType();
        refreshPayTypeSelection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHolder.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key opens the exit confirmation instead of closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause(){
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume(){
        super.onResume();
        resumed = true;

        // Handles a timeout that TimeRemainListener recorded while the page was in the background.
        if(payTimeOut){
            Toast.makeText(this , "亲~已过支付时间，订单被取消" , Toast.LENGTH_LONG).show();
            goToMain();
        }

    }

    @Subscribe
    public void payFinish(PayResultEvent resultEvent){
        // Any PayResultEvent counts as success unless the user is recharging.
        if(!fromRecharge){
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            goToPaySucceed();
        }
    }

    //---------------------------listeners---------------------------------------

    /**
     * 返回：先确认是否退出
     */
    static class ActionBarBackListener implements View.OnClickListener {
        private final PayWeekActivityNew activity;

        ActionBarBackListener(PayWeekActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showExitDialog();
        }
    }

    /**
     * 支付时间结束：页面在前台时提示并回到主界面，否则留到 onResume 处理
     */
    static class TimeRemainListener implements TimeRemainTextView.ITimeRemainListener {
        private final PayWeekActivityNew activity;

        TimeRemainListener(PayWeekActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void timeFinish() {
            // Toasts and navigation happen only in the foreground; otherwise the flag waits for
            // onResume.
            if (activity.resumed) {
                Toast.makeText(activity, "亲~已过支付时间，订单被取消", Toast.LENGTH_LONG).show();
                activity.goToMain();
            } else {
                activity.payTimeOut = true;
            }
        }
    }

    /**
     * 获取微信预支付订单时显示等待框
     */
    static class PrepayOrderIdListener implements WCPayApi.OnGetPrepayOrderIdListener {
        private final PayWeekActivityNew activity;
        private LZCustomProgressDialog customProgressDialog;

        PrepayOrderIdListener(PayWeekActivityNew activity) {
            this.activity = activity;
        }

        @Override
        public void start() {
            // Dismissing a dialog left by an earlier start keeps a repeated start from stacking
            // dialogs.
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
            }
            customProgressDialog = LZCustomProgressDialog.createDialog(activity);
            customProgressDialog.show();
        }

        @Override
        public void success() {
            hideLoadingDialog();
        }

        @Override
        public void failed() {
            hideLoadingDialog();
        }

        @Override
        public void canceled() {
            hideLoadingDialog();
        }

        /**
         * success, failed and canceled all close the loading dialog the same way.
         */
        private void hideLoadingDialog() {
            if (customProgressDialog != null) {
                customProgressDialog.stopProgressDialog();
            }
        }
    }

    /**
     * 提交支付的结果：钱包(Zeropay)支付完成即进入支付成功页，支付宝、微信则调起第三方支付
     */
    static class PostOrderCallback extends LZHttpResponseHandler {
        private final PayWeekActivityNew activity;

        PostOrderCallback(PayWeekActivityNew activity, Context context, boolean isShowLoadingDialog) {
            super(context, isShowLoadingDialog);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            JpModel<PayResponseBean> result = null;
            // Any parse exception leaves result null, which the check below reports as a parse
            // failure.
            try {
                result = JSON.parseObject(response, new TypeReference<JpModel<PayResponseBean>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A status of 1 means success, but success without data is treated as a parse failure
            // too.
            if (result == null || (result.status == 1 && result.data == null)) {
                Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.status != 1) {
                // Shows the server's info text, or a generic retry message when it is empty.
                Toast.makeText(activity, TextUtils.isEmpty(result.info) ? "支付失败，请重试" : result.info, Toast.LENGTH_SHORT).show();
                return;
            }
            PayResponseBean payResponse = result.data;
            PayBean order = PayOrderHolder.current;
            try {
                // Branches on the pay type the server returns, not on the local payType; an
                // unmatched value opens nothing but still updates the balance below.
                if ("Zeropay".equals(payResponse.getPayType())) {
                    activity.goToPaySucceed();
                } else if ("Alipay".equals(payResponse.getPayType())) {
                    IntegrationPayBean integrationPayBean = new IntegrationPayBean();
                    integrationPayBean.setSubject("悦享生活");
                    integrationPayBean.setBody("悦享订单-" + order.getAllOrderNumber());
                    integrationPayBean.setNotifyUrl(payResponse.getCallBackNotifyUrl());
                    integrationPayBean.setOutTradeNo(order.getAllOrderNumber());
                    // The total comes from the server's tenpay string; a non-numeric value throws
                    // and is caught below.
                    integrationPayBean.setTotalFee(Double.parseDouble(payResponse.getTenpay()));
                    integrationPayBean.setTradeType("APP");
                    if (!TextUtils.isEmpty(order.time_expire)) {
                        // time_expire arrives as yyyyMMddHHmmss; Alipay takes yyyy-MM-dd HH:mm:ss
                        SimpleDateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat fromFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        // A malformed time_expire throws a ParseException, which the outer catch
                        // turns into the failure toast.
                        integrationPayBean.timeExpire = toFormat.format(fromFormat.parse(order.time_expire));
                    }
                    IntegrationEntry.getInstance().aliPayClient(activity, integrationPayBean);
                } else if ("wechatpay".equals(payResponse.getPayType())) {
                    Toast.makeText(activity, "正在启动微信，请稍候", Toast.LENGTH_LONG).show();
                    // Passes the server amount and notify URL, the order number, a
                    // "pf_zhifu-"-prefixed description, and the order's start and expiry times.
                    activity.wechatPay.startWeChatPay(payResponse.getTenpay(), payResponse.getCallBackNotifyUrl(),
                            order.getAllOrderNumber(), "pf_zhifu-" + order.getAllOrderNumber(), order.time_start, order.time_expire);
                }
                // 余额和积分
                if (LoginInfoUtil.userInfo != null) {
                    // Refreshes the cached balance and score from the response after every branch
                    // above.
                    LoginInfoUtil.userInfo.setMoney(payResponse.getMoney());
                    LoginInfoUtil.userInfo.setScore(payResponse.getScore());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "解析数据失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, String error) {
            // Called on a network or HTTP failure; nothing was charged and the selection stays, so
            // the user can tap pay again.
            Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 余额不足对话框：暂不充值
     */
    static class RechargeCancelListener implements View.OnClickListener {
        private final PayWeekActivityNew activity;
        private final Dialog dialog;

        RechargeCancelListener(PayWeekActivityNew activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Only dismisses; the previous payment selection stays.
            dialog.dismiss();
        }
    }

    /**
     * 余额不足对话框：去充值
     */
    static class RechargeOkListener implements View.OnClickListener {
        private final PayWeekActivityNew activity;
        private final Dialog dialog;

        RechargeOkListener(PayWeekActivityNew activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Dismisses before navigating so the dialog does not stay attached to this page.
            dialog.dismiss();
            activity.goToRecharge();
        }
    }

    /**
     * 退出确认对话框：继续支付
     */
    static class ExitCancelListener implements View.OnClickListener {
        private final PayWeekActivityNew activity;
        private final Dialog dialog;

        ExitCancelListener(PayWeekActivityNew activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * 退出确认对话框：退出，订单留在待付款中
     */
    static class ExitOkListener implements View.OnClickListener {
        private final PayWeekActivityNew activity;
        private final Dialog dialog;

        ExitOkListener(PayWeekActivityNew activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Leaves the order unpaid and goes to the main screen.
            dialog.dismiss();
            activity.goToMain();
        }
    }

}
