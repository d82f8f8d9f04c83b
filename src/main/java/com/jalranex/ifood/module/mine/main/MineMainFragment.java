/*
 * Runs the "mine" tab: it inflates the layout, resizes the header blocks from the screen width,
 * and on start either shows a logged-out placeholder or posts a request whose success handler
 * parses a MineMainBean and fills in the name, badges, balances, sign-in icon and portrait. Clicks
 * go through one onClick that sends the user to LoginActivity with a per-entry "type" code while
 * LoginModel.loginResponseBean is null, and to the matching screen otherwise. Changing the
 * portrait is a chain: album pick (request 1) or camera shot (request 2), then crop (request 3).
 * Each result is re-posted to dialogHandler under the same number, and the cropped bitmap is
 * Base64-encoded and handed to UploadingPortraitTask. Reloads are also triggered by
 * MainChangeObserve notifications, EventBus events and a successful sign-in.
 */
package com.jalranex.ifood.module.mine.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MainChangeObserve;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.Imagecache.OldImageLoader;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.RoundImageView;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.collection.MyCollectionActivity;
import com.jalranex.ifood.module.mine.coupon.MyCouponActivity;
import com.jalranex.ifood.module.mine.enterprise.EnterpriseServiceActivity;
import com.jalranex.ifood.module.mine.feedback.FeedBackActivity;
import com.jalranex.ifood.module.mine.main.bean.MineMainBean;
import com.jalranex.ifood.module.mine.main.bean.MineMainSignInBean;
import com.jalranex.ifood.module.mine.main.bean.MineMainUpdatePortraitBean;
import com.jalranex.ifood.module.mine.main.model.MineMainModel;
import com.jalranex.ifood.module.mine.message.MyMessageActivity;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.mine.score.MyScoreActivity;
import com.jalranex.ifood.module.mine.settings.MineSettingsActivity;
import com.jalranex.ifood.module.mine.wallet.MyRechargeActivity;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的 - 主页Fragment
 */
public class MineMainFragment extends BaseFragment implements android.view.View.OnClickListener, Observer {
    /** 设置按钮 */
    private ImageButton mine_main_settings_btn;

    /** 头像背景 */
    private LinearLayout mine_main_older_bg_ll;

    /** 邮件按钮 */
    private ImageButton mine_main_mail_btn;

    /** 头像非占位图 */
    private LinearLayout mine_main_head_outer_ll;

    /** 头像占位图 */
    private LinearLayout mine_main_head_top_outer_ll;

    /** 未登录时 - 头像占位图 */
    private LinearLayout mine_main_need_login_ll;

    /** 未登录时 - 头像占位图中的内容 */
    private LinearLayout mine_main_head_within_ll;

    /** 全部订单 - 按钮 */
    private FrameLayout mine_main_all_order_btn_ll;

    /** 等待付款 - 按钮 */
    private FrameLayout mine_main_wait_pay_order_btn_ll;

    /** 等待派送 - 按钮 */
    private FrameLayout mine_main_wait_take_order_btn_ll;

    /** 等待评价 - 按钮 */
    private FrameLayout mine_main_wait_evaluate_order_btn_ll;

    /** 等待支付 - 小红点 */
    private FrameLayout mine_main_wait_pay_order_fl;

    /** 等待派送 - 小红点 */
    private FrameLayout mine_main_wait_take_order_fl;

    /** 等待评价 - 小红点 */
    private FrameLayout mine_main_wait_evaluate_order_fl;

    /** 等待支付 - 小红点数量 */
    private TextView mine_main_wait_pay_order_num;

    /** 等待派送 - 小红点数量 */
    private TextView mine_main_wait_take_order_num;

    /** 等待评价 - 小红点数量 */
    private TextView mine_main_wait_evaluate_order_num;

    /** 账户余额 - 按钮 */
    private LinearLayout mine_main_wallet_ll;

    /** 签到 - 按钮 */
    private RoundImageView mine_main_sign_in;

    /** 积分 - 按钮 */
    private LinearLayout layout_myintegral;

    /** 需要登陆 - 按钮 */
    private Button mine_main_need_login_btn;

    /** 帐户 - 数字 */
    private TextView mine_main_wallet_num;

    /** 优惠券 - 数字 */
    private TextView mycoupun_num;

    /** 会员积分 - 数字 */
    private TextView mine_main_score_num;

    /** 头像 */
    private RoundImageView mine_main_head_portrait;

    /** 修改昵称 */
    private ImageButton mine_main_modification;

    /** 用户姓名 */
    private TextView mine_main_user_name;

    /** 消息 - 小红点 */
    private FrameLayout mine_message_content_fl;

    /** 消息 - 小红点数量 */
    private TextView mine_message_content_num;

