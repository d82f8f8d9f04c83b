/*
 * Shows the checkout screen for the order held in PayModel.payBean, lets the user pick a payment
 * method, posts the choice to the server and acts on the payType in the server's reply. onCreate
 * registers this activity with PayResultObserver and EventBus, then runs findViewById, initData
 * and initView in that order. initView depends on the amounts read by initData and on the views
 * bound by findViewById. otherPay writes the shared payType and useCardBalance fields, and toPay
 * reads them when building the request. The success page is opened by the observer's update, by a
 * matching WeChat event, or by a "Zeropay" reply, and a countdown sends the user back to
 * MainActivity when the wait time runs out.
 */
package com.jalranex.ifood.module.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.ListViewInListView;
import com.jalranex.ifood.basecommon.utils.TimeUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.LZCustomProgressDialog;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.integration.IntegrationEntry;
import com.jalranex.ifood.integration.pay.IntegrationPayBean;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.integration.pay.wechatpay.WCPayApi;
import com.jalranex.ifood.integration.pay.wechatpay.WeChatPaySuccessEvent;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.pay.adapter.PayOrderAdapter;
import com.jalranex.ifood.module.pay.bean.PayBean;
import com.jalranex.ifood.module.pay.bean.PayResponseBean;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements java.util.Observer so PayResultObserver can call update, which this screen treats as
 * a finished payment.
 */
public class PayActivity extends BaseActivity implements OnClickListener, Observer {

    private TextView pay_order_countdown;
    private TextView payment_amount, card_of_balance;
    private ImageView pay_order_back, alipay_ok_iv, tenpay_ok_iv, unionpay_ok_iv, wallet_cb;
    private ListView pay_order_num_lv;
    private Button pay_btn;

    /**
     * Both are parsed from PayModel.payBean in initData and compared to choose the default method
     * and to decide whether the wallet can be picked.
     */
    private double paymentAmount;
    /**
     * useCardBalance is the meal-card amount sent as mealCardPay: otherPay sets it to
     * paymentAmount for the wallet and to 0.00 for every other method.
     */
    private double cardBalance, useCardBalance;
    /**
     * Static, so its value belongs to the class rather than to one screen instance; only otherPay
     * assigns it, and toPay sends it as "paymen".
     */
    private static String payType;

    /**
     * Rebuilt on each backDialog call and kept in a field so the button listeners can dismiss it.
     */
    private Dialog lDialog;
    /**
     * Together with isCountTimerFinished, this lets an expiry that happens while the screen is
     * paused be acted on later in onResume.
     */
    private boolean isCurrentActivityVisible = false;
    private boolean isCountTimerFinished = false;
    private CountDownTimer countDownTimer;

    private RelativeLayout wechatPayRl;
    private ImageView wechatPaySelectionIv;

    private RelativeLayout payWayInfoRl;

    private WCPayApi wcPayApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Removed again on exit from the back dialog, in update, on a Zeropay reply and in
        // onDestroy; deleteObserver on an observer that is not registered does nothing.
        PayResultObserver.getInstance().addObserver(this);

        // Needed for weChatPaySuccess to receive events; the matching unregister is in onDestroy.
        EventBus.register(this);

