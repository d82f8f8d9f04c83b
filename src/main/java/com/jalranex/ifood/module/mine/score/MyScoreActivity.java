/*
 * Shows the user's points balance, with income and expense records on two swipeable pages.
 * onCreate binds the views and then POSTs a request with the session id, phone and app version.
 * The response handler parses the reply and shows one of three panels: a blank view when the
 * balance is "0" and both lists are empty, the score layout with the pager otherwise, or a retry
 * view on failure. The radio group and the pager keep each other in step. Leaving through the back
 * icon or the back key sets a shared update flag.
 */
package com.jalranex.ifood.module.mine.score;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.score.adapter.MyScoreViewPagerAdapter;
import com.jalranex.ifood.module.mine.score.bean.MyScoreResponseBean;
import com.jalranex.ifood.module.mine.score.model.MyScoreModel;

import java.util.HashMap;
import java.util.Map;

public class MyScoreActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout layout_myscore, layout_failview;
    private ImageView image_back;
    private RadioGroup radioGroup;
    private RadioButton radioButton_in, radioButton_out;
    private TextView text_myinteger;
    private ViewPager viewPager;
    private LinearLayout score_blank_viewil;
    private Button upload_fail_btn;
    private MyScoreResponseBean responseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myintegralactivity);
        // Any exception from view binding or the first request is caught and shown as a toast, so
        // the activity stays open without data.
        try {
            findViewById();
            initData();
        } catch (Exception e) {
            Toast.makeText(MyScoreActivity.this, "我的积分试图有误~", Toast.LENGTH_SHORT).show();
        }

    }

    private void findViewById() {
        layout_myscore = (LinearLayout) findViewById(R.id.layout_myscore);
        layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
        // The retry button is looked up inside the failure layout and sends the same request
        // again.
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
        upload_fail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        text_myinteger = (TextView) findViewById(R.id.text_myinteger);
        image_back = (ImageView) findViewById(R.id.image_back);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton_in = (RadioButton) radioGroup.findViewById(R.id.radio_in);
        radioButton_out = (RadioButton) radioGroup.findViewById(R.id.radio_out);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        score_blank_viewil= (LinearLayout)findViewById(R.id.score_blank_viewil);

        image_back.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // Page 0 maps to the income radio and page 1 to the expense radio, mirroring
        // onCheckedChanged. Checking a radio here fires that listener, which then asks the pager
        // for the page it is already on.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    radioButton_in.setChecked(true);
                } else if (arg0 == 1) {
                    radioButton_out.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private void initData() {
        request();
    }

    //获取网络数据
    private void request() {
        // The params are rebuilt on each call, so a retry picks up the current sid, phone and
        // version.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", LoginModel.getSid(MyScoreActivity.this));
        params.put("phone", LoginModel.getPhone(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        // The last argument names the server action. The reply is delivered to initHandler's
        // succeed or failed.
        HttpRequest.getInstance().request(MyScoreActivity.this, HttpRequest.RequestStatus.POST, initHandler, params, "getScoreRecordList_3_5");
    }

    private HttpHandler initHandler = new HttpHandler(MyScoreActivity.this) {
        // start ignores the hint it is given and always passes "加载中..." with the dialog flag set
        // to true.
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            try {
                // A null response leaves all three panels as they were.
                if (object != null) {
                    try {
                        responseBean = MyScoreModel.getInstance().getData(object.toString());
                        // The blank view appears only when the balance string is exactly "0" and
                        // both record lists are empty. For example, a score of "0" with one income
                        // record still shows the pager.
                        if(responseBean.getScore().equals("0")&&responseBean.getExpendRecordList().size()==0
                                &&responseBean.getIncomeRecordList().size()==0){
                            score_blank_viewil.setVisibility(View.VISIBLE);
                            layout_failview.setVisibility(View.GONE);
                            layout_myscore.setVisibility(View.GONE);
                        }else {
                            score_blank_viewil.setVisibility(View.GONE);
                            layout_failview.setVisibility(View.GONE);
                            layout_myscore.setVisibility(View.VISIBLE);
                            // initView must run only after responseBean is set, because it reads
                            // the score and hands the bean to the pager adapter.
                            initView();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MyScoreActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(MyScoreActivity.this, "我的积分下载数据解析有误~", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            // A failure shows the retry panel and hides the other two, whatever a previous success
            // displayed.
            layout_failview.setVisibility(View.VISIBLE);
            layout_myscore.setVisibility(View.GONE);
            score_blank_viewil.setVisibility(View.GONE);
        }

    };

    private void initView() {
        text_myinteger.setText(responseBean.getScore() + "");
        // The adapter receives the whole bean and builds each page from its income or expense
        // list.
        MyScoreViewPagerAdapter viewPagerAdapter = new MyScoreViewPagerAdapter(getSupportFragmentManager(), responseBean);
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_in:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_out:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // mainUpdate is set to 2 before finishing. The back key path sets the same value.
                Constants.mainUpdate = 2;
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.mainUpdate = 2;
    }

}
