/*
 * Shows one stored-value rebate privilege card, chosen by the "cardId" intent extra. fetchData
 * posts the session, phone, market, app version and card id, parses the reply into a
 * PrivilegeCardInfo, and bindData pushes that card into every view. The cardInfo field is the
 * state all display helpers share; they are reached through bindData, which does nothing while it
 * is null. A countdown view moves the card's status forward locally when its timer ends and then
 * rebinds, so the page can advance without a new request. The share icon opens a ShareDialog, and
 * this activity passes activity results and WeChat send-success events on to it.
 */
package com.jalranex.ifood.module.vipprivileges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.basecommon.view.UniversalLoadFailLayout;
import com.jalranex.ifood.basecommon.view.circleview.CircleView;
import com.jalranex.ifood.basecommon.view.htmltextview.HtmlTextView;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.widget.TimeRemainTextView;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.vipprivileges.bean.PrivilegeCardInfo;
import com.jalranex.ifood.module.vipprivileges.bean.ShareContent;
import com.jalranex.ifood.wxapi.WXEntryActivity;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

public class PrivilegeMoneyActivity extends Activity implements OnClickListener {
    public static final String TAG = PrivilegeMoneyActivity.class.getSimpleName();
    private LZCustomActionBar actionBar;
    private TextView pMoneyTitleTv;
    private TextView pCouponTitleTv;
    private Button nowBuyPrivilegeBtn;
    private HtmlTextView investInfoTv;
    private LinearLayout privilegeBackMoneyLl;
    private LinearLayout privilegeBackQuanLl;
    private TimeRemainTextView remainDataInfoTv;
    /**
     * default show money
     */
    private boolean isShowCurrentBackMoney = true;
    /**
     * Holds the dialog opened most recently and is null until the share icon is first tapped;
     * onActivityResult and sendWeChatSuccess act only on this instance.
     */
    private ShareDialog shareDialog;
    /**
     * Read from the intent in onCreate and may be null if the extra is missing; it is sent with
     * every fetch and fills cardInfo.cardId before buying if the server left that field empty.
     */
    private String cardId;
    private ImageView investMoneyCurrentProgressIv, invesetMoneyTotalProgressIv;
    private TextView avaliableInvestProgressMoneyTv;
    private TextView avaliableInvestMoneyTv;
    private TextView privilegeCycleTv;
    private TextView privilegeTv;
    private TextView maxMoneyTv;
    private ImageView privilegeStaateIv;
    private CircleView mPercentCircieView;
    /**
     * Replaced on each successful fetch; the countdown listener also changes its cardStatus in
     * place before rebinding.
     */
    private PrivilegeCardInfo cardInfo;
    private UniversalLoadFailLayout universalLoadFailLayout;
    private ScrollView viewContentSv;
    private ImageView joinGuideIv;

