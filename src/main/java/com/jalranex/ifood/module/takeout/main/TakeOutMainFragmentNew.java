/*
 * Builds the take-out home screen as one ListView fed by a MergeAdapter that stacks a banner
 * pager, a time-frame row, shortcut entries, a recommendation label and a recommendation list, and
 * fills them from one POST endpoint. onCreateView wires the views and sets first; onStart, which
 * relies on those views, shows the stored station name in the title and rebuilds the HTTP
 * handlers. It requests data on the first start or when Constants.mainUpdate is 1, then fetches
 * quick-nav counts. The init, refresh and load handlers share request() and initView(). Clicks and
 * callbacks open dish, brand, shortcut or location screens, passing ids through Bundle extras.
 */
package com.jalranex.ifood.module.takeout.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;
import com.jalranex.ifood.basecommon.view.swiperefreshandloadmore.RefreshAndLoadMoreLayout;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerAdapter2;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.bean.InfoNum;
import com.jalranex.ifood.module.main.listener.OnMainFragmentClickedListener;
import com.jalranex.ifood.module.main.widget.QuickNavLayout;
import com.jalranex.ifood.module.takeout.brand.NewTakeOutBrandActivity;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainShortcutEntranceAdapter;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTimeFrameAdapterNew;
import com.jalranex.ifood.module.takeout.main.adapter.TakeOutMainTodayRecommendAdapterNew;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainResponseBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainShortcutEntranceBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTodayRecommendBean;
import com.jalranex.ifood.module.takeout.main.model.TakeOutMainModel;
import com.jalranex.ifood.module.takeout.main.widget.BannerLayout;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;
import com.jalranex.ifood.module.takeout.main.widget.TakeOutShortcutEntranceLayout;
import com.jalranex.ifood.module.takeout.main.widget.TakeOutTimeFrameLayout;
import com.jalranex.ifood.module.takeout.main.widget.TodayRecommendLabel;
import com.jalranex.ifood.module.takeout.recommend.ShortcutEntranceActivity;
import com.jalranex.ifood.module.takeout.weekreservation.utils.RevaUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each implemented listener is a callback into this fragment: onClick for the title and retry
 * button, onRefresh and onLoad for the swipe layout, and onShortcutChange and onTimeFrameChange
 * for the section widgets.
 */
public class TakeOutMainFragmentNew extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshAndLoadMoreLayout.OnLoadListener, TakeOutShortcutEntranceLayout.OnShortcutClickListener, TakeOutTimeFrameLayout.OnTimeFrameClickListener {
	
	private final String TAG = TakeOutMainFragmentNew.class.getSimpleName();
	
	private RefreshAndLoadMoreLayout swipeLayout;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	
	private BannerLayout bannerLayout;
	private BannerAdapter2 bannerAdapter;
	private MainTimeFrameLayout mainTimeFrameLayout;
	private TakeOutMainTimeFrameAdapterNew takeOutMainTimeFrameAdapter;
	private TakeOutMainShortcutEntranceAdapter takeOutMainShortcutEntranceAdapter;
	private TodayRecommendLabel todayRecommendLabel;
	private TakeOutMainTodayRecommendAdapterNew todayRecommendAdapter;
	
	private TextView take_out_main_search_titile;
	private ListView takeOutListView;
	private MergeAdapter adapter;
	
	private ListViewScrollManager listViewScrollManager;
	private ImageView quickToTopIv;
	/**
	 * Set true in onCreateView, so the first onStart after a view is built always loads data.
	 * Later starts reload only when Constants.mainUpdate is 1, and this class never resets that
	 * flag.
	 */
	private boolean first;
	
	private OnMainFragmentClickedListener listener;
	
	/**
	 * All three are replaced on every onStart by createHandler. request() picks one of them by its
	 * type string.
	 */
	private HttpHandler initHandler, refreshHandler, loadHandler;
	