    /** 消息 - 按钮区域 */
    private FrameLayout mine_main_mail_btn_fl;
    /**
     * Registers with EventBus in onCreate and unregisters in onDestroy, so updateMine and
     * rechargeSuccess receive events for the fragment's whole lifetime, not only while its view
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_mine_main, container, false);
        // onCreateView can run more than once per fragment, but java.util.Observable.addObserver
        // skips an observer that is already registered, so update is still called once per
        // notification; the entry is removed in onDestroy.
        MainChangeObserve.getInstance().addObserver(this);
        // A fresh view has empty widgets, so the next onStart must load data whatever
        // Constants.mainUpdate holds.
        first = true;
        findViewById(layout);
        return layout;
    }

    @Override
    public void onStart() {
        // Both handlers are rebuilt on every start, before any request is sent. initRequest and
        // signInRequest pass initHandler and signInHandler, and reportSuccessMessage posts to
        // dialogHandler, so all three must exist first.
        super.onStart();
        if (getActivity() != null)
        {
            setRequestHandler();
            createHander();
            // Data loads only on the first start after a view is created, or on a later start when
            // Constants.mainUpdate equals 2; any other start keeps what is already on screen.
            if (first) {
                first = false;
                initData();
            } else {
                if (Constants.mainUpdate == 2) {
                    first = false;
                    initData();
                }
            }
        }
    }

    private boolean first;

    /**
     * 初始化控件
     */
    private void findViewById(View view){
        mineMainWalletIv = (ImageView)view.findViewById(R.id.wallet_new_iv);
        layout_mine = (ScrollView) view.findViewById(R.id.layout_mine);
        layout_failview = (LinearLayout) view.findViewById(R.id.layout_failview);
        // The retry button is looked up inside the failure layout, which is shown in place of the
        // scroll view when the main data request fails.
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);

        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        mine_main_head_outer_ll = (LinearLayout) view.findViewById(R.id.mine_main_head_outer_ll);
        // The layout params object is changed in place and setLayoutParams is not called; the view
        // has not yet been returned to the framework here, so its first layout uses these sizes.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mine_main_head_outer_ll.getLayoutParams(); // 取控件当前的布局参数
        // Every header block takes its width and height from CustomUnitUtil.getScreenWidthScale,
        // with 100 for the width and 52, 35, 26 or 17 for the height.
        linearParams.width = customUnitUtil.getScreenWidthScale(getActivity(), 100);
        linearParams.height = customUnitUtil.getScreenWidthScale(getActivity(), 52);

        mine_main_need_login_ll = (LinearLayout) view.findViewById(R.id.mine_main_need_login_ll);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mine_main_need_login_ll.getLayoutParams(); // 取控件当前的布局参数
        linearParams1.width = customUnitUtil.getScreenWidthScale(getActivity(), 100);
        linearParams1.height = customUnitUtil.getScreenWidthScale(getActivity(), 35);

