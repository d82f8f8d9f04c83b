/*
 * Drives the weekly pre-order screen. It requests the week's time frames and dates from the server
 * and builds one WeeksDateFragment per time frame inside a ViewPager, kept in step with a
 * RadioGroup. The user then attaches a dish to each day. Per-page day lists live in
 * WeeksModel.list_viewpager: a day counts as chosen when its pic is non-empty, and the last entry
 * of each page is treated as a grid cell rather than a day. Changes travel as
 * ReservationMainChangeObserver messages that update() turns into a totals refresh, a clear or a
 * re-request carrying the chosen dishes. Dishes are picked in ReservationDishActivity, whose
 * result is written into the day stored in the "weeks" preferences, and confirming sends the
 * current page's chosen days to the order form or to login.
 */
package com.jalranex.ifood.module.takeout.reservation.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.view.viewpagerbanner.BannerBean;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekOrderFormActivity;
import com.jalranex.ifood.module.takeout.reservation.dish.ReservationDishActivity;
import com.jalranex.ifood.module.takeout.reservation.dish.bean.ReservationDishInfoBean;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.ViewPagerGridViewAdapter;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.ViewPagerGridViewAdapter.OnWeekItemClickListener;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.WeeksViewPagerAdapter;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.WeeksViewPagerWindowsAdapter;
import com.jalranex.ifood.module.takeout.reservation.main.adapter.WeeksViewPagerWindowsAdapter.OnGallerySelete;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseDateBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.ChooseTimeBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.TimeFrameClass;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksMainBean;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksSendJSON;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksSendJSONMain;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksSendJsonNext;
import com.jalranex.ifood.module.takeout.reservation.main.fragment.WeeksDateFragment;
import com.jalranex.ifood.module.takeout.reservation.main.fragment.WeeksDateFragment.OnWeeksDateFragmentListener;
import com.jalranex.ifood.module.takeout.reservation.main.modle.WeeksModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the fragment's date-change, gallery and time callbacks, the observer for change
 * messages, and the click listener for its own views.
 */
