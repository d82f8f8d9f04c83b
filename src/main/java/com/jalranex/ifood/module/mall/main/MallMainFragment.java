/*
 * Shows the mall home screen by POSTing the chosen station id and app version, parsing the answer
 * into a MallMainResponseBean and filling the banner, time-frame, shortcut and today-recommend
 * sections from it. onCreateView binds the views and sets first; onStart registers as a cart
 * observer, rebuilds the three HttpHandlers and loads data on the first start or when
 * Constants.mainUpdate is 0x01. onStop unregisters and clears isHandle, so refresh answers that
 * arrive after stop are not drawn. Pull-to-refresh and load-more send the same request and differ
 * only in the handler. The cart badge is redrawn from MallShopCarDishModel on start, after each
 * rebuild and whenever the observer fires, and clicks open the location, login, cart,
 * activity-details or goods-details screens.
 */
package com.jalranex.ifood.module.mall.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.CustomSwipeRefreshLayout;
import com.jalranex.ifood.basecommon.view.VerticalScrollView;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerFragment;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.listener.OnMainFragmentClickedListener;
import com.jalranex.ifood.module.mall.activitydetalis.MallActivityDetailsActivity;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.MallGoodListActivity;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.adapter.MallMainShortcutEntranceAdapter;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTimeFrameAdapter;
import com.jalranex.ifood.module.mall.main.adapter.MallMainTodayRecommendAdapter;
import com.jalranex.ifood.module.mall.main.bean.MallMainResponseBean;
import com.jalranex.ifood.module.mall.main.bean.MallMainShortcutEntranceBean;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.jalranex.ifood.module.mall.main.model.MallMainModel;
import com.jalranex.ifood.module.mall.main.widget.MallMainShortcutEntranceLayout;
import com.jalranex.ifood.module.mall.main.widget.MallMainTimeFrameLayout;
import com.jalranex.ifood.module.mall.main.widget.MallMainTodayRecommendLayout;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MallMainFragment extends BaseFragment implements View.OnClickListener,
        MallMainTimeFrameLayout.OnTimeFrameClickListener, SwipeRefreshLayout.OnRefreshListener, CustomSwipeRefreshLayout.OnLoadListener, Observer, MallMainShortcutEntranceLayout.OnShortcutEntranceClickListener , MallMainTodayRecommendLayout.OnGoodsImgClickListener {

	/**
	 * Assigned in onAttach only when the host activity implements the interface; onTimeFrameChange
	 * and the station-title click call it.
	 */
	private OnMainFragmentClickedListener listener;
	private FrameLayout mall_main_banner_fl;
	private MallMainTimeFrameLayout mall_main_time_frame;
	private MallMainShortcutEntranceLayout mall_main_shortcut_entrance;
	private MallMainTodayRecommendLayout mall_main_today_recommend;
	/**
	 * Cart badge container, visible only while the cart count is above zero; also handed to the
	 * recommend adapter.
	 */
	private FrameLayout mall_shop_car;
	private CustomSwipeRefreshLayout mall_main_swipe;
	private VerticalScrollView mall_vv;
	private TextView mall_main_search_titile;
	/**
	 * Clickable cart area; hidden while the initial-load failure view is showing.
	 */
	private FrameLayout mall_shop_car_fl;
	private TextView mall_shop_num;
	/**
	 * Shown in place of the swipe layout when the initial request fails; its button retries the
	 * initial load.
	 */
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private ImageView mall_top_iv;
	private LinearLayout mall_main_time_frame_ll;
	private LinearLayout mall_main_shortcut_entrance_titles;
	private LinearLayout mall_main_today_recommend_title;

	/**
	 * Recreated on every initView call with a non-empty banner list, replacing the previous one in
	 * mall_main_banner_fl.
	 */
	private BannerFragment bannerFragment;
	/**
	 * Both adapters are rebuilt on every initView call rather than updated.
	 */
	private MallMainTodayRecommendAdapter mallMainTodayRecommendAdapter;
	private MallMainShortcutEntranceAdapter mallMainShortcutEntranceAdapter;
	

	@Override
	public void onAttach(Activity activity) {
		if (getActivity() instanceof OnMainFragmentClickedListener) {
			listener = (OnMainFragmentClickedListener) getActivity();
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mall_main, container, false);
		// Reset on every view creation, so the first onStart after a new view always loads data.
		first = true;
		findViewById(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		// When there is no activity, all of onStart is skipped, including super.onStart.
		if (getActivity() != null) {
			// Paired with deleteObserver in onStop, so update() only runs while the fragment is
			// started.
			MallDishChangeObserver.getInstance().addObserver(this);
			String cabName = LocationModle.getCabName(getActivity());
			if (TextUtils.isEmpty(cabName)) {
				mall_main_search_titile.setText("请选择便利站");
			} else {
				mall_main_search_titile.setText(LocationModle
						.getCabName(getActivity()));
			}

			super.onStart();
			// isHandle is set before the handlers are recreated; each start replaces the handlers
			// from the previous start.
			isHandle = true;
			createHandler();
			// Later starts reload only when Constants.mainUpdate is 0x01; the local shop-car beans
			// are then cleared right after the asynchronous request is sent. mainUpdate is not
			// reset here.
			if (first) {
				initData();
				first = false;
			} else {
				if (Constants.mainUpdate == 0x01) {
					first = false;
					initData();
					MallShopCarDishModel.shopCarBeans.clear();
				}
			}
			
			// Runs on every start, because the cart may have changed while the fragment was
			// stopped.
			updateShopCar();
		}
	}

	/**
	 * Must run before onStart, since onStart and the handlers use these fields without null
	 * checks.
	 */
	private void findViewById(final View rootView) {
		layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(this);

		mall_main_banner_fl = (FrameLayout) rootView.findViewById(R.id.mall_main_banner_fl);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mall_main_banner_fl.getLayoutParams();
		CustomUnitUtil customUnitUtil = new CustomUnitUtil();
		// The height comes from CustomUnitUtil scaled to the screen height, and the width fills
		// the parent; the existing params object is edited in place.
		linearParams.height = customUnitUtil.getScreenHeightScale(getActivity(), 23);
		linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		mall_main_time_frame = (MallMainTimeFrameLayout)rootView.findViewById(R.id.mall_main_time_frame);
		mall_main_shortcut_entrance = (MallMainShortcutEntranceLayout)rootView.findViewById(R.id.mall_main_shortcut_entrance);
		mall_main_today_recommend = (MallMainTodayRecommendLayout)rootView.findViewById(R.id.mall_main_today_recommend);
		mall_shop_car = (FrameLayout) rootView.findViewById(R.id.mall_shop_car);
		mall_top_iv = (ImageView) rootView.findViewById(R.id.mall_top_iv);
		
		mall_main_swipe = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.mall_main_swipe);
		mall_main_swipe.setOnRefreshListener(this);
		mall_main_swipe.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		mall_vv =  (VerticalScrollView) rootView.findViewById(R.id.mall_vv);
		mall_main_search_titile = (TextView) rootView.findViewById(R.id.mall_main_search_titile);
		mall_shop_car_fl = (FrameLayout) rootView.findViewById(R.id.mall_shop_car_fl);
		mall_shop_num = (TextView) rootView.findViewById(R.id.mall_shop_num);
		mall_main_shortcut_entrance_titles = (LinearLayout) rootView.findViewById(R.id.mall_main_shortcut_entrance_titles);
		mall_main_today_recommend_title = (LinearLayout) rootView.findViewById(R.id.mall_main_today_recommend_title);
		
		
		// This listener is set once here, while the time-frame and recommend listeners are set
		// again on each initView.
		mall_main_shortcut_entrance.setOnShortcutEntranceClickListenter(this);
		mall_shop_car_fl.setOnClickListener(this);
		mall_main_search_titile.setOnClickListener(this);
		mall_top_iv.setOnClickListener(this);

	}
	
	/**
	 * Rebuilds every section from the response. Any exception thrown partway shows a toast and
	 * leaves the sections not yet reached as they were.
	 */
	private void initView(MallMainResponseBean mallMainResponseBean) {
		try {
			List<BannerBean> getBannerBeans = mallMainResponseBean.getBannerList();
			
			// The banner is shown only for at least one entry; a null or empty list sets the frame
			// to GONE.
			if (getBannerBeans != null 
					&& getBannerBeans.size() > 0) {
				mall_main_banner_fl.setVisibility(View.VISIBLE);
				bannerFragment = new BannerFragment();
				Bundle args = new Bundle();
				// The list must be Serializable at runtime; otherwise the ClassCastException is
				// caught below and shown as the toast.
				args.putSerializable("banners", (Serializable)getBannerBeans);
				bannerFragment.setArguments(args);
				
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.mall_main_banner_fl, bannerFragment);
				// commitAllowingStateLoss avoids an exception when the answer arrives after the
				// activity state was saved, at the cost of possibly losing this transaction.
				ft.commitAllowingStateLoss();
			} else {
				mall_main_banner_fl.setVisibility(View.GONE);
			}
			
			//时间框
			MallMainTimeFrameAdapter mallMainTimeFrameAdapter = new MallMainTimeFrameAdapter(getActivity());
			// A null list leaves the adapter empty, but the adapter is still attached.
			if (mallMainResponseBean.getTimeFrameList() != null) {
				mallMainTimeFrameAdapter.addList(mallMainResponseBean.getTimeFrameList());
			}
			// Existing children are cleared before the new adapter is attached.
			mall_main_time_frame.removeAllViewsInLayout();
			
			mall_main_time_frame.setAdapter(mallMainTimeFrameAdapter);
			mall_main_time_frame.setOnTimeFrameClickListenter(this);
			
			//快捷入口
			mallMainShortcutEntranceAdapter = new MallMainShortcutEntranceAdapter(getActivity());
			// The title is hidden for a null or empty list, yet the empty adapter is still
			// attached below.
			if (mallMainResponseBean.getShortcutList() != null 
					&& mallMainResponseBean.getShortcutList().size() > 0) {
				mall_main_shortcut_entrance_titles.setVisibility(View.VISIBLE);
				mallMainShortcutEntranceAdapter.addList(mallMainResponseBean.getShortcutList());
			} else {
				mall_main_shortcut_entrance_titles.setVisibility(View.GONE);
			}
			
			mall_main_shortcut_entrance.removeAllViewsInLayout();
			mall_main_shortcut_entrance.setAdapter(mallMainShortcutEntranceAdapter);
			
			
			//今日推荐
			ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();

			// Receives the cart badge and the window's decor view along with the context.
			mallMainTodayRecommendAdapter = new MallMainTodayRecommendAdapter(getActivity(), mall_shop_car, rootView);
			if (mallMainResponseBean.getTodayRecommendList() != null 
					&& mallMainResponseBean.getTodayRecommendList().size() > 0) {
				mall_main_today_recommend_title.setVisibility(View.VISIBLE);
				mallMainTodayRecommendAdapter.addList(mallMainResponseBean.getTodayRecommendList());
			} else {
				mall_main_today_recommend_title.setVisibility(View.GONE);
			}
			
			mall_main_today_recommend.removeAllViewsInLayout();
			mall_main_today_recommend.setAdapter(mallMainTodayRecommendAdapter);
			mall_main_today_recommend.setOnGoodsImgClickListener(this);
			// The badge is redrawn after every rebuild.
			updateShopCar();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "数据内容有问题", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化数据. <br/>
	 */
	private void initData() {
		// The "init" path shows a blocking dialog and swaps in the failure view on error.
		request("init");
	}
	
	/**
	 * request:(请求数据). <br/>
	 * 
	 * @param requestType
	 *            请求类型
	 */
	private void request(final String requestType) {
		
		// All three request types send identical params to the same action; only the handler that
		// receives the answer differs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		// Any requestType other than init, refresh or load sends nothing.
		if (requestType.equals("init")) {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, initHandler,
					params, "getMallMainData_3_5");
		} else if (requestType.equals("refresh")) {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, refreshHandler,
					params, "getMallMainData_3_5");
		} else if (requestType.equals("load")) {
			HttpRequest.getInstance().request(getActivity(),
					HttpRequest.RequestStatus.POST, loadHandler,
					params, "getMallMainData_3_5");
		}
	}

	/**
	 * Parses a mall home answer and shows it; a parse exception is shown as a toast.
	 */
	private void showMallMainData(Object object) {
		try {
			// initView catches its own exceptions, so this catch sees only errors from toString or
			// from parsing, each shown with a different toast.
			MallMainResponseBean mallMainResponseBean = MallMainModel.getInstance().getMallMainData(
					object.toString());
			initView(mallMainResponseBean);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "数据解析有问题", Toast.LENGTH_SHORT).show();
		}
	}

	private void createHandler() {
		initHandler = new HttpHandler(getActivity()) {
			
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// The caller's hint and flag are ignored; a fixed hint is always used and the
				// dialog is always shown.
				super.start("加载中...", true);
			}
			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// A null answer leaves the current screen untouched and does not hide the failure
				// view.
				if (object != null) {
					layout_failview.setVisibility(View.GONE);
					mall_main_swipe.setVisibility(View.VISIBLE);
					mall_shop_car_fl.setVisibility(View.VISIBLE);
					mall_main_search_titile.setEnabled(true);
					showMallMainData(object);
				}
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				// The station picker stays disabled until a later initial load succeeds.
				layout_failview.setVisibility(View.VISIBLE);
				mall_main_swipe.setVisibility(View.GONE);
				mall_shop_car_fl.setVisibility(View.GONE);
				mall_main_search_titile.setEnabled(false);
			}
		};
		
		refreshHandler = new HttpHandler(getActivity()) {
			
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// Refresh runs without a dialog, because the swipe spinner shows progress instead.
				super.start("加载中...", false);
			}
			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// Skipped after onStop, while the spinner is still stopped below in every case.
				if (object != null && isHandle) {
					// As in the initial load, a parse exception here is caught and shown as a toast.
					showMallMainData(object);
				}
				// Stops the spinner whether or not data was shown.
				mall_main_swipe.setRefreshing(false);
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				mall_main_swipe.setRefreshing(false);
			}
		};
		loadHandler = new HttpHandler(getActivity()) {

			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", false);
			}
			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null && isHandle) {
				}
				// Ends the load indicator on success and on failure alike.
				mall_main_swipe.setLoading(false);
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				mall_main_swipe.setLoading(false);
			}
		};
	}

	@Override
	public void onTimeFrameChange(MallMainTimeFrameBean mallMainTimeFrameBean) {
		// Passes the time frame's id and name to the host, together with MallGoodListActivity and
		// the "goods" key.
		listener.onClick(MallGoodListActivity.class, "goods", mallMainTimeFrameBean.getTimeFrameId(), mallMainTimeFrameBean.getTimeFrameName());
	}
	
	private boolean first;
	private HttpHandler initHandler;
	private HttpHandler refreshHandler;
	private HttpHandler loadHandler;
	//判断用户点击退出时是否调用
		private boolean isHandle;
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mall_main_search_titile: {
				listener.onClick(LocationActivity.class, "location");
				break;
			}
			case R.id.upload_fail_btn: {
				// Retry reruns the initial request, with its dialog and failure handling.
				initData();
				break;
			}
			case R.id.mall_shop_car_fl: {
				// Login info is loaded from storage only when it is absent; the second check then
				// decides the branch.
				if (LoginModel.loginResponseBean == null) {
					LoginModel.initUserInfo(getActivity());
				}
				if (LoginModel.loginResponseBean == null) {
					// An empty cart does nothing in either branch, e.g. a count of 0 makes the
					// click a no-op.
					if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();
						Bundle bundle = new Bundle();
						bundle.putDouble("sendPrice",0);
						bundle.putString("orderType" , "35");
						bundle.putString("cartJson",cartJson);
						// The login path carries the same cart JSON and order fields as the cart
						// path, plus a type extra.
						bundle.putInt("type", 17); 
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
						Intent intent = new Intent(getActivity(), MallShopCarActivity.class);
						String cartJson = MallShopCarDishModel.getInstance().dataTransitionJSON();
						Bundle okBundle = new Bundle();
						okBundle.putDouble("sendPrice", 0);
						okBundle.putString("orderType" , "35");
						okBundle.putString("cartJson",cartJson);
						intent.putExtras(okBundle);
						startActivity(intent);
					}
				}
				break;
			}
			case R.id.mall_top_iv: {
				// Scrolls the page back to the top.
				mall_vv.smoothScrollTo(0, 0);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Swipe-down refresh reuses the same request with refreshHandler.
		request("refresh");
	}
	@Override
	public void onLoad() {
		Log.d("zy","-----------load---------------");
		// Load-more reuses the same request with loadHandler.
		request("load");
	}

	@Override
	public void onStop() {
		// Once unregistered and with isHandle false, later cart changes and refresh answers are
		// not applied.
		MallDishChangeObserver.getInstance().deleteObserver(this);
		isHandle = false;
		super.onStop();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The observable and data arguments are ignored; the badge is recomputed from the model.
		updateShopCar();
	}
	
	private void updateShopCar() {
		// For example, a count of 3 shows the badge with the text "3", and 0 hides it; getAllNum
		// is read twice.
		if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
			mall_shop_car.setVisibility(View.VISIBLE);
			mall_shop_num.setText(""+MallShopCarDishModel.getInstance().getAllNum());
		} else {
			mall_shop_car.setVisibility(View.GONE);
		}
	}

	@Override
	public void onShortcutEntranceChange(MallMainShortcutEntranceBean mainShortcutEntranceBean) {
		Intent intent = new Intent(getActivity(),MallActivityDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The clicked shortcut bean is passed whole, serialized under this key.
		bundle.putSerializable("mainShortcutEntranceBean", mainShortcutEntranceBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onGoodsImgClicke(MallGoodsBean mallGoodsBean) {
		Intent intent = new Intent(getActivity(),MallGoodsDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The clicked goods bean is passed whole to the details screen.
		bundle.putSerializable("mallGoodsBean", mallGoodsBean);
		intent.putExtras(bundle);
		startActivity(intent); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs a Umeng analytics event named after this fragment on every resume.
		MobclickAgent.onEvent(getActivity(), "MallMainFragment");
	}
}
