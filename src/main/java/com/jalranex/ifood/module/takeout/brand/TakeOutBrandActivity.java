/*
 * Shows brands for one time frame: a gallery of hot sellers above a paged list of brands, with
 * pull-to-refresh and a dropdown for switching time frame. onCreate binds the views, wires the
 * click listeners, then reads the time frame list, id and name from the intent extras and sends
 * the first request. firstHandler takes that first or refreshed response, parses it with
 * brandModel, chooses between the empty, failure and content views, and fills both adapters.
 * handler takes load-more responses and appends them to the list adapter. A header refresh or a
 * new time frame clears both adapters and their views before requesting again.
 */
package com.jalranex.ifood.module.takeout.brand;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.PullToRefreshView;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandChangeAdapter;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandGalleryAdapter;
import com.jalranex.ifood.module.takeout.brand.adapter.BrandListViewAdapter;
import com.jalranex.ifood.module.takeout.brand.bean.BrandBean;
import com.jalranex.ifood.module.takeout.brand.bean.BrandInfoBean;
import com.jalranex.ifood.module.takeout.brand.model.BrandModel;
import com.jalranex.ifood.module.takeout.brand.widget.BrandGallaryLayout;
import com.jalranex.ifood.module.takeout.brand.widget.BrandListViewLayout;
import com.jalranex.ifood.module.takeout.main.bean.TakeOutMainTimeFrameBean;
import com.jalranex.ifood.module.takeout.nowbuy.NowbuyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖品牌首页
 *
 */
