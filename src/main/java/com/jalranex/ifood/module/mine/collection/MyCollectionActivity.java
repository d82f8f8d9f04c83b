/*
 * Loads the user's collected stores and goods from the server and shows them on two swipeable
 * pages, with stores first and goods second. onCreate binds the views and calls request, which
 * posts the session, phone, app version and market id. On success the handler hides the failure
 * view, parses the response into responseBean, expands stores that have several time frames, and
 * builds a new pager adapter from the result. On failure a retry view is shown, and its button
 * calls request again. The radio group and the pager keep each other's selection in step, and
 * leaving through the back image or the back key sets Constants.mainUpdate to 2.
 */
package com.jalranex.ifood.module.mine.collection;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.collection.adapter.MyCollectionAdapter;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionResponseBean;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionStoreBean;
import com.jalranex.ifood.module.mine.collection.model.MyCollectionModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏界面
 * 
 */
public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	private RadioButton radio_shop;
	private RadioButton radio_goods;
	private ViewPager viewPager;
	private ImageView image_back;
	private LinearLayout layout_mycollection;
	private MyCollectionResponseBean responseBean;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	/**
	 * Built with the activity when the field is initialised; its callbacks run only after request
	 * has been sent.
	 */
	HttpHandler initHandler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			// The hint and isShowDialog passed in are ignored, so a loading dialog with this fixed
			// text is always shown.
			super.start("加载中...", true);
		};

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null result leaves both layouts and the pager as they were, with no adapter set.
			if (object != null) {
				// Any exception from parsing, expanding or building the adapter only shows a
				// toast; by then the content layout has already been made visible.
				try {
					layout_failview.setVisibility(View.GONE);
					layout_mycollection.setVisibility(View.VISIBLE);
					responseBean = MyCollectionModel.getInstance().getData(object.toString());
					// The expansion must run before initView, because the adapter reads the store
					// list from responseBean when it creates its pages.
					chookResponseBean();
					// Every successful response, including one after a retry, replaces the pager's
					// adapter with a new one.
					initView();
				} catch (Exception e) {
					Toast.makeText(MyCollectionActivity.this, "数据解析有误", Toast.LENGTH_SHORT).show();
				}
			}
		};
		@Override
		protected void failed(Object object) {
			super.failed(object);
			layout_failview.setVisibility(View.VISIBLE);
			layout_mycollection.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollectionactivity);
		findViewById();
		initData();
		// Registered after the first request has started and unregistered in onDestroy.
		EventBus.register(this);
	}

	private void findViewById() {
		layout_mycollection = (LinearLayout) findViewById(R.id.layout_mycollection);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		// The retry button is looked up inside the failure layout, not the whole content view.
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		//加载失败重新点击
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
		image_back = (ImageView) findViewById(R.id.image_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio_shop = (RadioButton) radioGroup.findViewById(R.id.radio_shop);
		radio_goods = (RadioButton) radioGroup.findViewById(R.id.radio_goods);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		image_back.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Checked ids map to the adapter's page indexes: shop is page 0 and goods is page
				// 1.
				switch (id) {
					case R.id.radio_shop:
						viewPager.setCurrentItem(0);
						break;
					case R.id.radio_goods:
						viewPager.setCurrentItem(1);
						break;

					default:
						break;
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Page 0 checks the shop radio and every other page checks goods; the check fires
				// the group listener, which then selects the page already shown.
				if (arg0 == 0) {
					radio_shop.setChecked(true);
				} else {
					radio_goods.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initView() {
		MyCollectionAdapter adapter = new MyCollectionAdapter(getSupportFragmentManager(), responseBean);
		viewPager.setAdapter(adapter);
	}

	private void initData() {
		request();
	}

	/**
	 * 请求网络，get收藏列表数据
	 */
	private void request() {
		Map<String, String> params = new HashMap<String, String>();
		// Each value is read from the stored login and location state at the moment of sending, so
		// a retry picks up any change to it.
		params.put("sid", LoginModel.getSid(this));
		params.put("phone", LoginModel.getPhone(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		params.put("marketId", LocationModle.getCabId(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, initHandler, params, "getCollectRecordList_404");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.image_back:
			// Set before finishing, the same value onBackPressed uses, so both ways out of the
			// screen behave alike.
			Constants.mainUpdate = 2;
			finish();
			break;
		}
	}

	/**
	 * Expands the store list so each entry carries one time frame. A store with several ids
	 * becomes one copy per id, a store with one id keeps its entry with currentTimeFrame set, and
	 * a store with a null or empty id list is kept unchanged. For example, A[t1,t2] and B[t3]
	 * become A(t1), A(t2), B(t3). Nothing happens if the response or its store list is null.
	 */
	protected void chookResponseBean() {
		if (responseBean != null && responseBean.getStoreRecordList() != null) {
			List<MyCollectionStoreBean> storeList = new ArrayList<MyCollectionStoreBean>();
			for (int i = 0; i < responseBean.getStoreRecordList().size(); i++) {
				MyCollectionStoreBean storeBean = responseBean.getStoreRecordList().get(i);
				if (storeBean.timeFrameIdList != null && storeBean.timeFrameIdList.size() > 1) {
					for (int j = 0; j < storeBean.timeFrameIdList.size(); j++) {
						storeList.add(copyBean(storeBean, j));
					}
				} else {
					if (storeBean.timeFrameIdList != null && storeBean.timeFrameIdList.size() == 1) {
						storeBean.currentTimeFrame = storeBean.timeFrameIdList.get(0);
					}
					storeList.add(storeBean);
				}
			}
			// A new list replaces the old one, so the adapter later sees only the expanded
			// entries.
			responseBean.setStoreRecordList(storeList);
		}
	}

	/**
	 * Only the fields set below are carried over; all others, timeFrameIdList among them, keep a
	 * new bean's defaults. j must be a valid index into the source's timeFrameIdList.
	 */
	private MyCollectionStoreBean copyBean(MyCollectionStoreBean storeBean, int j) {
		MyCollectionStoreBean myCollectionStoreBean = new MyCollectionStoreBean();
		myCollectionStoreBean.setCuisine(storeBean.getCuisine());
		myCollectionStoreBean.setFree(storeBean.getFree());
		myCollectionStoreBean.setHasSelledNumber(storeBean.getHasSelledNumber());
		myCollectionStoreBean.setLogo(storeBean.getLogo());
		myCollectionStoreBean.setNewProduct(storeBean.getNewProduct());
		myCollectionStoreBean.setPiao(storeBean.getPiao());
		myCollectionStoreBean.setStoreId(storeBean.getStoreId());
		myCollectionStoreBean.setStoreName(storeBean.getStoreName());
		myCollectionStoreBean.setStoreRating(storeBean.getStoreRating());
		myCollectionStoreBean.setSubscribe(storeBean.getSubscribe());
		myCollectionStoreBean.setSubtract(storeBean.getSubtract());
		myCollectionStoreBean.setTicket(storeBean.getTicket());
		myCollectionStoreBean.setXin(storeBean.getXin());
		myCollectionStoreBean.setSpecial(storeBean.getSpecial());//保存专享语接口字段
		myCollectionStoreBean.currentTimeFrame = storeBean.timeFrameIdList.get(j);
		return myCollectionStoreBean;
	}
	
	/**
	 * 重写系统回退事件，更新mainUpdate值
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after super.onBackPressed, matching the back image's handler.
		Constants.mainUpdate=2;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(this);
	}
}
