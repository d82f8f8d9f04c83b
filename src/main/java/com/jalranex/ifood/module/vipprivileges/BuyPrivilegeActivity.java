/*
 * Purchase screen for a privilege card. onCreate reads the card's figures from the intent extra as
 * strings, then builds a horizontal wheel of amounts in steps of the minimum amount, from 0 up to
 * the limit. Each wheel change recomputes the expected return, the bank comparison and the coupon
 * figures. The buy button checks the chosen amount against the available amount, then opens the
 * pay dialog with that amount and the card id. initData must run before setUpViews, because the
 * views parse those strings.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.AbstractWheel;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.OnWheelChangedListener;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.OnWheelScrollListener;
import com.jalranex.ifood.basecommon.view.spinnerwheelview.WheelHorizontalView;
import com.jalranex.ifood.integration.pay.CustomPayDialog;
import com.jalranex.ifood.module.vipprivileges.adapter.InvestAdapter;
import com.jalranex.ifood.module.vipprivileges.adapter.ItemBean;
import com.jalranex.ifood.module.vipprivileges.bean.PrivilegeCardInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付页面
 *
 */
public class BuyPrivilegeActivity extends Activity {

    public static final String TAG = BuyPrivilegeActivity.class.getSimpleName();
    private LZCustomActionBar actionBar;
    private WheelHorizontalView wheelHorizontalView;
    private TextView avaliableInvestMoneyTv;
    private TextView backInvestPercentTv;
    private TextView investMoneyAmountTv;
    private TextView backMoneyHintTv;
    private TextView backMoneyAmountTv;
    private TextView compreBankTv;
    private TextView backCouponTv;
    private InvestAdapter investAdapter;
    private String avaliableInvestMoney;//可投金额,元
    private String investMoneyPercent;//投资利率
    /**
     * This value is parsed with Long.parseLong and used as a divisor and as the wheel step, so it
     * must be a positive whole-number string.
     */
    public String minHandMoneyAmount;//起投金额，元
    public String minHandCounponAmount;//每份起投金额返还的红包金额
    public String bankRate;//银行利率
    /**
     * Only the buy check uses this value, while limitMaxMoneyAmount sets the wheel's top value and
     * the displayed limit.
     */
    public String avaliableMoneyAmount; //可投金额
    public String limitMaxMoneyAmount; //限额
    public int runMonth;
    private String cardId;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BuyPrivilegeActivity.class);
        return intent;
    }

    public static Intent newIntent(Context context, PrivilegeCardInfo info) {
        Intent intent = new Intent(context, BuyPrivilegeActivity.class);
        // The key must match the one initData reads with getSerializableExtra.
        intent.putExtra("cardInfo", info);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_privilege);
        // Setup order matters: the fields filled here are parsed in setUpViews and
        // calculateMyReturnInfo.
        initData();
        setUpActionbar();
        setUpViews();
    }


    /**
     * 设置actionbar
     */
    private void setUpActionbar() {
        actionBar = (LZCustomActionBar) findViewById(R.id.actionbar);
        actionBar.titleTv.setText("\u62a2\u8d2d");
        actionBar.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        PrivilegeCardInfo cardInfo = (PrivilegeCardInfo) getIntent().getSerializableExtra("cardInfo");
        //得到最新的可投金额
        avaliableInvestMoney = cardInfo.residueMoney;
        investMoneyPercent = cardInfo.rate;
        minHandMoneyAmount = cardInfo.cardMoney;
        minHandCounponAmount = cardInfo.couponMoney;

        bankRate = cardInfo.bankRate;
        avaliableMoneyAmount = cardInfo.avaliableMoney;
        limitMaxMoneyAmount = cardInfo.limitMoney;
        runMonth = cardInfo.runMonth;
        cardId = cardInfo.cardId;
    }

    //底部button
    private Button buyPrivilegeBtn;
    private ImageView dotLineIv1;

    private void setUpViews() {

        //下一步，点击事件
        buyPrivilegeBtn = (Button) findViewById(R.id.buy_btn);
        buyPrivilegeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String investMoney = investMoneyAmountTv.getText().toString();
                // The text always comes from calculateMyReturnInfo, which writes a plain long, so
                // parsing it back is exact.
                long iMoney = Long.parseLong(investMoney);

                // A wheel value up to the limit can still be refused here when it exceeds
                // avaliableMoneyAmount. The toast then shows that available amount.
                if (iMoney > Long.parseLong(avaliableMoneyAmount)) {
                    Toast.makeText(BuyPrivilegeActivity.this, "\u5df2\u8d85\u51fa\u91d1\u989d\u4e0a\u9650\uff0c\u53ef\u8d2d\u4e70\u91d1\u989d\u4e3a" + avaliableMoneyAmount, Toast.LENGTH_LONG).show();
                } else {

                    CustomPayDialog customPayDialog = CustomPayDialog.createDialog(BuyPrivilegeActivity.this, BuyPrivilegeActivity.this);
                    // The amount is passed as the displayed string, along with the card id from
                    // the intent.
                    customPayDialog.startProgressDialog(investMoneyAmountTv.getText().toString(), cardId);

                }
            }
        });

        dotLineIv1 = (ImageView) findViewById(R.id.dot_line_iv_1);
        // setLayerType and LAYER_TYPE_SOFTWARE exist only from API 11, so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= 11) {
            dotLineIv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //中间设置数据的情况
        avaliableInvestMoneyTv = (TextView) findViewById(R.id.avaliable_invest_money_tv);
        avaliableInvestMoneyTv.setText(limitMaxMoneyAmount + "\u5143");
        backInvestPercentTv = (TextView) findViewById(R.id.back_invest_percent_tv);//显示利率的textview
        backInvestPercentTv.setText(investMoneyPercent + "%");
        investMoneyAmountTv = (TextView) findViewById(R.id.invest_money_amount_tv);
        backMoneyHintTv = (TextView) findViewById(R.id.back_money_hint_tv);
        compreBankTv = (TextView) findViewById(R.id.compare_bank_amount_tv);//银行对比金额
        backCouponTv = (TextView) findViewById(R.id.back_coupon_amount_tv);//回收红包
        backMoneyAmountTv = (TextView) findViewById(R.id.back_money_amount_tv);//返利金额


        wheelHorizontalView = (WheelHorizontalView) findViewById(R.id.whv);
        //投资变化会关联到金额的改变
        wheelHorizontalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // newValue is an index into the adapter list, and itemValue is the amount at that
                // step.
                calculateMyReturnInfo(investAdapter.getList().get(newValue).itemValue);
            }
        });

        //滚动时，如果位于0，需提示用户，将其定位到1的位置
        wheelHorizontalView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {

                // Item 0 stands for an amount of 0, so the wheel is moved back to item 1, which is
                // one minimum unit.
                if (wheel.getCurrentItem() == 0) {
                    Toast.makeText(BuyPrivilegeActivity.this, "\u6700\u5c0f\u5145\u503c:" + minHandMoneyAmount + "\u5143", Toast.LENGTH_LONG).show();
                    wheelHorizontalView.setCurrentItem(1);
                }
            }
        });
        // The adapter has to be set before the setCurrentItem call below.
        setUpWheelAdapter();

        //初始化的情况，按起投金额计算
        calculateMyReturnInfo(Long.parseLong(minHandMoneyAmount));

        // The list always holds item 0, but item 1 exists only when the limit is at least the
        // minimum amount.
        if (investAdapter.getList() != null && investAdapter.getList().size() > 0) {
            wheelHorizontalView.setCurrentItem(1);
        }
    }


    /**
     * 计算runMonth个月后的返利、银行对比金额及返还红包
     *
     * @param investMoney 投资的金额
     */
    private void calculateMyReturnInfo(long investMoney) {
        investMoneyAmountTv.setText("" + investMoney);
        long minHandsMoney = Long.parseLong(minHandMoneyAmount);
        // Integer division counts whole minimum units, for example 2500 / 1000 gives 2.
        int time = (int) (investMoney / minHandsMoney);//次数

        //返利
        backMoneyHintTv.setText(runMonth + "\u4e2a\u6708\u540e\u8fd4\u5229");
        BigDecimal returnMoney = PriceUtils.multiply(new BigDecimal(investMoneyPercent), new BigDecimal(investMoney));
        // The return is rate × amount / 100, for example rate "5" and amount 1000 give 50.00.
        // Dividing by 100 always terminates, so the unrounded divide cannot throw.
        returnMoney = returnMoney.divide(new BigDecimal(100));
        backMoneyAmountTv.setText(PriceUtils.bdToStringWithTwoDecimal(returnMoney) + "\u5143");


        //比较银行利率
        BigDecimal bankReturnMoney = PriceUtils.multiply(new BigDecimal(bankRate), new BigDecimal(investMoney));
        bankReturnMoney = bankReturnMoney.divide(new BigDecimal(100));
        compreBankTv.setText(PriceUtils.bdToStringWithTwoDecimal(bankReturnMoney) + "\u5143");

        //回收红包：每份起投金额返还一次
        BigDecimal backCoponMoneyAmount = PriceUtils.multiply(new BigDecimal(minHandCounponAmount), new BigDecimal(time));
        backCouponTv.setText(PriceUtils.bdToStringWithTwoDecimal(backCoponMoneyAmount) + "\u5143");

    }


    private void setUpWheelAdapter() {
        List<ItemBean> list = new ArrayList<ItemBean>();
        //按起投金额为一个单位，列出0到限额之间的所有档位
        long avalibleMoney = Long.parseLong(limitMaxMoneyAmount);
        long minHandsMoney = Long.parseLong(minHandMoneyAmount);
        // Any remainder is dropped, so a limit of 5500 with a minimum of 1000 gives 5 steps and a
        // top value of 5000.
        int time = (int) (avalibleMoney / minHandsMoney);
        for (int i = 0; i <= time; i++) {
            // Each item pairs a display label with the same amount as a long, giving 0, 1000, …
            // 5000 for the example above.
            list.add(new ItemBean(i * minHandsMoney + "", i * minHandsMoney));
        }
        investAdapter = new InvestAdapter(this, list);
        wheelHorizontalView.setViewAdapter(investAdapter);
    }


}
