/*
 * Runs the "buy now" screen: it loads the dish list for the current location, builds one tab and
 * one pager page per transport category, and then places an order. onCreate only sends the load
 * request. The views are built later in the success callback, because initView reads dishResponse,
 * which the response fills. The tab radio buttons and the ViewPager drive each other through their
 * listeners. When the shared TakeOutDishChangeObserver notifies this activity with a
 * "category,brand,dish" index string, it makes sure a user is logged in and has a bound phone. It
 * then posts the chosen dish and opens PayActivity with the order response.
 */
package com.jalranex.ifood.module.takeout.nowbuy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.SyncHorizontalScrollView;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.nowbuy.adapter.NowBuyTransportBaseAdapter;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyDishResponseBean;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyTransportBean;
import com.jalranex.ifood.module.takeout.nowbuy.model.NowbuyDishModel;
import com.jalranex.ifood.module.takeout.orderform.dialog.BindUserPhoneDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 立即购买页面
 */
public class NowbuyActivity extends BaseFragmentActivity implements View.OnClickListener,Observer {
	
	/**即刻订餐数据*/
	private NowBuyDishResponseBean dishResponse;
	
	/**d导航栏默认位移*/
	private int currentIndicatorLeft = 0;
	/**LayoutInflater*/
	private LayoutInflater mInflater;
	/**ViewPager*/
	private ViewPager now_buy_dish_mViewPager;
	/**RadioGroup*/
	private RadioGroup now_buy_dish_rg_nav_content;
	/**Adapter*/
	private NowBuyTransportBaseAdapter mAdapter;
	/**ImageView*/
	private ImageView now_buy_dish_iv_nav_left,image_toweeks,now_buy_dish_iv_nav_right;
	/**HorizontalScrollView*/
	private SyncHorizontalScrollView now_buy_dish_mHsv;
	/**RelativeLayout*/
	private RelativeLayout now_buy_dish_rl_nav,rl_tab;
	/**
	 * layout_failview is the network-failure view with a retry button; layout_nowbuy is shown when
	 * the response has no dishes.
	 */
	private LinearLayout layout_failview,layout_nowbuy;
	private Button upload_fail_btn;
	/**返回*/
	private ImageView now_buy_dish_back;
	/**
	 * Used only to forward to LoginActivity when ordering requires a login.
	 */
	private String brandId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// Registers for dish-choice notifications; onDestroy unregisters, so this activity is not
		// called after it ends.
		TakeOutDishChangeObserver.getInstance().addObserver(this);
		setContentView(R.layout.activity_nowbuy);
		brandId = getIntent().getStringExtra("brandId");
		findViewById();
		
		initData();
		
		setListener();
	}

	@Override
	protected void findViewById() {
		layout_failview = (LinearLayout)findViewById(R.id.layout_failview);
		upload_fail_btn = (Button)layout_failview.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(this);
		image_toweeks = (ImageView)findViewById(R.id.image_toweeks);
		image_toweeks.setOnClickListener(this);
		
		rl_tab = (RelativeLayout)findViewById(R.id.rl_tab);
		layout_nowbuy = (LinearLayout)findViewById(R.id.layout_nowbuy);
		now_buy_dish_rl_nav = (RelativeLayout) findViewById(R.id.now_buy_dish_rl_nav);
		now_buy_dish_mHsv = (SyncHorizontalScrollView) findViewById(R.id.now_buy_dish_mHsv);
		now_buy_dish_rg_nav_content = (RadioGroup) findViewById(R.id.now_buy_dish_rg_nav_content);
		now_buy_dish_iv_nav_left = (ImageView) findViewById(R.id.now_buy_dish_iv_nav_left);
		now_buy_dish_iv_nav_right = (ImageView) findViewById(R.id.now_buy_dish_iv_nav_right);
		now_buy_dish_mViewPager = (ViewPager) findViewById(R.id.now_buy_dish_mViewPager);
		now_buy_dish_back = (ImageView) findViewById(R.id.now_buy_dish_back);
		now_buy_dish_back.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// Gives the scroll view the nav container and both arrow images so it can show or hide the
		// arrows as it scrolls.
		now_buy_dish_mHsv.setSomeParam(now_buy_dish_rl_nav, now_buy_dish_iv_nav_left,now_buy_dish_iv_nav_right, NowbuyActivity.this);
		now_buy_dish_mHsv.showAndHideArrow();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		
		// One page per transport entry, in list order, so a page index equals the matching radio
		// button's id.
		mAdapter = new NowBuyTransportBaseAdapter(getSupportFragmentManager(),dishResponse.getTransportList());

		now_buy_dish_mViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("cabId", LocationModle.getCabId(this));
		requestMap.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler, requestMap, "getNowBuyDishList_3_5");
	}
	
	
