/*
 * Shows one stored-value coupon privilege card on a detail page, taken from a list the server
 * returns. The page loads the list, picks the card whose id came with the Intent, and fills the
 * views from it. The arrow buttons move to the previous or next card in the same list. A
 * one-second countdown updates the time label and the buy button until the card starts or ends,
 * then reloads the list. Three views are toggled together so that exactly one of them shows at a
 * time: the content, the empty view or the failure view.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.integration.pay.CustomPayDialog;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.bean.MyPrivilegeCouponBean;
import com.jalranex.ifood.module.mine.wallet.bean.MyPrivilegeCouponListBean;
import com.jalranex.ifood.module.mine.wallet.model.MyWalletModel;
import com.jalranex.ifood.module.vipprivileges.ShareDialog;
import com.jalranex.ifood.module.vipprivileges.bean.ShareContent;
import com.loopj.android.http.RequestParams;

import java.sql.Date;
import java.text.MessageFormat;
import java.util.List;

/**
 * The only entry point shown is getIntent(Context, String, String); findViewById() and initData()
 * read the "title" and "cardId" extras through getExtras(), so the Intent must carry them.
 */
public class PrivilegeCouponActivity extends BaseActivity {
    private TextView myPrivilegeCouponCardMoneyTv;
    private TextView myPrivilegeCouponContentTv;
    private TextView myPrivilegeCouponSaledNumTv;
    private TextView myPrivilegeCouponBuyNumTv;
    private TextView myPrivilegeCouponTimeTv;
    private TextView myPrivilegeCouponCouponDescTv;
    private Button nowBuyPrivilegeCouponBtn;
    /**
     * Holds at most one running countdown; updateView() cancels it before starting another so that
     * two timers never write to the same label and button.
     */
    private CountDownTimer countDownTimer;

    private TextView membershipPrivilegesCouponCardTitle;
    private ImageView couponCardDetailLeftBtn;
    private ImageView couponCardDetailRightBtn;
    /**
     * Shown instead of the content when the server answers with status 1 but its data parses to no
     * list.
     */
    private LinearLayout dishNoViewil;
    /**
     * Shown when the request fails or the server returns a status other than 1; its button runs
     * initData() again.
     */
    private LinearLayout layoutFailview;
    private Button uploadFailBbtn;

    private ImageView shareIv;
    private ImageView membership_privileges_coupon_card_back;
    /**
     * Kept so that onActivityResult() can pass results to the dialog; it stays null until the
     * share icon is first tapped.
     */
    private ShareDialog shareDialog;

    /**
     * 特权卡列表
     */
    private MyPrivilegeCouponListBean myPrivilegeCouponListBean;

    /**
     * 特权卡详情
     */
    private MyPrivilegeCouponBean myPrivilegeCouponBean;
    /**
     * The content container; request() shows it only after a list has been parsed.
     */
    private RelativeLayout privilegeCouponContentAllLl;
    private ImageView privilegeStateRunningIv;

    /**
     * @param cardId  特权卡id  查询
     * @param title   特权卡标题
     */
    public static Intent getIntent(Context context, String cardId, String title) {
        // The keys "title" and "cardId" must match the strings read back in findViewById() and
        // initData().
        Intent intent = new Intent(context, PrivilegeCouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cardId", cardId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * View lookup must run before initData(), because the response handler writes to the views it
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_coupon);
        findViewById();
        initData();
    }