	private QuickNavLayout quickNavLayout;
	/**
	 * Built once in onCreate, before any view exists. Its succeed callback writes to
	 * quickNavLayout, which is only assigned in onCreateView.
	 */
	private Handler quickNavHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creating the handler here means it already exists when onStart calls fetchQuickNavData.
		initQuickNavHandler();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host is read through getActivity() before super.onAttach runs. listener stays null
		// unless the host implements OnMainFragmentClickedListener.
		if (getActivity() instanceof OnMainFragmentClickedListener) {
			listener = (OnMainFragmentClickedListener) getActivity();
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The title text, handler rebuild and both fetches run only while the fragment is attached
		// to an activity.
		if (getActivity() != null) {
			String cabName = LocationModle.getCabName(getActivity());
			if(TextUtils.isEmpty(cabName)) {
				take_out_main_search_titile.setText("请选择便利站");
			}else {
				take_out_main_search_titile.setText(cabName);
			}
			// The handlers are rebuilt on each start, so every HttpHandler is constructed with the
			// activity that is current at that moment.
			createHandler();
			if (first) {
				first = false;
				initData();
			}else {
				// A later start, such as returning from another screen, reloads the data only when
				// mainUpdate is 1.
				if (Constants.mainUpdate == 1) {
					first = false;
					initData();
				}
			}
			fetchQuickNavData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_take_out_main_new, container,false);
		// Marks a fresh view, so the next onStart fills it with data.
		first = true;
		findViewById(rootView);
		return rootView;
	}
	
