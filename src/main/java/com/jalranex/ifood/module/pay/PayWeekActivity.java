/*
 * Shows the payment page for a weekly reservation order and pays it from the card balance.
 * initData reads the order total and balance from PayModel.payBean and writes the balance into
 * LoginModel. initView shows these values and starts a countdown that updates once a minute. The
 * pay button either posts the payment request or, when needPay is positive, offers a recharge.
 * After a recharge, a ContinuePayEvent on EventBus runs the check again. Success can come through
 * the HTTP handler or through PayResultObserver, and both open PaySucceedActivity; the two boolean
 * flags decide whether the observer path may do so.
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
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest.RequestStatus;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.mine.wallet.MyRechargeActivity;
import com.jalranex.ifood.module.pay.adapter.PayOrderAdapter;
import com.jalranex.ifood.module.pay.bean.PayBean;
import com.jalranex.ifood.module.pay.bean.PayResponseBean;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PayWeekActivity extends BaseActivity implements OnClickListener, Observer {

    private ImageView pay_week_image_recharge, pay_week_order_back;

    private ListView pay_week_order_num_lv;

    private Button pay_week_btn;

    private TextView pay_week_payment_amount, pay_week_card_of_balance, pay_week_order_countdown, need_pay_week_card_of_balance;

    private RelativeLayout need_pay_week_card_of_balance_Rl;

    /**
     * cardBalance, paymentAmount and needPay are set only in initData, so they stay out of date
     * until initData runs again, as it does in continuePay.
     */
    private BigDecimal cardBalance; // 卡余额(自城卡余额)

    private BigDecimal paymentAmount; // 订单总金额

    /**
     * A value above zero is treated as a shortfall: it shows the top-up row and routes the pay
     * button to the recharge dialog.
     */
    private BigDecimal needPay; // 需要充值金额

    private Dialog lDialog;

    private CountDownTimer countDownTimer; // 定时器

    /*** 是否去充值 当去充值状态，不执行支付成功回调 */
    private boolean isNeedRecharge;

    private boolean isNormalPay; // 自城卡自动完成支付，不需要充值 ,支付成功回调用的

    /**
     * Registers with PayResultObserver and EventBus here, and onDestroy removes both. initData has
     * to run before initView, which reads the amounts it computes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_pay);
        PayResultObserver.getInstance().addObserver(this);

        EventBus.register(this);
        initData();
        findViewById();
    }

    /**
     * Because this runs on every start, coming back from the recharge screen builds a new adapter
     * and restarts the countdown from payBean's full wait time.
     */
    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    @Override
    protected void findViewById() {
        pay_week_image_recharge = (ImageView) findViewById(R.id.pay_week_image_recharge);
        pay_week_payment_amount = (TextView) findViewById(R.id.pay_week_payment_amount);
        pay_week_order_num_lv = (ListView) findViewById(R.id.pay_week_order_num_lv);
        pay_week_card_of_balance = (TextView) findViewById(R.id.pay_week_card_of_balance);
        pay_week_btn = (Button) findViewById(R.id.pay_week_btn);
        pay_week_order_countdown = (TextView) findViewById(R.id.pay_week_order_countdown);
        pay_week_order_back = (ImageView) findViewById(R.id.pay_week_order_back);
        need_pay_week_card_of_balance = (TextView) findViewById(R.id.need_pay_week_card_of_balance);
        need_pay_week_card_of_balance_Rl = (RelativeLayout) findViewById(R.id.need_pay_week_card_of_balance_Rl);

        pay_week_image_recharge.setOnClickListener(this);
        pay_week_order_back.setOnClickListener(this);
        pay_week_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PayWeekActivity.this, "week_pay_button");
                verificationPay();
            }
        });
    }

    @Override
    protected void initView() {
        // Any failure, such as a null payBean or a wait time that Long.parseLong cannot read, is
        // caught here and shown as one toast.
        try {
            pay_week_order_num_lv.setAdapter(new PayOrderAdapter(this));
            ListViewInListView.setListViewHeight(pay_week_order_num_lv, 0);
            PayBean payBean = PayModel.payBean;
            pay_week_payment_amount.setText("￥" + payBean.getPaymentAmount());
            pay_week_card_of_balance.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(cardBalance));

            if (PriceUtils.isGreaterThan(needPay, BigDecimal.ZERO)) {
                need_pay_week_card_of_balance_Rl.setVisibility(View.VISIBLE);
                need_pay_week_card_of_balance.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(needPay));
            } else {
                need_pay_week_card_of_balance_Rl.setVisibility(View.GONE);
            }

            // The wait time is in milliseconds and is shown in minutes. For example, "900000"
            // shows 15, and the timer then ticks every 60000 ms.
            if (payBean.getWaitTime() != null && !payBean.getWaitTime().equals("")) {
                long waitTime = Long.parseLong(payBean.getWaitTime());
                pay_week_order_countdown.setText("" + waitTime / 1000 / 60);
                countDownTimer(waitTime, 1000 * 60);
            }
        } catch (Exception e) {
            Toast.makeText(this, "数据内容有问题", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        // Overwrites the cached login balance with the order's mealCardPay before reading it back.
        // The page therefore uses the payBean figure, not whatever balance LoginModel held before.
        LoginModel.loginResponseBean.setMoney(PayModel.payBean.getMealCardPay());
        cardBalance = new BigDecimal(LoginModel.loginResponseBean.getMoney());
        paymentAmount = new BigDecimal(PayModel.payBean.getPaymentAmount());
        // With a total of 30.00 and a balance of 12.50, the difference needPay is 17.50. Because
        // that is above zero, the pay button opens the recharge dialog.
        needPay = PriceUtils.subtract(paymentAmount, cardBalance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pay_week_order_back:
            backDialog();
            break;
        // Setting the flag first stops update from opening the success screen while the user is
        // away recharging.
        case R.id.pay_week_image_recharge:
            isNeedRecharge = true;
            startActivity(MyRechargeActivity.newWeekRechargeIntent(this));
            break;
        default:
            break;
        }
    }

    /**
     * @Description: 支付检查，金额是否充足
     */
    private void verificationPay() {
        // Zero or a negative needPay means the balance covers the order. isNormalPay is then set
        // so that the later observer callback may open the success screen.
        if (PriceUtils.isGreaterThan(needPay, BigDecimal.ZERO)) {
            lessmoneyDialog();
        } else {
            isNormalPay = true;
            toPay();
        }

    }

    /*** 金额不足弹窗 */
    private void lessmoneyDialog() {
        final Dialog lessdialog = new Dialog(this, R.style.DialogStyle);
        lessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lessdialog.setContentView(R.layout.orderlessmoneydialog);

        TextView pMsgs = (TextView) lessdialog.findViewById(R.id.dialog_message);
        pMsgs.setText("本次支付需" + paymentAmount + "元，您的钱包余额为" + PriceUtils.bdToStringWithTwoDecimal(cardBalance) + ",还需充值" + PriceUtils.bdToStringWithTwoDecimal(needPay) + "元才能进行本次付款是否去充值？");

        Button cancelButton = (Button) lessdialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lessdialog.dismiss();
            }
        });
        Button okButton = (Button) lessdialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lessdialog.dismiss();
                // 去充值
                isNeedRecharge = true;
                startActivity(MyRechargeActivity.newWeekRechargeIntent(PayWeekActivity.this));
            }
        });
        lessdialog.setCanceledOnTouchOutside(false);
        lessdialog.show();
    }

    /**
     * Each call creates a new Dialog and stores it in lDialog, so the button listeners dismiss the
     * dialog currently showing.
     */
    private void backDialog() {
        lDialog = new Dialog(this, R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.r_okcanceldialogview);

        TextView title = (TextView) lDialog.findViewById(R.id.dialog_title);
        title.setText("温馨提示");

        TextView pMsgs = (TextView) lDialog.findViewById(R.id.dialog_message);
        pMsgs.setText("亲~退出后将在待付款订单中进行支付，是否退出？");

        Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
        cancelButton.setText("继续支付");
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        Button okButton = (Button) lDialog.findViewById(R.id.ok);
        okButton.setText("退出");
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                openActivity(MainActivity.class);
            }
        });
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    /**
     * Replies to the toPay POST arrive here. start ignores the hint it is given and always shows a
     * loading dialog with a fixed message.
     */
    private Handler handler = new HttpHandler(this) {
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                LZLog.pLog("PayWeekResult", ">>" + object.toString());
                try {
                    // If parsing throws, nothing below runs: the observer stays registered, no
                    // navigation happens and the cached money and score keep their old values.
                    PayResponseBean pResponseBean = PayModel.getInstance().getPayResponse(object.toString());
                    // Removing the observer first stops a later PayResultObserver notification
                    // from opening PaySucceedActivity a second time.
                    PayResultObserver.getInstance().deleteObserver(PayWeekActivity.this);
                    openActivity(PaySucceedActivity.class);
                    // 余额
                    LoginModel.loginResponseBean.setMoney(pResponseBean.getMoney());
                    // 积分
                    LoginModel.loginResponseBean.setScore(pResponseBean.getScore());
                } catch (Exception e) {
                    Toast.makeText(PayWeekActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

        };

        @Override
        protected void failed(Object object) {
            super.failed(object);
        }
    };

    /**
     * @Description: 支付
     */
    private void toPay() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("allorderNumber", PayModel.payBean.getAllOrderNumber());
        params.put("phone", LoginModel.getPhone(this));
        params.put("sid", LoginModel.getSid(this));
        params.put("paymen", "Zeropay");
        params.put("mealCardPay", "" + paymentAmount);
        params.put("appv", UtilUnit.getCurrentVersion(this));

        HttpRequest.getInstance().request(this, RequestStatus.POST, handler, params, "orderPay_3_5");
    }

    // 倒计时响应
    private void countDownTimer(long millisInFuture, long countDownInterval) {

        // The previous timer is cancelled before this assignment, so only one timer runs and
        // onDestroy cancels it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 1 rounds the minutes up. With 899000 ms left, 899000/1000/60 is 14, so
                // the label shows 15; it shows 1 until the timer finishes.
                long currentMill = (millisUntilFinished / 1000 / 60) + 1;
                pay_week_order_countdown.setText("" + currentMill);
            }

            @Override
            public void onFinish() {
                // When time runs out the page shows a toast and returns to MainActivity; no
                // request is sent from here.
                Toast.makeText(PayWeekActivity.this, "亲~已过支付时间，订单被取消", Toast.LENGTH_LONG).show();
                openActivity(MainActivity.class);
            }
        }.start();

    }

    @Override
    public void update(Observable observable, Object data) {
        PayResultObserver.getInstance().deleteObserver(this);
        if (!isNeedRecharge && isNormalPay) {
            openActivity(PaySucceedActivity.class);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backDialog();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so that onFinish cannot open MainActivity after this activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.unregister(this);
        PayResultObserver.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "PayWeekActivity");
        LoginModel.initUserInfo(this);
    }

    /**
     * Empty marker type. Posting an instance on EventBus calls continuePay on this registered
     * activity.
     */
    public static class ContinuePayEvent {

    }

    /**充值后继续支付*/
    @Subscribe()
    public void continuePay(ContinuePayEvent payEvent) {
        // The flag is cleared only after verificationPay returns. The payment request is
        // asynchronous, so the flag is already false when a result notification reaches update.
        initData();
        verificationPay();
        isNeedRecharge = false;
    }

}
