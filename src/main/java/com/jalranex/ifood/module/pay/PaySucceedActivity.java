/*
 * Shows the confirmation screen after payment using data from PayModel.payBean: an address label
 * chosen by delivery type, the order list through PaySucceedAdapter, and three promo images that
 * only show toasts. onCreate binds views and then fills them; initData does nothing. Both the
 * finish button and the back key set Constants.mainUpdate to 2 and then open MainActivity.
 */
package com.jalranex.ifood.module.pay;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.ListViewInListView;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.pay.adapter.PaySucceedAdapter;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.umeng.analytics.MobclickAgent;

public class PaySucceedActivity extends BaseActivity implements OnClickListener {

    private Button pay_succeed_finish;
    private ListView pay_succeed_order_num_list;
    private TextView pay_succeed_delivery_address, pay_succeed_delivery_address_name;
    private PaySucceedAdapter paySucceedAdapter;

    private ImageView pay_succeed_jiang_iv, pay_succeed_yao_iv, pay_succeed_li_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        pay_succeed_finish = (Button) findViewById(R.id.pay_succeed_finish);
        pay_succeed_finish.setOnClickListener(this);
        pay_succeed_order_num_list = (ListView) findViewById(R.id.pay_succeed_order_num_list);
        pay_succeed_delivery_address = (TextView) findViewById(R.id.pay_succeed_delivery_address);
        pay_succeed_delivery_address_name = (TextView) findViewById(R.id.pay_succeed_delivery_address_name);
        pay_succeed_jiang_iv = (ImageView) findViewById(R.id.pay_succeed_jiang_iv);
        pay_succeed_jiang_iv.setOnClickListener(this);
        pay_succeed_yao_iv = (ImageView) findViewById(R.id.pay_succeed_yao_iv);
        pay_succeed_yao_iv.setOnClickListener(this);
        pay_succeed_li_iv = (ImageView) findViewById(R.id.pay_succeed_li_iv);
        pay_succeed_li_iv.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        try {
            // A deliveryType of "1" gets the home-delivery label and an adapter flag of true. Any
            // other value gets the self-pickup label, calls setJpushTags and passes false. A null
            // payBean or deliveryType throws, the exception is printed, and the list stays empty.
            if (PayModel.payBean.getDeliveryType().equals("1")) {
                pay_succeed_delivery_address_name.setText("宅配地址：");
                pay_succeed_delivery_address.setText(PayModel.payBean.getDeliveryAddress());
                paySucceedAdapter = new PaySucceedAdapter(PaySucceedActivity.this, true);
            } else {
                pay_succeed_delivery_address_name.setText("自取：");
                pay_succeed_delivery_address.setText(PayModel.payBean.getDeliveryAddress());
                PayModel.getInstance().setJpushTags(this);
                paySucceedAdapter = new PaySucceedAdapter(PaySucceedActivity.this, false);
            }
            pay_succeed_order_num_list.setAdapter(paySucceedAdapter);
            // The height call comes after setAdapter, matching the same sequence in PayActivity.
            ListViewInListView.setListViewHeight(pay_succeed_order_num_list, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_succeed_finish:
                // Sets the shared flag to 2 before opening MainActivity; onBackPressed does the
                // same.
                Constants.mainUpdate = 2;
                openActivity(MainActivity.class);
                break;
            case R.id.pay_succeed_jiang_iv:
                // The three promo images only show bottom toasts and open nothing.
                showBottomToast("转转赢");
                break;
            case R.id.pay_succeed_yao_iv:
                showBottomToast("摇啊摇");
                break;
            case R.id.pay_succeed_li_iv:
                showBottomToast("洗车券免费领");
                break;
        }
    }

    /**
     * Replaces the default back behaviour without calling super, so back opens MainActivity
     * instead of returning to the pay screen.
     */
    @Override
    public void onBackPressed() {
        Constants.mainUpdate = 2;
        openActivity(MainActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a Umeng event each time the screen resumes, not only on first creation.
        MobclickAgent.onEvent(this, "PaySucceedActivity");
    }
}