    public static Intent newIntent(Context context, String cardId) {
        Intent intent = new Intent(context, PrivilegeMoneyActivity.class);
        // The "cardId" key must match the one onCreate reads.
        intent.putExtra("cardId", cardId);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_money);
        if (getIntent() != null) {
            cardId = getIntent().getStringExtra("cardId");
        }
        // Paired with unregister in onDestroy; without it the @Subscribe method sendWeChatSuccess
        // would never be called.
        EventBus.register(this);
        setUpActionBar();
        setUpViews();
        // Runs last because its response callback writes into the views and action bar wired up by
        // the two calls above.
        fetchData();
    }

    private void setUpActionBar(){
        actionBar = (LZCustomActionBar) findViewById(R.id.actionbar);
        actionBar.titleTv.setText("储值返利特权");
        actionBar.backIv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        actionBar.rightActionIv.setVisibility(View.VISIBLE);
        actionBar.rightActionIv.setImageResource(R.drawable.right_action_share);
        actionBar.rightActionIv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // A new dialog is built on every tap and replaces the field, so results and events
                // go to the newest dialog.
                ShareContent shareContent=new ShareContent();
                shareContent.shareFrom=ShareContent.SHARE_FROM_FANLI;
                shareDialog = new ShareDialog(PrivilegeMoneyActivity.this,shareContent);
                shareDialog.show();
            }
        });
    }

    private void setUpViews() {
        pMoneyTitleTv = (TextView) findViewById(R.id.p_money_title_tv);
        pCouponTitleTv = (TextView) findViewById(R.id.pcoupon_title_tv);
        nowBuyPrivilegeBtn = (Button) findViewById(R.id.now_buy_privilege_btn);
        nowBuyPrivilegeBtn.setOnClickListener(this);
        investInfoTv = (HtmlTextView) findViewById(R.id.privilege_invest_info_tv);
        privilegeBackMoneyLl = (LinearLayout) findViewById(R.id.privilege_back_money_ll);
        privilegeBackMoneyLl.setOnClickListener(this);
        privilegeBackQuanLl = (LinearLayout) findViewById(R.id.privilege_back_quan_ll);
        privilegeBackQuanLl.setOnClickListener(this);
        remainDataInfoTv = (TimeRemainTextView) findViewById(R.id.remain_date_info_tv);
        // When a countdown ends, the two flags set in showRemainDateInfo decide the next status.
        // Calling bindData again then starts the next countdown, or shows the final text.
        remainDataInfoTv.setiTimeRemainListener(new TimeRemainTextView.ITimeRemainListener() {
            @Override public void timeFinish() {
                if (remainDataInfoTv.isPrivilegePreRemain) {
                    //到了特权的开始时间，需要重新更新数据啊
                    if (null != cardInfo)
                    {
                        // The pre-start countdown has ended, so the card is treated as on sale;
                        // bindData then starts the countdown toward endTime.
                        cardInfo.cardStatus = PrivilegeCardInfo.STATUS_QIANGGOUZHONG;
                        bindData();
                    }
                } else if (remainDataInfoTv.isPrivilegeRemain) {
                    if (null != cardInfo){
                    // The sale countdown has ended; STATUS_YIJIESHU shows the run end time and
                    // disables the buy button.
                    cardInfo.cardStatus = PrivilegeCardInfo.STATUS_YIJIESHU;
                    bindData();
                    }
                }
            }
        });
        investMoneyCurrentProgressIv = (ImageView) findViewById(R.id.invest_progress_currrent_iv);
        invesetMoneyTotalProgressIv = (ImageView) findViewById(R.id.invest_progress_total_iv);
        avaliableInvestProgressMoneyTv = (TextView) findViewById(R.id.avaliable_invest_money_progress_tv);
        avaliableInvestMoneyTv = (TextView) findViewById(R.id.avaliable_invest_money_tv);
        privilegeCycleTv = (TextView) findViewById(R.id.privilege_cycle_tv);
        privilegeTv = (TextView) findViewById(R.id.privilege_tv);
        maxMoneyTv = (TextView) findViewById(R.id.max_money_tv);
        privilegeStaateIv = (ImageView) findViewById(R.id.privilege_state_iv);
        mPercentCircieView = (CircleView) findViewById(R.id.vip_privilege_percent_cv);
        universalLoadFailLayout = (UniversalLoadFailLayout) findViewById(R.id.ufl);
        // The retry button on the failure layout repeats the full request.
        universalLoadFailLayout.reloadDataBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                fetchData();
            }
        });
        viewContentSv = (ScrollView) findViewById(R.id.view_content_ll);
        joinGuideIv= (ImageView) findViewById(R.id.p_join_guide_iv);
        joinGuideIv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(VipPrivilegeJoinGuideActivity.newIntent(PrivilegeMoneyActivity.this));
            }
        });
    }

    private void fetchData() {
        RequestParams params = new RequestParams();
        // The session, phone, market and app version go with every request, next to the card id.
        params.put("sid", LoginModel.getSid(this));
        params.put("phone", LoginModel.getPhone(this));
        params.put("marketId", LocationModle.getCabId(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        // The current client time in milliseconds, sent as a decimal string.
        params.put("timeStamp", System.currentTimeMillis() + "");
        params.put("cardId", cardId);
        LZClient.post(ApiConstants.GET_SINGLE_PRIVILEGE_CARD_INFO, params, new LZHttpResponseHandler(this, true) {
            @Override public void onSuccess(String responseStr) {
                // A null body, or a body that parses to null, changes neither the views nor the
                // failure layout.
                if (null != responseStr) {
                    JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                    });
                    if (null != result) {
                        // Only status 1 counts as success; any other status shows the failure
                        // layout and keeps the previous cardInfo.
                        if (result.status == 1) {
                            showSuccessView();
                            // The generic data object is turned back into JSON text with toString
                            // and parsed again, this time into the typed card bean.
                            PrivilegeCardInfo privilegeCardInfo = JSON.parseObject(result.data.toString(), PrivilegeCardInfo.class);
                            cardInfo = privilegeCardInfo;
                            bindData();
                        } else {
                            showFailedView();
                        }
                    }
                }
            }

            @Override public void onFailure(int statusCode, String failureReason) {
                Toast.makeText(PrivilegeMoneyActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                showFailedView();
            }
        });
    }

    /**
     * Fills the fixed fields first, then runs the helpers that depend on cardStatus.
     */
    private void bindData() {
        if (null != cardInfo) {
            mPercentCircieView.setTitleText(cardInfo.rate + "%");
            showImageStatus(cardInfo.cardStatus);
            maxMoneyTv.setText(cardInfo.maxMoney + "元");
            privilegeTv.setText(cardInfo.privilege + "");
            privilegeCycleTv.setText(cardInfo.runMonth + "个月");
            avaliableInvestMoneyTv.setText(cardInfo.residueMoney + "元");
            avaliableInvestProgressMoneyTv.setText(cardInfo.percentage);
            showRemainDateInfo();
            showContentDesc();
            showNowBuyBtnStatus();
            showCurrentProgressBar();
            // Must stay after showRemainDateInfo and showNowBuyBtnStatus, because it overrides the
            // text and enabled state they set for the buy button.
            disableBuyBtnIfLimitEqualsZero();
        }
    }

    /**
     *判断是否开放购买金额为0的情况，不开放下单
     */
    private void disableBuyBtnIfLimitEqualsZero() {
        // An exact string match, so a limit sent as "0.00" or " 0" does not disable the button.
        if (null != cardInfo && "0".equals(cardInfo.limitMoney)) {
            nowBuyPrivilegeBtn.setEnabled(false);
            nowBuyPrivilegeBtn.setText("已达购买上限");
        }
    }

    private void showCurrentProgressBar() {
        if (null != cardInfo) {
            //计算进度
            final long total = Long.parseLong(cardInfo.maxMoney);
            final double current = 1 - ((double) Long.parseLong(cardInfo.residueMoney) / (double) total);
            // The width is read inside post so it is taken after the total bar has been laid out.
            // Read too early it can be 0, which would always pick the empty branch.
            invesetMoneyTotalProgressIv.post(new Runnable() {
                @Override public void run() {
                    // Example: a 400 px total bar with current 0.25 gives 100 px. With current
                    // 0.04 it gives 16 px, which falls into the small-value branch.
                    int currentWidth = (int) (invesetMoneyTotalProgressIv.getWidth() * current);
                    //如果当前值等于0，就要显示默认状态，也就是一个进度条都没有
                    if (currentWidth == 0) {
                        investMoneyCurrentProgressIv.setBackgroundResource(R.drawable.current_money_invest_progress);//重新设置背景
                        FrameLayout.LayoutParams investCurrentParams = (FrameLayout.LayoutParams) investMoneyCurrentProgressIv.getLayoutParams();
                        investCurrentParams.width = currentWidth;
                        investMoneyCurrentProgressIv.setLayoutParams(investCurrentParams);
                        //解决那种当前保留几位小数，出现是0.00%的情况（金额不为零才有这个提示）
                    } else if (currentWidth > 0 && currentWidth < 20) {
                        investMoneyCurrentProgressIv.setBackgroundResource(R.drawable.invest_current_is_exactly_zero);
                    } else {
                        investMoneyCurrentProgressIv.setBackgroundResource(R.drawable.current_money_invest_progress);//重新设置背景
                        FrameLayout.LayoutParams investCurrentParams = (FrameLayout.LayoutParams) investMoneyCurrentProgressIv.getLayoutParams();
                        investCurrentParams.width = currentWidth;
                        investMoneyCurrentProgressIv.setLayoutParams(investCurrentParams);
                    }
                }
            });
        }
    }

    private void showNowBuyBtnStatus() {
        // Only STATUS_QIANGGOUZHONG enables buying. cardInfo is not checked here, so this is
        // called only from bindData, which checks it.
        if (cardInfo.cardStatus == PrivilegeCardInfo.STATUS_QIANGGOUZHONG) {
            nowBuyPrivilegeBtn.setEnabled(true);
        } else {
            nowBuyPrivilegeBtn.setEnabled(false);
        }
    }

    private void showRemainDateInfo() {
        if (null != cardInfo) {
            // The two upcoming or on-sale states start a countdown. The three later states only
            // show fixed end-time text. Any other status value leaves both the countdown and the
            // button text unchanged.
            switch (cardInfo.cardStatus) {
                case PrivilegeCardInfo.STATUS_JIJIANGKAISHI:
                    remainDataInfoTv.cancelTimeRemaining(remainDataInfoTv.getCurrentId());
                    // These flags tell the timeFinish listener which change to apply when this
                    // countdown ends.
                    remainDataInfoTv.setIsPrivilegePreRemain(true);
                    remainDataInfoTv.setIsPrivilegeRemain(false);
                    // The countdown target is the start time minus differenceTime from the card
                    // info, measured from the current client time.
                    remainDataInfoTv.start(System.currentTimeMillis(), cardInfo.startTime - cardInfo.differenceTime);
                    nowBuyPrivilegeBtn.setText("马上抢");
                    break;
                case PrivilegeCardInfo.STATUS_QIANGGOUZHONG:
                    remainDataInfoTv.cancelTimeRemaining(remainDataInfoTv.getCurrentId());
                    remainDataInfoTv.setIsPrivilegeRemain(true);
                    remainDataInfoTv.setIsPrivilegePreRemain(false);
                    // Same as above, but counting to endTime and marking the countdown as the
                    // sale-period one.
                    remainDataInfoTv.start(System.currentTimeMillis(), cardInfo.endTime - cardInfo.differenceTime);
                    nowBuyPrivilegeBtn.setText("马上抢");
                    break;
                case PrivilegeCardInfo.STATUS_YIQIANGGUANG:
                    remainDataInfoTv.setText("结束于:" + cardInfo.timeGone);
                    nowBuyPrivilegeBtn.setText("已抢光");
                    break;
                case PrivilegeCardInfo.STATUS_FANLIZHONG:
                    remainDataInfoTv.setText("返利结束于:" + cardInfo.runEndTime);
                    nowBuyPrivilegeBtn.setText("返利中");
                    break;
                case PrivilegeCardInfo.STATUS_YIJIESHU:
                    remainDataInfoTv.setText("结束于:" + cardInfo.runEndTime);
                    nowBuyPrivilegeBtn.setText("已结束");
                    break;
            }
        }
    }

    private void showImageStatus(int privilegeCardStatus) {
        // Each known status has its own state image; an unknown value leaves the previous image in
        // place.
        switch (privilegeCardStatus) {
            case PrivilegeCardInfo.STATUS_JIJIANGKAISHI:
                privilegeStaateIv.setImageResource(R.drawable.privilege_coming_soon);
                break;
            case PrivilegeCardInfo.STATUS_QIANGGOUZHONG:
                privilegeStaateIv.setImageResource(R.drawable.privilege_state_running);
                break;
            case PrivilegeCardInfo.STATUS_YIQIANGGUANG:
                privilegeStaateIv.setImageResource(R.drawable.privilege_sold_out);
                break;
            case PrivilegeCardInfo.STATUS_FANLIZHONG:
                privilegeStaateIv.setImageResource(R.drawable.privilege_backing_money);
                break;
            case PrivilegeCardInfo.STATUS_YIJIESHU:
                privilegeStaateIv.setImageResource(R.drawable.privilege_state_end);
                break;
        }
    }

    /**
     * show success layout
     */
    public void showSuccessView() {
        universalLoadFailLayout.setVisibility(View.GONE);
        viewContentSv.setVisibility(View.VISIBLE);
    }

    /**
     * show fail layout
     */
    public void showFailedView() {
        // Hides the content scroll view, so old content is not shown while the retry button is up.
        universalLoadFailLayout.setVisibility(View.VISIBLE);
        viewContentSv.setVisibility(View.GONE);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // The two tabs only switch the description source and the highlight colours; no
            // request is made.
            case R.id.privilege_back_money_ll:
                isShowCurrentBackMoney = true;
                showContentDesc();
                break;
            case R.id.privilege_back_quan_ll:
                isShowCurrentBackMoney = false;
                showContentDesc();
                break;
            case R.id.now_buy_privilege_btn:
                // Uses cardInfo without a null check, so this path expects a successful fetch to
                // have run first.
                if (TextUtils.isEmpty(cardInfo.cardId)) {
                    cardInfo.cardId = cardId;
                }
                startActivity(BuyPrivilegeActivity.newIntent(this, cardInfo));
                break;
        }
    }

    private void showContentDesc() {
        if (null != cardInfo) {
            if (isShowCurrentBackMoney) {
                // The highlighted tab gets the orange title and the light background, and the
                // other tab is reset to grey text on white.
                investInfoTv.setHtmlFromString(cardInfo.moneyDesc, new HtmlTextView.LocalImageGetter());
                pMoneyTitleTv.setTextColor(Color.parseColor("#FF9F00"));
                pCouponTitleTv.setTextColor(Color.parseColor("#494949"));
                privilegeBackMoneyLl.setBackgroundColor(Color.parseColor("#FFF7EC"));
                privilegeBackQuanLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                investInfoTv.setHtmlFromString(cardInfo.couponDesc, new HtmlTextView.LocalImageGetter());
                pMoneyTitleTv.setTextColor(Color.parseColor("#494949"));
                pCouponTitleTv.setTextColor(Color.parseColor("#FF9F00"));
                privilegeBackMoneyLl.setBackgroundColor(Color.parseColor("#FFFFFF"));
                privilegeBackQuanLl.setBackgroundColor(Color.parseColor("#FFF7EC"));
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the dialog so a social login started from it, such as the Weibo
        // flow, can finish.
        if (null != shareDialog) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Otto calls this when a WeChat send-success event is posted; it closes the open share dialog.
     */
    @Subscribe public void sendWeChatSuccess(WXEntryActivity.SendMessagSuccessEvent sendMessagSuccessEvent) {
        if (null != shareDialog) {
            shareDialog.dismiss();
        }
    }
}
