/*
 * Lets the user pick a dish for a reservation slot, either adding one or replacing one depending
 * on the "status" extra. onCreate() reads timeId, week and status from the intent and posts a
 * request for the dish list; the handler then shows a retry view on failure, an empty view when no
 * brands come back, or builds the screen. Building means a row of brand radio buttons, a ViewPager
 * with one page per brand, and a brand grid in a drop-down panel that a checkbox toggles. Tab
 * index, page index and grid position all mean the same brand, and the listeners keep them in
 * step. The activity observes TakeOutDishChangeObserver, and a notification returns the chosen
 * dish to the caller as the result and closes the screen.
 */
package com.jalranex.ifood.module.takeout.reservation.dish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.SyncHorizontalScrollView;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.takeout.reservation.dish.adapter.ReservationDishBrandAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.adapter.ReservationbrandAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishResponseBean;
import com.jalranex.ifood.module.takeout.reservation.dish.model.ReservationDishModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 预约叫包子 添加/更换餐品界面
 */
public class ReservationDishActivity extends BaseFragmentActivity implements
		View.OnClickListener,Observer,CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	/**
	 * Set in initView() before initNavigationHSV(), which inflates the tabs with it.
	 */
	private LayoutInflater mInflater;
	/** 品牌导航栏 */
	private RelativeLayout reservation_dish_rl_nav;
	/** 品牌导航 */
	private SyncHorizontalScrollView reservation_dish_mHsv;
	private RadioGroup reservation_dish_rg_nav_content;
	/** 品牌左导航 */
	private ImageView reservation_dish_iv_nav_left;
	/** 品牌右导航 */
	private ImageView reservation_dish_iv_nav_right;
	/** 内容图片下部分 */
	private ViewPager reservation_dish_mViewPager;
	/** 品牌页面适配器 */
	private ReservationbrandAdapter mAdapter;
	/** 网络请求数据部分 */
	private ReservationDishResponseBean dishResponse;
	/**
	 * Checkbox that shows or hides the brand grid panel.
	 */
	private CheckBox reservation_dish_bottom_top;
	private GridView reservation_dish_brand_lv;
	private LinearLayout reservation_dish_brand_ll;
	private ImageButton reservation_dish_back;
	/**
	 * Empty view, shown when a response has no brands.
	 */
	private LinearLayout reservation_dish_no_viewil;
	private TextView now_and_update_title;
	private RelativeLayout rl_tab;
	/**
	 * layout_failview is the retry view shown when the request fails; the other two hold the tabs
	 * and the pager.
	 */
	private LinearLayout layout_failview, layout_horizontal;
	private FrameLayout layout_viewpager;
	private Button upload_fail_btn;
	private LinearLayout reservation_dish_bottom_top_ll;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// Registered for dish selections; removed again in onDestroy().
		TakeOutDishChangeObserver.getInstance().addObserver(this);
		setContentView(R.layout.activity_reservation_dish);
		// timeId and week are read before initData(), which sends them with the request; status is
		// used later, in initView().
		timeId=getIntent().getStringExtra("timeId");
		week=getIntent().getStringExtra("week");
		status=getIntent().getStringExtra("status");
		findViewById();
		// Only sends the request; the views are built in the handler once data arrives.
		initData();
		// The pager and tab listeners are attached now, before any data, so the check(0) in
		// initNavigationHSV() already reaches them.
		setListener();
	}

	protected void findViewById() {
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		layout_horizontal = (LinearLayout) findViewById(R.id.layout_horizontal);
		layout_viewpager = (FrameLayout) findViewById(R.id.layout_viewpager);
		// The retry button is looked up inside the fail layout.
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		reservation_dish_rl_nav = (RelativeLayout) findViewById(R.id.reservation_dish_rl_nav);
		reservation_dish_mHsv = (SyncHorizontalScrollView) findViewById(R.id.reservation_dish_mHsv);
		reservation_dish_rg_nav_content = (RadioGroup) findViewById(R.id.reservation_dish_rg_nav_content);
		reservation_dish_iv_nav_left = (ImageView) findViewById(R.id.reservation_dish_iv_nav_left);
		reservation_dish_iv_nav_right = (ImageView) findViewById(R.id.reservation_dish_iv_nav_right);
		reservation_dish_mViewPager = (ViewPager) findViewById(R.id.reservation_dish_mViewPager);
		reservation_dish_back = (ImageButton) findViewById(R.id.reservation_dish_back);
		reservation_dish_brand_lv = (GridView) findViewById(R.id.reservation_dish_brand_lv);
		reservation_dish_brand_ll = (LinearLayout) findViewById(R.id.reservation_dish_brand_ll);
		reservation_dish_bottom_top = (CheckBox) findViewById(R.id.reservation_dish_bottom_top);
		reservation_dish_bottom_top_ll = (LinearLayout) findViewById(R.id.reservation_dish_bottom_top_ll);
		now_and_update_title = (TextView) findViewById(R.id.now_and_update_title);
		reservation_dish_no_viewil = (LinearLayout) findViewById(R.id.reservation_dish_no_viewil);
		rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);

		reservation_dish_back.setOnClickListener(this);
		reservation_dish_bottom_top.setOnCheckedChangeListener(this);
		reservation_dish_brand_ll.setOnClickListener(this);
		reservation_dish_brand_lv.setOnItemClickListener(this);
		upload_fail_btn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		// status must be present; "new" gives the add title, any other value gives the replace
		// title.
		if(status.equals("new")){
			now_and_update_title.setText("添加餐品");
		}else{
			now_and_update_title.setText("更换餐品");
		}
		
		reservation_dish_mHsv.setSomeParam(reservation_dish_rl_nav,
				reservation_dish_iv_nav_left, reservation_dish_iv_nav_right,
				this);
		reservation_dish_mHsv.showAndHideArrow();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Needs mInflater, which is set on the line above.
		initNavigationHSV();
		// The pager adapter and the grid adapter get the same brand list, so position i means the
		// same brand in both.
		mAdapter = new ReservationbrandAdapter(getSupportFragmentManager(),
				dishResponse.getBrandList());
		reservation_dish_mViewPager.setAdapter(mAdapter);
		ReservationDishBrandAdapter reservationDishBrandAdapter = new ReservationDishBrandAdapter(
				this, dishResponse.getBrandList());
		reservation_dish_brand_lv.setAdapter(reservationDishBrandAdapter);
	}

	@Override
	protected void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(this));
		params.put("timeId", timeId);
		params.put("week", week);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		// The response comes back through handler below.
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler,
				params, "getReservationDishList_3_5");
	}
	
	/**
	 * X position of the last checked tab; the tab listener starts its translate animation from
	 * here and then moves it to the new tab.
	 */
	private int currentIndicatorLeft = 0;
	private String timeId;
	private String week;
	private String status;
	private Handler handler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			// Ignores the given hint and always shows the dialog with a fixed loading text.
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null result leaves every view as it was.
			if (object != null) {
				dishResponse = ReservationDishModel.getInstance().getTimeData(
						object.toString());
				// Content is built only when the brand list exists and holds at least one brand; a
				// retry that succeeds builds it again.
				if (dishResponse.getBrandList() != null && !dishResponse.getBrandList().toString().equalsIgnoreCase("") && dishResponse.getBrandList().size() >= 1) {
					layout_failview.setVisibility(View.GONE);
					layout_horizontal.setVisibility(View.VISIBLE);
					layout_viewpager.setVisibility(View.VISIBLE);
					reservation_dish_no_viewil.setVisibility(View.GONE);
					initView();
				} else {
					layout_failview.setVisibility(View.GONE);
					layout_horizontal.setVisibility(View.GONE);
					layout_viewpager.setVisibility(View.GONE);
					reservation_dish_no_viewil.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			// A failure shows only the retry view, whose button calls initData() again.
			layout_failview.setVisibility(View.VISIBLE);
			layout_horizontal.setVisibility(View.GONE);
			layout_viewpager.setVisibility(View.GONE);
			reservation_dish_no_viewil.setVisibility(View.GONE);
		}
	};

	/**
	 * 初始化品牌的hsv中的数据信息
	 */
	private void initNavigationHSV() {
		// Old tabs are cleared first, so building again does not add a second set.
		reservation_dish_rg_nav_content.removeAllViews();
		for (int i = 0; i < dishResponse.getBrandList().size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// Each tab id equals its position, which the check listener relies on: the third brand
			// gets id 2, and checking it shows page 2.
			rb.setId(i);
			rb.setText(dishResponse.getBrandList().get(i)
					.getBrandName());
			reservation_dish_rg_nav_content.addView(rb);
		}
		// Checking tab 0 fires the check listener, which moves the pager to page 0.
		reservation_dish_rg_nav_content.check(0);//初始化为选中第一个tab
	}

	/**
	 * 对上面导航以及下面图片切换组件添加Listener 监听上面的点击事件和滑动事件
	 */
	private void setListener() {

		reservation_dish_mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// A swipe clicks the matching tab, which goes through the check listener;
						// positions with no tab are skipped.
						if (reservation_dish_rg_nav_content != null
								&& reservation_dish_rg_nav_content.getChildCount() > position)
							reservation_dish_rg_nav_content.getChildAt(
									position).performClick();
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		reservation_dish_rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is used as the child index, valid because ids equal positions;
						// an id of -1 from a cleared group gives null and is skipped.
						if (reservation_dish_rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									reservation_dish_rg_nav_content
											.getChildAt(checkedId)
											.getLeft(), 0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							animation.setFillAfter(true);
							reservation_dish_mViewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = reservation_dish_rg_nav_content
									.getChildAt(checkedId).getLeft();
							// With more than four brands, the strip scrolls so the checked tab
							// sits where the third tab sits unscrolled. For example, with 100 px
							// tabs at 0, 100, 200 and so on, checking tab 5 scrolls to 500 - 200 =
							// 300. Tabs 0 and 1 give a negative target, which the scroll view
							// clamps to the start.
							if (dishResponse.getBrandList().size() > 4) {
								reservation_dish_mHsv
										.smoothScrollTo(
												(checkedId > 1 ? reservation_dish_rg_nav_content
														.getChildAt(checkedId)
														.getLeft() : 0)
														- reservation_dish_rg_nav_content
																.getChildAt(2)
																.getLeft(), 0);
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reservation_dish_back:// 返回键
			AppManager.getInstance().killTopActivity();
			break;
		case R.id.upload_fail_btn:// 重新加载按钮
			initData();
			break;
		case R.id.reservation_dish_brand_ll:
			// Tapping the panel unchecks the checkbox, which hides the panel.
			reservation_dish_bottom_top.setChecked(false);
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Intent intent = new Intent();
		intent.putExtra("dish", (ReservationDishInfoBean) data);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removed from the shared observable, so it does not call update() on a destroyed
		// activity.
		TakeOutDishChangeObserver.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("zy", "isChecked="+isChecked);
		if (isChecked) {
			reservation_dish_brand_ll.setVisibility(View.VISIBLE);
		} else {
			reservation_dish_brand_ll.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Closes the panel and checks the tab at the same position, which moves the pager through
		// the check listener.
		reservation_dish_bottom_top.setChecked(false);
		reservation_dish_rg_nav_content.check(position);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// An analytics event named after the screen is sent on every resume.
		MobclickAgent.onEvent(this, "ReservationDishActivity");
	}
}
