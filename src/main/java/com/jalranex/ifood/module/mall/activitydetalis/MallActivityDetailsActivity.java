/*
 * Shows one timed flash-sale product: a picture banner, prices, purchase limit, buyer count,
 * descriptions, recommendations, a countdown and a buy button whose state follows the sale phase.
 * onCreate reads a ShortcutChild from the intent and binds views, and onStart calls request(),
 * which posts the entry's store, activity and goods ids plus any stored session. initHandler
 * parses the reply into mallActivityDetailsBean and calls initView to fill the screen, or shows a
 * retry strip on failure. The buy and collect clicks read that bean, and collecting flips the
 * shared isCollect flag.
 */
package com.jalranex.ifood.module.mall.activitydetalis;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerFragment;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.activitydetalis.bean.MallActivityDetailsBean;
import com.jalranex.ifood.module.mall.activitydetalis.bean.MallActivityPicBean;
import com.jalranex.ifood.module.mall.activitydetalis.model.MallActivityDetailsModel;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.main.bean.ShortcutChild;
import com.jalranex.ifood.module.mall.orderform.activity.MallOrderFormActivity;
import com.jalranex.ifood.module.mall.recommend.adapter.MallGoodRecommendAdapter;
import com.jalranex.ifood.module.mall.recommend.widget.MallRecommendGoodsLoyout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀详情
 *
 * @ClassName: MallActivityDetailsActivity
 */
