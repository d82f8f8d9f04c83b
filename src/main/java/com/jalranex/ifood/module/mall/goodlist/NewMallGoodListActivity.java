/*
 * Shows the mall goods for one time frame chosen by the caller. The goods are fetched from the
 * server and laid out in one merged ListView as a hot-seller gallery followed by a goods list.
 * onCreate builds the views and the merged adapter, and initData reads the time frames from the
 * launching intent and sends the first request. Pull-down refresh sends the same request through a
 * raw response handler. Both response paths store the parsed bean in mallGoodLisBean and use
 * MergeAdapter.setActive to show or hide each section, the empty view and the failure view. A
 * title dropdown switches time frames and refetches, and the cart badge follows cart changes
 * between onStart and onStop.
 */
package com.jalranex.ifood.module.mall.goodlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MallDishChangeObserver;
import com.jalranex.ifood.basecommon.utils.CustomUnitUtil;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;
import com.jalranex.ifood.basecommon.view.swiperefreshandload.SwipeRefreshLayout;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.gooddetails.MallGoodsDetailsActivity;
import com.jalranex.ifood.module.mall.goodlist.adapter.MallBrandChangeAdapter;
import com.jalranex.ifood.module.mall.goodlist.adapter.NewMallGoodLisGalleryAdapter;
import com.jalranex.ifood.module.mall.goodlist.adapter.NewMallGoodLisViewAdapter;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodLisBean;
import com.jalranex.ifood.module.mall.goodlist.bean.MallGoodsBean;
import com.jalranex.ifood.module.mall.goodlist.bean.MallHotSellerBean;
import com.jalranex.ifood.module.mall.goodlist.model.MallGoodLisDishModel;
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.main.bean.MallMainTimeFrameBean;
import com.jalranex.ifood.module.mall.main.widget.CircleTextView;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.takeout.brand.widget.TakeOutBrandLabel;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;

/**
 * The activity itself handles clicks, cart-change notifications, dropdown item clicks and swipe
 * refresh and load callbacks.
 */
