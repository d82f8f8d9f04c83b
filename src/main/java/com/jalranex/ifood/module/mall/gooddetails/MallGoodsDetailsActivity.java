/*
 * Shows one mall product. onCreate reads the MallGoodsBean passed through newIntent, binds the
 * views and posts a details request. initHandler parses the reply into mallGoodsDetailsBean, and
 * initView then fills the banner, prices, collect icon, description, recommendations and
 * add-to-cart button, or the failure view is shown instead. Adding to the cart goes through the
 * shared MallShopCarDishModel, capped by stock, and onStart refreshes the cart badge from it.
 * Collecting and opening the cart both check LoginModel first and send the user to LoginActivity
 * when no session is found, while picking a recommended product replaces mallGoodsBean and reloads
 * the page in place.
 */
package com.jalranex.ifood.module.mall.gooddetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerFragment;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.gooddetails.bean.MallGoodPicBean;
import com.jalranex.ifood.module.mall.gooddetails.bean.MallGoodsDetailsBean;
import com.jalranex.ifood.module.mall.gooddetails.model.MallGoodsDetailsModel;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.recommend.adapter.MallGoodRecommendAdapter;
import com.jalranex.ifood.module.mall.recommend.widget.MallRecommendGoodsLoyout;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************
 * 描述：商品详情页面
 */
public class MallGoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, MallRecommendGoodsLoyout.OnMallRecommendGoodsClickListener {

	private ImageView mall_goods_details_back;// 返回
	private ImageView mall_goods_details_share;// 分享
	private ImageView mall_goods_details_collect;// 收藏
	private FrameLayout mall_goods_details_banner;// 图片轮播
	private TextView mall_goods_details_goodname;// 商品名称
	private TextView mall_goods_details_current_prices;// 商品价格
	private TextView mall_goods_details_old_prices;// 商品老价格
	private TextView mall_goods_details_persion_num;// 商品销售的人数
	private MallGoodsBean mallGoodsBean;// 商品列表中的商品
	private TextView mall_goods_details_text;// 这是商品的详情数据
	private MallGoodsDetailsBean mallGoodsDetailsBean;// 商品详情中的数据
	private MallRecommendGoodsLoyout mall_recommend_goods_loyout;// 商品详情中的猜你喜欢
	private BannerFragment bannerFragment;
	private LinearLayout.LayoutParams linearParams;
	private FrameLayout mall_goods_details_shop_car_fl;// 点击购物车
	private LinearLayout mall_goods_details_shop_car;// 购物车图标
	private TextView mall_goods_details_all_num;// 购物车中全部的数量
	private LinearLayout mall_goods_details_ok;// 确定按钮是否可以点击
	private LinearLayout guess_you_like;// 猜你喜欢标题
	/**
	 * 0 means not collected and 1 means collected; initView sets it from the details reply, and
	 * collectHandler flips it after each successful request.
	 */
	private int isCollect = 0;// 当前收藏状态
	private LinearLayout mall_goods_details_layout_failview;// 连接失败的页面。
	private LinearLayout mall_goods_details_shop_car_sl;// 动画效果的控件
	private Button upload_fail_btn;// 重新连接。
	private Animation anim_in;//数量加一的动画
	private RelativeLayout mall_goods_details_rl;