	private void findViewById(View rootView) {
		// Every view field is assigned only when an activity is present.
		if (getActivity() != null) {
			quickToTopIv = (ImageView) rootView.findViewById(R.id.quick_to_top_iv);
			quickNavLayout = (QuickNavLayout) rootView.findViewById(R.id.quick_nav_layout);
			quickNavLayout.setType(QuickNavLayout.TYPE_TAKEOUT);
			layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
			upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
			upload_fail_btn.setOnClickListener(this);
			/** 初始化listView **/
			takeOutListView = (ListView) rootView.findViewById(R.id.take_out_list);
			// The order of the addView and addAdapter calls below sets the sections' order from
			// top to bottom: banner, time frames, shortcuts, label, then recommendations.
			adapter = new MergeAdapter();
			/** 初始化bannel **/
			bannerLayout = new BannerLayout(getActivity());
			bannerAdapter = new BannerAdapter2(getActivity(),new ArrayList<BannerBean>());
			bannerLayout.bannerViewPager.setAdapter(bannerAdapter);
			adapter.addView(bannerLayout);
			// Called after the pager has its adapter, so the indicator can be set up against it.
			bannerLayout.initPagerIndicator();
			/**初始化timeFrame**/
			mainTimeFrameLayout = new MainTimeFrameLayout(getActivity());
			takeOutMainTimeFrameAdapter = new TakeOutMainTimeFrameAdapterNew(getActivity(),new ArrayList<TakeOutMainTimeFrameBean>());
			mainTimeFrameLayout.timeFrameList.setAdapter(takeOutMainTimeFrameAdapter);
			mainTimeFrameLayout.timeFrameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The position here is within the inner time-frame list, so it indexes that
					// adapter directly.
					TakeOutMainTimeFrameBean timeFrameBean = takeOutMainTimeFrameAdapter.getItem(position);
					onTimeFrameChange(timeFrameBean);
				}
			});
			adapter.addView(mainTimeFrameLayout);
			/**初始化shortcutEntrance**/
			takeOutMainShortcutEntranceAdapter = new TakeOutMainShortcutEntranceAdapter(getActivity());
			adapter.addAdapter(takeOutMainShortcutEntranceAdapter);
			/** 初始化todayRecommendLabel **/
			todayRecommendLabel = new TodayRecommendLabel(getActivity());
			adapter.addView(todayRecommendLabel);
			/**初始化TodayRecommendList**/
			todayRecommendAdapter = new TakeOutMainTodayRecommendAdapterNew(getActivity(),new ArrayList<TakeOutMainTodayRecommendBean>());
			adapter.addAdapter(todayRecommendAdapter);
			/** 适配器设置listView **/
			takeOutListView.setAdapter(adapter);
			take_out_main_search_titile = (TextView) rootView.findViewById(R.id.take_out_main_search_titile);
			take_out_main_search_titile.setOnClickListener(this);
			/** 下拉刷新的布局 **/
			swipeLayout = (RefreshAndLoadMoreLayout) rootView.findViewById(R.id.refresh_layout);
			swipeLayout.setOnRefreshListener(this);
			swipeLayout.setOnLoadListener(this);
			swipeLayout.setFooterView(getActivity(), takeOutListView, R.layout.listview_footer);
			swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
			// Only pull-to-refresh is active at first, because load-more starts disabled here.
			swipeLayout.enableLoad(false);
			
			takeOutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The MergeAdapter returns items from every section. The instanceof check lets
					// only recommendation rows open the dish screen, so clicks on the banner,
					// label or shortcut rows are ignored.
					Object objects = parent.getAdapter().getItem(position);
					if(objects instanceof TakeOutMainTodayRecommendBean) {
						TakeOutMainTodayRecommendBean todayRecommendBean = (TakeOutMainTodayRecommendBean) objects;
						Intent intent = new Intent(getActivity(),TakeOutDishActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("brandId", todayRecommendBean.getStoreId());
						bundle.putString("brandName", todayRecommendBean.getStoreName());
						bundle.putString("timeFrameId", todayRecommendBean.getTimeFrameId());
						bundle.putString("dishId", todayRecommendBean.getDishId());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			
			// The work is posted so it runs after layout. At that point getHeight() returns the
			// list's measured height rather than 0. The weak references stop the manager from
			// holding on to the views.
			takeOutListView.post(new Runnable() {
				
				@Override
				public void run() {
					listViewScrollManager = new ListViewScrollManager(
							new WeakReference<ListView>(takeOutListView),
							new WeakReference<ImageView>(quickToTopIv),
							takeOutListView.getHeight());
					listViewScrollManager.setScreenPercentTiger();
				}
			});
		}
	}
	
	/**
	 * When a list in the response is null, the banner and time-frame adapters keep their previous
	 * data. The shortcut and recommendation sections are switched on or off to match each
	 * response.
	 */
	private void initView(TakeOutMainResponseBean takeOutMainResponseBean) {
		//轮播设置
		List<BannerBean> getBannerBeans = takeOutMainResponseBean.getBannerList();
		if (getBannerBeans != null) {
			bannerAdapter.setData(getBannerBeans);
		}
		//时间段设置
		if (takeOutMainResponseBean.getTimeFrameList() != null) {
			takeOutMainTimeFrameAdapter.setData(takeOutMainResponseBean.getTimeFrameList());
		}
		//快捷入口设置
		if (getActivity() != null) {
			// The shortcut adapter is reset to an empty list before the new entries are added, and
			// only while attached.
			takeOutMainShortcutEntranceAdapter.setList(new ArrayList<TakeOutMainShortcutEntranceBean>());
		}
		if (takeOutMainResponseBean.getShortcutList() != null) {
			takeOutMainShortcutEntranceAdapter.addList(takeOutMainResponseBean.getShortcutList());
			// A non-null but empty shortcut list still marks its section active. The
			// recommendation section below needs at least one item.
			adapter.setActive(takeOutMainShortcutEntranceAdapter, true);
		}else {
			adapter.setActive(takeOutMainShortcutEntranceAdapter, false);
		}
		//今日推荐设置
		if (takeOutMainResponseBean.getTodayRecommendList() != null && takeOutMainResponseBean.getTodayRecommendList().size() > 0) {
			todayRecommendAdapter.setData(takeOutMainResponseBean.getTodayRecommendList());
			adapter.setActive(todayRecommendAdapter, true);
			adapter.setActive(todayRecommendLabel, true);
		}else {
			adapter.setActive(todayRecommendAdapter, false);
			adapter.setActive(todayRecommendLabel, false);
		}
	}
	
	
	
	
	private void initData() {
		request("init");
	}
	
	/**
	 * Every type sends the same cabId and appv params to the same endpoint; they differ only in
	 * which handler receives the result. An unrecognised type sends nothing.
	 */
	private void request(String requestType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		if (requestType.equals("init")) {
			HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, initHandler,params, "getTakeOutMainData_3_5");
		}else if(requestType.equals("refresh")) {
			HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, refreshHandler,params, "getTakeOutMainData_3_5");
		}else if(requestType.equals("load")) {
			HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, loadHandler,params, "getTakeOutMainData_3_5");
		}
	}
	
	private void createHandler() {
		initHandler = new HttpHandler(getActivity()) {
			
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// The caller's hint is ignored, and a blocking dialog with a fixed text is shown.
				// The refresh and load handlers pass false, so they show no dialog.
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if(object != null) {
					hideFailView();
					// The title opens location selection. It is enabled only after the initial
					// load succeeds, and the failed branch disables it.
					take_out_main_search_titile.setEnabled(true);
					// onTimeFrameChange later reads the time-frame list from this same model
					// singleton's takeOutMainResponseBean field, not from the adapter.
					TakeOutMainResponseBean takeOutMainResponseBean = TakeOutMainModel.getInstance().getTakeOutMainData(object.toString());
					initView(takeOutMainResponseBean);
				}
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				showFailView();
				take_out_main_search_titile.setEnabled(false);
			}
		};
		
		refreshHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", false);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if(object != null) {
					TakeOutMainResponseBean takeOutMainResponseBean = TakeOutMainModel.getInstance().getTakeOutMainData(object.toString());
					initView(takeOutMainResponseBean);
				}
				// The spinner is stopped even when the response object is null.
				swipeLayout.setRefreshing(false);
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				swipeLayout.setRefreshing(false);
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
				// A successful load ignores the response entirely and only hides the load-more
				// footer.
				swipeLayout.setLoading(false);
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				swipeLayout.setLoading(false);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_out_main_search_titile:
			// Location selection is passed up to the host through listener together with the tag
			// "location".
			listener.onClick(LocationActivity.class,"location");
			break;
		case R.id.upload_fail_btn:
			// The retry button reruns the initial request, which shows the dialog and, on success,
			// hides the fail view.
			initData();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onTimeFrameChange(TakeOutMainTimeFrameBean takeOutMainTimeFrameBean) {
		Bundle bundle = new Bundle();
		// The full time-frame list goes along with the chosen entry's id and name, so the brand
		// screen receives every time frame as well as the one chosen.
		bundle.putSerializable("timeFrameList",(Serializable) TakeOutMainModel.getInstance().takeOutMainResponseBean.getTimeFrameList());
		bundle.putString("timeFrameId", takeOutMainTimeFrameBean.getTimeFrameId());
		bundle.putString("timeFrameName", takeOutMainTimeFrameBean.getTimeFrameName());
		Intent intent = new Intent(getActivity(),NewTakeOutBrandActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRefresh() {
		request("refresh");
	}

	@Override
	public void onLoad() {
		request("load");
	}

	@Override
	public void onShortcutChange(String url, String jsonString) {
		Intent intent = new Intent(getActivity(),ShortcutEntranceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The shortcut's JSON string is forwarded unchanged under the key "carJson".
		bundle.putString("carJson", jsonString);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The fail view and the list layout are swapped, so only one of them is visible at a time.
	 */
	public void showFailView() {
		layout_failview.setVisibility(View.VISIBLE);
		swipeLayout.setVisibility(View.GONE);
	}

	public void hideFailView() {
		layout_failview.setVisibility(View.GONE);
		swipeLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An analytics event is logged each time the fragment resumes, not only on the first
		// display.
		MobclickAgent.onEvent(getActivity(), "TakeOutMainFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both quick-nav circle animations are stopped here, and only if the layout was created.
		if (quickNavLayout != null) {
			quickNavLayout.waitingOrderCircleIv.stopAnimation();
			quickNavLayout.nowBuyCircleIv.stopAnimation();
		}
	}
	
	/**
	 * Only loadHandler's dialog is stopped here. The dialog that initHandler shows is not touched.
	 */
	public void stopDialogIfNeeded() {
		if (loadHandler != null) {
			loadHandler.stopProgressDialog();
		}
	}
	
	public void fetchQuickNavData() {
		if (getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			// The same station id that request() sends as cabId is sent here as marketId, together
			// with the login phone and sid.
			params.put("marketId", LocationModle.getCabId(getActivity()));
			params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
			params.put("phone", LoginModel.getPhone(getActivity()));
			params.put("sid", LoginModel.getSid(getActivity()));
			// The result goes to quickNavHandler, which updates the quick-nav badges.
			HttpRequest.getInstance().request(getActivity(),HttpRequest.RequestStatus.POST, quickNavHandler, params, "getWaitingOrderAndNowBuyNum_404");
		}
	}
	
	public void initQuickNavHandler() {
		quickNavHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {}
			@Override
			protected void succeed(Object object) {
				if (object != null) {
					String response = object.toString();
					LZLog.pLog("MainActivity", "quick nav is:"+response);
					// The text is parsed into InfoNum only after RevaUtil accepts it as JSON; any
					// other response is logged and skipped.
					if (RevaUtil.isGoogObjectJson(response)) {
						InfoNum result = JSON.parseObject(response,new TypeReference<InfoNum>(){});
						if (result != null) {
							quickNavLayout.handleData(result);
						}
					}
				}
			}
			@Override
			protected void failed(Object object) {}
		};
	}
}
