/*
 * Shows the stores for one time frame in a single ListView. A MergeAdapter stacks a hot-seller
 * label, a horizontal hot-seller gallery, a store label and the store rows. onCreate first builds
 * views and adapters, then wires the header listeners, then reads the time frame list and id from
 * the intent and starts the first request. Three POST paths share brandBean, timeFrameId and the
 * two content adapters. The first load is also used for retry and for switching time frames;
 * pull-down refresh reloads the list, and pull-up load appends more stores. Responses toggle the
 * no-data view, the failure view and whether the title switcher is enabled.
 */
package com.jalranex.ifood.module.takeout.brand;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandChangeAdapter;
import com.jalranex.ifood.module.takeout.brand.adapter.NewBrandGalleryAdapter;
import com.jalranex.ifood.module.takeout.brand.adapter.NewBrandListViewAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.BrandBean;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;
import com.jalranex.ifood.module.takeout.brand.bean.HotSellerBean;
import com.jalranex.ifood.module.takeout.brand.bean.LoadMoreBean;
import com.jalranex.ifood.module.takeout.brand.model.BrandModel;
import com.jalranex.ifood.module.takeout.brand.widget.TakeOutBrandLabel;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.jalranex.ifood.module.takeout.main.widget.MainTimeFrameLayout;
import com.jalranex.ifood.module.takeout.nowbuy.NowbuyActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles clicks on the back button, the title switcher and the retry button, item clicks in the
 * time frame dropdown, and refresh and load gestures from the swipe layout.
 */
public class NewTakeOutBrandActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener ,SwipeRefreshLayout.OnLoadListener {

	private ListView brandListView;

	private LinearLayout dish_no_viewil;

	private LinearLayout layout_failview;

	private Button upload_fail_btn;

	private BrandModel brandModel;

	// 商家列表对象
	private BrandBean brandBean;
	// 时段id
	private String timeFrameId;
	// 时段列表
	private List<TakeOutMainTimeFrameBean> timeFrameList;

	// 界面顶拉刷新
	private SwipeRefreshLayout swipeLayout = null;

	// 合并的适配器
	private MergeAdapter adapter;
	// 热销的标签
	private TakeOutBrandLabel hotBreakfestLabel;
	// 热销的布局对象
	private MainTimeFrameLayout hotBreakfestLayout;
	// 热销的适配器
	private NewBrandGalleryAdapter hotBreakfestAdapter;
	// 门店精选的标签
	private TakeOutBrandLabel storesChoiceLabel;
	// 门店精选的适配器
	private NewBrandListViewAdapter storesChoiceAdapter;