public class ReservationMainActivity extends BaseFragment implements
		OnWeeksDateFragmentListener, OnGallerySelete, Observer,
		OnClickListener {
	private LinearLayout layout_Allprice;
	private RelativeLayout layout_title;
	private RelativeLayout layout_succeed;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private TextView information_content;
	private RelativeLayout layout_infomation;
	private TextView textView_checked;
	private LinearLayout layout_newperson;
	private TextView textview_weeksAllvalue, textview_second;
	private TextView textView_secondnum;
	private RadioGroup radioGroup;
	private TextView image_recharge;
	private ViewPager viewPager;
	private LinearLayout reservation_main_ok;
	private Spinner spinnertime;
	/**
	 * Spinner positions before and after the latest time change; a cancelled change restores
	 * spinnerold, a confirmed one copies spinnernew into it.
	 */
	private int spinnerold = 0;
	private int spinnernew = 0;
	/**
	 * Spinner position given to the fragment of oldpagerNum when pages are rebuilt on a reload, so
	 * the chosen time survives initViewData.
	 */
	private int saveTime = 0;
	/**
	 * Guard against the selection callback fired by setSelection while reverting the spinner: true
	 * after a user change is handled, so the next callback only resets it to false.
	 */
	private boolean spinnerboolean = false;
	private Dialog lDialog;
	private Gallery gallery;
	/**
	 * Value from the server response passed to each fragment and to WeeksModel.getDishValues when
	 * totals are computed.
	 */
	private double scoreTimes = 0;
	/**
	 * Index of the page (time frame) shown; it picks the list in WeeksModel.list_viewpager that
	 * confirming, clearing and next-week loading act on.
	 */
	private int oldpagerNum = 0;
	/**
	 * Ids sent with the order; timeId starts at the frame's first time and then follows the page
	 * spinner.
	 */
	private int timeFrameId = 0;
	private String timeId = "";
	/**
	 * Set to 1 when a spinner is wired so its first onItemSelected call, caused by setting the
	 * adapter, is skipped.
	 */
	private int isNum = 0;
	/**
	 * -1 until the pager reports a page selection, then the selected index; while -1, spinner and
	 * grid refreshes go through observer messages instead of the views held here.
	 */
	private int isfrist = -1;
	/**
	 * Grid last touched through a change, next-week or long-click callback; result handling and
	 * next-week data rebind gridViewadapter onto it.
	 */
	private GridView gridView2;
	/**
	 * 0 for a fresh load from initData, 1 for a reload sent by judgmentChooseDate with chosen
	 * dishes; initViewData branches on it.
	 */
	private int nextchecked = 0;
	/**
	 * handler receives next-week dates and weeksHandler the main weekly data; both are built in
	 * onCreateView before any request can run.
	 */
	private Handler handler;
	private Handler weeksHandler;
	/**
	 * Mode of the confirm dialog: 0 drops dishes on other pages before picking, 1 clears all
	 * dishes, 2 confirms a time change that clears all dishes.
	 */
	private int isShowdialog = -1;
	/**
	 * Week value of the day being edited, passed on to ReservationDishActivity.
	 */
	private String week = "";
	/**
	 * Checkbox of the current page's fragment; while it is checked, clicks and long clicks on days
	 * are ignored.
	 */
	private CheckBox checkBox;
	/**
	 * True until onStart has issued the first load.
	 */
	private boolean first;
	private List<BannerBean> list_bannerbitmap = null;
	private List<WeeksDateFragment> list_fragment = null;
	private List<TimeFrameClass> list_timeClasses = null;
	private List<ChooseDateBean> list_choosedate = null;
	private WeeksViewPagerWindowsAdapter adapter = null;
	/**
	 * gridViewadapter belongs to the page wired last by fragmentGridView; gridViewadapterfragment
	 * is the adapter reported by a fragment's onChange and is only checked in OnUpData.
	 */
	private ViewPagerGridViewAdapter gridViewadapter = null;
	private ViewPagerGridViewAdapter gridViewadapterfragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_reservation_main,
				null);
		// Registering before the handlers are built lets update() receive messages as soon as the
		// view exists. If any setup step throws, a toast is shown and the confirm button is
		// disabled.
		ReservationMainChangeObserver.getInstance().addObserver(
				ReservationMainActivity.this);
		first = true;
		try {
			findViewById(rootView);
			getWeeksHandle();
			nextweeksHandler();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "周预订试图有误~", Toast.LENGTH_SHORT)
					.show();
			reservation_main_ok.setEnabled(false);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		// The first start always loads. Later starts reload only when Constants.mainUpdate is 1,
		// first resetting the page data when pages already exist and dropping the model's dish
		// list so initData starts from a clean model.
		super.onStart();
		if (first) {
			first = false;
			initData();
		} else {
			if (Constants.mainUpdate == 1) {
				first = false;

				if (WeeksModel.getInstance().list_viewpager != null
						&& WeeksModel.getInstance().list_viewpager.size() > 0) {
					changeCabietData();
				}
				WeeksModel.getInstance().deleteDishList();
				initData();
			}
		}

	}

	/*
	 * 初始化页面
	 */
	private void findViewById(View rootView) {
		// Binds views from the inflated root and registers this fragment as click listener for the
		// five views handled in onClick. A failure only shows a toast, and fields after the
		// failing lookup stay null.
		try {
			layout_Allprice = (LinearLayout) rootView
					.findViewById(R.id.layout_Allprice);
			layout_title = (RelativeLayout) rootView
					.findViewById(R.id.layout_title);
			layout_succeed = (RelativeLayout) rootView
					.findViewById(R.id.layout_succeed);
			layout_failview = (LinearLayout) rootView
					.findViewById(R.id.layout_failview);
			upload_fail_btn = (Button) layout_failview
					.findViewById(R.id.upload_fail_btn);
			information_content = (TextView) rootView
					.findViewById(R.id.information_content);
			layout_infomation = (RelativeLayout) rootView
					.findViewById(R.id.layout_infomation);
			textView_checked = (TextView) rootView
					.findViewById(R.id.textView_checked);
			layout_newperson = (LinearLayout) rootView
					.findViewById(R.id.layout_newperson);
			textview_weeksAllvalue = (TextView) rootView
					.findViewById(R.id.textview_weeksAllvalue);
			textview_second = (TextView) rootView
					.findViewById(R.id.textview_second);
			textView_secondnum = (TextView) rootView
					.findViewById(R.id.textView_secondnum);
			radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
			image_recharge = (TextView) rootView
					.findViewById(R.id.image_recharge);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
			reservation_main_ok = (LinearLayout) rootView
					.findViewById(R.id.reservation_main_ok);
			layout_infomation.setOnClickListener(this);
			layout_newperson.setOnClickListener(this);
			image_recharge.setOnClickListener(this);
			reservation_main_ok.setOnClickListener(this);
			upload_fail_btn.setOnClickListener(this);
		} catch (Exception e) {
			Toast.makeText(getActivity(), "reservationmainactivity界面初始化有误~",
					Toast.LENGTH_SHORT).show();
		}

	}

	/** 把数据添加json */
	private List<WeeksSendJSON> listsendJson() {
		// Builds the cart for the current page only: each entry with a non-empty pic becomes one
		// WeeksSendJSON, with numbers turned into strings by concatenation.
		List<WeeksSendJSON> listjson = new ArrayList<WeeksSendJSON>();
		List<ChooseDateBean> list_date = WeeksModel.getInstance().list_viewpager
				.get(oldpagerNum);
		for (int j = 0; j < list_date.size(); j++) {
			String pic = list_date.get(j).getPic();
			if (pic != null && !pic.equalsIgnoreCase("")) {
				WeeksSendJSON weeksSendJSON = new WeeksSendJSON();
				weeksSendJSON.setDay(list_date.get(j).getDay());
				weeksSendJSON.setWeek(list_date.get(j).getWeek());
				weeksSendJSON.setMonth(list_date.get(j).getMonth());
				weeksSendJSON.setGoodsId(list_date.get(j).getDishId());
				weeksSendJSON.setGoodsName(list_date.get(j).getDishName());
				weeksSendJSON.setNum("" + list_date.get(j).getChooseNum());
				weeksSendJSON.setCurrentPrice("" + list_date.get(j).getCurrentPrice());
				weeksSendJSON.setOldPrice("" + list_date.get(j).getOldPrice());
				weeksSendJSON.setBrandId(list_date.get(j).getBrandId());
				weeksSendJSON.setFeePacking(list_date.get(j).getFeePacking());
				listjson.add(weeksSendJSON);
			}

		}
		return listjson;
	}

	/** 周预订选好了跳转界面 */
	private void reservation_main_ok_go() {
		// Ordering needs at least two chosen days on the current page, as getChooseDishNum
		// reports.
		boolean flag = getChooseDishNum();
		if (flag) {
			List<WeeksSendJSON> listjson = listsendJson();
			WeeksSendJSONMain weeksSendJSONMain = new WeeksSendJSONMain();
			weeksSendJSONMain.setCarJson(listjson);
			String weeksJson = JSONArray.toJSONString(weeksSendJSONMain);
			Bundle bundle = new Bundle();
			// orderType 30 and type 9 go to the next screen together with the serialized cart and
			// the current time ids.
			bundle.putInt("orderType", 30);
			bundle.putString("carJson", weeksJson);
			bundle.putString("timeId", timeId);
			bundle.putInt("timeFrameId", timeFrameId);
			bundle.putInt("type", 9);
			// When no user is in memory, stored user info is loaded once. If it is still absent,
			// the same bundle goes to LoginActivity so the order can continue after login.
			if (LoginModel.loginResponseBean == null) {
				LoginModel.initUserInfo(getActivity());
			}
			if (LoginModel.loginResponseBean == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						WeekOrderFormActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// With fewer than two days, a logged-out user goes to login with type 10 and no cart,
			// while a logged-in user only sees a toast.
			if (LoginModel.loginResponseBean == null) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 10);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "亲！二天起订哦！",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// 切换取餐柜后重置周预订数据
	private void changeCabietData() {
		// Order matters: updataWeeksAll clears selections with the old checkbox and page before
		// page, spinner and checkbox state return to their initial values. Passing "0" to
		// isEnabletoOrder disables the confirm button.
		WeeksModel.getInstance().changeWeeksData();
		updataWeeksAll();
		layout_Allprice.setVisibility(View.GONE);
		isEnabletoOrder("0");
		isfrist = -1;
		oldpagerNum = 0;
		checkBox = null;
		spinnerold = 0;
		spinnernew = 0;
		saveTime = 0;
	}

	/** 清空菜品的数据 */
	public void clearDishData() {
		// Also reached through the "清空餐品" message in update(); update() handles the "总金额" message
		// sent after clearing by recomputing totals.
		updataWeeksAll();
		ReservationMainChangeObserver.getInstance().setData("总金额");
	}

	/** 获取选择的菜品数量 */
	private boolean getChooseDishNum() {
		// Counts entries on the current page with a non-empty pic and turns true once the count
		// passes 1, so one chosen day gives false and two give true. Any exception while walking
		// the list yields false after a toast.
		boolean flag = false;
		try {
			List<ChooseDateBean> list_date = WeeksModel.getInstance().list_viewpager
					.get(oldpagerNum);

			int checknum = 0;
			for (int j = 0; j < list_date.size(); j++) {
				String pic = list_date.get(j).getPic();
				if (pic != null && !pic.equalsIgnoreCase("")) {
					checknum++;
					if (checknum > 1) {
						flag = true;
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "遍历数据有误~", Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}

		return flag;

	}

	/** 请求周预订数据 */
	private void initData() {
		// Resets nextchecked so the response is treated as a fresh load. The empty json parameter
		// means no chosen dishes are sent, unlike judgmentChooseDate, which posts to the same
		// endpoint with them.
		nextchecked = 0;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("json", "");
		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, weeksHandler, params,
				"getReservationMainData_3_5");
	}

	/** 周预订公告 */
	private void weeksNotice() {
		// Shows the notice text already set on information_content in a full-screen dialog,
		// prefixed with three spaces; an empty notice leaves the dialog's own text in place.
		final Dialog noticedialog = new Dialog(getActivity(),
				R.style.weeksNotice);
		noticedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noticedialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		noticedialog.setContentView(R.layout.weeksnotice);

		ImageView image_dismiss = (ImageView) noticedialog
				.findViewById(R.id.image_dismiss);
		TextView txt_noticed = (TextView) noticedialog
				.findViewById(R.id.txt_noticed);
		String nocticed_Str = information_content.getText().toString().trim();
		if (nocticed_Str != null && !nocticed_Str.equalsIgnoreCase("")) {
			txt_noticed.setText( "   "+ nocticed_Str);
		}
		image_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				noticedialog.dismiss();
			}
		});
		noticedialog.show();

	}

	/** 控制请求数据 */
	private void getWeeksHandle() {
		// Handles the main weekly response for both initData and judgmentChooseDate. Success shows
		// the content layout before parsing, a null parse result only toasts, and failure switches
		// to the retry view.
		weeksHandler = new HttpHandler(getActivity()) {

			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object.toString() == null) {
					Toast.makeText(ReservationMainActivity.this.getActivity(), "下载数据为空~",
							Toast.LENGTH_SHORT).show();
				} else {
					requstOnNetWork(true);
					WeeksMainBean weeksDataListBeans = WeeksModel
							.getInstance().getweeksListData(object.toString());
					if (weeksDataListBeans == null) {
						Toast.makeText(ReservationMainActivity.this.getActivity(), "解析数据有误~",
								Toast.LENGTH_SHORT).show();
					} else {
						// newperson runs before initViewData, so the guide or the title bar is
						// chosen on each successful load.
						newperson();
						initViewData(weeksDataListBeans);
					}
				}
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				requstOnNetWork(false);

			}
		};
	}

	/*
	 * 根据网络请求结果切换界面
	 */
	private void requstOnNetWork(boolean flag) {
		// true shows the content and enables the clear and confirm controls; false hides them and
		// shows the fail view, whose button calls initData again.
		if (flag) {
			image_recharge.setEnabled(true);
			layout_infomation.setVisibility(View.VISIBLE);
			layout_failview.setVisibility(View.GONE);
			layout_succeed.setVisibility(View.VISIBLE);
			reservation_main_ok.setEnabled(true);
		} else {
			image_recharge.setEnabled(false);
			layout_infomation.setVisibility(View.GONE);
			layout_failview.setVisibility(View.VISIBLE);
			layout_succeed.setVisibility(View.GONE);
			reservation_main_ok.setEnabled(false);
		}
	}

	/** 填充数据给界面 */
	private void initViewData(WeeksMainBean weeksDataListBeans) {
		// On a reload, the old time frame list is dropped before the new response replaces it.
		if (nextchecked == 1) {
			if (list_timeClasses != null && list_timeClasses.size() > 0) {
				scoreTimes = 0;
				list_timeClasses.clear();
				list_timeClasses = null;
			}

		}
		scoreTimes = weeksDataListBeans.getScoreTimes();
		list_timeClasses = weeksDataListBeans.getTimeFrameList();
		list_bannerbitmap = weeksDataListBeans.getBannerList();
		list_choosedate = weeksDataListBeans.getDateList();

		// At least one time frame is needed. Frame index i reads page i of
		// WeeksModel.list_viewpager, so that list must hold at least as many pages as there are
		// frames.
		if (list_timeClasses != null && list_timeClasses.size() >= 1) {
			radioGroup.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			// A fresh load fetches the dish list into the model and rebuilds the radio buttons. A
			// reload keeps the existing buttons and instead clears chosen dishes the server marks
			// as not available.
			if (nextchecked == 0) {
				WeeksModel.getInstance().getListDishData();
				radioGroup.removeAllViews();
			} else {
				eliminateUnaccapt(list_choosedate);
			}
			list_fragment = new ArrayList<WeeksDateFragment>();
			// 循环添加fragment,radiobutton
			for (int i = 0; i < list_timeClasses.size(); i++) {
				if (nextchecked == 0) {
					RadioButton radioButton = (RadioButton) LayoutInflater
							.from(getActivity()).inflate(
									R.layout.weeksradiobutton, null);
					if (i == 0) {
						radioButton.setChecked(true);
					}
					// Button ids equal the frame index, which lets the check listener pass the
					// checked id straight to setCurrentItem.
					radioButton.setId(i);
					radioButton.setText(list_timeClasses.get(i)
							.getTimeFrameName());
					radioGroup.addView(radioButton);
				}

				WeeksDateFragment fragment = new WeeksDateFragment();
				fragment.setSelete(i, list_timeClasses.get(i).getTimeList(),
						WeeksModel.getInstance().list_viewpager.get(i));
				fragment.setscoreTimes(scoreTimes);
				// On a reload, only the page that held the choices gets saveTime, so its spinner
				// reopens on the time picked before.
				if (nextchecked == 1) {
					if (oldpagerNum == i) {
						fragment.setSpinnertime(saveTime);
					}
				}
				fragment.setOnItemClickListenter(this);
				list_fragment.add(fragment);
			}
			radioGroup
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup arg0, int arg1) {
							if (list_fragment.size() > 0) {
								viewPager.setCurrentItem(arg1);
							}
						}
					});

			WeeksViewPagerAdapter weeksViewPagerAdapter = new WeeksViewPagerAdapter(
					getActivity(), list_fragment, getChildFragmentManager());
			viewPager.setAdapter(weeksViewPagerAdapter);
			getviewpagerData(list_timeClasses.size());
			// On a reload, the pager and radio group return to the page chosen by
			// judgmentChooseDate and totals are recomputed.
			if (nextchecked == 1) {
				viewPager.setCurrentItem(oldpagerNum);
				radioGroup.getChildAt(oldpagerNum).performClick();
				ReservationMainChangeObserver.getInstance().setData("总金额");
			}
			// Time ids start from the shown frame's first time; the spinner listener replaces
			// timeId later.
			timeFrameId = list_timeClasses.get(oldpagerNum).getTimeFrameId();
			timeId = list_timeClasses.get(oldpagerNum).getTimeList().get(0)
					.getTimeId();

			// 公告
			String notice = weeksDataListBeans.getNotice();
			if (notice != null && !notice.equalsIgnoreCase("")) {
				layout_infomation.setVisibility(View.VISIBLE);
				information_content.setText(notice);
			} else {
				layout_infomation.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(getActivity(), "本便利站没有周预订业务~请谅解",
					Toast.LENGTH_SHORT).show();
			radioGroup.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
		}
	}

	private void getviewpagerData(final int size) {
		// Does all per-page wiring on each selection: it updates oldpagerNum and isfrist, syncs
		// the radio group, resets the time ids to the frame's first time, unchecks the page
		// checkbox and wires that page's grid and spinner. It needs the fragment's view to exist
		// when the page is selected.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			// 选择
			public void onPageSelected(int arg0) {
				oldpagerNum = arg0;

				isfrist = arg0;

				// The child count check keeps performClick within the buttons actually present.
				if (radioGroup != null && radioGroup.getChildCount() > arg0) {
					radioGroup.getChildAt(arg0).performClick();
				}
				ReservationMainChangeObserver.getInstance().setData("总金额");

				// 拿到fragement view
				timeId = list_timeClasses.get(arg0).getTimeList().get(0)
						.getTimeId();
				timeFrameId = list_timeClasses.get(arg0).getTimeFrameId();
				WeeksDateFragment fragment = list_fragment.get(arg0);
				final View view = fragment.getView();

				checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				checkBox.setChecked(false);

				fragmentGridView(view,
						WeeksModel.getInstance().list_viewpager.get(arg0),
						arg0);
				fragmentSpinner(view, arg0);

			}

			// 滚动
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 状态
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/** 设置listener */
	private void fragmentSpinner(View rootview, final int pager) {

		// Fills the page's spinner with its time names, keeps the position it already had and sets
		// timeId from it. For example, a spinner already on position 2 makes timeId the id of the
		// third time entry.
		spinnertime = (Spinner) rootview.findViewById(R.id.spinnertime);
		final List<String> list_time = new ArrayList<String>();
		final List<ChooseTimeBean> timeBeans = list_timeClasses.get(pager)
				.getTimeList();
		for (int i = 0; i < timeBeans.size(); i++) {
			String timeName = timeBeans.get(i).getTimeName();
			list_time.add(timeName);
		}
		final int spinnerpostion = spinnertime.getSelectedItemPosition();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.myspinner, list_time);
		spinnertime.setAdapter(adapter);
		spinnertime.setSelection(spinnerpostion);
		timeId = timeBeans.get(spinnerpostion).getTimeId();
		// isNum = 1 drops the first selection callback, so wiring the adapter is not taken for a
		// user change.
		isNum = 1;
		spinnernew = spinnerpostion;
		spinnerold = spinnerpostion;
		spinnertime.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A user change records the new position and timeId, sets spinnerboolean and asks
				// setTimeId to confirm. A cancel calls setSelection(spinnerold), whose callback
				// lands in the inner else and only resets the flag. Example: moving from 0 to 2
				// with dishes chosen and then cancelling returns the spinner to 0 without a second
				// dialog.
				if (isNum == 1) {
					isNum++;
				} else {
					if (spinnerboolean == false) {
						spinnernew = arg2;
						timeId = timeBeans.get(arg2).getTimeId();
						gridViewadapter.setTimeId(timeId);
						spinnerboolean = true;
						setTimeId(timeId, spinnerold, spinnernew);
					} else {
						spinnerboolean = false;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	private void fragmentGridView(final View rootview,
			final List<ChooseDateBean> listchoose, final int pager) {
		// Creates a fresh adapter for this page's day list, keeps it in gridViewadapter and wires
		// the adapter's callbacks plus the grid's click and long click.
		final GridView gridView = (GridView) rootview.findViewById(R.id.gridView1);
		gridViewadapter = new ViewPagerGridViewAdapter(getActivity(),
				listchoose);
		gridViewadapter.setselete(pager, timeId, gridView);
		gridViewadapter
				.setOnItemClickListenter(new OnWeekItemClickListener() {

				@Override
				public void onNextWeeks(int pager, GridView gridView) {
					// Requests next week's dates with handler; the response extends the current
					// page's list and rebinds the gridView2 stored here.
					Map<String, String> params = new HashMap<String, String>();
					params.put("cabId", LocationModle.getCabId(getActivity()));
					params.put("appv",
							UtilUnit.getCurrentVersion(getActivity()));
					HttpRequest.getInstance().request(getActivity(),
							HttpRequest.RequestStatus.POST, handler, params,
							"getReservationNextWeekData_3_5");
					gridView2 = gridView;
				}

				@Override
				public void onChange(String timeId1, String week,
						GridView gridView, String status) {
					// Same check as the fragment-level onChange but with request code 101: chosen
					// dishes on other pages force the confirm dialog first, otherwise the dish
					// picker opens directly.
					ReservationMainActivity.this.week = week;
					if (isDish()) {
						isShowdialog = 0;
						isShowCallView();
					} else {
						ReservationMainChangeObserver.getInstance().setData(
								"总金额");

						Intent intent = new Intent(getActivity(),
								ReservationDishActivity.class);
						intent.putExtra("timeId", timeId1);
						intent.putExtra("week", week);
						intent.putExtra("status", status);
						startActivityForResult(intent, 101);
					}
					gridView2 = gridView;
				}
				});
		gridView.setAdapter(gridViewadapter);
		gridViewadapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new OnItemClickListener() {
			// lastClick belongs to this listener and is updated only when a popup opens, so clicks
			// within 2000 ms after a popup are ignored.
			long lastClick;

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				if (System.currentTimeMillis() - lastClick > 2000) {
					// The last cell is not a day. Days are also skipped while the checkbox is
					// checked or when getIsCheck is "0".
					if ((listchoose.size() - 1) != arg2) {
						boolean isCheckbox = checkBox.isChecked();
						if (!isCheckbox) {
							if (!listchoose.get(arg2).getIsCheck()
									.equalsIgnoreCase("0")) {
								showTaoPopUp(v, arg2, rootview, pager, gridView);
								lastClick = System.currentTimeMillis();
							}
						}
					}

				}

			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if ((listchoose.size() - 1) != arg2) {
					boolean isCheckbox = checkBox.isChecked();
					if (!isCheckbox) {
						if (!listchoose.get(arg2).getIsCheck()
								.equalsIgnoreCase("0")) {
							// Stores the page and cell index in the "weeks" preferences, which
							// onActivityResult reads to know which day receives the picked dish;
							// in this file only this handler writes those keys.
							SharedPreferences sp = getActivity()
									.getSharedPreferences("weeks",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("viewpager_selete", pager);
							editor.putInt("gridView_selete", arg2);
							editor.commit();
							ReservationMainActivity.this.week = "" + listchoose.get(arg2).getWeek();
							gridView2 = gridView;

							if (isDish()) {
								isShowdialog = 0;
								isShowCallView();
							} else {
								ReservationMainChangeObserver.getInstance()
										.setData("总金额");

								Intent intent = new Intent(getActivity(),
										ReservationDishActivity.class);
								intent.putExtra("timeId", timeId);
								intent.putExtra("week", week);
								// Sends status "update" here, while the dialog path in
								// isShowCallView sends "new".
								intent.putExtra("status", "update");
								startActivityForResult(intent, 101);
							}
							// Returning true consumes the long press, so no item click follows it.
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	/** 显示窗口 */
	private void showTaoPopUp(View v, int arg2, View rootView, int pager,
			GridView gridView) {
		try {
			// Looks up the gallery list and cell-to-position maps of the current page, and opens
			// the gallery only if some map's "gridview_item" equals the tapped cell; the loop
			// keeps the last match. A map without that key fails on unboxing and ends in the catch
			// toast.
			List<ChooseDateBean> list_seconDateBeans = WeeksModel.getInstance()
					.getWeeksgallayList(oldpagerNum);
			List<Map<String, Integer>> list_map = WeeksModel.getInstance()
					.getWeeks_gallayPostaion(oldpagerNum);
			if (list_seconDateBeans != null && list_seconDateBeans.size() >= 1) {
				int isHasdish = -1;
				for (int i = 0; i < list_map.size(); i++) {
					if (list_map.get(i).get("gridview_item") == arg2) {
						isHasdish = i;
					}
				}
				if (isHasdish != (-1)) {
					gallery(pager, list_seconDateBeans, list_map, gridView,
							isHasdish);
				}
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "主页悬浮窗口有误~", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/** 是否是新用户 */
	private void newperson() {
		SharedPreferences sp = getActivity().getSharedPreferences("newperson",
				Context.MODE_PRIVATE);
		// The guide stays visible until its click in onClick stores weeksChoose as true.
		boolean flag = sp.getBoolean("weeksChoose", false);
		if (!flag) {
			layout_newperson.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.GONE);
		} else {
			layout_newperson.setVisibility(View.GONE);
			layout_title.setVisibility(View.VISIBLE);
		}
	}

	/** 清空所有已选菜品并刷新 */
	private void updataWeeksAll() {
		// Clearing pic is how a day is unselected; the last entry of each page is skipped.
		for (int i = 0; i < WeeksModel.getInstance().list_viewpager.size(); i++) {
			List<ChooseDateBean> listchoose = WeeksModel.getInstance().list_viewpager
					.get(i);
			for (int j = 0; j < listchoose.size() - 1; j++) {
				ChooseDateBean chooseDateBean = listchoose.get(j);
				String pic = chooseDateBean.getPic();
				if (pic != null && !pic.equalsIgnoreCase("")) {
					chooseDateBean.setPic("");
				}
			}
		}
		// When no checkbox is stored yet, the first page's checkbox is taken and unchecked,
		// provided its view exists.
		if (checkBox == null) {
			if (list_fragment != null && list_fragment.get(0) != null
					&& list_fragment.get(0).getView() != null) {
				checkBox = (CheckBox) list_fragment.get(0).getView()
						.findViewById(R.id.checkBox);
				checkBox.setChecked(false);
			}
		}

		// The held adapter is rebound only after a page selection away from page 0; otherwise the
		// "刷新" message is sent.
		if (isfrist != -1) {
			if (oldpagerNum != 0) {
				if ((gridViewadapter != null) && (gridView2 != null)) {
					if (WeeksModel.getInstance().list_viewpager != null
							&& (WeeksModel.getInstance().list_viewpager.size() > oldpagerNum)) {
						gridViewadapter.setListChooseDate(WeeksModel
								.getInstance().list_viewpager.get(oldpagerNum));

						gridView2.setAdapter(gridViewadapter);

						gridViewadapter.notifyDataSetChanged();
					}
				}
			} else {
				ReservationMainChangeObserver.getInstance().setData("刷新");
			}

		} else {
			ReservationMainChangeObserver.getInstance().setData("刷新");
		}
	}

	private void updataWeeksData() {
		// Same clearing as updataWeeksAll for every page except oldpagerNum, with no view refresh;
		// used before picking a dish while other pages hold choices.
		for (int i = 0; i < WeeksModel.getInstance().list_viewpager.size(); i++) {
			if (i != oldpagerNum) {
				List<ChooseDateBean> listchoose = WeeksModel.getInstance().list_viewpager
						.get(i);
				for (int j = 0; j < listchoose.size() - 1; j++) {
					ChooseDateBean chooseDateBean = listchoose.get(j);
					String pic = chooseDateBean.getPic();
					if (pic != null && !pic.equalsIgnoreCase("")) {
						chooseDateBean.setPic("");
					}
				}
			}
		}
	}

	/** 其他页是否有菜 */
	private boolean isDish() {
		boolean flag = false;
		// True when any page other than oldpagerNum has a non-empty pic; this decides whether mode
		// 0 of the confirm dialog comes before picking.
		for (int i = 0; i < WeeksModel.getInstance().list_viewpager.size(); i++) {
			if (i != oldpagerNum) {
				List<ChooseDateBean> listdate = WeeksModel.getInstance().list_viewpager
						.get(i);
				for (int j = 0; j < listdate.size(); j++) {
					String pic = listdate.get(j).getPic();
					if (pic != null && !pic.equalsIgnoreCase("")) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/** 所有的是否有菜 */
	private boolean allIsDish() {
		boolean flag = false;
		// Same test over every page, used by setTimeId: a time change needs confirmation only when
		// something is chosen.
		for (int i = 0; i < WeeksModel.getInstance().list_viewpager.size(); i++) {
			List<ChooseDateBean> listdate = WeeksModel.getInstance().list_viewpager
					.get(i);
			for (int j = 0; j < listdate.size(); j++) {
				String pic = listdate.get(j).getPic();
				if (pic != null && !pic.equalsIgnoreCase("")) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/** 展示对话框 */
	private void isShowCallView() {
		// Builds the confirm dialog for the mode in isShowdialog. Touching outside cannot dismiss
		// it, so one of its two buttons decides.
		final Dialog connectUsRemind = new Dialog(getActivity(),
				R.style.DialogStyle);
		connectUsRemind.requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectUsRemind.setContentView(R.layout.weeksupdatadish);

		TextView textview_notice = (TextView) connectUsRemind
				.findViewById(R.id.textview_notice);
		if (isShowdialog == 0) {
			textview_notice.setText("亲~所选择的其他餐品将要被删除是否确定？");
		} else if (isShowdialog == 1) {
			textview_notice.setText("亲~所选择的全部餐品将要被删除是否确定？");
		} else if (isShowdialog == 2) {
			textview_notice.setText(" 如果改时间将会清空已点餐品，确定要继续吗？");
		}
		Button cancelButtonUs = (Button) connectUsRemind
				.findViewById(R.id.cancel);
		cancelButtonUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When a time change is cancelled before any page selection, the fragment is told
				// through "fristspinnerover"; after one, the spinner, timeId and adapter go back
				// to spinnerold. saveTime takes spinnerold for every mode.
				if (isShowdialog == 2) {
					if (isfrist == (-1)) {
						ReservationMainChangeObserver.getInstance().setData(
								"fristspinnerover");
					} else {
						spinnernew = spinnerold;
						timeId = list_timeClasses.get(oldpagerNum)
								.getTimeList().get(spinnerold).getTimeId();
						gridViewadapter.setTimeId(timeId);
						spinnertime.setSelection(spinnerold);
					}
				}
				saveTime = spinnerold;
				connectUsRemind.dismiss();
			}
		});

		Button okButtonUs = (Button) connectUsRemind.findViewById(R.id.ok);
		okButtonUs.setText("确 定");
		okButtonUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 0 clears the other pages, then opens the dish picker with request code 100
				// and status "new". Mode 1 clears everything. Mode 2 clears everything, then
				// either sends "fristspinnerok" or resets spinnerboolean, and commits the new
				// position.
				if (isShowdialog == 0) {
					updataWeeksData();
					Intent intent = new Intent(getActivity(),
							ReservationDishActivity.class);
					intent.putExtra("timeId", timeId);
					intent.putExtra("week", week);
					intent.putExtra("status", "new");
					startActivityForResult(intent, 100);
				} else if (isShowdialog == 1) {
					updataWeeksAll();
				} else if (isShowdialog == 2) {
					updataWeeksAll();
					if (isfrist == (-1)) {
						ReservationMainChangeObserver.getInstance().setData(
								"fristspinnerok");
					} else {
						spinnerboolean = false;
					}
					spinnerold = spinnernew;
					saveTime = spinnerold;
				}
				// All modes then hide the totals panel and send "总金额" so totals are recomputed.
				layout_Allprice.setVisibility(View.GONE);
				connectUsRemind.dismiss();
				ReservationMainChangeObserver.getInstance().setData("总金额");
			}
		});
		connectUsRemind.setCanceledOnTouchOutside(false);
		connectUsRemind.show();
	}

	@Override
	public void onChange(String timeId1, String week, GridView gridView,
			ViewPagerGridViewAdapter viewAdapter,String status) {
		// Fragment callback for changing a day. It works like the adapter's onChange but uses
		// request code 100, and it keeps the fragment's adapter for OnUpData.
		this.week = week;
		if (isDish()) {
			isShowdialog = 0;
			isShowCallView();
		} else {
			ReservationMainChangeObserver.getInstance().setData("总金额");
			Intent intent = new Intent(getActivity(),
					ReservationDishActivity.class);
			intent.putExtra("timeId", timeId1);
			intent.putExtra("week", week);
			intent.putExtra("status", status);
			startActivityForResult(intent, 100);
		}
		gridView2 = gridView;
		this.gridViewadapterfragment = viewAdapter;
	}

	@Override
	public void gallery(int pager, List<ChooseDateBean> list,
			List<Map<String, Integer>> list_map, GridView gridView, int ishasdish) {
		// Opens a full-screen dialog with a Gallery over the current page's chosen dishes,
		// scrolled to ishasdish. lDialog and gallery are kept so OnsetGallery and OnDialogDismiss
		// can act on them later.
		lDialog = new Dialog(getActivity(), R.style.weeks_dialog);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lDialog.setContentView(R.layout.weekspopupwindow);
		gallery = (Gallery) lDialog.findViewById(R.id.gallery1);
		lDialog.show();
		adapter = new WeeksViewPagerWindowsAdapter(getActivity(), list,
				list_map, gridView);
		adapter.setOnGallerySelete(this);
		gallery.setAdapter(adapter);
		gallery.setSelection(ishasdish);
	}

	@Override
	public void OnsetGallery(int selete) {
		// Scrolls the open gallery; gallery() must have run first.
		gallery.setSelection(selete);
	}

	@Override
	public void setTimeId(String timeId, int oldPos, int newPos) {
		// Records the change and sets dialog mode 2. With dishes chosen, the dialog decides.
		// Otherwise the change is committed at once: before any page selection the fragment is
		// told with "fristspinnerok", and after one, spinnerold takes the new position and the
		// guard flag is reset. In both cases saveTime keeps the new position for a reload.
		this.timeId = timeId;
		spinnerold = oldPos;
		spinnernew = newPos;
		isShowdialog = 2;
		if (allIsDish()) {
			isShowCallView();
		} else {
			if (isfrist == (-1)) {
				ReservationMainChangeObserver.getInstance().setData(
						"fristspinnerok");
				saveTime = spinnernew;
			} else {
				spinnerold = spinnernew;
				spinnerboolean = false;
				saveTime = spinnernew;
			}
		}
	}

	/** gallery删除菜品更新了gridview数据 */
	@Override
	public void OnUpData(int pager, GridView gridView) {
		// Prefers the adapter held here; only when none exists and a fragment adapter was reported
		// does it send "刷新".
		if (gridViewadapter != null) {
			gridView.setAdapter(gridViewadapter);
			gridViewadapter.notifyDataSetChanged();
		} else if (gridViewadapterfragment != null) {
			ReservationMainChangeObserver.getInstance().setData("刷新");
		}
	}

	@Override
	public void OnDialogDismiss() {
		// Closes the gallery dialog opened by gallery().
		lDialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		// Request codes 100 and 101 are handled alike, and only on RESULT_OK, which needs a "dish"
		// extra. The target day comes from the indices stored by the long-click handler and
		// defaults to page 0, cell 0 when nothing was stored.
		if (resultCode == Activity.RESULT_OK) {
			ReservationDishInfoBean reservationDishInfoBean = (ReservationDishInfoBean) data
					.getSerializableExtra("dish");
			SharedPreferences sp = getActivity().getSharedPreferences("weeks",
					Context.MODE_PRIVATE);
			int viewpager_selete = sp.getInt("viewpager_selete", 0);
			int gridView_selete = sp.getInt("gridView_selete", 0);
			ChooseDateBean chooseDateBean = WeeksModel.getInstance().list_viewpager
					.get(viewpager_selete).get(gridView_selete);

			chooseDateBean.setDishId(reservationDishInfoBean.getDishId());
			chooseDateBean.setDishName(reservationDishInfoBean.getDishName());
			chooseDateBean.setPic(reservationDishInfoBean.getPic());
			chooseDateBean.setOldPrice(reservationDishInfoBean.getOldPrice());
			chooseDateBean.setCurrentPrice(reservationDishInfoBean
					.getCurrentPrice());
			chooseDateBean.setChooseNum(reservationDishInfoBean.getChooseNum());

			chooseDateBean.setStock(reservationDishInfoBean.getStock());

			chooseDateBean.setIntro(reservationDishInfoBean.getIntro());
			chooseDateBean.setBrandId(reservationDishInfoBean.getBrandId());

			chooseDateBean.setFeePacking(reservationDishInfoBean
					.getFeePacking());
			// After a page selection, the held adapter is rebound onto gridView2; otherwise "刷新"
			// is sent. "总金额" then updates the totals.
			if (isfrist != -1) {
				gridView2.setAdapter(gridViewadapter);
				gridViewadapter.notifyDataSetChanged();
			} else {
				ReservationMainChangeObserver.getInstance().setData("刷新");
			}
			ReservationMainChangeObserver.getInstance().setData("总金额");
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 点击下周数据 */
	private void nextweeksHandler() {
		// Appends next week's dates to the current page when the request from onNextWeeks
		// succeeds; an empty or unparsable date list only toasts.
		handler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);

				if (object.toString() == null) {
					Toast.makeText(ReservationMainActivity.this.getActivity(), "下载无数据~",
							Toast.LENGTH_SHORT).show();
				} else {

					List<ChooseDateBean> list_date = WeeksModel
							.getChooseDateList(object.toString());

					if (list_date == null || list_date.size() < 1) {
						Toast.makeText(ReservationMainActivity.this.getActivity(), "无日期数据~",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							List<ChooseDateBean> list_dateAll = WeeksModel
									.getInstance().list_viewpager
									.get(oldpagerNum);

							// The last entry is taken off, the new dates are appended and a fresh
							// empty entry goes back at the end, so the last cell stays last.
							// Example: 7 days plus the last entry (8) and 7 new dates give 7 + 7 +
							// 1 = 15 entries.
							list_dateAll.remove(list_dateAll.size() - 1);
							list_dateAll.addAll(list_date);
							list_dateAll.add(new ChooseDateBean());

							// Removing and re-adding at oldpagerNum keeps the page at the same
							// index in list_viewpager.
							WeeksModel.getInstance().list_viewpager
									.remove(oldpagerNum);
							WeeksModel.getInstance().list_viewpager.add(
									oldpagerNum, list_dateAll);
							gridView2.setAdapter(gridViewadapter);
							gridViewadapter.notifyDataSetChanged();
						} catch (Exception e) {
							Toast.makeText(ReservationMainActivity.this.getActivity(), "下载下周数据处理有误~",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		};
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Observer entry point; arg1 is cast to String, so other message types throw. "总金额"
		// recomputes totals, "清空餐品" clears all dishes, and a null or empty message re-requests
		// data with the chosen dishes. Other messages, such as "刷新", are ignored here.
		String a = (String) arg1;
		if (a != null && !a.equalsIgnoreCase("")) {
			if (a.equalsIgnoreCase("总金额")) {
				getDishListValues();
			} else if (a.equalsIgnoreCase("清空餐品")) {
				clearDishData();
			}
		} else {
			judgmentChooseDate();

		}
	}

	/** 带着已选菜品重新请求周预订数据 */
	private void judgmentChooseDate() {

		// Returns early when there are no pages.
		if (WeeksModel.getInstance().list_viewpager == null
				|| WeeksModel.getInstance().list_viewpager.size() < 1
				|| WeeksModel.getInstance().list_viewpager.toString()
						.equalsIgnoreCase("")) {
			return;
		}

		// pager ends as the last page holding a chosen day and becomes oldpagerNum, so the reload
		// reopens that page.
		int pager = -1;
		List<WeeksSendJSON> listjson = new ArrayList<WeeksSendJSON>();
		for (int i = 0; i < WeeksModel.getInstance().list_viewpager.size(); i++) {
			List<ChooseDateBean> list_date = WeeksModel.getInstance().list_viewpager
					.get(i);
			// The last entry of each page is skipped.
			for (int j = 0; j < list_date.size() - 1; j++) {
				String pic = list_date.get(j).getPic();
				if (pic != null && !pic.equalsIgnoreCase("")) {
					pager = i;
					WeeksSendJSON weeksSendJSON = new WeeksSendJSON();
					weeksSendJSON.setDay(list_date.get(j).getDay());
					weeksSendJSON.setWeek(list_date.get(j).getWeek());
					weeksSendJSON.setMonth(list_date.get(j).getMonth());
					weeksSendJSON.setGoodsId(list_date.get(j).getDishId());
					weeksSendJSON.setGoodsName(list_date.get(j).getDishName());
					weeksSendJSON.setNum(""+ list_date.get(j).getChooseNum());
					weeksSendJSON.setCurrentPrice(""+ list_date.get(j).getCurrentPrice());
					weeksSendJSON.setOldPrice(""+ list_date.get(j).getOldPrice());
					weeksSendJSON.setBrandId(list_date.get(j).getBrandId());
					weeksSendJSON.setFeePacking(list_date.get(j).getFeePacking());
					listjson.add(weeksSendJSON);
				}
			}
		}

		// Nothing chosen means no request is sent.
		if (listjson == null || listjson.size() < 1
				|| listjson.toString().equalsIgnoreCase("[]")
				|| listjson.toString().equalsIgnoreCase("")) {
			return;
		}
		

		WeeksSendJsonNext weeksSendJsonNext = new WeeksSendJsonNext();
		weeksSendJsonNext.setJson(listjson);
		String weeksJson = JSONArray.toJSONString(weeksSendJsonNext);
		oldpagerNum = pager;
		// nextchecked = 1 makes initViewData run in reload mode. It keeps the radio buttons and
		// the saved spinner position and drops days the server marks as not available.
		nextchecked = 1;

		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("json", weeksJson);
		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, weeksHandler, params,
				"getReservationMainData_3_5");
	}

	/** 更新金额和天数 */
	private void getDishListValues() {

		// getDishValues returns at least three strings: amount, day count and points, per the
		// inline comments below. A day count of "0" hides the panel, and every count also sets the
		// confirm button through isEnabletoOrder.
		List<String> dishvalues = WeeksModel.getInstance().getDishValues(
				scoreTimes);

		isEnabletoOrder(dishvalues.get(1));
		if (dishvalues.get(1).equalsIgnoreCase("0")) {
			layout_Allprice.setVisibility(View.GONE);

		} else {
			layout_Allprice.setVisibility(View.VISIBLE);
			textview_weeksAllvalue.setText(dishvalues.get(0));// 金额
			textview_second.setText(dishvalues.get(1));// 天数
			textView_secondnum.setText(dishvalues.get(2));// 积分
		}
	}

	/** 判断天数是可以点击 */
	private void isEnabletoOrder(String dayNum) {
		// Parses the day count, so it must be an integer string. Example: "1" keeps ordering
		// disabled with the two-day label, and "2" enables it.
		int day = Integer.parseInt(dayNum);
		if (day > 1) {
			// 第二天起订
			reservation_main_ok.setEnabled(true);
			reservation_main_ok.setBackgroundResource(R.drawable.bottom_ok_button);
			textView_checked.setText("选好了");
		} else {
			// 第二天不起订
			reservation_main_ok.setEnabled(false);
			reservation_main_ok.setBackgroundResource(R.drawable.bottom_no_button);
			textView_checked.setText("2天起订");
		}
	}

	/** 剔除不可预订的已选菜品 */
	private void eliminateUnaccapt(List<ChooseDateBean> list) {
		// Compares the current page with the server's new date list index by index, up to the
		// shorter of the server list and the page without its last entry. Example: 7 server dates
		// and 8 page entries check 7. A chosen day whose server entry has getOk() equal to 0 loses
		// its dish.
		List<ChooseDateBean> list_date = WeeksModel.getInstance().list_viewpager
				.get(oldpagerNum);
		int size = 0;
		if (list.size() >= (list_date.size() - 1)) {
			size = list_date.size() - 1;
		} else {
			size = list.size();
		}

		for (int i = 0; i < size; i++) {
			String pic = list_date.get(i).getPic();
			if (pic != null && !pic.equalsIgnoreCase("")) {
				int a = list.get(i).getOk();
				if (a == 0) {
					list_date.get(i).setPic("");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清空已选菜品
		case R.id.image_recharge:
			// The clear dialog needs the day count text to parse and be at least 1, and the totals
			// panel to be shown.
			int a = Integer.parseInt(textview_second.getText().toString());
			if (a >= 1) {
				if (layout_Allprice.isShown()) {
					isShowdialog = 1;
					isShowCallView();
				}
			}
			break;
		// 公告
		case R.id.layout_infomation:
			weeksNotice();
			break;
		// 确认预定
		case R.id.reservation_main_ok:
			reservation_main_ok_go();
			break;
		// 新手引导
		case R.id.layout_newperson:
			// Storing weeksChoose hides the guide for good, since newperson reads the same key.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"newperson", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("weeksChoose", true);
			editor.commit();
			layout_newperson.setVisibility(View.GONE);
			layout_title.setVisibility(View.VISIBLE);
			break;
		// 失败后点击
		case R.id.upload_fail_btn:
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs an analytics event named after the screen on every resume.
		MobclickAgent.onEvent(getActivity(), "ReservationMainActivity");
	}

}