	/**
	 * 启动当前Activity界面
	 */
	public static Intent newIntent(Context context, MallGoodsBean mallGoodsBean) {
		Intent intent = new Intent(context, MallGoodsDetailsActivity.class);
		intent.putExtra("mallGoodsBean", mallGoodsBean);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_goods_details_activity);
		// Views must be bound before initData, because the request's handler writes to them when
		// the reply arrives; starting this screen without the extra makes getExtras or the cast
		// fail.
		mallGoodsBean = (MallGoodsBean) getIntent().getExtras().getSerializable("mallGoodsBean");
		findViewById();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so the badge picks up any changes made
		// to the shared cart while it was hidden.
		updateShopCar();
	}

	@Override
	protected void findViewById() {

		mall_goods_details_banner = (FrameLayout) findViewById(R.id.mall_goods_details_banner);
		// The banner is made square: height and width both come from getScreenWidthScale with the
		// same argument, 100.
		linearParams = (LinearLayout.LayoutParams) mall_goods_details_banner.getLayoutParams();
		CustomUnitUtil customUnitUtil = new CustomUnitUtil();
		linearParams.height = customUnitUtil.getScreenWidthScale(this, 100);
		linearParams.width = customUnitUtil.getScreenWidthScale(this, 100);
		mall_goods_details_goodname = (TextView) findViewById(R.id.mall_goods_details_goodname);
		mall_goods_details_current_prices = (TextView) findViewById(R.id.mall_goods_details_current_prices);
		mall_goods_details_old_prices = (TextView) findViewById(R.id.mall_goods_details_old_prices);
		mall_goods_details_persion_num = (TextView) findViewById(R.id.mall_goods_details_persion_num);
		mall_goods_details_text = (TextView) findViewById(R.id.mall_goods_details_text);
		mall_recommend_goods_loyout = (MallRecommendGoodsLoyout) findViewById(R.id.mall_recommend_goods_loyout);
		mall_goods_details_share = (ImageView) findViewById(R.id.mall_goods_details_share);
		mall_goods_details_collect = (ImageView) findViewById(R.id.mall_goods_details_collect);
		mall_goods_details_back = (ImageView) findViewById(R.id.mall_goods_details_back);

		mall_goods_details_shop_car = (LinearLayout) findViewById(R.id.mall_goods_details_shop_car);
		mall_goods_details_all_num = (TextView) findViewById(R.id.mall_goods_details_all_num);
		mall_goods_details_shop_car_fl = (FrameLayout) findViewById(R.id.mall_goods_details_shop_car_fl);
		mall_goods_details_ok = (LinearLayout) findViewById(R.id.mall_goods_details_ok);

		mall_goods_details_shop_car_sl = (LinearLayout) findViewById(R.id.mall_goods_details_shop_car_sl);
		guess_you_like = (LinearLayout) findViewById(R.id.guess_you_like);
		mall_goods_details_layout_failview = (LinearLayout) findViewById(R.id.mall_goods_details_layout_failview);
		// The retry button sits inside the failure layout, so it is looked up there.
		upload_fail_btn = (Button) mall_goods_details_layout_failview.findViewById(R.id.upload_fail_btn);
		mall_goods_details_rl = (RelativeLayout) findViewById(R.id.mall_goods_details_rl);

		// Played on the cart icon after each successful add; setFillAfter(false) returns the view
		// to its resting state when the animation ends.
		anim_in = AnimationUtils.loadAnimation(this, R.anim.corotation);
		anim_in.setFillAfter(false);
		upload_fail_btn.setOnClickListener(this);
		mall_goods_details_share.setOnClickListener(this);
		mall_goods_details_collect.setOnClickListener(this);
		mall_goods_details_back.setOnClickListener(this);
		mall_recommend_goods_loyout.setOnMallRecommendGoodsClickListenter(this);
		mall_goods_details_shop_car_fl.setOnClickListener(this);
		mall_goods_details_ok.setOnClickListener(this);

	}

	@Override
	protected void initView() {
		// Any exception while filling views, such as a null mallGoodsDetailsBean after a failed
		// parse or a null field, lands in the single toast below, and the views after the failing
		// step stay unfilled.
		try {

			List<MallGoodPicBean> goodPicBeans = mallGoodsDetailsBean.getGoodPicList();

			// The banner list reaches BannerFragment through its arguments under the "banners"
			// key; a product with no pictures adds no fragment.
			if (goodPicBeans != null && goodPicBeans.size() > 0) {// 判断图片数据是否存在
				List<BannerBean> bannerBeans = MallGoodsDetailsModel.getInstance().getBannerBeans(goodPicBeans);

				bannerFragment = new BannerFragment();
				Bundle args = new Bundle();
				args.putSerializable("banners", (Serializable) bannerBeans);
				bannerFragment.setArguments(args);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.mall_goods_details_banner, bannerFragment);
				ft.commit();

			}

			mall_goods_details_goodname.setText(mallGoodsDetailsBean.getGoodsName());
			mall_goods_details_current_prices.setText(mallGoodsDetailsBean.getCurrentPrice());

			// The old price is hidden only when it equals the current price as a string: "12" and
			// "12" hide it, while "12" and "12.0" show it struck through.
			if (mallGoodsDetailsBean.getOldPrice().equals(mallGoodsDetailsBean.getCurrentPrice())) {
				mall_goods_details_old_prices.setVisibility(View.GONE);
			} else {
				mall_goods_details_old_prices.setVisibility(View.VISIBLE);
				mall_goods_details_old_prices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				mall_goods_details_old_prices.setText("￥" + mallGoodsDetailsBean.getOldPrice());
			}

			// Any value other than "0" counts as collected.
			if (mallGoodsDetailsBean.getIsCollect().equals("0")) {// 这是否已经收藏
				isCollect = 0;
				mall_goods_details_collect.setImageResource(R.drawable.activity_coupon_pic01);// 未收藏图标
			} else {
				isCollect = 1;
				mall_goods_details_collect.setImageResource(R.drawable.activity_coupon_pic02);// 收藏图标
			}
			mall_goods_details_persion_num.setText(mallGoodsDetailsBean.getSalesVolume() + "人已经购买");
			mall_goods_details_text.setText(Html.fromHtml(mallGoodsDetailsBean.getGoodDetails()));

			// Old recommendation views are removed first, since initView runs again on every
			// reload.
			mall_recommend_goods_loyout.removeAllViews();
			if (mallGoodsDetailsBean.getRecommendList().size() > 0) {
				guess_you_like.setVisibility(View.VISIBLE);

				MallGoodRecommendAdapter mallGoodRecommendAdapter = new MallGoodRecommendAdapter(this, mallGoodsDetailsBean.getRecommendList());

				mall_recommend_goods_loyout.setAdapter(mallGoodRecommendAdapter);
			} else {
				guess_you_like.setVisibility(View.GONE);
			}

			// Stock of zero or less disables the add-to-cart button; onClick still checks stock
			// against the cart count before adding.
			if (mallGoodsDetailsBean.getStock() > 0) {// 动态商品库存
				mall_goods_details_ok.setBackgroundResource(R.drawable.bottom_ok_button);
				mall_goods_details_ok.setClickable(true);
			} else {// 动态商品库存
				mall_goods_details_ok.setBackgroundResource(R.drawable.bottom_no_button);
				mall_goods_details_ok.setClickable(false);
			}

		} catch (Exception e) {
			Toast.makeText(MallGoodsDetailsActivity.this, "数据内容有问题", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initData() {
		request(mallGoodsBean.getGoodsId());
	}

	/**
	 * 请求网络
	 */
	private void request(String goodsId) {
		Map<String, String> params = new HashMap<String, String>();
		// goodsId is a parameter, but storeId is taken from the current mallGoodsBean, so that
		// bean must already point at the product being requested.
		params.put("cabId", LocationModle.getCabId(this));
		params.put("storeId", mallGoodsBean.getStoreId());
		params.put("goodsId", goodsId);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, initHandler, params, "getGoodsDetails_3_5");
	}

	/**
	 * start always passes true for isShowDialog, unlike collectHandler, and replaces any hint with
	 * "加载中...".
	 */
	HttpHandler initHandler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null reply is ignored and leaves the current views unchanged.
			if (object != null) {
				mall_goods_details_rl.setVisibility(View.VISIBLE);
				mall_goods_details_layout_failview.setVisibility(View.GONE);

				// If parsing fails, mallGoodsDetailsBean keeps its previous value (null on the
				// first load), and initView's own catch then reports the bad data.
				try {
					mallGoodsDetailsBean = MallGoodsDetailsModel.getInstance().getData(object.toString());
				} catch (Exception e) {
					Toast.makeText(MallGoodsDetailsActivity.this, "数据解析有问题", Toast.LENGTH_SHORT).show();
				}
				initView();
			}

		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			// On failure the whole content area is hidden and the retry view is shown;
			// upload_fail_btn sends the same request again.
			mall_goods_details_rl.setVisibility(View.GONE);
			mall_goods_details_layout_failview.setVisibility(View.VISIBLE);

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_goods_details_back:
			finish();
			break;
		case R.id.upload_fail_btn:
			request(mallGoodsBean.getGoodsId());

			break;
		case R.id.mall_goods_details_collect:
			collectRequest();
			break;
		case R.id.mall_goods_details_shop_car_fl:// 购物车
			// A null session is first refreshed through initUserInfo; only if it is still null is
			// the user treated as logged out.
			if (LoginModel.loginResponseBean == null) {
				LoginModel.initUserInfo(this);
			}
			if (LoginModel.loginResponseBean == null) {// 用户没有登录
				// For a logged-out user with items, the cart JSON goes to LoginActivity with type
				// 17, marked in the code as the mall-to-cart flag; an empty cart does nothing.
				int orderNum = MallShopCarDishModel.getInstance().getAllNum();
				if (orderNum > 0) {
					String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();
					Intent loginIntent = new Intent(this, LoginActivity.class);
					Bundle bundleIntent = new Bundle();
					bundleIntent.putDouble("sendPrice", 0.0);
					bundleIntent.putString("orderType", "35");
					bundleIntent.putString("cartJson", cartJson);
					bundleIntent.putInt("type", 17);// 商城进入购物车的标志
					loginIntent.putExtras(bundleIntent);
					startActivity(loginIntent);
				}
			} else {// 用户已经登录

				int orderNum = MallShopCarDishModel.getInstance().getAllNum();
				// Both branches send the same sendPrice 0.0, orderType "35" and cart JSON; nothing
				// opens while the cart is empty.
				if (orderNum > 0) {
					Intent shopCarIntent = new Intent(this, MallShopCarActivity.class);
					String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();
					Bundle bundleIntent = new Bundle();
					bundleIntent.putDouble("sendPrice", 0.0);
					bundleIntent.putString("orderType", "35");
					bundleIntent.putString("cartJson", cartJson);
					shopCarIntent.putExtras(bundleIntent);
					startActivity(shopCarIntent);
				}

			}

			break;

		case R.id.mall_goods_details_ok:// 加入购物车。

			// The count of this product already in the cart is read again on each tap and stored
			// on the bean, so the stock check below uses the actual cart contents.
			int currentAddToShopCarNum = MallShopCarDishModel.getInstance().getTargetGoodsNum(mallGoodsBean.getGoodsId());
			mallGoodsBean.currentAddToShopCarNum = currentAddToShopCarNum;

			if (mallGoodsBean != null && mallGoodsDetailsBean != null) {
				// If the list bean arrived with stock 0 but the details reply has stock, the
				// details value is copied in. Example: list stock 0, details stock 5, cart count
				// 2, so 2 < 5 and the item is added.
				if (mallGoodsBean.stock == 0 && (mallGoodsDetailsBean.getStock() > 0)) {
					mallGoodsBean.stock = mallGoodsDetailsBean.getStock();
				}
			}

			if (mallGoodsBean.currentAddToShopCarNum < mallGoodsBean.getStock()) {
				MallShopCarDishModel.getInstance().add(mallGoodsBean);

				updateShopCar();
				mall_goods_details_shop_car_sl.startAnimation(anim_in);
				// Mirrors the add just made; the count is read from the cart again at the next
				// tap.
				mallGoodsBean.currentAddToShopCarNum += 1;
			} else {

				// The out-of-stock toast shows at most once per 4000 ms; lastClick starts at 0, so
				// the first refusal always shows it.
				if (System.currentTimeMillis() - lastClick > 4000) {
					Toast.makeText(MallGoodsDetailsActivity.this, "亲~您所购买的商品库存不足", Toast.LENGTH_SHORT).show();
					lastClick = System.currentTimeMillis();
				}

			}

			break;
		default:
			break;
		}

	}

	/**
	 * Time of the last out-of-stock toast, in milliseconds from System.currentTimeMillis.
	 */
	long lastClick;

	/**
	 * 更新购物车数量
	 */
	private void updateShopCar() {
		// The badge is hidden when getAllNum is zero or less; otherwise it shows that total.
		int allNum = MallShopCarDishModel.getInstance().getAllNum();
		if (allNum > 0) {
			mall_goods_details_shop_car.setVisibility(View.VISIBLE);
			mall_goods_details_all_num.setText("" + allNum);
		} else {
			mall_goods_details_shop_car.setVisibility(View.GONE);
		}
	}

	/***
	 * 请求收藏或取消收藏当前商品，未登录时跳转登录界面
	 */
	private void collectRequest() {
		// Uses the same refresh-then-check of the session as the cart button, but here
		// LoginActivity gets type 0 and no cart data.
		if (LoginModel.loginResponseBean == null) {
			LoginModel.initUserInfo(this);
		}

		if (LoginModel.loginResponseBean == null) {// 用户没有成功登录。跳转登录界面
			Intent loginIntent = new Intent(MallGoodsDetailsActivity.this, LoginActivity.class);
			Bundle bundleIntent = new Bundle();
			bundleIntent.putInt("type", 0);
			loginIntent.putExtras(bundleIntent);
			startActivity(loginIntent);
		} else if (mallGoodsDetailsBean != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", LoginModel.getSid(this));
			params.put("phone", LoginModel.getPhone(this));
			params.put("cabId", LocationModle.getCabId(this));
			params.put("storeId", mallGoodsBean.getStoreId());
			params.put("goodsId", mallGoodsDetailsBean.getGoodsId());
			params.put("appv", UtilUnit.getCurrentVersion(this));
			HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, collectHandler, params, "collectGoods_403");
		}
	}

	private Handler collectHandler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			// Passes false for isShowDialog, unlike initHandler.
			super.start("加载中...", false);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);

			// Any successful reply flips the local state and icon; the reply body itself is not
			// inspected.
			if (isCollect == 0) {
				isCollect = 1;
				mall_goods_details_collect.setImageResource(R.drawable.activity_coupon_pic02);// 收藏图标
				Toast.makeText(MallGoodsDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				isCollect = 0;
				mall_goods_details_collect.setImageResource(R.drawable.activity_coupon_pic01);// 未收藏图标
				Toast.makeText(MallGoodsDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public void onMallRecommendGoodChange(MallGoodsBean mallGoodsBean) {
		// The bean is replaced first because request and later clicks read storeId and goodsId
		// from it.
		this.mallGoodsBean = mallGoodsBean;
		request(mallGoodsBean.getGoodsId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a Umeng analytics event named after this screen on every resume.
		MobclickAgent.onEvent(this, "MallGoodsDetailsActivity");
	}
}