private Handler handler = new HttpHandler(this) {
	
	protected void start(String title, boolean isLoad) {
		// Whatever title is passed in, the loading indicator always shows "加载中..." with the
		// loading flag set.
		super.start("加载中...", true);
	}
	protected void succeed(Object object) {
		super.succeed(object);
		// A null result leaves every view as it was and builds nothing.
		if (object != null) {
			layout_failview.setVisibility(View.GONE);
			now_buy_dish_mViewPager.setVisibility(View.VISIBLE);
			rl_tab.setVisibility(View.VISIBLE);
			NowbuyDishModel.getInstance();
			dishResponse = NowbuyDishModel.getTimeData(object.toString());
			String data = NowbuyDishModel.getInstance().getnowbuyLoaddata(object.toString());
			// The data counts as empty when it is null, "" or "[]". For example, "[]" shows
			// layout_nowbuy and hides the pager and tabs.
			if(data!=null&&!data.equalsIgnoreCase("")&&!data.equalsIgnoreCase("[]")){
				layout_nowbuy.setVisibility(View.GONE);
				now_buy_dish_mViewPager.setVisibility(View.VISIBLE);
				rl_tab.setVisibility(View.VISIBLE);
			}else{
				layout_nowbuy.setVisibility(View.VISIBLE);
				now_buy_dish_mViewPager.setVisibility(View.GONE);
				rl_tab.setVisibility(View.GONE);
			}
			
			// initView runs in both branches, so tabs and pages are rebuilt from dishResponse even
			// when the empty view is shown.
			initView();
		}
	}

	
	protected void failed(Object object) {
		super.failed(object);
		
		// The retry button in this view calls initData again.
		layout_failview.setVisibility(View.VISIBLE);
		now_buy_dish_mViewPager.setVisibility(View.GONE);
		rl_tab.setVisibility(View.GONE);
	}

};

	/** 初始化导航liner */
	private void initNavigationHSV() {
		// Clears old buttons so a reload after retry does not duplicate the tabs.
		now_buy_dish_rg_nav_content.removeAllViews();
		for (int i = 0; i < dishResponse.getTransportList().size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// The id is the list index, so checkedId in the listener can be used directly as the
			// page index; the third tab has id 2 and selects page 2.
			rb.setId(i);
			rb.setText(dishResponse.getTransportList().get(i).getTransportName());
			
			now_buy_dish_rg_nav_content.addView(rb);
		}
		now_buy_dish_rg_nav_content.check(0);
		
	}

	private void setListener() {
		now_buy_dish_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageSelected(int position) {
				// performClick checks the radio button, and its checked-change listener calls
				// setCurrentItem. That sets the page already showing, so the two listeners do not
				// loop.
				if (now_buy_dish_rg_nav_content != null && now_buy_dish_rg_nav_content.getChildCount() > position) {
					(now_buy_dish_rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		now_buy_dish_rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(now_buy_dish_rg_nav_content.getChildAt(checkedId)!=null){
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,now_buy_dish_rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					now_buy_dish_mViewPager.setCurrentItem(checkedId);
					// Kept as the start position of the next indicator translation.
					currentIndicatorLeft = now_buy_dish_rg_nav_content.getChildAt(checkedId).getLeft();
					// Scrolls only when there are more than four tabs, which also guarantees that
					// child 2 exists. For tab 0 or 1 the target is 0 minus tab 2's left, which is
					// negative and leaves the scroll at the start. Otherwise the checked tab is
					// scrolled to tab 2's position: with tab 5 at left 500 and tab 2 at 200, the
					// target is 300.
					if (dishResponse.getTransportList().size() > 4) {
						now_buy_dish_mHsv.smoothScrollTo(((checkedId > 1 ? now_buy_dish_rg_nav_content.getChildAt(checkedId).getLeft() : 0))
										- now_buy_dish_rg_nav_content.getChildAt(2).getLeft(), 0);
					}
				}
			}
		});

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_buy_dish_back:
			AppManager.getInstance().killTopActivity();
			break;
		case R.id.image_toweeks:
			Constants.mainUpdate = 3;
			openActivity(MainActivity.class);
			break;
		case R.id.upload_fail_btn:
			// Retry sends the same load request again.
			initData();
			break;
		default:
			break;
		}

	}
	@Override
	public void update(Observable observable, Object data) {
		// The analytics event is logged on every notification, before the login check.
		MobclickAgent.onEvent(NowbuyActivity.this,  "now_submit");
		// Tries to restore the user from stored info first. Only if that also yields nothing does
		// it open LoginActivity, with type 0 and the brandId.
		if (LoginModel.loginResponseBean == null) {
			LoginModel.initUserInfo(NowbuyActivity.this);
		} 
		if (LoginModel.loginResponseBean == null) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putString("brandId", brandId);
			openActivity(LoginActivity.class, bundle);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
		} else {
			submit(data.toString());
		}
	}
	
	private void submit(String data_value){
		// Without a bound phone, only the bind dialog is shown and no order is sent.
		if(TextUtils.isEmpty(LoginModel.getPhone(NowbuyActivity.this))){
			BindUserPhoneDialog bindUserPhoneDialog = new BindUserPhoneDialog(this);
			bindUserPhoneDialog.show();
		}else{
			// Expects three comma-separated indices: "1,0,3" picks category 1, brand 0, dish 3. A
			// non-numeric part throws NumberFormatException, and an index out of range throws when
			// the lists are read.
			String [] data = data_value.split(",");
			int classifyIndex = Integer.parseInt(data[0]);
			int brandIndex = Integer.parseInt(data[1]);
			int dishIndex = Integer.parseInt(data[2]);
			// Indices are resolved against NowbuyDishModel.responses, not this activity's
			// dishResponse field.
			NowBuyTransportBean dish = NowbuyDishModel.responses.getTransportList().get(classifyIndex);
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("sid", LoginModel.getSid(this));
			requestMap.put("phone", LoginModel.getPhone(this));
			requestMap.put("cabId",LocationModle.getCabId(this));
			requestMap.put("brandId", dish.getBrandList().get(brandIndex).getBrandId());
			requestMap.put("transportId", dish.getTransportId());
			// Only the single chosen dish is serialized with fastjson as the order payload.
			String nowJson = JSON.toJSONString(dish.getBrandList().get(brandIndex).getDishList().get(dishIndex));
			requestMap.put("orderNowJson", nowJson);
			requestMap.put("appv",UtilUnit.getCurrentVersion(this));
			HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, submitHandler, requestMap, "submitNowBuy_3_5");
		}
		
	}
	
	private Handler submitHandler = new HttpHandler(this) {
		protected void start(String title, boolean isLoad) {
			super.start("加载中...", true);
		}

		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				String josnStr = object.toString();
				// The pay data is stored in PayModel before PayActivity opens, and the activity is
				// marked with order type "25".
				PayModel.getInstance().initPayBean(josnStr);
				Bundle bundle = new Bundle();
				bundle.putString("orderType","25");
				openActivity(PayActivity.class, bundle);
			}
		}

		protected void failed(Object object) {
			super.failed(object);
		}
	};
	
	@Override
	protected void onDestroy() {
		TakeOutDishChangeObserver.getInstance().deleteObserver(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event each time the screen resumes.
		MobclickAgent.onEvent(NowbuyActivity.this,"NowbuyActivity");
	}
}