	private ImageView brand_main_back;
	private ImageView brand_main_arrow;
	private ViewGroup brand_main_title_change;
	private TextView brand_main_title;
	private ViewGroup brand_main_change_bg;
	private ListView brand_main_change_listView;
	/**
	 * Built on the same timeFrameList that onItemClick indexes, so a dropdown position maps
	 * straight to a timeFrameList entry.
	 */
	private BrandChangeAdapter changeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_main_brand_new);
		// Order matters: initView and initData use views and labels assigned here, and initData
		// must come last because it starts the request that fills the adapters.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void initData() {
		// Requires the intent to carry extras holding a serializable timeFrameList, a timeFrameId
		// and a timeFrameName; getExtras gives null when there are none.
		Bundle bunde = getIntent().getExtras();
		timeFrameList = (List<TakeOutMainTimeFrameBean>) bunde
				.getSerializable("timeFrameList");
		timeFrameId = bunde.getString("timeFrameId");
		String timeFrameName = bunde.getString("timeFrameName");
		// Only a non-empty name of exactly four characters, other than the one excluded name,
		// rewrites the hot label; a name ABCD gives the label 热卖CD, and any other name keeps the
		// default label.
		if(!TextUtils.isEmpty(timeFrameName)&&timeFrameName.length()==4&&!"私人定制".equals(timeFrameName))
		hotBreakfestLabel.leftLabel.setText("热卖"+timeFrameName.substring(2, 4));
		
		// The failure and no-data views are looked up here rather than in findViewById, before
		// firstFormationParameter starts the request whose callbacks change them.
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		dish_no_viewil = (LinearLayout) findViewById(R.id.dish_no_viewil);

		upload_fail_btn.setOnClickListener(this);

		changeAdapter = new BrandChangeAdapter(this, timeFrameList);
		changeAdapter.setTimeFrameId(timeFrameId);
		brand_main_change_listView.setAdapter(changeAdapter);

		brand_main_title.setText(timeFrameName);
		// Without a time frame id no request is sent and a toast asks the user to go back.
		if (timeFrameId != null) {

			firstFormationParameter();

			brandModel = new BrandModel();
		} else {
			showBottomToast("数据传递失败，请返回重新进入该页面");
		}
	}

	@Override
	protected void findViewById() {
		brandListView = (ListView) findViewById(R.id.take_out_brand_list);
        //设置顶拉刷新
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.brand_refresh_layout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);

		swipeLayout.setColor(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		// BOTH lets the layout drive onRefresh for pull-down and onLoad for pull-up, since this
		// activity registered as both listeners.
		swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeLayout.setLoadNoFull(false);

		adapter = new MergeAdapter();

		hotBreakfestLabel = new TakeOutBrandLabel(this);
		hotBreakfestLabel.noTopPadding();
		hotBreakfestLabel.leftLabel.setText("热销推荐");
		adapter.addView(hotBreakfestLabel);

		// 根据屏幕的大小来设置图片的高
		CustomUnitUtil customUnitUtil = new CustomUnitUtil();
		// The gallery height is the scaled screen width divided by 2.5, truncated to int; if
		// getScreenWidthScale returns 300, the height is 120.
		hotBreakfestLayout = new MainTimeFrameLayout(this,
				(int) (customUnitUtil.getScreenWidthScale(this, 100) / 2.5));
		hotBreakfestAdapter = new NewBrandGalleryAdapter(this,
				new ArrayList<HotSellerBean>());
		// Puts a 10 dp gap, converted to pixels, between gallery items.
		hotBreakfestLayout.timeFrameList.setDividerWidth(UtilUnit.dp2px(this,
				10.0F));
		hotBreakfestLayout.setPadding();
		hotBreakfestLayout.timeFrameList.setAdapter(hotBreakfestAdapter);
		hotBreakfestLayout.timeFrameList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The gallery holds only hotBreakfestAdapter, so its position indexes that
						// adapter directly; the hot seller's id is passed as the last argument,
						// where store rows pass an empty string.
						HotSellerBean hotSellerBean = hotBreakfestAdapter
								.getItem(position);
						startActivity(TakeOutDishActivity.newIntent(NewTakeOutBrandActivity.this,
								hotSellerBean.getBrandId(), timeFrameId,
								hotSellerBean.getBrandName(), hotSellerBean
										.getId()));
					}
				});

		// The order of addView and addAdapter sets the list order: hot label, gallery, store
		// label, then store rows.
		adapter.addView(hotBreakfestLayout);

		storesChoiceLabel = new TakeOutBrandLabel(this);
		storesChoiceLabel.noBottomPadding();
		// Only the store label shows its right label and divider line; tapping that right label
		// opens NowbuyActivity.
		storesChoiceLabel.rightLabel.setVisibility(View.VISIBLE);
		storesChoiceLabel.line.setVisibility(View.VISIBLE);
		storesChoiceLabel.rightLabel
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openActivity(NowbuyActivity.class);
					}
				});

		storesChoiceAdapter = new NewBrandListViewAdapter(this,
				new ArrayList<BrandInfoBean>());
		adapter.addView(storesChoiceLabel);
		adapter.addAdapter(storesChoiceAdapter);

		brandListView.setAdapter(adapter);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions in the merged list also cover the labels and the gallery, so the item
				// is read from the merged adapter and only BrandInfoBean items open the dish
				// screen; any other item is ignored.
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof BrandInfoBean) {
					BrandInfoBean infoBean = (BrandInfoBean) item;
					startActivity(TakeOutDishActivity.newIntent(NewTakeOutBrandActivity.this,
							infoBean.getBrandId(), timeFrameId,
							infoBean.getBrandName(), ""));
				}
			}
		});
		
		// Header views are assigned here so that initView, which runs next, can attach listeners
		// to them.
		brand_main_back = (ImageView) findViewById(R.id.brand_main_back);
		brand_main_arrow = (ImageView) findViewById(R.id.brand_main_arrow);
		brand_main_title_change = (ViewGroup) findViewById(R.id.brand_main_title_change);
		brand_main_title = (TextView) findViewById(R.id.brand_main_title);
		brand_main_change_bg = (ViewGroup) findViewById(R.id.brand_main_change_bg);
		brand_main_change_listView = (ListView) findViewById(R.id.brand_main_change_listView);
	}

	@Override
	protected void initView() {
		brand_main_back.setOnClickListener(this);
		brand_main_title_change.setOnClickListener(this);
		brand_main_change_listView.setOnItemClickListener(this);
	}

	// 第一次进入访问
	private void firstFormationParameter() {
		// 返回时间段的名字对应的商户列表
		// 参数：cabId 柜机id
		// type 时段id
		// appv 适配版本
		hideData();
		// This first-load path serves first entry, retry and time frame switching. hideData has
		// just deactivated every merged section, so the old time frame's rows stay hidden unless
		// this reply has data. It posts type, cabId and appv to the store list endpoint.
		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);
		params.put("type", timeFrameId);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.TAKE_OUT_STORE_LIST, params,
				new LZHttpResponseHandler(this, false) {

					@Override
					public void onSuccess(String responseStr) {
						swipeLayout.setRefreshing(false);
					    checkSessionIsValid(responseStr);
						// 200返回成功
						Log.w("onSuccess", "qq login response:" + responseStr);
						JpModel<BrandBean> result = JSON.parseObject(
								responseStr,
								new TypeReference<JpModel<BrandBean>>() {
								});
						// A null parse result changes nothing, so the sections stay hidden and
						// only the spinner is stopped.
						if (result != null) {
							// A result without data shows the no-data view, unlike the refresh
							// path, which keeps the previous bean.
							brandBean = result.data;
							// A missing list counts as empty.
							if (brandBean == null
									|| (isEmpty(brandBean.getHotSellerBeanList())
									&& isEmpty(brandBean.getBrandInfoList()))) {
								dish_no_viewil.setVisibility(View.VISIBLE);
								layout_failview.setVisibility(View.GONE);
							} else {
								// 展示显示状态
								showData();

								layout_failview.setVisibility(View.GONE);
								dish_no_viewil.setVisibility(View.GONE);
								// The title switcher is enabled only after a load that returned
								// data, and it is disabled on failure; the no-data branch leaves
								// it as it was.
								brand_main_title_change.setEnabled(true);
								// 给列表页面进行赋值
								if (brandBean.getHotSellerBeanList() != null
										&& brandBean.getHotSellerBeanList()
												.size() > 0) {
									// showData has activated every section, so this branch only
									// decides whether the hot label and gallery stay visible; the
									// gallery's data is replaced before it is shown.
									showBreakFestView();
									hotBreakfestAdapter.setData(brandBean
											.getHotSellerBeanList());
								} else {
									hideBreakfestView();
								}

								if (brandBean.getBrandInfoList() != null
										&& brandBean.getBrandInfoList().size() > 0) {
									storesChoiceAdapter.setData(brandBean
											.getBrandInfoList());
								} else {
									// An empty store list clears the adapter's previous rows.
									storesChoiceAdapter.setData(new ArrayList<BrandInfoBean>());
								}
								if (isEmpty(brandBean.getHotSellerBeanList())
										&& isEmpty(brandBean.getBrandInfoList())) {
									showBottomToast("没有数据");
								}

							}

						}
					}

					@Override
					public void onFailure(int statusCode, String failureReason) {
						// Shows the retry view and disables the title switcher, so the time frame
						// cannot be switched until a load succeeds.
						swipeLayout.setRefreshing(false);
						// 请求网络异常
						layout_failview.setVisibility(View.VISIBLE);
						dish_no_viewil.setVisibility(View.GONE);
						brand_main_title_change.setEnabled(false);
					}
				});
	}

	// 刷新访问
	private void refreshFormationParameter() {
		// The refresh path skips hideData, so the current rows stay visible while refreshing and
		// after a failure. It posts the same parameters as the first load and decodes the raw
		// reply bytes as UTF-8 itself.
		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);
		params.put("type", timeFrameId);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.TAKE_OUT_STORE_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 200返回成功
						swipeLayout.setRefreshing(false);
						try {
							String responseStr = new String(responseBody,
									"UTF-8");
							   checkSessionIsValid(responseStr);
							Log.w("onSuccess", "qq login response:"
									+ responseStr);
							JpModel<BrandBean> result = JSON.parseObject(
									responseStr,
									new TypeReference<JpModel<BrandBean>>() {
									});
							if (result != null) {
								// A null data keeps the previous brandBean; if there never was
								// one, the no-data view is shown.
								if (result.data != null) {
									// A null data keeps the previous brandBean, so a refresh
									// without data still shows the old rows.
									brandBean = result.data;
								}
								// && binds tighter than ||, so the no-data view shows when there
								// is no bean at all, or when both of its lists are empty.
								if (brandBean == null
										|| brandBean.getHotSellerBeanList().size() == 0
										&& brandBean.getBrandInfoList().size() == 0) {
									dish_no_viewil.setVisibility(View.VISIBLE);
									layout_failview.setVisibility(View.GONE);
								} else {
									// 展示显示状态
									showData();

									layout_failview.setVisibility(View.GONE);
									dish_no_viewil.setVisibility(View.GONE);
									brand_main_title_change.setEnabled(true);
									// 给列表页面进行赋值
									if (brandBean.getHotSellerBeanList() != null
											&& brandBean.getHotSellerBeanList()
													.size() > 0) {
										showBreakFestView();
										hotBreakfestAdapter.setData(brandBean
												.getHotSellerBeanList());
									} else {
										hideBreakfestView();
									}

									// Unlike the first load, an empty store list here leaves the
									// adapter's previous rows in place.
									if (brandBean.getBrandInfoList() != null
											&& brandBean.getBrandInfoList()
													.size() > 0) {
										storesChoiceAdapter.setData(brandBean
												.getBrandInfoList());
									}
									if (brandBean.getHotSellerBeanList().size() == 0
											&& brandBean.getBrandInfoList()
													.size() == 0) {
										showBottomToast("没有数据");
									}

								}

							}
						} catch (UnsupportedEncodingException e) {
							// UTF-8 is a charset every Java platform must support, so this only
							// logs the stack trace.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// As on first-load failure, the retry view shows, but here the previous
						// rows remain in the list underneath.
						swipeLayout.setRefreshing(false);
						// 请求网络异常
						layout_failview.setVisibility(View.VISIBLE);
						dish_no_viewil.setVisibility(View.GONE);
						brand_main_title_change.setEnabled(false);
					}
				});
	}

	// 加载更多的访问
	private void formationParameter() {
		// 返回时间段的名字后再加载更多的商家列表
		// 参数：cabId 柜机id
		// type 时段id
		// size 原列表的行数
		// appv 适配版本

		RequestParams params = new RequestParams();
		LoginModel.initUserInfo(this);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("type", timeFrameId);
		// Sends the number of store rows already shown, for example 20 after a first page of 20;
		// the reply's rows are then appended after them.
		params.put("size", String.valueOf(storesChoiceAdapter.getList().size()));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.TAKE_OUT_LOAD_MORE_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// showData reactivates every section, including a hot section that a load
						// had hidden, so the check below must run after it to hide that section
						// again while the gallery is empty.
						swipeLayout.setLoading(false);
						// 200返回成功
						showData();
						try {
							String responseStr = new String(responseBody,
									"UTF-8");
							checkSessionIsValid(responseStr);
							Log.w("onSuccess", "qq login response:"
									+ responseStr);
							JpModel<LoadMoreBean> result = JSON.parseObject(
									responseStr,
									new TypeReference<JpModel<LoadMoreBean>>() {
									});
							if (result != null) {
								// A result without data is treated as an empty more-brands list.
								LoadMoreBean loadMoreBean = result.data;
								// A reply without data is treated as an empty more-brands list and
								// ends in the no-more-data toast.
								List<BrandInfoBean> brandInfoBeanList = loadMoreBean == null ? null
										: loadMoreBean.getMoreBrandsList();
								if (hotBreakfestAdapter.getCount() == 0) {
									hideBreakfestView();
								}
								if (brandInfoBeanList == null
										|| brandInfoBeanList.size() == 0) {
									showBottomToast("没有更多数据");
								} else {
									storesChoiceAdapter
											.addData(brandInfoBeanList);
								}
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed load-more only stops the loading spinner and leaves the list
						// and status views unchanged.
						swipeLayout.setLoading(false);
					}

				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.brand_main_back:

			this.finish();

			break;
		case R.id.brand_main_title_change:
			// Toggles the dropdown: visible becomes gone with a down arrow, and gone becomes
			// visible with an up arrow; an INVISIBLE dropdown is left unchanged.
			int status = brand_main_change_bg.getVisibility();
			if (status == View.VISIBLE) {
				brand_main_arrow.setImageResource(R.drawable.arrow_low);
				brand_main_change_bg.setVisibility(View.GONE);
			} else if (status == View.GONE) {
				brand_main_arrow.setImageResource(R.drawable.arrow_top);
				brand_main_change_bg.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.upload_fail_btn:
			// Retry reuses the first-load path, so all sections are hidden again until the reply
			// arrives.
			firstFormationParameter();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing the time frame already shown only closes the dropdown; a different one updates
		// the id, the dropdown mark and the title, then reloads through the first-load path.
		if (!timeFrameId.equals(timeFrameList.get(position).getTimeFrameId())) {
			timeFrameId = timeFrameList.get(position).getTimeFrameId();
			changeAdapter.setTimeFrameId(timeFrameId);
			changeAdapter.notifyDataSetChanged();
			brand_main_title.setText(timeFrameList.get(position)
					.getTimeFrameName());

			firstFormationParameter();
		}
		// The dropdown is closed and the arrow reset for every selection, whether or not a reload
		// started.
		brand_main_change_bg.setVisibility(View.GONE);
		brand_main_arrow.setImageResource(R.drawable.arrow_low);
	}

	// 隐藏页面
	private void hideData() {
		// Deactivates all five pieces so that nothing from an earlier time frame shows while a
		// first load is pending.
		adapter.setActive(hotBreakfestLabel, false);
		adapter.setActive(hotBreakfestLayout, false);
		adapter.setActive(hotBreakfestAdapter, false);
		adapter.setActive(storesChoiceLabel, false);
		adapter.setActive(storesChoiceAdapter, false);

	}

	// 显示页面
	private void showData() {
		adapter.setActive(hotBreakfestLabel, true);
		adapter.setActive(hotBreakfestLayout, true);
		adapter.setActive(hotBreakfestAdapter, true);
		adapter.setActive(storesChoiceLabel, true);
		adapter.setActive(storesChoiceAdapter, true);

	}

	// 隐藏热销推荐部分的视图
	private void hideBreakfestView() {
		// Hides only the hot label and gallery; the store label and rows stay as they are.
		adapter.setActive(hotBreakfestLayout, false);
		adapter.setActive(hotBreakfestLabel, false);
	}

	// 显示热销推荐部分视图
	private void showBreakFestView() {
		adapter.setActive(hotBreakfestLayout, true);
		adapter.setActive(hotBreakfestLabel, true);

	}

	private static boolean isEmpty(Collection<?> list) {
		// Treats a null collection the same as an empty one, so replies that omit a list are
		// handled like replies with an empty list.
		return list == null || list.size() == 0;
	}

	// 动作到底部的时候会进入调用（上拉加载）
	@Override
	public void onLoad() {
		// Runs on pull-up and sends a load-more request based on the current store row count.
		formationParameter();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		refreshFormationParameter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports an analytics event on every resume, including returns from the dish screen.
		MobclickAgent.onEvent(this, "TakeOutBrandActivity");
	}

}