    /**
     * Inside this method getIntent() with no arguments is Activity's own method, not the static
     * factory above.
     */
    @Override
    protected void findViewById() {
        shareIv = (ImageView) findViewById(R.id.share_iv);
        // A new ShareDialog is built on every tap, and the field keeps the latest one for result
        // forwarding.
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                shareContent.shareFrom = ShareContent.SHARE_FROM_FANQUAN;
                shareDialog = new ShareDialog(PrivilegeCouponActivity.this, shareContent);
                shareDialog.show();
            }
        });
        layoutFailview = (LinearLayout) findViewById(R.id.layout_failview);
        // Retry goes back through initData(), so it reloads the card id from the Intent, not the
        // card currently shown.
        uploadFailBbtn = (Button) layoutFailview.findViewById(R.id.upload_fail_btn);
        uploadFailBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivilegeCouponActivity.this.initData();
            }
        });
        dishNoViewil = (LinearLayout) findViewById(R.id.dish_no_viewil);

        privilegeCouponContentAllLl = (RelativeLayout) findViewById(R.id.privilege_coupon_content_all_ll);
        couponCardDetailLeftBtn = (ImageView) findViewById(R.id.coupon_card_detail_left_btn);
        membershipPrivilegesCouponCardTitle = (TextView) findViewById(R.id.membership_privileges_coupon_card_title);
        // This title shows only until an arrow is tapped; the arrow handlers replace it with one
        // built from the card amount.
        final String title = getIntent().getExtras().getString("title");
        membershipPrivilegesCouponCardTitle.setText(title);
        couponCardDetailLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a finished load, since it reads both the list and the current card, which
                // are null until request() succeeds. The index comes from MyWalletModel; here,
                // only index 0 hides the left arrow.
                int leftIndex = MyWalletModel.getInstance().leftView(myPrivilegeCouponListBean.getCardList(), myPrivilegeCouponBean.getCardId());
                if (leftIndex > 0) {
                    couponCardDetailLeftBtn.setVisibility(View.VISIBLE);
                    couponCardDetailRightBtn.setVisibility(View.VISIBLE);
                } else {
                    couponCardDetailLeftBtn.setVisibility(View.GONE);
                    couponCardDetailRightBtn.setVisibility(View.VISIBLE);
                }
                // The returned index is used directly with get(), so it must lie within the list.
                myPrivilegeCouponBean = myPrivilegeCouponListBean.getCardList().get(leftIndex);
                membershipPrivilegesCouponCardTitle.setText(myPrivilegeCouponBean.getCardMoney() + "元储值返券特权卡");
                updateView();
            }
        });
        couponCardDetailRightBtn = (ImageView) findViewById(R.id.coupon_card_detail_right_btn);
        couponCardDetailRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow: only the last index hides the right arrow. For a 3-card
                // list, index 2 hides it and index 1 keeps both arrows.
                int rightIndex = MyWalletModel.getInstance().rightView(myPrivilegeCouponListBean.getCardList(), myPrivilegeCouponBean.getCardId());
                if (rightIndex < myPrivilegeCouponListBean.getCardList().size() - 1) {
                    couponCardDetailRightBtn.setVisibility(View.VISIBLE);
                    couponCardDetailLeftBtn.setVisibility(View.VISIBLE);
                } else {
                    couponCardDetailLeftBtn.setVisibility(View.VISIBLE);
                    couponCardDetailRightBtn.setVisibility(View.GONE);
                }
                myPrivilegeCouponBean = myPrivilegeCouponListBean.getCardList().get(rightIndex);
                membershipPrivilegesCouponCardTitle.setText(myPrivilegeCouponBean.getCardMoney() + "元储值返券特权卡");
                updateView();
            }
        });
        membership_privileges_coupon_card_back = (ImageView) findViewById(R.id.membership_privileges_coupon_card_back);
        membership_privileges_coupon_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivilegeCouponActivity.this.finish();
            }
        });
        myPrivilegeCouponCardMoneyTv = (TextView) findViewById(R.id.my_privilege_coupon_card_money_tv);
        myPrivilegeCouponContentTv = (TextView) findViewById(R.id.my_privilege_coupon_content_tv);
        myPrivilegeCouponSaledNumTv = (TextView) findViewById(R.id.my_privilege_coupon_saled_num_tv);
        myPrivilegeCouponBuyNumTv = (TextView) findViewById(R.id.my_privilege_coupon_bu_num_tv);
        myPrivilegeCouponTimeTv = (TextView) findViewById(R.id.my_privilege_coupon_time_tv);
        myPrivilegeCouponCouponDescTv = (TextView) findViewById(R.id.my_privilege_coupon_coupon_desc_tv);
        nowBuyPrivilegeCouponBtn = (Button) findViewById(R.id.now_buy_privilege_coupon_btn);
        // The click is enabled or blocked by timeStatus() through setClickable. setOnClickListener
        // makes the view clickable, so it runs here once and the later setClickable(false) calls
        // still take effect.
        nowBuyPrivilegeCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomPayDialog.createDialog(PrivilegeCouponActivity.this, PrivilegeCouponActivity.this).startProgressDialog(myPrivilegeCouponBean.getCardMoney(), myPrivilegeCouponBean.getCardId());
            }
        });
        privilegeStateRunningIv = (ImageView) findViewById(R.id.privilege_state_running_iv);
    }

    @Override
    protected void initView() {
    }


    /**
     * Walks the whole list without stopping at a match. With duplicate ids every match runs
     * updateView() and the last one wins. With no match, the current card and the views stay as
     * they were.
     */
    private void initView(String cardId) {
        List<MyPrivilegeCouponBean> myPrivilegeCouponBeans = myPrivilegeCouponListBean.getCardList();
        for (int i = 0; i < myPrivilegeCouponBeans.size(); i++) {
            if (cardId.equals(myPrivilegeCouponBeans.get(i).getCardId())) {
                myPrivilegeCouponBean = myPrivilegeCouponBeans.get(i);
                // Arrow visibility follows the position: in a 3-card list, i=0 hides the left
                // arrow, i=2 hides the right one, and i=1 shows both.
                if (i < myPrivilegeCouponListBean.getCardList().size() - 1) {
                    couponCardDetailRightBtn.setVisibility(View.VISIBLE);
                } else {
                    couponCardDetailRightBtn.setVisibility(View.GONE);
                }
                if (i > 0) {
                    couponCardDetailLeftBtn.setVisibility(View.VISIBLE);
                } else {
                    couponCardDetailLeftBtn.setVisibility(View.GONE);
                }
                updateView();
            }
        }
    }


    @Override
    protected void initData() {
        // This id is not sent to the server; it is only used after the response to pick a card
        // from the returned list.
        String cardId = getIntent().getExtras().getString("cardId");
        request(cardId);
    }

    private void request(final String cardId) {
        RequestParams params = new RequestParams();
        // Session, phone, market id, a millisecond timestamp and the app version are the only
        // parameters posted.
        params.put("sid", LoginModel.getSid(this));
        params.put("phone", LoginModel.getPhone(this));
        params.put("marketId", LocationModle.getCabId(this));
        params.put("timeStamp", System.currentTimeMillis());
        params.put("appv", UtilUnit.getCurrentVersion(this));

        LZClient.post(ApiConstants.GET_COUPON_CAR_DETAIL, params, new LZHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(String responseStr) {
                // Runs before any parsing, on every success callback.
                PrivilegeCouponActivity.this.checkSessionIsValid(responseStr);
                JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                });
                // A null parse result leaves all three views as they were.
                if (result != null) {
                    if (result.status == 1) {
                        // data is parsed a second time from its string form into the list bean.
                        myPrivilegeCouponListBean = JSON.parseObject(result.data.toString(), new TypeReference<MyPrivilegeCouponListBean>() {
                        });
                        if (myPrivilegeCouponListBean != null) {
                            layoutFailview.setVisibility(View.GONE);
                            dishNoViewil.setVisibility(View.GONE);
                            privilegeCouponContentAllLl.setVisibility(View.VISIBLE);

                            initView(cardId);
                        } else {
                            // A parsed-but-null list counts as "nothing to show", not as a
                            // failure, so the retry view stays hidden.
                            dishNoViewil.setVisibility(View.VISIBLE);
                            layoutFailview.setVisibility(View.GONE);
                            privilegeCouponContentAllLl.setVisibility(View.GONE);
                        }
                    } else {
                        layoutFailview.setVisibility(View.VISIBLE);
                        dishNoViewil.setVisibility(View.GONE);
                        privilegeCouponContentAllLl.setVisibility(View.GONE);
                        // Only this branch shows a toast; a network failure changes only the
                        // views.
                        Toast.makeText(PrivilegeCouponActivity.this, result.info.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureReason) {
                layoutFailview.setVisibility(View.VISIBLE);
                dishNoViewil.setVisibility(View.GONE);
                privilegeCouponContentAllLl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Redraws everything from myPrivilegeCouponBean, which must already be set; initView() and the
     * arrow handlers set it first.
     */
    private void updateView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Status values 0, 1, 2 and 4 pick an image. Any other value keeps the image of the
        // previously shown card.
        if (myPrivilegeCouponBean.getCardStatus() == 0) {
            privilegeStateRunningIv.setImageResource(R.drawable.privilege_about_to_begin);
        } else if (myPrivilegeCouponBean.getCardStatus() == 1) {
            privilegeStateRunningIv.setImageResource(R.drawable.privilege_state_running);
        } else if (myPrivilegeCouponBean.getCardStatus() == 2) {
            privilegeStateRunningIv.setImageResource(R.drawable.privilege_sold_out);
        } else if (myPrivilegeCouponBean.getCardStatus() == 4) {
            privilegeStateRunningIv.setImageResource(R.drawable.privilege_state_end);
        }
        myPrivilegeCouponCardMoneyTv.setText(myPrivilegeCouponBean.getCardMoney());
        myPrivilegeCouponContentTv.setText("储值" + myPrivilegeCouponBean.getCardMoney() + "返" + myPrivilegeCouponBean.getCouponMoney() + "优惠券特权");
        myPrivilegeCouponSaledNumTv.setText(myPrivilegeCouponBean.getSaledNum());
        myPrivilegeCouponBuyNumTv.setText(myPrivilegeCouponBean.getBuyNum());
        if (myPrivilegeCouponBean.getCardStatus() == 0) {
            // The target time is shifted by differenceTime before comparing it with the device
            // clock. Example: startTime 1,000,000, differenceTime 200 and now 990,000 give a 9,800
            // ms countdown. A result of zero or less makes CountDownTimer finish at once, which
            // triggers request() right away.
            long networkDownTimer = myPrivilegeCouponBean.getStartTime() - myPrivilegeCouponBean.getDifferenceTime() - System.currentTimeMillis();
            countDownTimer(networkDownTimer, 1000, MyPrivilegeCouponBean.TimeStatus.STATUS_JIJIANGKANSHI);
        } else if (myPrivilegeCouponBean.getCardStatus() == 1) {
            long networkDownTimer = myPrivilegeCouponBean.getEndTime() - myPrivilegeCouponBean.getDifferenceTime() - System.currentTimeMillis();
            countDownTimer(networkDownTimer, 1000, MyPrivilegeCouponBean.TimeStatus.STATUS_QIANGGOUZHONG);
        } else if (myPrivilegeCouponBean.getCardStatus() == 2) {
            timeStatus(MyPrivilegeCouponBean.TimeStatus.STATUS_YIQIANGGUANG, myPrivilegeCouponBean.getTimeGone());
        } else {
            String time = MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}", new Date(myPrivilegeCouponBean.getEndTime()));
            timeStatus(MyPrivilegeCouponBean.TimeStatus.STATUS_YIJIESHU, time);
        }

        // The description is treated as HTML markup, not plain text.
        myPrivilegeCouponCouponDescTv.setText(Html.fromHtml(myPrivilegeCouponBean.getCouponDesc()));
    }

    /**
     * Each tick passes the remaining milliseconds as a long, which timeStatus() casts back.
     */
    private void countDownTimer(long startTime, long interval, final MyPrivilegeCouponBean.TimeStatus timeStatu) {
        countDownTimer = new CountDownTimer(startTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeStatus(timeStatu, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Reloads with the current card's id, not the Intent's, so after the start or end
                // time the same card is shown again with its new status.
                request(myPrivilegeCouponBean.getCardId());
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only after a share dialog has been created.
        if (shareDialog != null)
            shareDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a later onFinish() from sending a request for a closed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * showValue is a Long for the two countdown states and a String for the two ended states.
     * Passing the wrong type makes the cast fail.
     */
    private void timeStatus(MyPrivilegeCouponBean.TimeStatus timeStatu, Object showValue) {
        if (myPrivilegeCouponBean != null) {
            switch (timeStatu) {
                case STATUS_JIJIANGKANSHI:
                    // Formats the countdown label from the remaining milliseconds through
                    // UtilUnit.changeMillisToTime.
                    myPrivilegeCouponTimeTv.setText("离开始还剩:" + UtilUnit.changeMillisToTime((long) showValue));
                    nowBuyPrivilegeCouponBtn.setText("马上抢");
                    nowBuyPrivilegeCouponBtn.setBackgroundResource(R.drawable.large_00);
                    // Before the start, the button already reads "马上抢" but is greyed and not
                    // clickable.
                    nowBuyPrivilegeCouponBtn.setClickable(false);
                    break;
                case STATUS_QIANGGOUZHONG:
                    myPrivilegeCouponTimeTv.setText("离结束还有:" + UtilUnit.changeMillisToTime((long) showValue));
                    nowBuyPrivilegeCouponBtn.setText("马上抢");
                    nowBuyPrivilegeCouponBtn.setBackgroundResource(R.drawable.large_btn_bg);
                    // This is the only state in which the buy button is clickable.
                    nowBuyPrivilegeCouponBtn.setClickable(true);
                    break;
                case STATUS_YIQIANGGUANG:
                    myPrivilegeCouponTimeTv.setText("结束于:" + showValue.toString());
                    nowBuyPrivilegeCouponBtn.setText("已抢光");
                    nowBuyPrivilegeCouponBtn.setBackgroundResource(R.drawable.large_00);
                    nowBuyPrivilegeCouponBtn.setClickable(false);
                    break;
                case STATUS_YIJIESHU:
                    myPrivilegeCouponTimeTv.setText("结束于:" + showValue.toString());
                    nowBuyPrivilegeCouponBtn.setText("已结束");
                    nowBuyPrivilegeCouponBtn.setBackgroundResource(R.drawable.large_00);
                    nowBuyPrivilegeCouponBtn.setClickable(false);
                    break;
            }
        }
    }
}