        // Any exception in these three steps is printed and swallowed, so the screen stays open
        // but may be only partly set up.
        try {
            findViewById();
            initData();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewById() {

        // Held in a field because the HTTP handler later calls startWeChatPay on it.
        wcPayApi = WCPayApi.getInstance(this);

        // Wraps the prepay-id request in a progress dialog: start shows it, and success, failure
        // or cancel hide it.
        wcPayApi.setGetPrepayOrderIdListener(new WCPayApi.OnGetPrepayOrderIdListener() {
            // One dialog per listener; showLoadingDialog dismisses the previous one first, so
            // repeated starts do not stack dialogs.
            private LZCustomProgressDialog customProgressDialog;

            @Override
            public void start() {
                showLoadingDialog();
            }

            @Override
            public void success() {
                hideLoadingDialg();
            }

            @Override
            public void failed() {
                hideLoadingDialg();
            }

            @Override
            public void canceled() {
                hideLoadingDialg();
            }

            private void showLoadingDialog() {
                if (customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }
                customProgressDialog = LZCustomProgressDialog.createDialog(PayActivity.this);
                customProgressDialog.show();
            }

            private void hideLoadingDialg() {
                customProgressDialog.stopProgressDialog();
            }
        });

        wechatPaySelectionIv = (ImageView) findViewById(R.id.wechat_pay_selection_iv);
        wechatPaySelectionIv.setOnClickListener(PayActivity.this);

        wechatPayRl = (RelativeLayout) findViewById(R.id.wechat_pay_rl);
        wechatPayRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the wallet row never selects anything; it only warns when the balance is too
        // small.
        payWayInfoRl = (RelativeLayout) findViewById(R.id.pay_way_info_rl);
        payWayInfoRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with a balance of 5.00 and an amount of 12.50, the toast asks the
                // user to choose another payment method.
                if (cardBalance < paymentAmount) {
                    Toast.makeText(PayActivity.this, "余额不足，请选择其他支付方式", Toast.LENGTH_LONG).show();
                }
            }
        });
        alipay_ok_iv = (ImageView) findViewById(R.id.alipay_ok_iv);
        tenpay_ok_iv = (ImageView) findViewById(R.id.tenpay_ok_iv);
        unionpay_ok_iv = (ImageView) findViewById(R.id.unionpay_ok_iv);

        payment_amount = (TextView) findViewById(R.id.payment_amount);
        pay_order_num_lv = (ListView) findViewById(R.id.pay_order_num_lv);
        card_of_balance = (TextView) findViewById(R.id.card_of_balance);
        pay_btn = (Button) findViewById(R.id.pay_btn);
        wallet_cb = (ImageView) findViewById(R.id.wallet_cb);
        pay_order_countdown = (TextView) findViewById(R.id.pay_order_countdown);
        pay_order_back = (ImageView) findViewById(R.id.pay_order_back);

        pay_order_back.setOnClickListener(this);
        // Logs the Umeng "pay_button" event, then submits whichever method is selected at that
        // moment.
        pay_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PayActivity.this, "pay_button");

                toPay();
            }
        });

        // These four images go through this activity's onClick switch, which maps each view id to
        // an otherPay code.
        alipay_ok_iv.setOnClickListener(this);
        tenpay_ok_iv.setOnClickListener(this);
        unionpay_ok_iv.setOnClickListener(this);
        wallet_cb.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        try {
            pay_order_num_lv.setAdapter(new PayOrderAdapter(this));
            ListViewInListView.setListViewHeight(pay_order_num_lv, 0);

            PayBean payBean = PayModel.payBean;

            // Picks the default method. An amount of 0 locks every choice on the wallet. If the
            // balance covers the amount, the wallet is chosen; otherwise Alipay is. For example,
            // an amount of 20 with a balance of 25 gives otherPay(0), and with a balance of 10
            // gives otherPay(1).
            if (isFreePay()) {
                freePay();
            } else if (canUseMealCardToPay()) {
                otherPay(0);
            } else {
                otherPay(1);
            }

            // The amount is shown as the raw string from payBean, while the balance is formatted
            // through UtilUnit.lastTwo.
            payment_amount.setText("￥" + payBean.getPaymentAmount());
            card_of_balance.setText("￥" + UtilUnit.lastTwo(cardBalance));

            // The countdown starts only when the wait time is present and non-empty. The value is
            // parsed as milliseconds for CountDownTimer, so "900000" counts down 15 minutes.
            if (payBean.getWaitTime() != null && !payBean.getWaitTime().equals("")) {
                long waitTime = Long.parseLong(payBean.getWaitTime());
                pay_order_countdown.setText(TimeUtils.parseDate(waitTime));
                countDownTimer(waitTime, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equality counts as enough: a balance of 10.00 against an amount of 10.00 returns true.
     */
    public boolean canUseMealCardToPay() {
        return cardBalance >= paymentAmount;
    }

    /**
     * Exact comparison with zero, so it is true only when the parsed amount is exactly 0.
     */
    public boolean isFreePay() {
        return paymentAmount == 0.00;
    }

    /**
     * Selects the wallet through otherPay(0), which gives payType "Zeropay" and useCardBalance 0.
     * It then disables every choice and sets the wallet to the image that otherPay uses for
     * choices that are not selected.
     */
    public void freePay() {
        otherPay(0);
        wallet_cb.setClickable(false);
        alipay_ok_iv.setClickable(false);
        tenpay_ok_iv.setClickable(false);
        unionpay_ok_iv.setClickable(false);
        wechatPaySelectionIv.setClickable(false);
        wallet_cb.setImageResource(R.drawable.pay_type_choosed_pic2);
    }

    private void defaultShow(PayBean payBean) {
        if (paymentAmount > 0.00) {
            if (cardBalance >= paymentAmount) {
                otherPay(0);
            } else {
                wallet_cb.setClickable(false);
                otherPay(1);
            }
        } else {
            otherPay(0);
            wallet_cb.setClickable(false);
            alipay_ok_iv.setClickable(false);
            tenpay_ok_iv.setClickable(false);
            unionpay_ok_iv.setClickable(false);
            wechatPaySelectionIv.setClickable(false);
        }
    }

    @Override
    protected void initData() {
        // Loads the user info when no login response is cached, because the lines below
        // dereference LoginModel.loginResponseBean.
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(this);
        }

        if (PayModel.payBean == null) {
            finish();
        }

        // Copies the order's mealCardPay value into the cached user money, so cardBalance comes
        // from the order rather than an earlier login. A non-numeric value throws
        // NumberFormatException, which is caught in onCreate.
        LoginModel.loginResponseBean.setMoney(PayModel.payBean.getMealCardPay());
        cardBalance = Double.parseDouble(LoginModel.loginResponseBean.getMoney());
        paymentAmount = Double.parseDouble(PayModel.payBean.getPaymentAmount());
    }

    /**
     * The back arrow opens the exit dialog; the method views map to codes 0 wallet, 1 Alipay, 2
     * Tenpay, 3 Unionpay and 4 wechatpay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_order_back:
                backDialog();
                break;
            case R.id.wallet_cb:
                // A wallet tap is ignored when the balance is short; the pay-way row shows the
                // warning in that case.
                if (canUseMealCardToPay())
                    otherPay(0);
                break;
            case R.id.alipay_ok_iv:
                otherPay(1);
                break;
            case R.id.wechat_pay_selection_iv:
                otherPay(4);
                break;
            case R.id.tenpay_ok_iv:
                otherPay(2);
                break;
            case R.id.unionpay_ok_iv:
                otherPay(3);
                break;
            default:
                break;
        }
    }


    /**
     * Sets payType and useCardBalance, and gives the "selected" image only to the chosen method.
     * Any code other than 0 to 4 changes nothing.
     */
    public void otherPay(int pay) {
        switch (pay) {
            case 0:
                payType = "Zeropay";
                // The whole amount goes on the meal card; an amount of 18.5 is later sent as
                // mealCardPay "18.5".
                useCardBalance = paymentAmount;
                wallet_cb.setImageResource(R.drawable.selected);
                alipay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                tenpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                unionpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wechatPaySelectionIv.setImageResource(R.drawable.pay_type_choosed_pic2);
                break;
            case 1:
                payType = "Alipay";
                // The external method pays everything, so toPay sends mealCardPay as "0.0",
                // because a double concatenated with "" prints that way.
                useCardBalance = 0.00;
                alipay_ok_iv.setImageResource(R.drawable.selected);
                tenpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                unionpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wechatPaySelectionIv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wallet_cb.setImageResource(R.drawable.pay_type_choosed_pic2);
                otherPayAll();
                break;
            case 2:
                payType = "Tenpay";
                useCardBalance = 0.00;
                alipay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                tenpay_ok_iv.setImageResource(R.drawable.selected);
                unionpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wechatPaySelectionIv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wallet_cb.setImageResource(R.drawable.pay_type_choosed_pic2);
                otherPayAll();
                break;
            case 3:
                payType = "Unionpay";
                useCardBalance = 0.00;
                alipay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                tenpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                unionpay_ok_iv.setImageResource(R.drawable.selected);
                wechatPaySelectionIv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wallet_cb.setImageResource(R.drawable.pay_type_choosed_pic2);
                otherPayAll();
                break;

            case 4:
                payType = "wechatpay";
                useCardBalance = 0.00;
                alipay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                tenpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                unionpay_ok_iv.setImageResource(R.drawable.pay_type_choosed_pic2);
                wechatPaySelectionIv.setImageResource(R.drawable.selected);
                wallet_cb.setImageResource(R.drawable.pay_type_choosed_pic2);
                otherPayAll();
                break;
        }
    }

    private void otherPayAll() {
    }

    /**
     * Called by both the back arrow and the hardware back key; it builds a fresh confirmation
     * dialog each time.
     */
    private void backDialog() {
        lDialog = new Dialog(this,
                R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);

        TextView msgTitle = (TextView) lDialog
                .findViewById(R.id.dialog_title);
        msgTitle.setText("温馨提示");

        TextView msgshow = (TextView) lDialog
                .findViewById(R.id.dialog_message);
        msgshow.setText("亲~退出后将在待付款订单中进行支付，是否退出？");

        // The view with id "cancel" is labeled to continue paying and only dismisses the dialog;
        // the view with id "ok" is labeled to exit.
        Button okBtn = (Button) lDialog.findViewById(R.id.cancel);
        okBtn.setText("继续支付");
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });

        Button cancelBtn = (Button) lDialog
                .findViewById(R.id.ok);
        cancelBtn.setText("退出");
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                // Unregisters before leaving, so a later payment notification cannot open the
                // success page from this screen.
                PayResultObserver.getInstance().deleteObserver(PayActivity.this);
                openActivity(MainActivity.class);
            }
        });
        // Touching outside the dialog does not close it; the user has to press one of the two
        // buttons.
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /**
     * Builds the POST parameters from the order, the login session and the current selection, then
     * sends them as "orderPay_3_5"; the reply arrives in handler.
     */
    private void toPay() {
        final Map<String, String> settings = new HashMap<String, String>();
        settings.put("allorderNumber", PayModel.payBean.getAllOrderNumber());
        settings.put("phone", LoginModel.getPhone(this));
        settings.put("sid", LoginModel.getSid(this));
        settings.put("paymen", payType);
        settings.put("mealCardPay", useCardBalance + "");
        settings.put("appv", UtilUnit.getCurrentVersion(this));

        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler, settings, "orderPay_3_5");
    }

    /**
     * HTTP callbacks for toPay. start ignores its arguments and always shows a loading dialog with
     * a fixed message.
     */
    private Handler handler = new HttpHandler(this) {

        @Override
        protected void start(String msg, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object result) {
            // The branch is chosen from the payType in the server reply, not from the local
            // payType field.
            super.succeed(result);
            try {
                if (result != null) {
                    PayResponseBean pResponseBean = PayModel.getInstance().getPayResponse(result.toString());

                    if (pResponseBean.getPayType().equals("Alipay")) {

                        IntegrationPayBean integrationPayBean = new IntegrationPayBean();
                        integrationPayBean.setSubject("悦享生活");
                        integrationPayBean.setBody("悦享订单-" + PayModel.payBean.getAllOrderNumber());
                        integrationPayBean.setNotifyUrl(pResponseBean.getCallBackNotifyUrl());
                        integrationPayBean.setOutTradeNo(PayModel.payBean.getAllOrderNumber());
                        // The fee charged through Alipay is the reply's getTenpay value, parsed as
                        // a double.
                        integrationPayBean.setTotalFee(Double.parseDouble(pResponseBean.getTenpay()));
                        integrationPayBean.setTradeType("APP");


                        // Reformats the order's time_expire from the compact yyyyMMddHHmmss
                        // pattern to yyyy-MM-dd HH:mm:ss. A value that cannot be parsed throws,
                        // and the catch below shows the parse-failure toast.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                        integrationPayBean.timeExpire = simpleDateFormat.format(fromDateFormat.parse(PayModel.payBean.time_expire));

                        IntegrationEntry.getInstance().aliPayClient(PayActivity.this, integrationPayBean);

                    } else if (pResponseBean.getPayType().equals("Tenpay")) {
                        // For Tenpay and Unionpay replies, only a short toast naming the method is
                        // shown.
                        Toast.makeText(PayActivity.this, "财付通", Toast.LENGTH_SHORT).show();
                    } else if (pResponseBean.getPayType().equals("Unionpay")) {
                        Toast.makeText(PayActivity.this, "银联", Toast.LENGTH_SHORT).show();
                    } else if (pResponseBean.getPayType().equals("Zeropay")) {
                        // A Zeropay reply needs no external client, so the screen unregisters and
                        // goes straight to the success page.
                        PayResultObserver.getInstance().deleteObserver(PayActivity.this);
                        openActivity(PaySucceedActivity.class);

                    } else if ("wechatpay".equals(pResponseBean.getPayType())) {
                        Toast.makeText(PayActivity.this, "正在启动微信，请稍候", Toast.LENGTH_LONG).show();
                        // Passes the amount, notify URL, order number, a "pf_zhifu-" tag with the
                        // order number, and the order's start and expiry times to startWeChatPay.
                        wcPayApi.startWeChatPay(pResponseBean.getTenpay(), pResponseBean.getCallBackNotifyUrl(), PayModel.payBean.getAllOrderNumber(), "pf_zhifu-" + PayModel.payBean.getAllOrderNumber(), PayModel.payBean.time_start, PayModel.payBean.time_expire);
                    }
                    // Runs for every reply payType, including unrecognized ones, and refreshes the
                    // cached money and score from the response.
                    LoginModel.loginResponseBean.setMoney(pResponseBean.getMoney());
                    LoginModel.loginResponseBean.setScore(pResponseBean.getScore());
                }
            } catch (Exception e) {
                // Covers a null payType, date parsing and response parsing; each shows the same
                // "parse failed" toast.
                e.printStackTrace();
                Toast.makeText(PayActivity.this, "解析数据失败", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * endTime is the total duration in milliseconds, and ONE_SECOND is the tick interval; initView
     * passes 1000.
     */
    private void countDownTimer(long endTime, long ONE_SECOND) {
        countDownTimer = new CountDownTimer(endTime, ONE_SECOND) {

            public void onTick(long millisUntilFinished) {
                // Reset on every tick so the flag is true only after onFinish runs while the
                // screen is hidden.
                isCountTimerFinished = false;
                long minutes = millisUntilFinished / 60000L;
                // Shows the remaining milliseconds as formatted by TimeUtils.parseTime.
                pay_order_countdown.setText("" + TimeUtils.parseTime(millisUntilFinished));
            }

            public void onFinish() {
                // When the screen is visible, it shows the order-cancelled toast and opens
                // MainActivity at once; otherwise the same action is deferred to onResume.
                if (isCurrentActivityVisible) {
                    Toast.makeText(PayActivity.this, "亲~已过支付时间，订单被取消", Toast.LENGTH_LONG).show();
                    openActivity(MainActivity.class);
                } else {
                    // shown later in onResume
                    isCountTimerFinished = true;
                }
            }
        }.start();
    }

    /**
     * Any notification from PayResultObserver counts as success; the activity removes itself first
     * so it is not notified twice.
     */
    @Override
    public void update(Observable observable, Object data) {
        PayResultObserver.getInstance().deleteObserver(this);
        openActivity(PaySucceedActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is redirected to the exit dialog and consumed. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling prevents onFinish from opening MainActivity after this screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        EventBus.unregister(this);

        PayResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "PayActivity");
        // Set before the check so a timer that expired while paused is handled now with the same
        // toast and navigation as onFinish.
        isCurrentActivityVisible = true;
        if (isCountTimerFinished) {
            Toast.makeText(PayActivity.this, "亲~已过支付时间，订单被取消", Toast.LENGTH_LONG).show();
            openActivity(MainActivity.class);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From now on, a timer expiry sets isCountTimerFinished instead of navigating.
        isCurrentActivityVisible = false;
    }

    /**
     * Otto subscriber; only events whose payFrom is exactly "pf_zhifu" open the success page.
     */
    @Subscribe
    public void weChatPaySuccess(WeChatPaySuccessEvent weChatPaySuccessEvent) {
        if ("pf_zhifu".equals(weChatPaySuccessEvent.payFrom)) {
            openActivity(PaySucceedActivity.class);
        }
    }

}