public class NewMallGoodListActivity extends BaseActivity
		implements
			View.OnClickListener,
			Observer,
			AdapterView.OnItemClickListener,
			SwipeRefreshLayout.OnRefreshListener,
			SwipeRefreshLayout.OnLoadListener {
	private RelativeLayout good_list_mall_shoppingcart;
	private ImageView good_list_mall_top;
	private CircleTextView good_list_mall_shop_num;
	private SwipeRefreshLayout swipeLayout;
	private ListView good_list_good_list_list;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private LinearLayout dish_no_viewil;

	/**
	 * Holds, in display order, the hot-seller label, the gallery layout, the store label and the
	 * goods adapter. setActive toggles each piece without removing it.
	 */
	private MergeAdapter adapter;
	private TakeOutBrandLabel hotBreakfestLabel;
	private MainTimeFrameLayout hotBreakfestLayout;
	private NewMallGoodLisGalleryAdapter newMallGoodLisGalleryAdapter;
	private TakeOutBrandLabel storesChoiceLabel;
	private NewMallGoodLisViewAdapter newMallGoodLisViewAdapter;

	private ImageView good_list_main_back;
	private ImageView good_list_main_arrow;
	private ViewGroup good_list_main_title_change;
	private TextView good_list_main_title;
	private ViewGroup good_list_main_change_bg;
	private ListView good_list_main_change_listView;
	/**
	 * The selected time frame. It is sent with every request, and onItemClick compares against it
	 * so that picking the same frame does not refetch.
	 */
	private String timeFrameId;
	/**
	 * Comes from the intent extras and backs the dropdown. onItemClick indexes it by list
	 * position, which matches because changeAdapter is built from this same list.
	 */
	private List<MallMainTimeFrameBean> timeFrameList;

	/**
	 * Data from the last successful parse. It may be null when the response has no data, and
	 * hasNoGoods treats that as empty.
	 */
	private MallGoodLisBean mallGoodLisBean;

	private MallBrandChangeAdapter changeAdapter;
	private MallGoodLisDishModel mallGoodLisDishModel;

	/**
	 * Call order matters. findViewById creates the views and the merged adapter, and initView
	 * attaches listeners to them. initData then uses the dropdown list and title and may start a
	 * request that calls hideData on the adapter, so running it earlier would touch null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_good_list);
		findViewById();
		initView();
		initData();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with deleteObserver in onStop, so notifications arrive only while
		// the activity is started. The badge is refreshed right away because cart changes made
		// while stopped were not delivered.
		MallDishChangeObserver.getInstance().addObserver(this);
		updateShopCar();
	}
	@Override
	protected void initData() {
		// Expects three extras: "timeFrameList" as a serializable list, "timeFrameId" and
		// "timeFrameName".
		Bundle bunde = getIntent().getExtras();
		timeFrameList = (List<MallMainTimeFrameBean>) bunde
				.getSerializable("timeFrameList");
		timeFrameId = bunde.getString("timeFrameId");
		String timeFrameName = bunde.getString("timeFrameName");
		// The failure and empty views are looked up here rather than in findViewById. They must
		// exist before firstFormationParameter runs, because its callbacks toggle them.
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		dish_no_viewil = (LinearLayout) findViewById(R.id.dish_no_viewil);

		upload_fail_btn.setOnClickListener(this);

		changeAdapter = new MallBrandChangeAdapter(this, timeFrameList);
		changeAdapter.setTimeFrameId(timeFrameId);
		good_list_main_change_listView.setAdapter(changeAdapter);
		good_list_main_title.setText(timeFrameName);

		// Without an id no request is sent, so the list stays empty and only the bottom toast is
		// shown.
		if (null != timeFrameId) {
			firstFormationParameter();
			mallGoodLisDishModel = new MallGoodLisDishModel();
		} else {
			showBottomToast("数据传递失败，请返回重新进入该页面");
		}
	}
	@Override
	protected void findViewById() {
		good_list_mall_shoppingcart = (RelativeLayout) findViewById(R.id.good_list_mall_shoppingcart);
		good_list_mall_top = (ImageView) findViewById(R.id.good_list_mall_top);
		good_list_mall_shop_num = (CircleTextView) findViewById(R.id.good_list_mall_shop_num);
		good_list_good_list_list = (ListView) findViewById(R.id.good_list_good_list_list);
		// 刷新控件
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.good_list_refresh_layout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
		swipeLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		// BOTH enables pull-down refresh and pull-up load. onLoad only stops the loading
		// indicator, so pulling up fetches nothing.
		swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeLayout.setLoadNoFull(false);
		// 刷新控件end
		// 点击分类
		good_list_main_back = (ImageView) findViewById(R.id.good_list_main_back);
		good_list_main_arrow = (ImageView) findViewById(R.id.good_list_main_arrow);
		good_list_main_title_change = (ViewGroup) findViewById(R.id.good_list_main_title_change);
		good_list_main_title = (TextView) findViewById(R.id.good_list_main_title);
		good_list_main_change_bg = (ViewGroup) findViewById(R.id.good_list_main_change_bg);
		good_list_main_change_listView = (ListView) findViewById(R.id.good_list_main_change_listView);
		// 分类end
		adapter = new MergeAdapter();

		hotBreakfestLabel = new TakeOutBrandLabel(NewMallGoodListActivity.this);
		hotBreakfestLabel.noTopPadding();
		hotBreakfestLabel.leftLabel.setText("热销推荐");
		adapter.addView(hotBreakfestLabel);

		CustomUnitUtil customUnitUtil = new CustomUnitUtil();
		// The size passed is getScreenWidthScale(this, 100) divided by 2.5 and truncated to int.
		// For example, a return of 401 gives 160.
		hotBreakfestLayout = new MainTimeFrameLayout(
				NewMallGoodListActivity.this,
				(int) (customUnitUtil.getScreenWidthScale(
						NewMallGoodListActivity.this, 100) / 2.5));
		newMallGoodLisGalleryAdapter = new NewMallGoodLisGalleryAdapter(
				NewMallGoodListActivity.this, new ArrayList<MallHotSellerBean>());
		hotBreakfestLayout.timeFrameList.setDividerWidth(UtilUnit.dp2px(
				NewMallGoodListActivity.this, 10));
		hotBreakfestLayout.setPadding();
		hotBreakfestLayout.timeFrameList
				.setAdapter(newMallGoodLisGalleryAdapter);
		// A tapped hot seller is copied into a MallGoodsBean, because the detail screen's
		// newIntent takes that type. The copy gets price, id, name, image and store, and the sales
		// volume is set to a fixed string.
		hotBreakfestLayout.timeFrameList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MallHotSellerBean mallHotSellerBean = (MallHotSellerBean) newMallGoodLisGalleryAdapter
								.getItem(position);
						MallGoodsBean mallGoodsBean = new MallGoodsBean();
						mallGoodsBean.setCurrentPrice(mallHotSellerBean
								.getCurrentPrice());
						mallGoodsBean
								.setGoodsId(mallHotSellerBean.getGoodsId());
						mallGoodsBean.setGoodsName(mallHotSellerBean
								.getGoodsName());
						mallGoodsBean.setImgUrl(mallHotSellerBean.getImgUrl());
						mallGoodsBean.setSalesVolume("10");
						mallGoodsBean.setStoreId(mallHotSellerBean
								.getStoreId());
						mallGoodsBean.setStoreName(mallHotSellerBean
								.getStoreName());
						startActivity(MallGoodsDetailsActivity.newIntent(
								NewMallGoodListActivity.this, mallGoodsBean));
					}
				});
		adapter.addView(hotBreakfestLayout);
		storesChoiceLabel = new TakeOutBrandLabel(NewMallGoodListActivity.this);
		storesChoiceLabel.noBottomPadding();
		storesChoiceLabel.line.setVisibility(View.VISIBLE);

		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		// The goods adapter also receives the window's decor view and the cart badge view,
		// alongside the initially empty list.
		newMallGoodLisViewAdapter = new NewMallGoodLisViewAdapter(
				NewMallGoodListActivity.this, new ArrayList<MallGoodsBean>(),
				rootView, good_list_mall_shop_num);
		adapter.addView(storesChoiceLabel);
		adapter.addAdapter(newMallGoodLisViewAdapter);
		good_list_good_list_list.setAdapter(adapter);
	}
	@Override
	protected void initView() {
		// The retry button's listener is set in initData, because that button is only looked up
		// there.
		good_list_main_back.setOnClickListener(this);
		good_list_main_title_change.setOnClickListener(this);
		good_list_mall_shoppingcart.setOnClickListener(this);
		good_list_main_change_listView.setOnItemClickListener(this);
	}
	/**
	 * 首次 加载调用
	 */
	private void firstFormationParameter() {
		// All sections are hidden first, so rows from the previous time frame are not shown while
		// the request is pending. If the response is null or empty, they stay hidden.
		hideData();
		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);

		// Refresh sends the same three parameters: time frame id, cab id and app version.
		params.put("timeFrameId", timeFrameId);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));

		LZClient.post(ApiConstants.TAKE_OUT_MALL_GOODS_LIST, params,
				new LZHttpResponseHandler(NewMallGoodListActivity.this, true) {
					@Override
					public void onSuccess(String responseStr) {
						swipeLayout.setRefreshing(false);
						checkSessionIsValid(responseStr);
						Log.w("onSuccess", "qq login response:" + responseStr);
						// TypeReference keeps the generic type, so result.data is parsed as a
						// MallGoodLisBean. A null result leaves the screen as hideData left it.
						final JpModel<MallGoodLisBean> result = JSON
								.parseObject(
										responseStr,
										new TypeReference<JpModel<MallGoodLisBean>>() {
										});
						if (result != null) {
							mallGoodLisBean = result.data;
							// The empty view is shown while the sections remain hidden from
							// hideData.
							if (hasNoGoods()) {
								dish_no_viewil.setVisibility(View.VISIBLE);
								layout_failview.setVisibility(View.GONE);
							} else {
								showData();
								layout_failview.setVisibility(View.GONE);
								dish_no_viewil.setVisibility(View.GONE);
								// The dropdown is enabled only after a non-empty load, and a
								// failure disables it. The empty path leaves it as it was.
								good_list_main_title_change.setEnabled(true);
								// showData has just activated the hot section, so it is turned
								// back off unless the hot list has at least one item.
								if (mallGoodLisBean.getHotSellerBeanList() != null
										&& mallGoodLisBean
												.getHotSellerBeanList().size() > 0) {
									showBreakFestView();
									newMallGoodLisGalleryAdapter
											.setData(mallGoodLisBean
													.getHotSellerBeanList());
								} else {
									hideBreakfestView();
								}
								// A missing goods list clears the goods adapter so no previous
								// data stays shown.
								if (mallGoodLisBean.getGoodsList() != null) {
									newMallGoodLisViewAdapter
											.setData(mallGoodLisBean
													.getGoodsList());
								} else {
									newMallGoodLisViewAdapter
											.setData(new ArrayList<MallGoodsBean>());
								}
								if (hasNoGoods()) {
									showBottomToast("没有数据");
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String failureReason) {
						// Shows the retry view, whose button calls firstFormationParameter again.
						// The dropdown is disabled, so frames can't be switched until a retry
						// succeeds.
						swipeLayout.setRefreshing(false);
						layout_failview.setVisibility(View.VISIBLE);
						dish_no_viewil.setVisibility(View.GONE);
						good_list_main_title_change.setEnabled(false);
					}
				});
	}

	/**
	 * 刷新调用
	 */
	private void refreshFormationParameter() {
		// Unlike the first load, hideData is not called, so current rows stay visible while the
		// refresh runs. The raw handler means the body bytes are decoded here.
		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);
		params.put("timeFrameId", timeFrameId);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.TAKE_OUT_MALL_GOODS_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						swipeLayout.setRefreshing(false);
						try {
							// new String with a charset name declares the checked
							// UnsupportedEncodingException. UTF-8 is a charset every Java platform
							// must support.
							String responseStr = new String(responseBody,
									"UTF-8");
							checkSessionIsValid(responseStr);
							Log.w("onSuccess", "qq login response:"
									+ responseStr);
							final JpModel<MallGoodLisBean> result = JSON
									.parseObject(
											responseStr,
											new TypeReference<JpModel<MallGoodLisBean>>() {
											});
							// The result is handled the same way as in the first load: empty view,
							// section toggles, then the gallery and goods data.
							if (result != null) {
								mallGoodLisBean = result.data;
								if (hasNoGoods()) {
									dish_no_viewil.setVisibility(View.VISIBLE);
									layout_failview.setVisibility(View.GONE);
								} else {
									showData();
									layout_failview.setVisibility(View.GONE);
									dish_no_viewil.setVisibility(View.GONE);
									good_list_main_title_change.setEnabled(true);
									if (mallGoodLisBean
											.getHotSellerBeanList() != null
											&& mallGoodLisBean
													.getHotSellerBeanList()
													.size() > 0) {
										showBreakFestView();
										newMallGoodLisGalleryAdapter
												.setData(mallGoodLisBean
														.getHotSellerBeanList());
									} else {
										hideBreakfestView();
									}
									if (mallGoodLisBean.getGoodsList() != null) {
										newMallGoodLisViewAdapter
												.setData(mallGoodLisBean
														.getGoodsList());
									} else {
										newMallGoodLisViewAdapter
												.setData(new ArrayList<MallGoodsBean>());
									}
									if (hasNoGoods()) {
										showBottomToast("没有数据");
									}
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// hideData was not called on this path, so the rows shown before stay
						// active alongside the retry view.
						swipeLayout.setRefreshing(false);
						layout_failview.setVisibility(View.VISIBLE);
						dish_no_viewil.setVisibility(View.GONE);
						good_list_main_title_change.setEnabled(false);
					}
				});
	}

	/**
	 * A missing data object or a missing list is treated as empty: true when neither list has items.
	 */
	private boolean hasNoGoods() {
		// For example, two hot sellers and a null goods list give false. A null bean, or both
		// lists null or empty, gives true.
		return mallGoodLisBean == null
				|| ((mallGoodLisBean.getHotSellerBeanList() == null || mallGoodLisBean.getHotSellerBeanList().size() == 0)
				&& (mallGoodLisBean.getGoodsList() == null || mallGoodLisBean.getGoodsList().size() == 0));
	}
	/**
	 * 购物车观察者接口
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Called by MallDishChangeObserver when the cart changes. The data argument is ignored.
		updateShopCar();
	}
	/**
	 * 购物车数量
	 */
	private void updateShopCar() {
		// 如果总的product数量大于0则直接显示大小球
		if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
			// For example, a count of 3 shows the badge with text "3". A count of 0 or less hides
			// it.
			good_list_mall_shop_num.setVisibility(View.VISIBLE);
			good_list_mall_shop_num.setText(MallShopCarDishModel.getInstance()
					.getAllNum() + "");
		} else {
			good_list_mall_shop_num.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.good_list_main_back :
			finish();
			break;
		case R.id.good_list_main_title_change :
			// Only VISIBLE and GONE are handled, so an INVISIBLE panel stays unchanged. The arrow
			// icon follows the panel state.
			int status = good_list_main_change_bg.getVisibility();
			if (status == View.VISIBLE) {
				good_list_main_arrow.setImageResource(R.drawable.arrow_low);
				good_list_main_change_bg.setVisibility(View.GONE);
			} else if (status == View.GONE) {
				good_list_main_arrow.setImageResource(R.drawable.arrow_top);
				good_list_main_change_bg.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.good_list_mall_shoppingcart :
			// User info is reloaded once before the login check. In both branches an empty cart
			// makes the tap do nothing.
			if (LoginModel.loginResponseBean == null) {
				LoginModel.initUserInfo(this);
			}
			if (LoginModel.loginResponseBean == null) {
				if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
					Intent intent = new Intent(this, LoginActivity.class);
					String cartJson = MallShopCarDishModel.getInstance()
							.dataTransitionJSON();
					Bundle bundle = new Bundle();
					// Both branches pass the same sendPrice, orderType and cartJson extras. Only
					// the login route adds "type".
					bundle.putDouble("sendPrice", 0);
					bundle.putString("orderType", "35");
					bundle.putString("cartJson", cartJson);
					bundle.putInt("type", 17);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				if (MallShopCarDishModel.getInstance().getAllNum() > 0) {
					Intent intent = new Intent(this,
							MallShopCarActivity.class);
					String cartJson = MallShopCarDishModel.getInstance()
							.dataTransitionJSON();
					Bundle okBundle = new Bundle();
					okBundle.putDouble("sendPrice", 0);
					okBundle.putString("orderType", "35");
					okBundle.putString("cartJson", cartJson);
					intent.putExtras(okBundle);
					startActivity(intent);
				}
			}
			break;
		case R.id.upload_fail_btn :
			// Retry reruns the first load, which hides the sections again until the response
			// arrives.
			firstFormationParameter();
			break;
		default :
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A frame is only refetched when it differs from the current one. Before the request, the
		// adapter is given the new id and redrawn, and the title is updated.
		if (!timeFrameId
				.equals(timeFrameList.get(position).getTimeFrameId())) {
			timeFrameId = timeFrameList.get(position).getTimeFrameId();
			changeAdapter.setTimeFrameId(timeFrameId);
			changeAdapter.notifyDataSetChanged();
			good_list_main_title.setText(timeFrameList.get(position)
					.getTimeFrameName());
			firstFormationParameter();
		}
		// Whatever was picked, the dropdown closes and the arrow resets to its collapsed icon.
		good_list_main_change_bg.setVisibility(View.GONE);
		good_list_main_arrow.setImageResource(R.drawable.arrow_low);
	}

	/**
	 * Every piece is deactivated but kept in the adapter, so showData can restore it without
	 * rebuilding.
	 */
	private void hideData() {
		adapter.setActive(hotBreakfestLabel, false);
		adapter.setActive(hotBreakfestLayout, false);
		adapter.setActive(newMallGoodLisGalleryAdapter, false);
		adapter.setActive(storesChoiceLabel, false);
		adapter.setActive(newMallGoodLisViewAdapter, false);
	}

	private void showData() {
		adapter.setActive(hotBreakfestLabel, true);
		adapter.setActive(hotBreakfestLayout, true);
		adapter.setActive(newMallGoodLisGalleryAdapter, true);
		adapter.setActive(storesChoiceLabel, true);
		adapter.setActive(newMallGoodLisViewAdapter, true);
	}

	/**
	 * Only the hot-seller label and layout are toggled. The goods section is untouched.
	 */
	private void hideBreakfestView() {
		adapter.setActive(hotBreakfestLayout, false);
		adapter.setActive(hotBreakfestLabel, false);
	}

	private void showBreakFestView() {
		adapter.setActive(hotBreakfestLayout, true);
		adapter.setActive(hotBreakfestLabel, true);
	}
	@Override
	public void onLoad() {
		// There is no paging, so the load indicator is stopped immediately.
		swipeLayout.setLoading(false);
	}
	@Override
	public void onRefresh() {
		// Pull-down refresh goes through the refresh request, which keeps the current rows visible
		// while it runs.
		refreshFormationParameter();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event named after the activity each time it resumes.
		MobclickAgent.onEvent(NewMallGoodListActivity.this,
				"NewMallGoodListActivity");
	}
	@Override
	public void onStop() {
		super.onStop();
		// Mirrors the registration in onStart, so the observer does not receive updates while the
		// activity is stopped.
		MallDishChangeObserver.getInstance().deleteObserver(this);
	}
}