        mine_main_head_top_outer_ll = (LinearLayout) view.findViewById(R.id.mine_main_head_top_outer_ll);
        LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) mine_main_head_top_outer_ll.getLayoutParams(); // 取控件当前的布局参数
        linearParams2.width = customUnitUtil.getScreenWidthScale(getActivity(), 100);
        linearParams2.height = customUnitUtil.getScreenWidthScale(getActivity(), 35);

        mine_main_head_within_ll = (LinearLayout) view.findViewById(R.id.mine_main_head_within_ll);
        LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) mine_main_head_within_ll.getLayoutParams(); // 取控件当前的布局参数
        linearParams3.width = customUnitUtil.getScreenWidthScale(getActivity(), 93);
        linearParams3.height = customUnitUtil.getScreenWidthScale(getActivity(), 26);

        mine_main_older_bg_ll = (LinearLayout) view.findViewById(R.id.mine_main_older_bg_ll);
        LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) mine_main_older_bg_ll.getLayoutParams(); // 取控件当前的布局参数
        linearParams4.width = customUnitUtil.getScreenWidthScale(getActivity(), 100);
        linearParams4.height = customUnitUtil.getScreenWidthScale(getActivity(), 17);

        mine_main_mail_btn = (ImageButton) view.findViewById(R.id.mine_main_mail_btn);
        mine_main_settings_btn = (ImageButton) view.findViewById(R.id.mine_main_settings_btn);
        mine_main_modification = (ImageButton) view.findViewById(R.id.mine_main_modification);

        mine_main_sign_in = (RoundImageView) view.findViewById(R.id.mine_main_sign_in);
        mine_main_all_order_btn_ll = (FrameLayout) view.findViewById(R.id.mine_main_all_order_btn_ll);
        mine_main_wait_pay_order_btn_ll = (FrameLayout) view.findViewById(R.id.mine_main_wait_pay_order_btn_ll);
        mine_main_wait_take_order_btn_ll = (FrameLayout) view.findViewById(R.id.mine_main_wait_take_order_btn_ll);
        mine_main_wait_evaluate_order_btn_ll = (FrameLayout) view.findViewById(R.id.mine_main_wait_evaluate_order_btn_ll);
        mine_main_wallet_ll = (LinearLayout) view.findViewById(R.id.mine_main_wallet_ll);

        layout_feedback = (LinearLayout) view.findViewById(R.id.layout_feedback);
        layout_myintegral = (LinearLayout) view.findViewById(R.id.layout_myintegral);
        layout_service = (LinearLayout) view.findViewById(R.id.layout_service);
        layout_mycollection = (LinearLayout) view.findViewById(R.id.layout_mycollection);
        layout_mycoupun = (LinearLayout) view.findViewById(R.id.layout_mycoupun);
        layout_call = (LinearLayout) view.findViewById(R.id.layout_call);

        mine_main_wait_pay_order_num = (TextView) view.findViewById(R.id.mine_main_wait_pay_order_num);
        mine_main_wait_take_order_num = (TextView) view.findViewById(R.id.mine_main_wait_take_order_num);
        mine_main_wait_evaluate_order_num = (TextView) view.findViewById(R.id.mine_main_wait_evaluate_order_num);

        mine_main_need_login_btn = (Button) view.findViewById(R.id.mine_main_need_login_btn);
        mine_main_wait_pay_order_fl = (FrameLayout) view.findViewById(R.id.mine_main_wait_pay_order_fl);
        mine_main_wait_take_order_fl = (FrameLayout) view.findViewById(R.id.mine_main_wait_take_order_fl);
        mine_main_wait_evaluate_order_fl = (FrameLayout) view.findViewById(R.id.mine_main_wait_evaluate_order_fl);

        mine_main_wallet_num = (TextView) view.findViewById(R.id.mine_main_wallet_num);
        mycoupun_num = (TextView) view.findViewById(R.id.mycoupun_num);
        mine_main_score_num = (TextView) view.findViewById(R.id.mine_main_score_num);
        mine_main_head_portrait = (RoundImageView) view.findViewById(R.id.mine_main_head_portrait);
        mine_main_user_name = (TextView)view.findViewById(R.id.mine_main_user_name);

        portrait_load_image = (ImageView)view.findViewById(R.id.portrait_load_image);

		/* 消息 */
        mine_message_content_fl = (FrameLayout) view.findViewById(R.id.mine_message_content_fl);
        mine_message_content_num = (TextView) view.findViewById(R.id.mine_message_content_num);
        mine_main_mail_btn_fl = (FrameLayout) view.findViewById(R.id.mine_main_mail_btn_fl);
        // All listeners point to this fragment, and onClick dispatches on the view id, so a new
        // clickable view needs both a listener here and a case there.
        mine_main_mail_btn.setOnClickListener(this);
        mine_main_settings_btn.setOnClickListener(this);
        mine_main_modification.setOnClickListener(this);
        mine_main_sign_in.setOnClickListener(this);
        mine_main_all_order_btn_ll.setOnClickListener(this);
        mine_main_wait_pay_order_btn_ll.setOnClickListener(this);
        mine_main_wait_take_order_btn_ll.setOnClickListener(this);
        mine_main_wait_evaluate_order_btn_ll.setOnClickListener(this);
        mine_main_wallet_ll.setOnClickListener(this);

        layout_feedback.setOnClickListener(this); //我的 意见反馈
        layout_myintegral.setOnClickListener(this); //我的 会员积分
        layout_service.setOnClickListener(this); //我的 企业定制
        layout_mycollection.setOnClickListener(this); //我的 我的收藏
        layout_mycoupun.setOnClickListener(this); //我的 优惠券
        layout_call.setOnClickListener(this); //我的 呼叫

        mine_main_need_login_btn.setOnClickListener(this);
        mine_main_head_portrait.setOnClickListener(this);

        upload_fail_btn.setOnClickListener(this); //加载失败后重新请求
        // The mail icon and the frame around it both lead to skipMessageView, under the same
        // two-second guard.
        mine_main_mail_btn_fl.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData()
    {
        // The static login bean may be null after the process restarts, so initUserInfo is asked
        // to rebuild it from stored data before the logged-out branch is chosen.
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(getActivity());
        }
        // Still null means no user: the badges and the message dot are hidden and the three
        // counters show label text instead of numbers.
        if(LoginModel.loginResponseBean == null)
        {
            mine_main_need_login_ll.setVisibility(View.VISIBLE);
            mine_main_head_top_outer_ll.setVisibility(View.GONE);
            mine_main_wait_pay_order_fl.setVisibility(View.GONE);
            mine_main_wait_take_order_fl.setVisibility(View.GONE);
            mine_main_wait_evaluate_order_fl.setVisibility(View.GONE);
            mine_message_content_fl.setVisibility(View.GONE);
            mine_main_wallet_num.setText("饭卡/钱包");
            mycoupun_num.setText("拥有的优惠券");
            mine_main_score_num.setText("会员积分");
        }
        else
        {
            // Logged in: the widgets are filled only later, when initHandler.succeed parses the
            // response and calls initView.
            initRequest();
        }
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // Called only from initHandler.succeed, after responseBean has been set, so every
        // responseBean read below sees the latest response.
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(getActivity());
        }

        // A null or empty display name falls back to the login name.
        if(LoginModel.loginResponseBean.getName() != null && !LoginModel.loginResponseBean.getName().equals(""))
        {
            mine_main_user_name.setText(LoginModel.loginResponseBean.getName());
        }
        else
        {
            mine_main_user_name.setText(LoginModel.loginResponseBean.getLoginName());
        }

        mine_main_need_login_ll.setVisibility(View.GONE);
        mine_main_head_top_outer_ll.setVisibility(View.VISIBLE);

        // The wallet "new" marker shows only when isPrivilege is 1 and the "isClicked" flag in
        // mp_prefs is still false; once the wallet has been clicked the marker stays hidden.
        if(responseBean.isPrivilege == 1)
        {
            if(!getISClicked())
            {
                mineMainWalletIv.setVisibility(View.VISIBLE);
            }else{

                mineMainWalletIv.setVisibility(View.GONE);
            }
        }
        else
        {
            mineMainWalletIv.setVisibility(View.GONE);
        }

        // The counts arrive as strings. If one is not a number, parseInt throws, the exception
        // reaches the catch in initHandler.succeed, and a parse-error toast is shown; widgets
        // already updated above keep their new values.
        int messageNum = Integer.parseInt(responseBean.getNewsNum());

        // A badge appears only for a positive count and shows the server's string unchanged, so
        // "5" shows "5" and "0" hides the badge.
        if(messageNum > 0)
        {
            mine_message_content_fl.setVisibility(View.VISIBLE);
            mine_message_content_num.setText(responseBean.getNewsNum());
        }
        else
        {
            mine_message_content_fl.setVisibility(View.GONE);
        }

        int waitPayOrderNum = Integer.parseInt(responseBean.getWaitPayOrderNum());
        if(waitPayOrderNum > 0)
        {
            mine_main_wait_pay_order_fl.setVisibility(View.VISIBLE);
            mine_main_wait_pay_order_num.setText(responseBean.getWaitPayOrderNum());
        }
        else
        {
            mine_main_wait_pay_order_fl.setVisibility(View.GONE);
        }

        int waitTakeOrderNum = Integer.parseInt(responseBean.getWaitTakeOrderNum());
        if(waitTakeOrderNum > 0)
        {
            mine_main_wait_take_order_fl.setVisibility(View.VISIBLE);
            mine_main_wait_take_order_num.setText(responseBean.getWaitTakeOrderNum());
        }
        else
        {
            mine_main_wait_take_order_fl.setVisibility(View.GONE);
        }

        int waitRvaluateOrderNum = Integer.parseInt(responseBean.getWaitEvaluateOrderNum());
        if(waitRvaluateOrderNum > 0)
        {
            mine_main_wait_evaluate_order_fl.setVisibility(View.VISIBLE);
            mine_main_wait_evaluate_order_num.setText(responseBean.getWaitEvaluateOrderNum());
        }
        else
        {
            mine_main_wait_evaluate_order_fl.setVisibility(View.GONE);
        }

        // Money, coupons and score are shown as the raw server values with a unit suffix, with no
        // formatting or rounding.
        mine_main_wallet_num.setText(responseBean.getMoney() + "元");
        mycoupun_num.setText(responseBean.getCouponNum() + "张优惠券");
        mine_main_score_num.setText(responseBean.getScore() + "积分");

        // Only a flag equal to "0" shows the not-yet-signed-in icon (btn_01); null or any other
        // value shows btn_02. onClick differs on null: a null flag still sends the sign-in
        // request.
        if(LoginModel.loginResponseBean.getIsSignIn() == null || !LoginModel.loginResponseBean.getIsSignIn().equals("0"))
        {
            mine_main_sign_in.setImageResource(R.drawable.mine_main_sign_in_btn_02);
        }
        else
        {
            mine_main_sign_in.setImageResource(R.drawable.mine_main_sign_in_btn_01);
        }

        MineMainUpdatePortraitBean mineMainUpdatePortraitBean = responseBean.getUpdatePortrait();

        // When the response says "update", the placeholder is shown, the new portrait is
        // downloaded and saved, and the server's timestamp is stored for later requests.
        if(mineMainUpdatePortraitBean.getIsupdate().equals("update"))
        {
            mine_main_head_portrait.setImageResource(R.drawable.mine_main_head_portrait_occupied);
            DownloadAndSavePortrait andSavePortrait = new DownloadAndSavePortrait();
            andSavePortrait.start(mineMainUpdatePortraitBean.getPath(),getActivity(),mine_main_head_portrait);
            recordTimeStamp(mineMainUpdatePortraitBean.getTimeStamp());
        }
        else
        {
            String timeStamp = "";
            Map<String, Object> timeStampMap = readTimeStamp();

            if(timeStampMap != null)
            {
                if(timeStampMap.get("timeStamp") != null)
                {
                    timeStamp = timeStampMap.get("timeStamp").toString();
                }
            }

            // No stored timestamp, for example on first use, is treated like "update": download
            // and save, then store the timestamp.
            if(timeStamp.equals(""))
            {
                mine_main_head_portrait.setImageResource(R.drawable.mine_main_head_portrait_occupied);
                DownloadAndSavePortrait andSavePortrait = new DownloadAndSavePortrait();
                andSavePortrait.start(mineMainUpdatePortraitBean.getPath(),getActivity(),mine_main_head_portrait);
                recordTimeStamp(mineMainUpdatePortraitBean.getTimeStamp());
            }
            else
            {
                // Otherwise the portrait is loaded through OldImageLoader, whose cache directory
                // is "portrait/pic/" plus the login name, so each account keeps its own portrait
                // cache.
                OldImageLoader imageLoader = OldImageLoader.getInstance(getActivity(),"portrait/pic/"+LoginModel.loginResponseBean.getLoginName());
                mine_main_head_portrait.setImageResource(R.drawable.mine_main_head_portrait_occupied);
                imageLoader.addTask(mineMainUpdatePortraitBean.getPath(),mine_main_head_portrait);
            }
        }
    }

    /**
     * A single timestamp shared by the mail entries and the four order buttons. A click on one of
     * them blocks all of them for 2000 ms: after all-orders at 0 ms, a mail click at 1500 ms is
     * ignored because 1500 is not greater than 2000.
     */
    long lastClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_main_mail_btn_fl://右上角-小邮件 消息按钮
                // lastClick is updated only when the click gets through, so repeated fast taps do
                // not push the window further out.
                if (System.currentTimeMillis() - lastClick > 2000) {
                    skipMessageView();
                    lastClick = System.currentTimeMillis();
                }
                break;
            case R.id.mine_main_mail_btn://消息按钮
                if (System.currentTimeMillis() - lastClick > 2000) {
                    skipMessageView();
                    lastClick = System.currentTimeMillis();
                }
                break;
            case R.id.mine_main_settings_btn://设置按钮
                // Each entry passes its own "type" code in the LoginActivity bundle (3 here, 16
                // for the login button and for retry, 11 to 14 for the order buttons, and so on);
                // the number is the only thing that tells these logins apart.
                if (LoginModel.loginResponseBean == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),MineSettingsActivity.class);
                    startActivity(intent);

                }
                break;

            case R.id.mine_main_need_login_btn://需要登陆 - 按钮
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",16);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.mine_main_head_portrait://头像
                showPickDialog();

                break;

            case R.id.mine_main_modification://修改昵称
                Toast.makeText(getActivity(), "-----修改昵称----", Toast.LENGTH_SHORT).show();
                break;

            case R.id.mine_main_sign_in://签到
                // This reads the login bean without a null check, unlike the other entries here.
                // Only a non-null flag other than "0" counts as already signed in.
                if(LoginModel.loginResponseBean.getIsSignIn() != null && !LoginModel.loginResponseBean.getIsSignIn().equals("0"))
                {
                    Toast.makeText(getActivity(),"今日已签到已领取积分",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    signInRequest();
                }
                break;

            case R.id.mine_main_all_order_btn_ll: //全部订单按钮
                if (System.currentTimeMillis() - lastClick > 2000) {
                    if (LoginModel.loginResponseBean == null) {
                        Intent intentPayService = new Intent(getActivity(), LoginActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 11);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    } else {
                        // MyOrderFormActivity receives type 0, 1, 2 or 3 for the all, wait-pay,
                        // wait-take and wait-evaluate buttons.
                        Intent intentPayService = new Intent(getActivity(),
                                MyOrderFormActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 0);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    }
                    lastClick = System.currentTimeMillis();
                }
                break;

            case R.id.mine_main_wait_pay_order_btn_ll://等待付款按钮
                if (System.currentTimeMillis() - lastClick > 2000) {
                    if (LoginModel.loginResponseBean == null) {
                        Intent intentPayService = new Intent(getActivity(), LoginActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 12);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    } else {
                        Intent intentPayService = new Intent(getActivity(),
                                MyOrderFormActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 1);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    }
                    lastClick = System.currentTimeMillis();
                }
                break;

            case R.id.mine_main_wait_take_order_btn_ll://等待派送按钮
                if (System.currentTimeMillis() - lastClick > 2000) {
                    if (LoginModel.loginResponseBean == null) {
                        Intent intentPayService = new Intent(getActivity(), LoginActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 13);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    } else {
                        Intent intentPayService = new Intent(getActivity(),
                                MyOrderFormActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 2);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    }
                    lastClick = System.currentTimeMillis();
                }
                break;

            case R.id.mine_main_wait_evaluate_order_btn_ll: //等待评价按钮
                if (System.currentTimeMillis() - lastClick > 2000) {
                    if (LoginModel.loginResponseBean == null) {
                        Intent intentPayService = new Intent(getActivity(), LoginActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 14);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    } else {
                        Intent intentPayService = new Intent(getActivity(),
                                MyOrderFormActivity.class);
                        Bundle payServicebunde = new Bundle();
                        payServicebunde.putInt("type", 3);
                        intentPayService.putExtras(payServicebunde);
                        startActivity(intentPayService);
                    }
                    lastClick = System.currentTimeMillis();
                }
                break;

            case R.id.mine_main_wallet_ll: //账户余额按钮
                // The "clicked" flag is saved and the marker hidden before the login check, so a
                // logged-out tap also hides the wallet marker for good.
                saveFirstClickInfo();
                mineMainWalletIv.setVisibility(View.GONE);
                if (LoginModel.loginResponseBean == null) {
                    Intent intentPaywallet= new Intent(getActivity(), LoginActivity.class);
                    Bundle payWalletbunde = new Bundle();
                    payWalletbunde.putInt("type", 7);
                    intentPaywallet.putExtras(payWalletbunde);
                    startActivity(intentPaywallet);
                } else {
                    Intent intentPayWallet = new Intent(getActivity(),
                            MyWalletActivity.class);
                    startActivity(intentPayWallet);
                }
                break;

            case R.id.layout_mycoupun://优惠券
                if (LoginModel.loginResponseBean == null) {
                    Intent intentCoupun= new Intent(getActivity(), LoginActivity.class);
                    Bundle Coupunbunde = new Bundle();
                    Coupunbunde.putInt("type", 8);
                    intentCoupun.putExtras(Coupunbunde);
                    startActivity(intentCoupun);
                } else {
                    Intent intentCoupun = new Intent(getActivity(),
                            MyCouponActivity.class);
                    startActivity(intentCoupun);
                }
                break;

            case R.id.layout_myintegral://会员积分
                if (LoginModel.loginResponseBean == null) {
                    Intent intentIntegral= new Intent(getActivity(), LoginActivity.class);
                    Bundle Integralbunde = new Bundle();
                    Integralbunde.putInt("type", 5);
                    intentIntegral.putExtras(Integralbunde);
                    startActivity(intentIntegral);
                } else {
                    Intent scoreintent = new Intent(getActivity(),
                            MyScoreActivity.class);
                    startActivity(scoreintent);
                }
                break;

            case R.id.layout_mycollection://我的收藏
                if (LoginModel.loginResponseBean == null) {
                    Intent intentmycollection= new Intent(getActivity(), LoginActivity.class);
                    Bundle mycollectiongbunde = new Bundle();
                    mycollectiongbunde.putInt("type", 6);
                    intentmycollection.putExtras(mycollectiongbunde);
                    startActivity(intentmycollection);
                } else {
                    Intent intentmycollection = new Intent(getActivity(),
                            MyCollectionActivity.class);
                    startActivity(intentmycollection);
                }
                break;

            // Enterprise service is the only list entry that opens without a login check.
            case R.id.layout_service://企业定制
                Intent intentservice = new Intent(getActivity(),
                        EnterpriseServiceActivity.class);
                startActivity(intentservice);
                break;

            case R.id.layout_feedback://我的意见反馈
                if (LoginModel.loginResponseBean == null) {
                    Intent intentfeedback = new Intent(getActivity(), LoginActivity.class);
                    Bundle feedbackbundle = new Bundle();
                    feedbackbundle.putInt("type", 4);
                    intentfeedback.putExtras(feedbackbundle);
                    startActivity(intentfeedback);
                } else {
                    Intent intentFeedBack = new Intent(getActivity(),
                            FeedBackActivity.class);
                    startActivity(intentFeedBack);
                }
                break;

            case R.id.layout_call://我的 呼叫 按钮
                isShowCallView();
                break;

            case R.id.upload_fail_btn:
                // Retry asks for a login when no user is loaded; with a user it repeats
                // initRequest, whose success handler hides the failure view again.
                if(LoginModel.loginResponseBean == null)
                {
                    Intent intent1= new Intent(getActivity(), LoginActivity.class);
                    Bundle bundle1= new Bundle();
                    bundle1.putInt("type",16);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                else
                {
                    initRequest();
                }
                break;
            default:
                break;
        }
    }
    //第一次点击钱包，将信息保存到本地
    private void  saveFirstClickInfo(){
        // The flag lives in the private "mp_prefs" file under key "isClicked", which getISClicked
        // also reads.
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("mp_prefs", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isClicked", true);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    //获得本地数据
    public boolean getISClicked(){
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("mp_prefs", getActivity().MODE_PRIVATE);
        // Defaults to false, so the wallet marker can show until the wallet is first clicked.
        boolean isClicked = mySharedPreferences.getBoolean("isClicked", false);
        return isClicked;
    }

    /** 跳至消息界面 **/
    private void skipMessageView()
    {
        // The mail entries share this routing: login with type 18 while logged out, otherwise the
        // message list.
        if (LoginModel.loginResponseBean == null) {
            Intent intentmessage = new Intent(getActivity(), LoginActivity.class);
            Bundle messagebunde = new Bundle();
            messagebunde.putInt("type", 18);
            intentmessage.putExtras(messagebunde);
            startActivity(intentmessage);
        } else {
            Intent intentMessage= new Intent(getActivity(),
                    MyMessageActivity.class);
            startActivity(intentMessage);
        }

    }

    /** 判断是否弹出呼叫按钮
     *
     **/
    private void isShowCallView()
    {
        // Large and extra-large screens count as having no phone, so they only get a toast and no
        // call dialog.
        boolean pad = isTablet(getActivity());  //判断当前设备是不是平板设备
        if (!pad) {
            final Dialog connectUsRemind = new Dialog(getActivity(),
                    R.style.DialogStyle);
            connectUsRemind.requestWindowFeature(Window.FEATURE_NO_TITLE);
            connectUsRemind.setContentView(R.layout.seting_connect_us);

            Button cancelButtonUs = (Button) connectUsRemind.findViewById(R.id.cancel);
            cancelButtonUs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    connectUsRemind.dismiss();
                }
            });

            Button okButtonUs = (Button) connectUsRemind.findViewById(R.id.ok);
            okButtonUs.setText("呼叫");
            okButtonUs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_CALL places the call directly instead of opening the dialer for
                    // confirmation, then the dialog is dismissed.
                    Intent callIntent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:4000000000"));
                    startActivity(callIntent);
                    connectUsRemind.dismiss();
                }
            });
            // Touching outside does not close the dialog; it closes through its own cancel or call
            // button.
            connectUsRemind.setCanceledOnTouchOutside(false);
            connectUsRemind.show();
        } else {
            Toast.makeText(getActivity(), "当前设备没有打电话功能", Toast.LENGTH_LONG)
                    .show();
        }
    }


    /** 判断当前设备是不是平板设备 **/
    public static boolean isTablet(Context context) {
        // Masks the size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE (3).
        // An xlarge screen (4) gives true and a normal screen (2) gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private LinearLayout layout_feedback; //我的 意见反馈
    private LinearLayout layout_service; //我的 企业定制
    private LinearLayout layout_mycollection; //我的 我的收藏
    private LinearLayout layout_mycoupun; //我的 优惠券
    private LinearLayout layout_call; //我的 呼叫

    private void initRequest(){
        // An empty string is sent when no timestamp has been stored yet; otherwise the value last
        // saved by recordTimeStamp is sent.
        String timeStamp = "";
        Map<String, Object> timeStampMap = readTimeStamp();

        if(timeStampMap != null)
        {
            if(timeStampMap.get("timeStamp") != null)
            {
                timeStamp = timeStampMap.get("timeStamp").toString();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("sid", LoginModel.getSid(getActivity()));
        params.put("phone", LoginModel.getPhone(getActivity()));
        params.put("timeStamp",timeStamp);
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        // POSTs to "getMineMainData_3_5" with sid, phone, timeStamp and app version; the reply
        // comes back through initHandler.succeed or failed.
        HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, initHandler, params, "getMineMainData_3_5");
    }

    private void signInRequest()
    {
        Map<String, String> params = new HashMap<>();
        params.put("sid", LoginModel.getSid(getActivity()));
        params.put("phone", LoginModel.getPhone(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        // Uses the same session fields as initRequest but no timestamp; the reply goes to
        // signInHandler.
        HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, signInHandler, params, "signIn_3_5");
    }

    private HttpHandler initHandler;

    private HttpHandler signInHandler;

    /** 网络请求结果处理 */
    private void createHander()
    {
        // Each handler is bound to the activity present at the time of onStart, which is one
        // reason both are recreated on every start.
        initHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
                // Whatever hint and flag the caller passes, a loading dialog with the fixed text
                // is shown.
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // The response can arrive after the fragment has been detached; without an
                // activity the result is dropped.
                if (getActivity() != null && object != null) {
                    try {
                        // The failure view is hidden before parsing, so a parse error leaves the
                        // main layout visible with whatever it showed before, plus a toast.
                        layout_failview.setVisibility(View.GONE);
                        layout_mine.setVisibility(View.VISIBLE);
                        responseBean = MineMainModel.getInstance().getData(object.toString());
                        initView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // A network failure swaps the main layout for the retry view, whose button goes
                // back through onClick to initRequest.
                layout_failview.setVisibility(View.VISIBLE);
                layout_mine.setVisibility(View.GONE);
            }
        };

        signInHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object)
            {
                super.succeed(object);
                if (object != null) {
                    final MineMainSignInBean mineMainSignInBean =  JSON.parseObject(object.toString(),
                            new TypeReference<MineMainSignInBean>() { });

                    // The new sign-in flag is stored in the shared login bean first, so the
                    // initView run triggered by the re-request below picks the right icon.
                    LoginModel.loginResponseBean.setIsSignIn(mineMainSignInBean.getIsSignIn());

                    // Re-requests the main data instead of patching widgets, so the score and
                    // other counts shown after sign-in come from the server.
                    MineMainFragment.this.initRequest();

                    // The server's hint text is shown as the toast; the view is not updated until
                    // the re-request returns.
                    Toast.makeText(getActivity(), mineMainSignInBean.getHint().toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void failed(Object object)
            {
                super.failed(object);
            }
        };
    }

    /**
     * Created with the no-argument Handler constructor during onStart, so messages are handled on
     * the main thread's looper.
     */
    private Handler dialogHandler;

    private ImageView portrait_load_image;

    /** 结果对象 */
    private MineMainBean responseBean;

    private ImageView mineMainWalletIv;

    @Override
    public void onDestroy() {
        // The observer is removed before super.onDestroy and EventBus after it; both registrations
        // end here.
        MainChangeObserve.getInstance().deleteObserver(this);
        super.onDestroy();
        EventBus.unregister(this);
    }

    /** 提交成功消息 **/
    private void reportSuccessMessage(int requestType, Object data)
    {
        // Posts the result instead of handling it at once, so cropping or uploading runs in a
        // later main-loop pass after onActivityResult has returned. The what codes 1, 2 and 3
        // match the request codes.
        Message message = new Message();
        message.what = requestType;
        message.obj = data;
        dialogHandler.sendMessage(message);
    }

    private ScrollView layout_mine;
    private LinearLayout layout_failview;
    private Button upload_fail_btn;

    private void setRequestHandler()
    {
        dialogHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // An album Uri goes straight to the crop screen.
                    case 1:
                        startPhotoZoom((Uri) msg.obj);
                        break;
                    case 2:
                        // msg.obj is ignored here; the file is rebuilt from picName, the same path
                        // the camera was told to write to.
                        startPhotoZoom(Uri.fromFile(temporarySave(picName)));
                        break;
                    case 3:
                        // The crop result Intent carries the cropped bitmap or points to the file
                        // written by the crop.
                        setPicToView((Intent) msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private Dialog lDialog;
    private String picName;
    private void showPickDialog() {
        lDialog = new Dialog(getActivity(), R.style.DialogStyle);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.portrait_dialog_view);
        LinearLayout portrait_dialog_album_ll = (LinearLayout) lDialog.findViewById(R.id.portrait_dialog_album_ll);
        portrait_dialog_album_ll.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The dialog is dismissed before the picker starts, so returning from the picker
                // does not bring it back.
                lDialog.dismiss();
                // An album pick has no temporary file, so a photo left by an earlier shot must not
                // stand in for its crop.
                picName = null;
                Intent intent = new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 is matched in onActivityResult and forwarded as message 1.
                startActivityForResult(intent, 1);
            }
        });
        LinearLayout portrait_dialog_camera_ll = (LinearLayout) lDialog.findViewById(R.id.portrait_dialog_camera_ll);
        portrait_dialog_camera_ll.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                lDialog.dismiss();
                // 判断存储卡是否可以用，可用进行存储
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The camera is used only when shared external storage reports MEDIA_MOUNTED;
                // otherwise a toast is shown and nothing is started.
                boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if (sdCardExist)
                {
                    // The name has the form "/" plus the 14-digit yyyyMMddHHmmss stamp plus
                    // ".png"; the leading slash lets temporarySave join it directly to the
                    // directory path.
                    picName = picName();
                    if (picName == null){
                        picName = "zy";
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to this file, and the
                    // result Intent may carry no data, which is why request 2 rebuilds the Uri
                    // from picName.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temporarySave(picName.trim())));
                    // If no app handles image capture, nothing starts and no message is shown.
                    if(intent.resolveActivity(getActivity().getPackageManager()) != null)
                    {
                        startActivityForResult(intent, 2);
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "亲~没有SD卡拍照再美再帅也保存不住哦!",Toast.LENGTH_LONG).show();
                }
            }
        });
        lDialog.setCanceledOnTouchOutside(false);
        lDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK results go on; a canceled pick, shot or crop ends the chain and does not
        // reach deleteTemporary.
        if(resultCode == activity.RESULT_OK)
        {
            switch (requestCode)
            {
                //如果是直接从相册获取
                case 1:
                    if (data != null) {
                        reportSuccessMessage(1, data.getData());
                    }
                    break;
                //如果是调用相机拍照时
                case 2 :
                    // The camera result's Intent is not used; the file named by picName holds the
                    // photo.
                    reportSuccessMessage(2, Uri.fromFile(temporarySave(picName)));
                    break;
                case 3 :
                    // A crop that returns no Intent still clears the temporary file.
                    if(data != null)
                        reportSuccessMessage(3, data);
                    else
                    {
                        deleteTemporary();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 按1:1比例裁剪头像图片
     * @param uri
     */
    public void startPhotoZoom(Uri uri)
    {
        try
        {
            // Uses the crop action string; if no app handles it, the ActivityNotFoundException
            // below is caught and printed, and the portrait change stops without a message.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Clears FLAG_LAYOUT_NO_LIMITS on the host activity's window before the crop screen
            // opens; the flag is not restored here.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // Asks for a square crop scaled to 160 by 160 pixels, matching the 1:1 aspect set just
            // above.
            intent.putExtra("outputX", 160);
            intent.putExtra("outputY", 160);
            // For a camera shot the crop output is written back over the temporary file. An album
            // pick's Uri is left untouched.
            if (uri != null && "file".equals(uri.getScheme()))
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Requests the cropped bitmap in the "data" extra; setPicToView reads that first and
            // falls back to the file.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 保存裁剪的头像
     * @param picdata
     */
    private void setPicToView(Intent picdata){
        Bundle extras = picdata.getExtras();
        // Results without extras are dropped, and in that case the temporary file is not deleted.
        if (extras != null)
        {
            Bitmap bitmapNew = extras.getParcelable("data");
            if (bitmapNew == null)
                bitmapNew = BitmapFactory.decodeFile(temporarySave(picName).getPath());
            if (bitmapNew == null)
            {
                deleteTemporary();
                return;
            }
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument of 60, so the whole 160 by 160
            // bitmap is encoded.
            bitmapNew.compress(Bitmap.CompressFormat.PNG, 60, bStream);
            byte[] bytes = bStream.toByteArray();
            // Base64.DEFAULT inserts line breaks every 76 characters, and the upload receives the
            // string in that form.
            String photoString = Base64.encodeToString(bytes, Base64.DEFAULT);

            UploadingPortraitTask mTask = new UploadingPortraitTask();
            // The upload target is the portrait path from the last main-data response, so
            // responseBean must already have been filled by initHandler. The task also receives
            // the bitmap and both image views.
            mTask.start(responseBean.getUpdatePortrait().getPath(),photoString,getActivity(),bitmapNew,mine_main_head_portrait,portrait_load_image);

            // The temporary file can go now because the upload holds the encoded string and the
            // bitmap, not the file.
            deleteTemporary();
        }
    }

    /**图片名字**/
    private String picName()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        // The name has one-second resolution, so two shots in the same second get the same file
        // name.
        return ("/" + format.format(date) + ".png").trim();
    }

    /**临时文件**/
    private File temporarySave(String picName)
    {
        // The file lives in the app-specific external pictures directory, and the name is joined
        // to it by string concatenation.
        File dirFile = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dirFile +picName);
        return file;
    }

    /**删除临时文件**/
    private void deleteTemporary()
    {
        // A missing file is skipped; an existing one goes through deleteAll, which also handles
        // directories.
        File file = temporarySave(picName);
        if(file.exists())
            deleteAll(file);
    }

    /**
     * 删除所有文件包括文件夹
     * **/
    public static void deleteAll(File file)
    {
        // A missing path is only logged; the method still goes on to the delete attempts below.
        if(!file.exists())
        {
            Log.d("zy", "指定目录不存在:" + file.getName());
        }
        // A plain delete succeeds for a file or an empty directory; only a failure leads to the
        // child walk.
        boolean rslt=file.delete();
        //递归删除目录中的子目录下
        if(!rslt)
        {
            // Each child directory is emptied by recursion and then deleted, and each file is
            // deleted directly, before the parent is tried again.
            File subs[]=file.listFiles();
            for (int i= 0; i <=subs.length-1; i++)
            {
                if(subs[i].isDirectory())
                    deleteAll(subs[i]);
                subs[i].delete();
            }
            rslt=file.delete();
        }
        // A path that still cannot be deleted is logged, and nothing is thrown.
        if(!rslt)
        {
            Log.d("zy", "无法删除:" + file.getName());
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        initData();
    }

    private Map<String, Object> readTimeStamp()
    {
        String[] params = {"timeStamp"};
        // Reads key "timeStamp" from the "RecordTimeStamp" store; callers treat a null map or a
        // missing key as an empty timestamp.
        Map<String, Object> data = SharedPreferencesUtil.getInstance().read(getActivity(), "RecordTimeStamp", params);
        return data;
    }

    /** 记录时间戳 **/
    private boolean recordTimeStamp(String timeStamp)
    {
        // Overwrites the single stored value with the server's new timestamp; the next initRequest
        // sends it back.
        Map<String, Object> params = new HashMap<>();
        params.put("timeStamp", timeStamp);

        // The save result is returned, but the callers in initView ignore it.
        boolean recordResult = SharedPreferencesUtil.getInstance().save(getActivity(), "RecordTimeStamp", params);

        return recordResult;
    }

    /**
     * An enterprise-service update event reloads the whole screen through initData.
     */
    @Subscribe
    public void updateMine(EnterpriseServiceActivity.UpdateMineEvent event) {
        initData();
    }

    @Subscribe
    public void rechargeSuccess(MyRechargeActivity.RechargeSuccessEvent successEvent) {
        // A recharge only rewrites the wallet text with the event's amount plus the unit, and no
        // request is sent.
        mine_main_wallet_num.setText(successEvent.walletMoney + "元");
    }
}
