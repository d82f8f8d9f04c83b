/*
 * Shows one brand's dishes for one time frame as category tabs over a ViewPager, with a bottom
 * cart bar driven by the shared cart model. onStart either requests the dish list through the
 * HttpHandler or, when data is already loaded and the cart has items, only redraws the cart bar. A
 * successful response is stored in dishResponse, its cart list replaces the static
 * TakeOutShopCarDishModel.shopCarBeans, and initView then builds tabs, pages and the notice
 * banner. Cart changes arrive through the Observer callback and redraw the cart bar, while a login
 * event re-fetches the list and merges price and stock fields into the dishes already shown.
 * Leaving with categories or cart items counted goes through a dialog that clears the shared cart
 * list.
 */
package com.jalranex.ifood.module.takeout.dish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.SyncHorizontalScrollView;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.dish.adapter.DishClassifyAdapterNew;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishResponseBean;
import com.jalranex.ifood.module.takeout.dish.bean.TakeOutShopCarBean;
import com.jalranex.ifood.module.takeout.dish.event.RefreshEvent;
import com.jalranex.ifood.module.takeout.dish.fragment.TakeOutDishUIFragment;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.dish.model.TakeOutShopCarDishModel;
import com.jalranex.ifood.module.takeout.shopcar.TakeOutShopCarActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;

/**
 * 外卖版菜品界面
 */