public class TakeOutBrandActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * 解析数据model
	 */
	private BrandModel brandModel;

	/**
	 * 热销大牌model
	 */
	private BrandBean brandBean;

	/**
	 * 刷新控件
	 */
	private PullToRefreshView pullToRefreshView;

	/**
	 * 标题名
	 */
	private TextView brand_main_title;

	/**
	 * 跳转nowbuy
	 */
	private TextView brand_main_hot;

	/**
	 * 位置改变箭头
	 */
	private ImageView brand_main_arrow;

	/**
	 * 点击后下拉框位置改变
	 */
	private ViewGroup brand_main_title_change;

	/**
	 * 近期热销title
	 */
	private TextView brand_main_bestSeller_title;

	/**
	 * 画廊控件
	 */
	private BrandGallaryLayout gallery;

	/**
	 * 上拉刷新控件
	 */
	private BrandListViewLayout listView;

	/**
	 * 返回
	 */
	private ImageView brand_main_back;

	/**
	 * 背景图片view
	 */
	private ViewGroup brand_main_change_bg;

	/**
	 * 筛选控件
	 */
	private ListView brand_main_change_listView;

	/**
	 * 失败fail
	 */
	private LinearLayout layout_failview;

	/**
	 * 列表为空
	 */
	private LinearLayout dish_no_viewil;

	/**
	 * 刷新button
	 */
	private Button upload_fail_btn;

	/**
	 * 筛选适配
	 */
	private BrandChangeAdapter changeAdapter;

	/**
	 * 画廊适配
	 */
	private BrandGalleryAdapter galleryAdapter;

	/**
	 * 列表适配
	 */
	private BrandListViewAdapter listViewAdapter;

	/**
	 * 热销title父组件
	 */
	private ViewGroup brand_main_bestSeller_title_father;

	/**
	 * 餐馆title父组件
	 */
	private ViewGroup brand_main_restaurant_title_father;

	/**
	 * 当前时间frameid
	 */
	private String timeFrameId;

	/**
	 * intent打通变量
	 */
	private List<TakeOutMainTimeFrameBean> timeFrameList;

	/**
	 * 第一次或刷新加载请求
	 */
	private Handler firstHandler = new HttpHandler(this) {
		// Ignores the given arguments and always passes a fixed hint with the dialog flag set to
		// true.
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				try {
					// 获取数据正确
					String jsonStr = object.toString();

					// 解析json
					brandBean = brandModel.resolveHotSellerBrandJson(jsonStr);

					// When both parsed lists are empty, only the empty-state view stays visible
					// and the refresh container is hidden.
					if (brandBean.getHotSellerBeanList().size() == 0 && brandBean.getBrandInfoList().size() == 0) {
						dish_no_viewil.setVisibility(View.VISIBLE);
						layout_failview.setVisibility(View.GONE);
						pullToRefreshView.setVisibility(View.GONE);
					} else {
						layout_failview.setVisibility(View.GONE);
						pullToRefreshView.setVisibility(View.VISIBLE);
						dish_no_viewil.setVisibility(View.GONE);
						// The time frame dropdown is enabled only after data arrives; failed()
						// disables it again.
						brand_main_title_change.setEnabled(true);
						if (jsonStr != null) {

							// 标题
							brand_main_bestSeller_title.setText(brandBean.getHotSellerTitle());

							// 获取galery数据
							if (brandBean.getHotSellerBeanList() != null
									&& brandBean.getHotSellerBeanList().size() > 0) {
								// addList is called without clearing first, because header refresh
								// and time frame switching empty the lists before they request.
								galleryAdapter.addList(brandBean.getHotSellerBeanList());
								gallery.setAdapter(galleryAdapter);
								brand_main_bestSeller_title_father.setVisibility(View.VISIBLE);
							}

							// 获取listView 数据
							if (brandBean.getBrandInfoList() != null && brandBean.getBrandInfoList().size() > 0) {
								listViewAdapter.addList(brandBean.getBrandInfoList());
								listView.setAdapter(listViewAdapter);
								// Each section title is shown only when its own list has items;
								// the clearing paths hide it again.
								brand_main_restaurant_title_father.setVisibility(View.VISIBLE);
							}

							if (brandBean.getHotSellerBeanList().size() == 0
									&& brandBean.getBrandInfoList().size() == 0) {
								showBottomToast("没有数据");
							}

						} else {
							showBottomToast("获取信息失败");

						}
					}
				} catch (Exception e) {
					// Any exception from parsing or view updates ends here with a toast, and view
					// visibility stays as it was before the response.
					Toast.makeText(TakeOutBrandActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			// Shows the failure view, whose retry button re-sends the first-load request through
			// onClick.
			layout_failview.setVisibility(View.VISIBLE);
			pullToRefreshView.setVisibility(View.GONE);
			dish_no_viewil.setVisibility(View.GONE);
			brand_main_title_change.setEnabled(false);
		}
	};

	/**
	 * 加载更多
	 */
	private Handler handler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				try {
					// 获取数据正确
					String jsonStr = object.toString();
					if (jsonStr != null) {
						// The row count is taken before appending and passed to updateAdapter. For
						// example, with 10 rows loaded and 5 new ones, num is 10 and the adapter
						// then holds 15.
						int num = listViewAdapter.getList().size();
						List<BrandInfoBean> brandInfoBeanList = brandModel.resolveBrandJson(jsonStr);

						// A null or empty page only shows a toast, so repeated pulls at the end
						// leave the list as it is.
						if (brandInfoBeanList == null || brandInfoBeanList.size() == 0) {
							showBottomToast("没有更多数据");
						} else {
							listViewAdapter.addList(brandInfoBeanList);
							listView.updateAdapter(listViewAdapter, num);
						}
					} else {
						showBottomToast("获取信息失败");
					}
				} catch (Exception e) {
					Toast.makeText(TakeOutBrandActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void failed(Object object) {
			// A load-more failure changes no views, so the rows already loaded stay on screen.
			super.failed(object);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_takeout_main);

		// findViewById must run first, because initView and initData dereference the view fields
		// it assigns.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void initData() {
		Bundle bunde = this.getIntent().getExtras();
		// The list, id and name come from the launching intent. The same list backs the dropdown
		// adapter, so dropdown positions index into it in onItemClick.
		timeFrameList = (List<TakeOutMainTimeFrameBean>) bunde.getSerializable("timeFrameList");
		timeFrameId = bunde.getString("timeFrameId");
		String timeFrameName = bunde.getString("timeFrameName");
		// The failure and empty views are looked up here rather than in findViewById, and this has
		// to happen before the request below, since both handlers toggle them.
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		dish_no_viewil = (LinearLayout) findViewById(R.id.dish_no_viewil);
		upload_fail_btn.setOnClickListener(this);

		// 初始化适配
		changeAdapter = new BrandChangeAdapter(this, timeFrameList);
		// The adapter is given the current id and is updated again in onItemClick whenever the
		// selection changes.
		changeAdapter.setTimeFrameId(timeFrameId);
		brand_main_change_listView.setAdapter(changeAdapter);
		brand_main_title.setText(timeFrameName);

		// 第一次任选进入首页加载
		if (timeFrameId != null) {

			// 刷新控件 获取第一次加载数据
			pullToRefreshView.setOnHeaderRefreshListener(this);
			pullToRefreshView.setOnFooterRefreshListener(this);

			// 画廊
			galleryAdapter = new BrandGalleryAdapter(this);

			// listView
			listViewAdapter = new BrandListViewAdapter(this);

			// 设置频率TimeFrameId
			gallery.setTimeFrameId(timeFrameId);
			// Both the gallery and the list layout get the same id, and onItemClick keeps them in
			// step.
			listView.setTimeFrameId(timeFrameId);
			// 初次获取数据
			firstFormationParameter();

			brandModel = new BrandModel();
		} else {
			// Without an id, no refresh listeners, adapters or request are set up, and the
			// dropdown stays disabled.
			showBottomToast("数据传递失败，请返回重新进入该页面");
			brand_main_title_change.setEnabled(false);
		}
	}

	@Override
	protected void findViewById() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.brand_pull_refresh_view);
		brand_main_back = (ImageView) findViewById(R.id.brand_main_back);
		brand_main_arrow = (ImageView) findViewById(R.id.brand_main_arrow);
		brand_main_bestSeller_title_father = (ViewGroup) findViewById(R.id.brand_main_bestSeller_title_father);
		brand_main_restaurant_title_father = (ViewGroup) findViewById(R.id.brand_main_restaurant_title_father);
		brand_main_title_change = (ViewGroup) findViewById(R.id.brand_main_title_change);
		brand_main_title = (TextView) findViewById(R.id.brand_main_title);
		brand_main_hot = (TextView) findViewById(R.id.brand_main_hot);
		brand_main_bestSeller_title = (TextView) findViewById(R.id.brand_main_bestSeller_title);
		gallery = (BrandGallaryLayout) findViewById(R.id.brand_galery);
		listView = (BrandListViewLayout) findViewById(R.id.brand_lsitView);
		brand_main_change_bg = (ViewGroup) findViewById(R.id.brand_main_change_bg);
		brand_main_change_listView = (ListView) findViewById(R.id.brand_main_change_listView);

	}

	@Override
	protected void initView() {
		brand_main_back.setOnClickListener(this);
		brand_main_hot.setOnClickListener(this);
		brand_main_title_change.setOnClickListener(this);
		brand_main_change_listView.setOnItemClickListener(this);
	}

	/**
	 * 第一次获取数据
	 */
	private void firstFormationParameter() {
		// Sends the time frame id as "type" along with the location cabId and the app version to
		// "getBrands_3_5"; firstHandler receives the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", timeFrameId);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, firstHandler, params, "getBrands_3_5");
	}

	/**
	 * 加载更多
	 */
	private void formationParameter() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(this));
		params.put("type", timeFrameId);
		// "size" is the number of brands already loaded, used as the offset for the next page.
		// After two pages of 10 it is sent as "20".
		params.put("size", String.valueOf(listViewAdapter.getList().size()));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, handler, params, "loadMoreBrands_3_5");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer spinner is closed at once instead of after the response, and progress is
		// shown through the handler's start with its dialog flag.
		pullToRefreshView.onFooterRefreshComplete();
		formationParameter();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.onHeaderRefreshComplete();
		// Data lists, child views and section titles are all reset first, so the reload rebuilds
		// both sections from empty rather than appending to old rows.
		galleryAdapter.getList().clear();
		listViewAdapter.getList().clear();
		brand_main_bestSeller_title_father.setVisibility(View.GONE);
		brand_main_restaurant_title_father.setVisibility(View.GONE);
		gallery.removeAllViews();
		listView.removeAllViews();
		firstFormationParameter();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回
		case R.id.brand_main_back:
			this.finish();
			break;
		// 展开或收起筛选列表
		case R.id.brand_main_title_change:
			// Toggles the dropdown and its arrow based on current visibility; any state other than
			// VISIBLE or GONE is left alone.
			int status = brand_main_change_bg.getVisibility();
			if (status == View.VISIBLE) {
				brand_main_arrow.setImageResource(R.drawable.arrow_low);
				brand_main_change_bg.setVisibility(View.GONE);
			} else if (status == View.GONE) {
				brand_main_arrow.setImageResource(R.drawable.arrow_top);
				brand_main_change_bg.setVisibility(View.VISIBLE);
			}
			break;

		// 跳转 nowBuy
		case R.id.brand_main_hot:
			openActivity(NowbuyActivity.class);
			break;

		// 加载按钮点击
		case R.id.upload_fail_btn:
			// Retry reuses the first-load request with the current timeFrameId.
			firstFormationParameter();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Reloads only when a different time frame is picked; choosing the current one simply
		// closes the dropdown below.
		if (!timeFrameId.equals(timeFrameList.get(position).getTimeFrameId())) {

			// The new id is pushed to the dropdown adapter, gallery and list before the request,
			// so all of them agree with the parameters sent.
			timeFrameId = timeFrameList.get(position).getTimeFrameId();
			changeAdapter.setTimeFrameId(timeFrameId);
			changeAdapter.notifyDataSetChanged();

			gallery.setTimeFrameId(timeFrameId);
			listView.setTimeFrameId(timeFrameId);

			// 清空相关数据
			galleryAdapter.getList().clear();
			// Clearing and hiding here mirrors onHeaderRefresh so firstHandler starts from empty
			// lists for the new time frame.
			listViewAdapter.getList().clear();

			gallery.removeAllViews();
			listView.removeAllViews();

			brand_main_bestSeller_title_father.setVisibility(View.GONE);
			brand_main_restaurant_title_father.setVisibility(View.GONE);
			brand_main_title.setText(timeFrameList.get(position).getTimeFrameName());
			firstFormationParameter();

		}
		// Runs in both branches: closes the dropdown and resets the arrow to its collapsed image.
		brand_main_change_bg.setVisibility(View.GONE);
		brand_main_arrow.setImageResource(R.drawable.arrow_low);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a Umeng analytics event named after this activity each time it resumes.
		MobclickAgent.onEvent(this, "TakeOutBrandActivity");
	}

}
