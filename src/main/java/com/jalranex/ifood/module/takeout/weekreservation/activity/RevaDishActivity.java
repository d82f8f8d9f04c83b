package com.jalranex.ifood.module.takeout.weekreservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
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
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.SyncHorizontalScrollView;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.takeout.reservation.dish.adapter.ReservationDishBrandAdapter;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishResponseBean;
import com.jalranex.ifood.module.takeout.reservation.dish.model.ReservationDishModel;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.RevabrandAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Android screen that fetches a brand list for the time slot and week passed in its Intent and
 * shows it three ways: a row of radio buttons in a horizontal scroll view, a ViewPager driven by
 * RevabrandAdapter, and a grid of brands in a drop-down panel. onCreate reads the extras, binds
 * views, sends the POST whose reply goes to the HttpHandler, and attaches the pager and tab
 * listeners. On success the handler either shows an empty view or calls initView to build
 * everything; on failure it shows a retry view. A brand's radio id, pager position and grid
 * position are all its index in dishResponse's brand list, and the listeners rely on this to keep
 * the three in step.
 */
public class RevaDishActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private ImageButton reservation_dish_back;

    private ReservationDishResponseBean dishResponse;

	
	
	private RelativeLayout reservation_dish_rl_nav;
	private SyncHorizontalScrollView reservation_dish_mHsv;
	private RadioGroup reservation_dish_rg_nav_content;
	private ImageView reservation_dish_iv_nav_left;
	private ImageView reservation_dish_iv_nav_right;
	private ViewPager reservation_dish_mViewPager;
	
	private GridView reservation_dish_brand_lv;
	private CheckBox reservation_dish_bottom_top;
	private LinearLayout reservation_dish_brand_ll;
	private LinearLayout reservation_dish_bottom_top_ll;
	
	private LayoutInflater mInflater;
	private RevabrandAdapter mAdapter;
	private int currentIndicatorLeft = 0;
	private TextView now_and_update_title;
    private LinearLayout layout_failview;
    private LinearLayout layout_horizontal;
    private FrameLayout layout_viewpager;
    private LinearLayout reservation_dish_no_viewil;
    private RelativeLayout rl_tab;
    private Button upload_fail_btn;


    private String timeId;
    private String week;
    private String status;
    
    /**
     * Receives the reply to the request sent from initData; its callbacks change views that
     * findViewById binds, so binding must happen before initData.
     */
    private Handler handler=new HttpHandler(this){
		
		@Override
		protected void start(String hint, boolean isShowDialog) {
			// Ignores the hint and flag it is given and always asks for a loading dialog with a
			// fixed loading text.
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null result leaves the views as they were.
			if (object != null) {
				// Replaces dishResponse on each success; initView, initNavigationHSV and the tab
				// listener all read the brand list from it.
				dishResponse = ReservationDishModel.getInstance().getTimeData(object.toString());
				// Null is tested first, so the toString and size calls never run on a null list;
				// an empty list shows only the no-data view.
				if (dishResponse.getBrandList() == null
                        || dishResponse.getBrandList().toString().equalsIgnoreCase("")
                        || dishResponse.getBrandList().size() < 1) {
					layout_failview.setVisibility(View.GONE);
					layout_horizontal.setVisibility(View.GONE);
					layout_viewpager.setVisibility(View.GONE);
					reservation_dish_no_viewil.setVisibility(View.VISIBLE);
				}else {
					layout_failview.setVisibility(View.GONE);
					layout_horizontal.setVisibility(View.VISIBLE);
					layout_viewpager.setVisibility(View.VISIBLE);
					reservation_dish_no_viewil.setVisibility(View.GONE);
					// Runs on every successful response, so a retry rebuilds the tabs and both
					// adapters.
					initView();
				}
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			layout_failview.setVisibility(View.VISIBLE);
			layout_horizontal.setVisibility(View.GONE);
			layout_viewpager.setVisibility(View.GONE);
			reservation_dish_no_viewil.setVisibility(View.GONE);
		}
	};

    /**
	 * 创建启动本页面的Intent
	 */
	public static Intent newIntent(Context context, String timeId, String week, String status) {
		// The three keys must match the ones onCreate reads back.
		Intent intent = new Intent(context, RevaDishActivity.class);
		intent.putExtra("timeId", timeId);
		intent.putExtra("week", week);
		intent.putExtra("status", status);
		return intent;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_reservation_dish);
		MobclickAgent.onEvent(this, "ReservationDishActivity");
		// initView calls status.equals, so status must be non-null; newIntent puts all three
		// extras.
		timeId = getIntent().getStringExtra("timeId");
		week = getIntent().getStringExtra("week");
		status = getIntent().getStringExtra("status");
		// Binding comes first because initData's callbacks and the listeners set here use the view
		// fields.
		findViewById();
		
		initData();
		setListener();
	}


	@Override
	protected void findViewById() {
        layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
        layout_horizontal = (LinearLayout) findViewById(R.id.layout_horizontal);
        layout_viewpager = (FrameLayout) findViewById(R.id.layout_viewpager);
        // Looked up inside layout_failview, so that layout must be bound first.
        upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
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
        // Any non-null status other than "new" gets the replace-dish title instead of the add-dish
        // one.
        if (status.equals("new")) {
            now_and_update_title.setText("添加餐品");
        }else {
            now_and_update_title.setText("更换餐品");
        }

		reservation_dish_mHsv.setSomeParam(reservation_dish_rl_nav,
				reservation_dish_iv_nav_left, reservation_dish_iv_nav_right,
				this);
		reservation_dish_mHsv.showAndHideArrow();
		// Must be set before initNavigationHSV, which inflates each tab with it.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//品牌导航栏
		initNavigationHSV();

        // Built from the same brand list as the tabs, so page index i and radio id i refer to the
        // same brand.
        mAdapter = new RevabrandAdapter(getSupportFragmentManager(), dishResponse.getBrandList(), timeId);
		reservation_dish_mViewPager.setAdapter(mAdapter);
		//商家的grideview
		ReservationDishBrandAdapter reservationDishBrandAdapter = new ReservationDishBrandAdapter(this,
                dishResponse.getBrandList());
		// Grid position likewise equals brand index, which onItemClick passes straight to the
		// radio group.
		reservation_dish_brand_lv.setAdapter(reservationDishBrandAdapter);	
	}

	@Override
	protected void initData() {
        // Each call, including a retry from upload_fail_btn, sends a fresh POST with the cab id,
        // the Intent's timeId and week, and the app version.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabId", LocationModle.getCabId(this));
        params.put("timeId", timeId);
        params.put("week", week);
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler, params, "getReservationDishList_3_5");
	}

	/**
	 * 初始化品牌导航栏内容
	 * 
	 */
	private void initNavigationHSV() {
		// Clears earlier tabs so a rebuild after another successful response does not add
		// duplicates.
		reservation_dish_rg_nav_content.removeAllViews();

        for (int i = 0; i < dishResponse.getBrandList()
                .size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// Radio id equals brand index: the third brand gets id 2, so checking it later calls
			// getChildAt(2) and setCurrentItem(2).
			rb.setId(i);
            rb.setText(dishResponse.getBrandList().get(i).getBrandName());
            if (dishResponse.getBrandList().get(i).isSupportInvoice == 1) {
                // The drawable goes in the right-hand slot (arguments are left, top, right,
                // bottom), and only for brands whose isSupportInvoice is 1.
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.invoice_sign, 0);
            }

			reservation_dish_rg_nav_content.addView(rb);
		}
		// setListener already attached the checked-change listener in onCreate, so this check runs
		// it for the first brand.
		reservation_dish_rg_nav_content.check(0);
	}

	private void setListener() {
		reservation_dish_mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
                        // Clicking the matching radio button checks it, which runs the
                        // checked-change listener below; the child count test skips positions with
                        // no tab.
                        if (reservation_dish_rg_nav_content != null
								&& reservation_dish_rg_nav_content
										.getChildCount() > position) {
							reservation_dish_rg_nav_content.getChildAt(position)
									.performClick();
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		reservation_dish_rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Skips ids with no matching child.
                        if (reservation_dish_rg_nav_content.getChildAt(checkedId) != null) {
						TranslateAnimation animation = new TranslateAnimation(
								currentIndicatorLeft, reservation_dish_rg_nav_content
										.getChildAt(checkedId).getLeft(), 0f, 0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						animation.setFillAfter(true);
						// Moves the pager to the checked tab; when the change came from a page
						// swipe, the pager is already on that item.
						reservation_dish_mViewPager.setCurrentItem(checkedId);

                        // Saved as the start point for the next tab change.
                        currentIndicatorLeft = reservation_dish_rg_nav_content.getChildAt(checkedId)
										.getLeft();
                            // With more than four brands a tab at index 2 exists; the scroll
                            // target is the checked tab's left edge minus the third tab's. Example
                            // with 100px tabs starting at 0: id 5 gives 500 - 200 = 300, leaving
                            // two tabs visible to its left; ids 0 and 1 give -200, a target before
                            // the start.
                            if (dishResponse.getBrandList().size() > 4) {//品牌数大于4时滚动导航栏，使选中项可见
									reservation_dish_mHsv.smoothScrollTo(
                                        (checkedId > 1 ? reservation_dish_rg_nav_content.getChildAt(checkedId)
												.getLeft() : 0)
                                                - reservation_dish_rg_nav_content.getChildAt(2)
														.getLeft(), 0);
								}
							}

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reservation_dish_back:
			// Hands closing to AppManager, with which onCreate registered this activity.
			AppManager.getInstance().killTopActivity();
			break;
        case R.id.reservation_dish_brand_ll:
            // Unchecking the toggle hides the brand panel through onCheckedChanged.
            reservation_dish_bottom_top.setChecked(false);
			break;
        case R.id.upload_fail_btn:
            initData();
            break;
		
		default:
			break;
		}
	}


    @Override
    protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The CheckBox alone drives the brand grid panel's visibility; the radio tabs use their
        // own RadioGroup listener, not this method.
        if (isChecked) {
            reservation_dish_brand_ll.setVisibility(View.VISIBLE);
        } else {
            reservation_dish_brand_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides the panel, then checks the radio id equal to the grid position, which moves the
        // pager through the checked-change listener.
        reservation_dish_bottom_top.setChecked(false);
        reservation_dish_rg_nav_content.check(position);
    }
}