public class TakeOutDishActivity extends BaseFragmentActivity implements
		Observer, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Read from the intent extras in onCreate and sent with every dish-list request.
	 */
	private String brandId; // 品牌id
	private String timeFrameId; // 时间段id
	/**
	 * Null when the two-argument newIntent was used; it is only passed to DishModel.addHotDish on
	 * the first initView.
	 */
	private String dishId; // 菜品的id
	/**
	 * Null until the first successful response, and initView and refreshShopCar both dereference
	 * it, so they may only run after succeed has set it.
	 */
	private DishResponseBean dishResponse; // 菜品返回对象

	// 导航栏使用的主要对象
	private LayoutInflater mInflater;
	private ImageView iv_nav_left, iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ViewPager mViewPager;
	private RelativeLayout rl_nav;
	/**
	 * Written in onCheckedChanged with the left edge, in pixels, of the checked tab button.
	 */
	private int currentIndicatorLeft = 0;
	private DishClassifyAdapterNew mAdapter;
	// 控制Fragment数量的变量
	private boolean isFirstOpenActivity = true;

	private LinearLayout brand_dish_no_viewil;

	private LinearLayout layout_failview;
	private Button upload_fail_btn;

	// 底部购物车界面
	private LinearLayout layout_shopcar;
	private FrameLayout take_out_dish_shop_car_fl; // 购物车最左边需要增加点击区域
	// 购物车布局
	private RelativeLayout rl_tab;
	private LinearLayout take_out_dish_shop_car; // 有购物车商品的时候显示的内容
	private TextView take_out_dish_all_num; // 购物车商品总数量
	private TextView take_out_dish_all_price; // 购物车总价格,在如果大于起送价那么这里显示的数值可能比原价小
	private TextView take_out_dish_favourable_price; // 原始价格或者打折后的数值,有此数值表明打了折,并且显示原始价格
	private TextView dish_no_title;
	// 返回按钮
	private ImageView take_out_dish_back; // 返回按钮
	private TextView take_out_dish_title_name; // 菜品标题
	private TextView take_out_dish_ok_text; // 结算按钮字样
	private LinearLayout take_out_dish_ok; // 结算按钮
	private Button dish_brand_detail_btn;
	private RelativeLayout information_rl;
	private ImageView information_close;
	private TextView information_content;

	/**
	 * Builds the launch intent with all four extras; brandName becomes the title text and dishId
	 * feeds DishModel.addHotDish.
	 */
	public static Intent newIntent(Context context, String brandId,
			String timeFrameId, String brandName, String dishId) {
		Intent intent = new Intent(context, TakeOutDishActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("timeFrameId", timeFrameId);
		intent.putExtra("brandName", brandName);
		intent.putExtra("dishId", dishId);
		return intent;
	}

	/**
	 * Variant without brandName and dishId, so reading those two extras later returns null.
	 */
	public static Intent newIntent(Context context, String brandId,
			String timeFrameId) {
		Intent intent = new Intent(context, TakeOutDishActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("timeFrameId", timeFrameId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These registrations are paired with the unregister calls in onDestroy.
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_take_out_dish);
		// 注册菜品购物车数据变化监听者
		TakeOutDishChangeObserver.getInstance().addObserver(this);
		// 注册EventBus通知
		EventBus.register(this);
		brandId = getIntent().getStringExtra("brandId");
		timeFrameId = getIntent().getStringExtra("timeFrameId");
		dishId = getIntent().getStringExtra("dishId");

		// Reset here so the first initView after creation is the one that passes the hot-dish
		// indexes to the adapter.
		isFirstOpenActivity = true;

		// Views must be bound before setListener, which attaches listeners to mViewPager and
		// rg_nav_content.
		findViewById();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs on each return from another screen, such as the cart screen. With data
		// loaded and items in the cart, only the cart bar is redrawn, because a new request would
		// replace shopCarBeans with the server's cart list. Otherwise the whole list is requested
		// again.
		if (dishResponse != null && TakeOutShopCarDishModel.getInstance().getAllNum() > 0) {
			refreshShopCar();
		} else {
			initData();
		}
	}

	@Override
	protected void findViewById() {
		layout_shopcar = (LinearLayout) findViewById(R.id.layout_shopcar);
		
		rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);

		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);

		brand_dish_no_viewil = (LinearLayout) findViewById(R.id.brand_dish_no_viewil);
		dish_no_title = (TextView) brand_dish_no_viewil
				.findViewById(R.id.dish_no_title);
		dish_no_title.setText("亲~此店家餐品正在准备中");

		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(this);

		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		take_out_dish_shop_car_fl = (FrameLayout) findViewById(R.id.take_out_dish_shop_car_fl);
		take_out_dish_shop_car = (LinearLayout) findViewById(R.id.take_out_dish_shop_car);
		take_out_dish_ok = (LinearLayout) findViewById(R.id.take_out_dish_ok);

		dish_brand_detail_btn = (Button) findViewById(R.id.dish_brand_detail_btn);
		take_out_dish_all_num = (TextView) findViewById(R.id.take_out_dish_all_num);
		take_out_dish_all_price = (TextView) findViewById(R.id.take_out_dish_all_price);
		take_out_dish_favourable_price = (TextView) findViewById(R.id.take_out_dish_favourable_price);
		take_out_dish_back = (ImageView) findViewById(R.id.take_out_dish_back);
		take_out_dish_title_name = (TextView) findViewById(R.id.take_out_dish_title_name);
		take_out_dish_ok_text = (TextView) findViewById(R.id.take_out_dish_ok_text);

		information_rl = (RelativeLayout) findViewById(R.id.information_rl);
		information_close = (ImageView) findViewById(R.id.information_close);
		information_content = (TextView) findViewById(R.id.information_content);

		// The title comes straight from the brandName extra.
		take_out_dish_title_name.setText(getIntent().getStringExtra(
				"brandName"));
		take_out_dish_back.setOnClickListener(this);
		dish_brand_detail_btn.setOnClickListener(this);
		take_out_dish_ok.setOnClickListener(this);
		take_out_dish_shop_car_fl.setOnClickListener(this);
		take_out_dish_shop_car.setOnClickListener(this);
		information_close.setOnClickListener(this);
		take_out_dish_ok_text.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Precondition: dishResponse is set, which succeed does just before calling this.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mHsv.showAndHideArrow();
		// The inflater has to exist before initNavigationHSV inflates the tab buttons.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The tab row is only built and shown for two or more classifies. With exactly one, the
		// row is hidden and the pager holds a single page.
		if (dishResponse.getClassifyList().size() > 1) {
			initNavigationHSV();
			rl_tab.setVisibility(View.VISIBLE);
		} else {
			rl_tab.setVisibility(View.GONE);
		}
		// Only the first build passes the indexes from addHotDish(dishId) to defaultTop. Later
		// builds, after a retry or a refetch in onStart, make a fresh adapter without them.
		if (isFirstOpenActivity) {
			ArrayList<Integer> indexArray = DishModel.getInstance()
					.addHotDish(dishId);
			mAdapter = new DishClassifyAdapterNew(getSupportFragmentManager(),
					dishResponse.getClassifyList(), timeFrameId);
			mAdapter.defaultTop(indexArray);
			mViewPager.setAdapter(mAdapter);
			isFirstOpenActivity = false;
		} else {
			mAdapter = new DishClassifyAdapterNew(getSupportFragmentManager(),
					dishResponse.getClassifyList(), timeFrameId);
			mViewPager.setAdapter(mAdapter);
		}

		// 显示公告内容
		String notificationContent = dishResponse.getNotice();
		// An empty notice hides the banner. Otherwise only the text is set, since succeed has
		// already made the banner visible.
		if (notificationContent.equals("")) {
			information_rl.setVisibility(View.GONE);
		} else {
			information_content.setText(notificationContent);
		}
		// Runs last so the cart bar uses the sendPrice from the freshly loaded response.
		refreshShopCar();
	}

	@Override
	protected void initData() {
		// The response is delivered to the handler below, which switches between the content,
		// empty and failure views.
		Map<String, String> params = new HashMap<String, String>();
		// Loads any stored login first, so a saved session's sid is sent; without a login the sid
		// is an empty string.
		LoginModel.initUserInfo(this);
		if (LoginModel.loginResponseBean != null) {
			params.put("sid", LoginModel.loginResponseBean.getSid());
		} else {
			params.put("sid", "");
		}

		params.put("cabId", LocationModle.getCabId(this));
		params.put("brandId", brandId);
		params.put("timeFrameId", timeFrameId);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler,
				params, "getDishList_3_5");
	}

	/**
	 * 初始化导航栏
	 */
	private void initNavigationHSV() {
		// Clearing first keeps repeated initView calls from adding duplicate buttons. Each
		// button's id is its index, so a checked id equals a page position, which onCheckedChanged
		// relies on.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < dishResponse.getClassifyList().size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(dishResponse.getClassifyList().get(i).getClassifyName());
			rg_nav_content.addView(rb);
		}

		// Checking the first button fires onCheckedChanged (set earlier in setListener), which
		// moves the pager to page 0.
		rg_nav_content.check(0);
	}

	private void setListener() {
		// Pager-to-tab sync: selecting a page clicks the matching button, which checks it;
		// onCheckedChanged then sets the pager to the page it is already on.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The child-count guard covers the single-classify case, where no tab buttons were
				// added.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					rg_nav_content.getChildAt(position).performClick();
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Tab-to-pager sync; null children are skipped, so an unknown id does nothing.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rg_nav_content.getChildAt(checkedId) != null) {
					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = rg_nav_content
							.getChildAt(checkedId).getLeft();
					// With more than four tabs, the scroll keeps the checked tab in the third
					// slot. Example: buttons 100px wide starting at 0, checking 5 scrolls to 500 -
					// 200 = 300. Ids 0 and 1 give 0 - 200, which the scroll view clamps to 0. More
					// than four tabs also guarantees that child 2 exists.
					if (dishResponse.getClassifyList().size() > 4) {
						mHsv.smoothScrollTo(
								(checkedId > 1 ? rg_nav_content
										.getChildAt(checkedId).getLeft() : 0)
										- rg_nav_content.getChildAt(2)
												.getLeft(), 0);
					}
				}
			}
		});
	}

	/**
	 * start ignores its arguments and always shows a loading dialog with a fixed hint.
	 */
	private Handler handler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null result leaves every view as it was.
			if (object != null) {
				dishResponse = DishModel.getInstance().getTimeData(
						object.toString());
				// The content, empty and failure branches each set the same seven views, so
				// whichever ran last fully decides the screen.
				if (dishResponse.getClassifyList().size() > 0) {
					brand_dish_no_viewil.setVisibility(View.GONE);
					layout_failview.setVisibility(View.GONE);
					information_rl.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.VISIBLE);
					rl_tab.setVisibility(View.VISIBLE);
					dish_brand_detail_btn.setEnabled(true);
					layout_shopcar.setVisibility(View.VISIBLE);
					// The shared cart list is replaced before initView, whose closing
					// refreshShopCar reads the cart model totals.
					TakeOutShopCarDishModel.shopCarBeans = dishResponse.getShopCarList();
					initView();
				} else {
					brand_dish_no_viewil.setVisibility(View.VISIBLE);
					layout_failview.setVisibility(View.GONE);
					information_rl.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					rl_tab.setVisibility(View.GONE);
					dish_brand_detail_btn.setEnabled(false);
					layout_shopcar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			brand_dish_no_viewil.setVisibility(View.GONE);
			layout_failview.setVisibility(View.VISIBLE);
			information_rl.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			rl_tab.setVisibility(View.GONE);
			dish_brand_detail_btn.setEnabled(false);
			layout_shopcar.setVisibility(View.GONE);
		}
	};

	/**
	 * 边框通知菜品购物车数据发生变化,重新设置界面
	 */
	@Override
	public void update(Observable observable, Object data) {
		refreshShopCar();
	}

	/**
	 * 重新设置购物车界面
	 */
	private void refreshShopCar() {
		// Two independent passes: the checkout state against the minimum delivery price, then the
		// cart summary. Example: with sendPrice 20 and a total of 12.5, residue is 7.5, and the
		// button shows the shortfall and is not clickable. The empty-cart branch always disables
		// checkout afterwards, so a sendPrice of 0 with an empty cart still ends up unclickable.
		double allPrice = TakeOutShopCarDishModel.getInstance()
				.getAllCurrentPrice();

		double residue = dishResponse.getSendPrice() - allPrice;// 差额
		if (allPrice < dishResponse.getSendPrice()) {
			take_out_dish_ok
					.setBackgroundResource(R.drawable.bottom_no_button);
			take_out_dish_ok_text.setText("还有" + residue + "起送");
			take_out_dish_ok_text.setClickable(false);
			take_out_dish_ok.setClickable(false);
			take_out_dish_shop_car_fl.setClickable(false);
		} else {
			take_out_dish_ok.setBackgroundResource(R.drawable.bottom_ok_button);
			take_out_dish_ok_text.setText("选好了");
			take_out_dish_ok_text.setClickable(true);
			take_out_dish_ok.setClickable(true);
			take_out_dish_shop_car_fl.setClickable(true);
		}
		// 刷新界面中的价格,购物车数目等
		if (TakeOutShopCarDishModel.getInstance().getAllNum() > 0) {
			take_out_dish_shop_car.setVisibility(View.VISIBLE);
			take_out_dish_all_num.setText(""
					+ TakeOutShopCarDishModel.getInstance().getAllNum());
			double allCurrentPrice = TakeOutShopCarDishModel.getInstance()
					.getAllCurrentPrice();
			take_out_dish_all_price.setText("共计￥"
					+ UtilUnit.lastTwo(allCurrentPrice));
			double allOldPrice = TakeOutShopCarDishModel.getInstance()
					.getAllOldPrice();
			// The struck-through original price is shown only when it differs from the current
			// total.
			if (allOldPrice != allCurrentPrice) {
				take_out_dish_favourable_price.setVisibility(View.VISIBLE);
				take_out_dish_favourable_price.setText("原价"
						+ UtilUnit.lastTwo(allOldPrice));
				// 添加删除线
				take_out_dish_favourable_price.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				take_out_dish_favourable_price.setVisibility(View.GONE);
			}
		} else {
			take_out_dish_shop_car.setVisibility(View.GONE);
			take_out_dish_all_price.setText("购物车空空");
			take_out_dish_favourable_price.setText("");
			take_out_dish_ok
					.setBackgroundResource(R.drawable.bottom_no_button);
			take_out_dish_ok_text.setClickable(false);
			take_out_dish_ok.setClickable(false);
			take_out_dish_shop_car_fl.setClickable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the checked state of the shared cart entry at this position; nothing is redrawn
		// here.
		TakeOutShopCarBean shopCarBean = TakeOutShopCarDishModel.shopCarBeans
				.get(position);
		if (shopCarBean.getLocalCarClickStatus() == TakeOutShopCarBean.LocalCarClickStatus.CHECKED) {
			shopCarBean.setLocalCarClickStatus(TakeOutShopCarBean.LocalCarClickStatus.UNCHECKED);
		} else {
			shopCarBean.setLocalCarClickStatus(TakeOutShopCarBean.LocalCarClickStatus.CHECKED);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_close:
			information_rl.setVisibility(View.GONE);
			break;
		case R.id.take_out_dish_back:
			// The back icon follows the same rule as onBackPressed: it leaves at once only when
			// the category count is 0 and the cart count is not positive, clearing the shared
			// list. Otherwise it asks through backDialog.
			if (DishModel.getInstance().getAllCategoryNum() == 0
					&& TakeOutShopCarDishModel.getInstance().getAllNum() <= 0) {
				TakeOutShopCarDishModel.shopCarBeans.clear();
				finish();
			} else {
				backDialog();
			}
			break;
		case R.id.dish_brand_detail_btn:
			Bundle detailBundle = new Bundle();
			detailBundle.putString("brandId", brandId);// 品牌ID
			openActivity(HotelDetailsActivity.class, detailBundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.take_out_dish_shop_car_fl:
			toShopCarActivity();
			break;
		case R.id.take_out_dish_ok:
			// A tap opens the cart only if more than 3000 ms have passed since the last accepted
			// tap; lastClick starts at 0, so the first tap always passes. The cart area case has
			// no such delay.
			if (System.currentTimeMillis() - lastClick > 3000) {
				toShopCarActivity();
				lastClick = System.currentTimeMillis();
			}
			break;
		case R.id.take_out_dish_ok_text:
			if (System.currentTimeMillis() - lastClick > 3000) {
				toShopCarActivity();
				lastClick = System.currentTimeMillis();
			}
			break;
		case R.id.upload_fail_btn:
			// The retry button re-sends the same request as onStart.
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回对话框是否清除购物
	 */
	private void backDialog() {
		// The button with id cancel is labelled as the confirmation: it clears the shared cart
		// list and finishes. The ok button only dismisses. Touching outside does not close the
		// dialog.
		final Dialog lDialog = new Dialog(this, R.style.DialogStyle);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		((TextView) lDialog.findViewById(R.id.dialog_title)).setText("温馨提示");
		((TextView) lDialog.findViewById(R.id.dialog_message))
				.setText("返回将清空所选中的餐品，是否返回？");
		final Button cancelButton = (Button) lDialog.findViewById(R.id.cancel);
		cancelButton.setText("确定");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TakeOutShopCarDishModel.shopCarBeans.clear();
				TakeOutDishActivity.this.finish();
				lDialog.dismiss();
			}
		});
		final Button okButton = (Button) lDialog.findViewById(R.id.ok);
		okButton.setText("再想想");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		lDialog.setCanceledOnTouchOutside(false);
		lDialog.show();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity closes only through the explicit finish here or the
		// dialog.
		if (DishModel.getInstance().getAllCategoryNum() == 0
				&& TakeOutShopCarDishModel.getInstance().getAllNum() <= 0) {
			TakeOutShopCarDishModel.shopCarBeans.clear();
			finish();
		} else {
			backDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations from onCreate, so the singleton observer and the event bus
		// stop calling into this activity.
		super.onDestroy();
		// 取消菜品购物车的监听者
		TakeOutDishChangeObserver.getInstance().deleteObserver(this);

		// 注销EventBus
		EventBus.unregister(this);

	}

	/**
	 * 上次点击结算按钮的时间
	 */
	long lastClick;

	/**
	 * The cart is serialized before the login check, and stored login info is loaded once if none
	 * is in memory. Without a login, LoginActivity gets type 15 along with the same sendPrice and
	 * cartJson. With a login, the cart screen opens with isOpen false.
	 */
	private void toShopCarActivity() {
		String cartJson = TakeOutShopCarDishModel.getInstance()
				.dataTransitionJSON();
		if (LoginModel.loginResponseBean == null) {
			LoginModel.initUserInfo(this);
		}
		if (LoginModel.loginResponseBean == null) { // 未登录状态下
			Intent intent = new Intent(TakeOutDishActivity.this,
					LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 15);
			bundle.putDouble("sendPrice", dishResponse.getSendPrice());
			bundle.putString("cartJson", cartJson);
			intent.putExtras(bundle);
			startActivity(intent);
		} else { // 登陆状态下
			Bundle okBundle = new Bundle();
			okBundle.putDouble("sendPrice", dishResponse.getSendPrice());
			okBundle.putString("cartJson", cartJson);
			okBundle.putBoolean("isOpen", false);
			openActivity(TakeOutShopCarActivity.class, okBundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event on every resume.
		MobclickAgent.onEvent(this, "TakeOutDishActivity");
	}

	/*************************************** 下面是关于事件监听对菜品的一些操作 ************************************************/

	/**
	 * EventBus会在用户登录成功的时候,触发事件 接下来就会重新刷新一次菜品数据,获得最新的菜品数据,包含特价菜剩余数量等数据
	 * 
	 * @param rLoginEvent
	 */
	@Subscribe
	public void onLognRefresh(RefreshEvent.RLoginEvent rLoginEvent) {
		// Builds the same parameters as initData but posts through LZClient to TAKE_OUT_DISH_LIST,
		// outside the HttpHandler. There is no loading dialog, dishResponse is not replaced, and
		// failures are ignored.
		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);
		if (LoginModel.loginResponseBean != null) {
			params.put("sid", LoginModel.loginResponseBean.getSid());
		} else {
			params.put("sid", "");
		}
		params.put("cabId", LocationModle.getCabId(this));
		params.put("brandId", brandId);
		params.put("timeFrameId", timeFrameId);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.TAKE_OUT_DISH_LIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String responseStr = LZClient.getString(responseBody);
						checkSessionIsValid(responseStr);
						if (responseStr != null) {
							JpModel<DishResponseBean> result = JSON
									.parseObject(
											responseStr,
											new TypeReference<JpModel<DishResponseBean>>() {
											});
							// Order matters: the existing beans are updated first, then the
							// fragments redraw from them, then the cart bar.
							if (result != null && result.data != null) {
								// 利用DishInfoBean构建临时菜品Map,用于更新旧的菜品数据
								SparseArray<DishInfoBean> array = buildNewDishList(result.data);
								refreshSpecialDishInfo(array);
								// 用于刷新当前界面的菜品数据
								refreshCurrentExistsTakeOutData(array);
								// 刷新购物车界面的数据
								refreshShopCar();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * 利用DishInfoBean构建临时菜品Map
	 * 
	 * @param dishResponseBean
	 */
	private SparseArray<DishInfoBean> buildNewDishList(
			DishResponseBean dishResponseBean) {
		// Returns an empty array when there is no classify list. Dishes are keyed by their id
		// parsed as an int, so a non-numeric id throws NumberFormatException. A duplicate id keeps
		// the last dish seen.
		if (dishResponseBean == null || dishResponseBean.classifyList == null) {
			return new SparseArray<DishInfoBean>();
		}
		SparseArray<DishInfoBean> array = new SparseArray<DishInfoBean>();
		// Example: dishes with ids "12" and "7" in different categories both land in one map under
		// 12 and 7, so a lookup does not depend on which tab a dish is in.
		for (int i = 0; i < dishResponseBean.classifyList.size(); i++) {
			DishClassifyBean dishClassifyBean = dishResponseBean.classifyList
					.get(i);
			if (dishClassifyBean == null) {
				continue;
			}
			for (int j = 0; j < dishClassifyBean.categoryList.size(); j++) {
				DishCategoryBean dishCategoryBean = dishClassifyBean.categoryList
						.get(j);
				if (dishCategoryBean == null) {
					continue;
				}
				for (int x = 0; x < dishCategoryBean.dishList.size(); x++) {
					DishInfoBean dishInfoBean = dishCategoryBean.dishList
							.get(x);
					array.put(Integer.parseInt(dishInfoBean.getDishId()),
							dishInfoBean);
				}
			}
		}
		return array;
	}

	/**
	 * 用新的菜品数据更新当前菜品的特价及库存信息
	 * 
	 * @param array
	 */
	private void refreshSpecialDishInfo(SparseArray<DishInfoBean> array) {
		// Returns when nothing has loaded yet. For each shown dish whose id is in the new map,
		// only the special flag, special count and stock, available count and locked count are
		// copied. Every other field and the dish order stay as they are, and dishes missing from
		// the new response keep their old values.
		if (dishResponse == null)
			return;
		for (int i = 0; i < dishResponse.classifyList.size(); i++) {
			DishClassifyBean dishClassifyBean = dishResponse.classifyList
					.get(i);
			if (dishClassifyBean == null) {
				continue;
			}
			for (int j = 0; j < dishClassifyBean.categoryList.size(); j++) {
				DishCategoryBean dishCategoryBean = dishClassifyBean.categoryList
						.get(j);
				if (dishCategoryBean == null) {
					continue;
				}
				for (int x = 0; x < dishCategoryBean.dishList.size(); x++) {
					DishInfoBean dishInfoBean = dishCategoryBean.dishList
							.get(x);
					if (array.get(Integer.parseInt(dishInfoBean.getDishId())) != null) {
						DishInfoBean newDishInfoBean = array.get(Integer
								.parseInt(dishInfoBean.getDishId()));
						dishInfoBean.special = newDishInfoBean.special;
						dishInfoBean.specialNum = newDishInfoBean.specialNum;
						dishInfoBean.specialStock = newDishInfoBean.specialStock;
						dishInfoBean.availableBuyNum = newDishInfoBean.availableBuyNum;
						dishInfoBean.lockedNum = newDishInfoBean.lockedNum; // 锁定数目
					}
				}
			}
		}
	}

	/**
	 * 刷新当前界面的菜品数据
	 * 
	 * @param array
	 */
	private void refreshCurrentExistsTakeOutData(SparseArray<DishInfoBean> array) {
		// Only pages whose fragment the adapter has registered are refreshed, and the cast assumes
		// every registered fragment is a TakeOutDishUIFragment.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();

			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mAdapter.getRegisteredFragment(i) != null) {
					TakeOutDishUIFragment dishUIFragment = (TakeOutDishUIFragment) mAdapter
							.getRegisteredFragment(i);
					dishUIFragment.refreshDishInfoList(array);
				}
			}
		}
	}
}