public class MallActivityDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,
        MallRecommendGoodsLoyout.OnMallRecommendGoodsClickListener {

    private ImageView mall_activity_details_share, mall_activity_details_back, mall_activity_details_collect;
    /**
     * Created again on each load that has pictures and swapped into the banner frame through a
     * fragment transaction.
     */
    private BannerFragment bannerFragment;
    private FrameLayout mall_activity_details_banner;
    /**
     * Layout params of the banner frame, resized in findViewById before any data arrives.
     */
    private LinearLayout.LayoutParams linearParams;

    /**
     * Filled by initView; mall_activity_over_time is also rewritten on every countdown tick and
     * when the timer finishes.
     */
    private TextView mall_activity_details_goodname, mall_activity_details_current_prices,
            mall_activity_details_old_prices, mall_activity_over_time, mall_activity_goods_details_text,
            mall_activity_details_text, mall_activity_xiangou_tv, mall_activity_all_num, mall_activity_shouwan_tv;
    /**
     * Second copies of the old and current price, given the same values as the main price views.
     */
    private TextView mall_activity_details_old_prices_bm, mall_activity_details_current_prices_bm;

    /**
     * Section header rows, hidden by initView when their section has no content.
     */
    private LinearLayout mall_activity_details_dish_ok, dish_details_title, dish_shuoming_title, dish_nixihua_title;
    private TextView mall_activity_details_dish_ok_text;
    /**
     * 0 means not collected and 1 means collected; set from the server in initView, flipped
     * locally in collectHandler, and kept in step with the collect icon.
     */
    private int isCollect;

    /**
     * Recommendation list; item clicks come back through onMallRecommendGoodChange.
     */
    private MallRecommendGoodsLoyout mall_recommend_activity_loyout;

    /**
     * Null until the first successful load, then replaced by every reload; initView, the buy click
     * and the timer's onFinish all read it.
     */
    private MallActivityDetailsBean mallActivityDetailsBean;

    /**
     * At most one timer is live: countDownTimer cancels the old one before starting another, and
     * onDestroy cancels the last.
     */
    private CountDownTimer saleCountDownTimer;

    private Animation anim_in;

    /**
     * Read once from the intent in onCreate; its ids are sent with every details request.
     */
    private ShortcutChild mainShortcutEntranceBean;

    // 失败时重新加载界面横条
    private LinearLayout layout_failview;
    /**
     * Visible after a successful load and hidden on failure, the opposite of layout_failview.
     */
    private ScrollView scrollView1;
    // 失败重新加载button
    private Button upload_fail_btn;
    /**
     * Shown and hidden together with scrollView1.
     */
    private LinearLayout mall_activity_detials_shopcar_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry bean is read before views are bound, and data loading waits for onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_details_activity);
        // The sender must put a serializable ShortcutChild under this key, or request() has no ids
        // to send.
        mainShortcutEntranceBean = (ShortcutChild) getIntent().getExtras().getSerializable(
                "mainShortcutEntranceBean");
        findViewById();
    }

    /**
     * Reloads on every start, so returning from login or the order form refreshes stock, haveBuy
     * and the collect state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Binds every view and registers click listeners; it must run before initView or the handlers
     * touch any view.
     */
    @Override
    protected void findViewById() {
        mall_activity_details_banner = (FrameLayout) findViewById(R.id.mall_activity_details_banner);
        // 按屏幕宽度设置轮播图大小
        linearParams = (LinearLayout.LayoutParams) mall_activity_details_banner.getLayoutParams();
        CustomUnitUtil customUnitUtil = new CustomUnitUtil();
        // Height and width get the same computed value, so the banner frame is square.
        linearParams.height = customUnitUtil.getScreenWidthScale(this, 100);
        linearParams.width = customUnitUtil.getScreenWidthScale(this, 100);

        // 商品名称
        mall_activity_details_goodname = (TextView) findViewById(R.id.mall_activity_details_goodname);
        // 现价
        mall_activity_details_current_prices = (TextView) findViewById(R.id.mall_activity_details_current_prices);
        // 原价
        mall_activity_details_old_prices = (TextView) findViewById(R.id.mall_activity_details_old_prices);
        // 活动备注，秒杀状态等信息
        mall_activity_over_time = (TextView) findViewById(R.id.mall_activity_over_time);
        // 商品描述 （几片，保质期）
        mall_activity_goods_details_text = (TextView) findViewById(R.id.mall_activity_goods_details_text);
        // 活动介绍
        mall_activity_details_text = (TextView) findViewById(R.id.mall_activity_details_text);
        // 你可能会喜欢
        mall_recommend_activity_loyout = (MallRecommendGoodsLoyout) findViewById(R.id.mall_recommend_activity_loyout);

        // 分享
        mall_activity_details_share = (ImageView) findViewById(R.id.mall_activity_details_share);
        // 收藏
        mall_activity_details_collect = (ImageView) findViewById(R.id.mall_activity_details_collect);
        // 返回
        mall_activity_details_back = (ImageView) findViewById(R.id.mall_activity_details_back);
        // 底部立即购买按钮
        mall_activity_details_dish_ok = (LinearLayout) findViewById(R.id.mall_activity_details_dish_ok);
        // 商品描述 ，原价价钱
        mall_activity_details_old_prices_bm = (TextView) findViewById(R.id.mall_activity_details_old_prices_bm);
        // 商品描述， 现价价钱
        mall_activity_details_current_prices_bm = (TextView) findViewById(R.id.mall_activity_details_current_prices_bm);

        // Header rows for the goods details, activity notes and recommendation sections.
        dish_details_title = (LinearLayout) findViewById(R.id.dish_details_title);
        dish_shuoming_title = (LinearLayout) findViewById(R.id.dish_shuoming_title);
        dish_nixihua_title = (LinearLayout) findViewById(R.id.dish_nixihua_title);
        // Label inside the buy button; oKBtnStatus switches it between two texts.
        mall_activity_details_dish_ok_text = (TextView) findViewById(R.id.mall_activity_details_dish_ok_text);
        // 失败时重新加载界面横条
        layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
        // 滚动布局
        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        // 购物车Ll
        mall_activity_detials_shopcar_ll = (LinearLayout) findViewById(R.id.mall_activity_detials_shopcar_ll);
        // 失败重新加载button
        upload_fail_btn = (Button) findViewById(R.id.upload_fail_btn);

        // 限购
        mall_activity_xiangou_tv = (TextView) findViewById(R.id.mall_activity_xiangou_tv);

        // 抢购人数
        mall_activity_all_num = (TextView) findViewById(R.id.mall_activity_all_num);

        // 售完文字
        mall_activity_shouwan_tv = (TextView) findViewById(R.id.mall_activity_shouwan_tv);

        anim_in = AnimationUtils.loadAnimation(this, R.anim.corotation);
        // With fill-after off, the view goes back to its own state once the animation ends.
        anim_in.setFillAfter(false);

        // The share icon gets a listener, but onClick has no case for it, so its clicks fall to
        // the default branch.
        mall_activity_details_share.setOnClickListener(this);
        mall_activity_details_collect.setOnClickListener(this);
        mall_activity_details_back.setOnClickListener(this);
        // Recommendation clicks are routed to onMallRecommendGoodChange on this activity.
        mall_recommend_activity_loyout.setOnMallRecommendGoodsClickListenter(this);
        mall_activity_details_dish_ok.setOnClickListener(this);
        upload_fail_btn.setOnClickListener(this);
    }

    /**
     * Each step sits in one try block, so an exception at any step shows a toast and skips the
     * steps after it. The phase branch sets the button first, and the stock check at the end can
     * override it.
     */
    @Override
    protected void initView() {
        try {
            List<MallActivityPicBean> goodPicBeans = mallActivityDetailsBean.getGoodPicList();
            // With no pictures, the banner is left as it is, which may be a fragment from an
            // earlier load.
            if (goodPicBeans != null && goodPicBeans.size() > 0) {
                List<BannerBean> bannerBeans = MallActivityDetailsModel.getInstance().getBannerBeans(
                        goodPicBeans);
                bannerFragment = new BannerFragment();
                Bundle args = new Bundle();
                args.putSerializable("banners", (Serializable) bannerBeans);
                bannerFragment.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.mall_activity_details_banner, bannerFragment);
                ft.commit();
            }
            // timeType 0 means not started: count down to the opening with the button disabled. 1
            // means running: count down the time left, show the buyer count and enable the button.
            // 2 means ended. Any other value starts no timer and leaves the button as it was.
            if (mallActivityDetailsBean.getTimeType() == 0) {
                // The server sends the remaining milliseconds as a string; for example "90000"
                // gives 90 ticks of one second each. Text that is not a number throws and ends
                // initView through the catch.
                Long millisInFuture = Long.parseLong(mallActivityDetailsBean.getCountDownTimer());
                countDownTimer(millisInFuture, 1000, 0);
                mall_activity_all_num.setVisibility(View.GONE);
                oKBtnStatus(0);
            } else if (mallActivityDetailsBean.getTimeType() == 1) {
                Long millisInFuture = Long.parseLong(mallActivityDetailsBean.getCountDownTimer());
                countDownTimer(millisInFuture, 1000, 1);
                mall_activity_all_num.setVisibility(View.VISIBLE);
                oKBtnStatus(1);
            } else if (mallActivityDetailsBean.getTimeType() == 2) {
                oKBtnStatus(2);
                mall_activity_over_time.setText("已结束");
                mall_activity_all_num.setVisibility(View.VISIBLE);
            }
            // Only the exact string "0" counts as not collected; any other value sets the
            // collected icon.
            if (mallActivityDetailsBean.getIsCollect().equals("0")) {
                isCollect = 0;
                mall_activity_details_collect.setImageResource(R.drawable.activity_coupon_pic01);
            } else {
                isCollect = 1;
                mall_activity_details_collect.setImageResource(R.drawable.activity_coupon_pic02);
            }

            // 商品名称
            mall_activity_details_goodname.setText(mallActivityDetailsBean.getGoodsName());
            // 现价
            mall_activity_details_current_prices.setText(UtilUnit.lastTwo(mallActivityDetailsBean
                    .getCurrentPrice()));
            // The bottom copy gets the same formatted current price as the top one.
            mall_activity_details_current_prices_bm.setText(UtilUnit.lastTwo(mallActivityDetailsBean
                    .getCurrentPrice()));
            // 原价
            mall_activity_details_old_prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The old price gets a yen prefix and strike-through text, unlike the current price
            // set above.
            mall_activity_details_old_prices.setText("￥"
                    + UtilUnit.lastTwo(mallActivityDetailsBean.getOldPrice()));
            mall_activity_details_old_prices_bm.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mall_activity_details_old_prices_bm.setText("￥"
                    + UtilUnit.lastTwo(mallActivityDetailsBean.getOldPrice()));
            // 限购
            mall_activity_xiangou_tv.setText("限购" + mallActivityDetailsBean.getBuyAmountLimit() + "件");
            // 人数
            mall_activity_all_num.setText(mallActivityDetailsBean.getSalesVolume() + "人已购买");
            // 商品详情
            if (mallActivityDetailsBean.getGoodDetails().equals("")) {
                dish_details_title.setVisibility(View.GONE);
            } else {
                dish_details_title.setVisibility(View.VISIBLE);
                mall_activity_goods_details_text.setText(Html.fromHtml(mallActivityDetailsBean
                        .getGoodDetails()));
            }
            // 活动说明
            if (mallActivityDetailsBean.getActivityDetails().equals("")) {
                dish_shuoming_title.setVisibility(View.GONE);
            } else {
                dish_shuoming_title.setVisibility(View.VISIBLE);
                mall_activity_details_text.setText(Html.fromHtml(mallActivityDetailsBean.getActivityDetails()));
            }

            // 你可能喜欢
            if (mallActivityDetailsBean.getRecommendList().size() > 0) {
                dish_nixihua_title.setVisibility(View.VISIBLE);
                MallGoodRecommendAdapter mallGoodRecommendAdapter = new MallGoodRecommendAdapter(this,
                        mallActivityDetailsBean.getRecommendList());
                // Old child views are cleared before the new adapter is set, so a reload starts
                // from an empty layout.
                mall_recommend_activity_loyout.removeAllViewsInLayout();
                mall_recommend_activity_loyout.setAdapter(mallGoodRecommendAdapter);
            } else {
                dish_nixihua_title.setVisibility(View.GONE);
            }

            // 售完文字
            if (mallActivityDetailsBean.getStock() > 0) {
                mall_activity_shouwan_tv.setVisibility(View.GONE);
            } else {
                mall_activity_shouwan_tv.setVisibility(View.VISIBLE);
                oKBtnStatus(2);
            }

        } catch (Exception e) {
            Toast.makeText(this, "数据内容有问题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void initData() {
        request();
    }

    /**
     * One handler serves every details load; start always shows the "加载中..." dialog, whatever
     * arguments it is given.
     */
    HttpHandler initHandler = new HttpHandler(this) {
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        protected void succeed(Object object) {
            super.succeed(object);
            // A null result leaves the screen as it was, fail strip included.
            if (object != null) {
                try {
                    // Views are made visible before parsing, so they stay shown even if parsing
                    // throws.
                    layout_failview.setVisibility(View.GONE);
                    scrollView1.setVisibility(View.VISIBLE);
                    mall_activity_detials_shopcar_ll.setVisibility(View.VISIBLE);
                    mallActivityDetailsBean = MallActivityDetailsModel.getInstance().getData(
                            object.toString());
                    initView();
                } catch (Exception e) {
                    Toast.makeText(MallActivityDetailsActivity.this, "数据解析有问题", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

        // Failure hides the content and the cart bar and shows the strip whose button calls
        // request() again.
        protected void failed(Object object) {
            super.failed(object);
            layout_failview.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
            mall_activity_detials_shopcar_ll.setVisibility(View.GONE);
        }
    };

    /**
     * Tries to restore the login from storage once; if there is still none, empty sid and phone
     * are sent, so guests can still load the page.
     */
    private void request() {
        Map<String, String> params = new HashMap<String, String>();
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(this);
        }
        if (LoginModel.loginResponseBean == null) {
            params.put("sid", "");
            params.put("phone", "");
        } else {
            params.put("sid", LoginModel.getSid(this));
            params.put("phone", LoginModel.getPhone(this));
        }
        params.put("cabId", LocationModle.getCabId(this));
        params.put("storeId", mainShortcutEntranceBean.getStoreId());
        // The activity id is the entry's shortcut id.
        params.put("activityId", mainShortcutEntranceBean.getShortcutId());
        params.put("goodsId", mainShortcutEntranceBean.getGoodsId());
        params.put("status", mainShortcutEntranceBean.getStatus());
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, initHandler, params,
                "getActivityDetails_404");
    }

    /**
     * Buy and collect read mallActivityDetailsBean, so they expect a load to have finished.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_activity_details_collect:
                // 收藏
                collectRequest();
                break;
            case R.id.mall_activity_details_back:
                // Sets the shared static flag before closing, the same as onBackPressed does.
                Constants.mainUpdate = 1;
                finish();
                break;
            case R.id.mall_activity_details_dish_ok:
                // Buying is allowed only while the count already bought is below the limit. With a
                // limit of 1, haveBuy 0 goes on, and haveBuy 1 shows "同一个账号只能秒杀1件".
                if (mallActivityDetailsBean.getHaveBuy() < mallActivityDetailsBean.getBuyAmountLimit()) {
                    // Checks the static login field directly and relies on the initUserInfo
                    // attempt made in request().
                    if (LoginModel.loginResponseBean == null) {
                        // A guest goes to login with the same order extras as below plus type 19.
                        String carJson = MallActivityDetailsModel.getInstance().getSubmitJson(
                                mallActivityDetailsBean);
                        Intent intent = new Intent(this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderType", 1);
                        bundle.putInt("ms", 1);
                        // brandId is passed straight through from the intent that opened this
                        // screen.
                        bundle.putString("brandId",
                                getIntent().getExtras().getString("brandId"));
                        bundle.putString("carJson", carJson);
                        bundle.putInt("activityType", 1);
                        bundle.putInt("type", 19);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        String carJson = MallActivityDetailsModel.getInstance().getSubmitJson(
                                mallActivityDetailsBean);
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderType", 1);
                        bundle.putInt("ms", 1);
                        bundle.putString("brandId",
                                getIntent().getExtras().getString("brandId"));
                        bundle.putString("carJson", carJson);
                        bundle.putInt("activityType", 1);
                        // A logged-in user goes straight to the order form, with a slide-left
                        // transition.
                        openActivity(MallOrderFormActivity.class, bundle);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else {
                    Toast.makeText(this,
                            "同一个账号只能秒杀" + mallActivityDetailsBean.getBuyAmountLimit() + "件", Toast.LENGTH_LONG)
                            .show();
                }

                break;
            case R.id.upload_fail_btn:
                // Retries with the same parameters as the first load.
                request();
                break;
            default:
                break;
        }
    }

    /**
     * Adding and removing a favourite both go through this handler; on success it flips isCollect
     * from local state and does not read the reply.
     */
    private Handler collectHandler = new HttpHandler(this) {

        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        protected void succeed(Object object) {
            super.succeed(object);
            if (isCollect == 0) {
                isCollect = 1;
                mall_activity_details_collect.setImageResource(R.drawable.activity_coupon_pic02);
                Toast.makeText(MallActivityDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                isCollect = 0;
                mall_activity_details_collect.setImageResource(R.drawable.activity_coupon_pic01);
                Toast.makeText(MallActivityDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A guest is sent to login with type 0. The request carries no collect state, so one call
     * serves both adding and removing.
     */
    private void collectRequest() {
        if (LoginModel.loginResponseBean == null) {
            LoginModel.initUserInfo(this);
        }
        if (LoginModel.loginResponseBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", LoginModel.getSid(this));
            params.put("phone", LoginModel.getPhone(this));
            params.put("cabId", LocationModle.getCabId(this));
            // If the details never loaded, it returns quietly after building part of the params
            // and sends nothing.
            if (mallActivityDetailsBean == null) {
                return;
            }
            params.put("storeId", mallActivityDetailsBean.getStoreId());
            params.put("goodsId", mallActivityDetailsBean.getGoodsId());
            params.put("appv", UtilUnit.getCurrentVersion(this));
            HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, collectHandler,
                    params, "collectGoods_403");
        }
    }

    /**
     * Opens the tapped recommendation in the normal goods-details screen, passing its bean.
     */
    @Override
    public void onMallRecommendGoodChange(MallGoodsBean mallGoodsBean) {
        Intent intent = new Intent(MallActivityDetailsActivity.this, MallGoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mallGoodsBean", mallGoodsBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Cancels the previous CountDownTimer, if any, and starts a new one on every call, so each
     * reload through initView (onStart, the retry button, a finished pre-start countdown)
     * replaces the timer writing to the status text. isStart 0 shows time until
     * the sale opens, 1 shows time remaining; any other value leaves the text untouched on each
     * tick.
     */
    private void countDownTimer(long millisInFuture, long countDownInterval, final int isStart) {
        if (saleCountDownTimer != null) {
            saleCountDownTimer.cancel();
        }
        saleCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isStart == 0) {
                    mall_activity_over_time.setText(" 距离开始" + UtilUnit.changeMillisToTime(millisUntilFinished));
                } else if (isStart == 1) {
                    mall_activity_over_time.setText(" 还剩" + UtilUnit.changeMillisToTime(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                // Reads the bean current when the timer ends. Before the opening it reloads so the
                // server can return the running phase and a new countdown; otherwise the sale is
                // marked ended and the button disabled.
                if (mallActivityDetailsBean.getTimeType() == 0) {
                    request();
                } else {
                    mall_activity_over_time.setText("已结束");
                    oKBtnStatus(2);
                }
            }
        }.start();
    }

    /**
     * 0 shows a disabled grey button reading "敬请期待". 1 shows an enabled button reading "立即购买". 2
     * shows a disabled grey button that keeps the "立即购买" text. Other values change nothing.
     */
    private void oKBtnStatus(int isStart) {
        if (isStart == 0) {
            mall_activity_details_dish_ok.setEnabled(false);
            mall_activity_details_dish_ok.setBackgroundResource(R.drawable.bottom_no_button);
            mall_activity_details_dish_ok_text.setText("敬请期待");
        } else if (isStart == 1) {
            mall_activity_details_dish_ok.setEnabled(true);
            mall_activity_details_dish_ok.setBackgroundResource(R.drawable.bottom_ok_button);
            mall_activity_details_dish_ok_text.setText("立即购买");
        } else if (isStart == 2) {
            mall_activity_details_dish_ok.setEnabled(false);
            mall_activity_details_dish_ok.setBackgroundResource(R.drawable.bottom_no_button);
            mall_activity_details_dish_ok_text.setText("立即购买");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the Umeng event named after this screen on every resume, including returns from
        // other screens.
        MobclickAgent.onEvent(this, "MallActivityDetailsActivity");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the ticks from writing to views or reloading after the activity is
        // destroyed.
        if (saleCountDownTimer != null) {
            saleCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after the default back handling, matching the back icon's path.
        Constants.mainUpdate = 1;
    }
}
