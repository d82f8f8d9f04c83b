/*
 * Shows a week-reservation screen: it loads reservation data by POST, builds a pager with one
 * DateChooseFragment page per time frame, and updates the bottom order bar as dishes change. Otto
 * event handlers add, edit, delete or clear dishes, always acting on the page currently shown in
 * the pager. Only one time frame may hold chosen dishes at a time, so adding a dish while another
 * page has some first asks to delete them. Handlers are built in onAttach, views in onCreateView,
 * and the first fetch starts in onViewCreated. adapter stays null until a response reaches
 * bindData, and most methods below dereference it, so they rely on data having loaded.
 */
package com.jalranex.ifood.module.takeout.weekreservation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekOrderFormActivity;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksSendJSON;
import com.jalranex.ifood.module.takeout.reservation.main.bean.WeeksSendJSONMain;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.adapter.WRPageAdapter;
import com.jalranex.ifood.module.takeout.weekreservation.dialog.DeleteDishDialog;
import com.jalranex.ifood.module.takeout.weekreservation.dialog.DishGalleryDialog;
import com.jalranex.ifood.module.takeout.weekreservation.dialog.NoticeDialog;
import com.jalranex.ifood.module.takeout.weekreservation.event.CleanAllDishEvent;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishEditEvent;
import com.jalranex.ifood.module.takeout.weekreservation.event.DishOperateEvent;
import com.jalranex.ifood.module.takeout.weekreservation.event.TimeEvent;
import com.jalranex.ifood.module.takeout.weekreservation.model.ChooseDish;
import com.jalranex.ifood.module.takeout.weekreservation.model.SingleDateResercation;
import com.jalranex.ifood.module.takeout.weekreservation.model.TotalInfo;
import com.jalranex.ifood.module.takeout.weekreservation.model.WeekRevsevation;
import com.jalranex.ifood.module.takeout.weekreservation.utils.RevaUtil;
import com.jalranex.ifood.module.takeout.weekreservation.widget.ViewPagerTitleLayout;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the click listener for the five views wired in setUpViews, and dispatches on the
 * view id in onClick.
 */
public class WeekReservationFragment extends BaseFragment implements
		View.OnClickListener {
	private ViewPagerTitleLayout viewPagerTitleLayout;
	private ViewPager viewPager;
	private TextView noticeInfoTv;
	private LinearLayout reservation_main_ok;
	private TextView textview_weeksAllvalue;
	private LinearLayout layout_newperson;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private RelativeLayout layout_succeed;
	private RelativeLayout layout_title;
	private TextView textview_second;
	private TextView textView_secondnum;
	private LinearLayout layout_Allprice;
	private TextView textView_checked;
	/**
	 * Holds the dish converted from the last DishOperateEvent, so a delete dialog's confirm
	 * callback can still add it after the user answers.
	 */
	private ChooseDish chooseDish;
	private TextView image_recharge;
	private RelativeLayout layout_infomation;
	/**
	 * Replaced by a new dialog each time one of the two delete prompts opens.
	 */
	private DeleteDishDialog deleteDishDialog;
	/**
	 * Used for the first load and for retry; it shows a loading message, unlike refreshHandler,
	 * which shows nothing while loading.
	 */
	private HttpHandler weeksHandler = null;
	private HttpHandler refreshHandler = null;
	/**
	 * Built anew by every successful bindData; it is the only way this class reaches the
	 * per-time-frame pages.
	 */
	private WRPageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from here until onDestroy, so the @Subscribe methods below are live
		// for the whole fragment lifetime, not only while the view exists.
		EventBus.register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both handlers are built here because they need the Activity, and they must exist before
		// fetchData runs in onViewCreated.
		initWeekHandler();
		initRefreshWeekHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_week_reservation,
				container, false);
		setUpViews(convertView);
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fetch starts only after setUpViews has bound the views, because the handler
		// callbacks change their visibility and text.
		fetchData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.unregister(this);
	}

	/**
	 * 清除所有菜品监听
	 * 
	 * @param cleanAllDishEvent
	 */
	@Subscribe
	public void cleanAllDish(CleanAllDishEvent cleanAllDishEvent) {
		// Current page first, then the others; each clean that removes dishes also refreshes the
		// bottom bar.
		cleanCurrentTimeFramDish();
		cleanOtherTimeFrameDish();

	}

	/**
	 * 增加菜品数量的消息
	 * 
	 * @param addDishAmountEvent
	 */
	@Subscribe
	public void addDishAmount(DishEditEvent.AddDishAmountEvent addDishAmountEvent) {
		// The dish is edited on the page now shown, whatever page the event came from; if that
		// page is not registered, nothing changes.
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment != null) {
			dateChooseFragment.editDish(addDishAmountEvent.singleDateResercation);
			updateTotalPriceIfNeeded();
		}
	}

	/**
	 * 减少菜品数量监听
	 * 
	 * @param reduceDishAmountEvent
	 */
	@Subscribe
	public void reduceDishAmount(DishEditEvent.ReduceDishAmountEvent reduceDishAmountEvent) {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment != null) {
			dateChooseFragment.editDish(reduceDishAmountEvent.singleDateResercation);
			updateTotalPriceIfNeeded();
		}
	}

	/**
	 * 删除某个菜品
	 * 
	 * @param deleteDishEvent
	 */
	@Subscribe
	public void deleteDish(DishEditEvent.DeleteDishEvent deleteDishEvent) {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment != null) {
			dateChooseFragment.delete(deleteDishEvent.singleDateResercation);
			updateTotalPriceIfNeeded();
		}

	}

	/**
	 * dishdialog消息显示
	 * 
	 * @param dishclicked_xiaoxi
	 */
	@Subscribe
	public void dishClickedEvent(DishEditEvent.showDishDetailEvent dishclicked_xiaoxi) {
		// The gallery opens only for a dish-type entry and only when there is at least one chosen
		// dish to page through.
		if (dishclicked_xiaoxi.dishChooseList != null
				&& dishclicked_xiaoxi.dishChooseList.size() > 0
				&& dishclicked_xiaoxi.singleDateResercation.type == SingleDateResercation.TYPE_DISH)
			showDishChooseGalleryDialog(dishclicked_xiaoxi.singleDateResercation,
					dishclicked_xiaoxi.dishChooseList);
	}

	/**
	 * 时间变化监听
	 * 
	 * @param timeEvent
	 */
	@Subscribe
	public void timeChange(TimeEvent timeEvent) {
		// A time change asks the user only when some page already has dishes; confirming clears
		// every page, cancelling puts the current page's spinner back.
		if (shouldNotifyToCleanOtherTimeFrameDish()
				|| shouldNotifyToCleanCurrentTimeFrameDish()) {
			showDeleteCurrentTimeFrameDishDialog();
		}
	}

	/**
	 * 点菜事件
	 */
	@Subscribe
	public void dishOperate(DishOperateEvent dishOperateEvent) {
		if (dishOperateEvent == null || dishOperateEvent.chooseDish == null) {
			return;
		}
		// Kept in a field rather than passed along, because the add may be delayed until the
		// delete dialog is confirmed.
		chooseDish = RevaUtil.convertChooseDish(dishOperateEvent.chooseDish);
		addChooseDish();

	}

	private void addChooseDish() {
		// 如果其他时间片有菜品，提示是否删除
		if (shouldNotifyToCleanOtherTimeFrameDish()) {
			showDeleteOtherTimeFrameDishDialog();
		} else {
			addOrReplaceToCurrentFrame();
		}
	}

	private void showNoticeDialog() {
		// Reads the text already shown in the notice view; when it is empty no dialog opens.
		String noticeStr = noticeInfoTv.getText().toString();
		if (TextUtils.isEmpty(noticeStr)) {
			return;
		}
		NoticeDialog dialog = new NoticeDialog(getActivity(), noticeInfoTv
				.getText().toString());
		dialog.show();
	}

	/**
	 * 在该时间片点菜或重新点菜
	 */
	private void addOrReplaceToCurrentFrame() {
		// Adds to the current page only; the bottom bar is refreshed even if that page was not
		// found.
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment != null) {
			dateChooseFragment.addOrReplaceDish(chooseDish);
		}
		updateTotalPriceIfNeeded();

	}

	/**
	 * 如果至少点了两天菜就显示一些订单信息
	 */
	private void updateTotalPriceIfNeeded() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment chooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (chooseFragment != null) {
			List<ChooseDish> dishChooseList = chooseFragment.getChooseDishList();
			// Ordering needs at least two entries: with one chosen day the button is disabled and
			// reads "2天起订", with two or more the total shows.
			if (dishChooseList != null && dishChooseList.size() >= 2) {

				showTotalPriceInfo();
			} else {
				hideTotalPriceInfo();

			}
		}
	}

	private void hideTotalPriceInfo() {
		reservation_main_ok.setEnabled(false);
		reservation_main_ok.setBackgroundResource(R.drawable.bottom_no_button);
		textView_checked.setText("2天起订");
		textview_weeksAllvalue.setVisibility(View.GONE);
		layout_Allprice.setVisibility(View.GONE);

	}

	private void showTotalPriceInfo() {
		reservation_main_ok.setEnabled(true);
		reservation_main_ok.setBackgroundResource(R.drawable.bottom_ok_button);
		textView_checked.setText("选好了");
		textview_weeksAllvalue.setVisibility(View.VISIBLE);
		layout_Allprice.setVisibility(View.VISIBLE);
		// Of the computed values only the total price is shown here; null means no current page,
		// and then the old text stays.
		TotalInfo totalInfo = calculateTotalInfo();
		if (totalInfo != null) {
			textview_weeksAllvalue.setText(totalInfo.totalPrice);
		}
	}

	/**
	 * 计算总价和总分
	 */
	private TotalInfo calculateTotalInfo() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment == null) {
			return null;
		}
		// Sums currentPrice times chooseNum over all entries, e.g. 12.5 with count 1 plus 10 with
		// count 2 gives 32.5 before formatting.
		BigDecimal totalPrice = BigDecimal.ZERO;
		List<ChooseDish> chooseDishList = dateChooseFragment.getChooseDishList();
		for (int i = 0; i < chooseDishList.size(); i++) {
			totalPrice = PriceUtils.add(
					totalPrice,
					PriceUtils.multiply(chooseDishList.get(i).currentPrice,
							new BigDecimal(chooseDishList.get(i).chooseNum)));
		}
		// The score is the total price scaled by the page's getTotalScore value, then turned into
		// an int by PriceUtils.bdToInteger.
		int totalScore = PriceUtils.bdToInteger(PriceUtils.multiply(totalPrice,
				new BigDecimal(dateChooseFragment.getTotalScore())));
		// One entry per chosen day, so the list size is the day count.
		String totalDay = chooseDishList.size() + "";
		TotalInfo info = new TotalInfo();
		info.totalDay = totalDay;
		info.totalPrice = PriceUtils.bdToStringWithTwoDecimal(totalPrice);
		info.totalScore = totalScore + "";
		return info;
	}

	private boolean shouldNotifyToCleanOtherTimeFrameDish() {
		int position = viewPager.getCurrentItem();
		// Pages the adapter has not registered are skipped, so only pages it currently holds are
		// checked for dishes.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i == position) {
				continue;
			}
			if (adapter.getRegisteredFragment(i) == null) {
				continue;
			}
			DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
					.getRegisteredFragment(i);
			if (dateChooseFragment != null && dateChooseFragment.hasChooseDish()) {
				return true;
			}
		}
		return false;
	}

	private boolean shouldNotifyToCleanCurrentTimeFrameDish() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		return dateChooseFragment != null && dateChooseFragment.hasChooseDish();
	}

	private void cleanOtherTimeFrameDish() {
		int position = viewPager.getCurrentItem();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i == position) {
				continue;
			}
			if (adapter.getRegisteredFragment(i) == null) {
				continue;
			}
			DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
					.getRegisteredFragment(i);
			// updateTotalPriceIfNeeded reads only the current page, so calling it per cleared page
			// just re-evaluates the same bottom bar.
			if (dateChooseFragment.hasChooseDish()) {
				dateChooseFragment.cleanChooseDish();
				updateTotalPriceIfNeeded();
			}
		}
	}

	protected void cleanCurrentTimeFramDish() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment != null && dateChooseFragment.hasChooseDish()) {
			dateChooseFragment.cleanChooseDish();
			updateTotalPriceIfNeeded();
		}
	}

	private void showDeleteOtherTimeFrameDishDialog() {
		deleteDishDialog = new DeleteDishDialog(getActivity(),
				new DeleteDishDialog.OnDialogBtnClickListener() {

					@Override
					public void confirm() {
						// Clears the other pages first so that, once the pending chooseDish is
						// added, the current page is the only one with dishes.
						cleanOtherTimeFrameDish();// 删除所已点的菜
						addOrReplaceToCurrentFrame();
					}

					@Override
					public void cancel() {
					}
				});
		deleteDishDialog.show();

	}

	private void showDeleteCurrentTimeFrameDishDialog() {// 时间戳的切换和是否确认删除已点菜肴的dialog
		deleteDishDialog = new DeleteDishDialog(getActivity(),
				new DeleteDishDialog.OnDialogBtnClickListener() {// 回调函数的按钮区实现监听器

					@Override
					public void confirm() {// 确定按钮，删除所有的菜
						// Confirming clears every loaded page, not just the current one, which
						// also matches the clear-all button path.
						cleanOtherTimeFrameDish();// 删除所有其它时间戳的菜均可删除
						cleanCurrentTimeFramDish();// 删除本时间戳所有已点的菜
					}

					@Override
					public void cancel() {// 取消按钮，时间戳切换至之前
						// On cancel the current page's spinner goes back to its previous
						// selection, and its dishes stay as they were.
						int position = viewPager.getCurrentItem();
						DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
								.getRegisteredFragment(position);
						if (dateChooseFragment != null) {
							dateChooseFragment.resetSpinnerSelected();
						}

					}
				});
		deleteDishDialog.show();

	}

	private void showDishChooseGalleryDialog(SingleDateResercation clickedSdr,
			List<SingleDateResercation> dishChooseList) {
		DishGalleryDialog dishGalleryDialog = new DishGalleryDialog(
				getActivity(), clickedSdr, dishChooseList);
		dishGalleryDialog.show();
	}

	private void setUpViews(View convertView) {
		// Only the notice area, the clear button, the order button, the new-user guide and the
		// retry button get click listeners.
		viewPager = (ViewPager) convertView.findViewById(R.id.viewpager);
		noticeInfoTv = (TextView) convertView
				.findViewById(R.id.information_content);
		reservation_main_ok = (LinearLayout) convertView
				.findViewById(R.id.reservation_main_ok);
		reservation_main_ok.setOnClickListener(this);
		textView_checked = (TextView) convertView
				.findViewById(R.id.textView_checked);
		textview_weeksAllvalue = (TextView) convertView
				.findViewById(R.id.textview_weeksAllvalue);
		textview_second = (TextView) convertView
				.findViewById(R.id.textview_second);
		textView_secondnum = (TextView) convertView
				.findViewById(R.id.textView_secondnum);
		layout_Allprice = (LinearLayout) convertView
				.findViewById(R.id.layout_Allprice);
		image_recharge = (TextView) convertView
				.findViewById(R.id.image_recharge);
		image_recharge.setOnClickListener(this);
		viewPagerTitleLayout = (ViewPagerTitleLayout) convertView
				.findViewById(R.id.viewpager_title_layout);
		layout_infomation = (RelativeLayout) convertView
				.findViewById(R.id.layout_infomation);
		layout_infomation.setOnClickListener(this);
		layout_newperson = (LinearLayout) convertView
				.findViewById(R.id.layout_newperson);
		layout_newperson.setOnClickListener(this);
		layout_failview = (LinearLayout) convertView
				.findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(this);
		layout_succeed = (RelativeLayout) convertView
				.findViewById(R.id.layout_succeed);
		layout_title = (RelativeLayout) convertView
				.findViewById(R.id.layout_title);
	}

	private void fetchData() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the location's cabId, the app version and an empty json field; refreshData_ sends
		// the same request but through refreshHandler.
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("json", "");
		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, weeksHandler, params,
				"getReservationMainData_3_5");

	}

	private void refreshData_() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("json", "");

		HttpRequest.getInstance().request(getActivity(),
				HttpRequest.RequestStatus.POST, refreshHandler, params,
				"getReservationMainData_3_5");
	}

	protected void bindData(WeekRevsevation weekData) {
		// Each call builds a fresh adapter and pager setup from the response, so a refresh
		// replaces the pages and the title list.
		adapter = new WRPageAdapter(getChildFragmentManager(), weekData);
		viewPager.setAdapter(adapter);
		viewPagerTitleLayout.setViewPager(viewPager);
		viewPagerTitleLayout.setTitleList(weekData.timeFrameList);
		setOrUpdateNotice(weekData.notice);
		// Re-evaluates the bottom bar right away; if the current page is not registered yet, the
		// bar stays as it was.
		updateTotalPriceIfNeeded();
	}

	private void setOrUpdateNotice(String notice) {
		if (TextUtils.isEmpty(notice)) {
			noticeInfoTv.setVisibility(View.GONE);
		} else {
			noticeInfoTv.setVisibility(View.VISIBLE);
			noticeInfoTv.setText(notice);
		}
	}

	private void initWeekHandler() {
		weeksHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String msg, boolean isShow) {
				// The passed message and flag are ignored; the loading text "加载中..." is always
				// shown.
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object msg) {
				super.succeed(msg);
				// The response is treated as a JSON string and parsed with fastjson into
				// WeekRevsevation.
				String result = msg.toString();
				// 服务器请求成功
				requstOnNetWork(true);
				if (!TextUtils.isEmpty(result)) {
					WeekRevsevation weekData = JSON.parseObject(result,
							WeekRevsevation.class);
					if (weekData != null) {
						bindData(weekData);
					}
					// The new-user guide check runs even if parsing gave null, as long as the
					// response was not empty.
					newperson();
				} else {
					Toast.makeText(WeekReservationFragment.this.getActivity(), "服务器返回数据有误",
							Toast.LENGTH_LONG).show();
				}
				// An adapter from an earlier load keeps the success view even when this response
				// was empty or failed to parse.
				if (adapter == null) {
					requstOnNetWork(false);
				}

			}

			@Override
			protected void failed(Object msg) {
				super.failed(msg);
				requstOnNetWork(false);
			}

		};

	}

	private void initRefreshWeekHandler() {
		refreshHandler = new HttpHandler(getActivity()) {
			// Left empty, so a refresh shows no loading message.
			@Override
			protected void start(String msg, boolean isShow) {
			}

			@Override
			protected void succeed(Object msg) {
				// Unlike weeksHandler, this does not call super.succeed, and failed below does not
				// call super.failed either.
				String result = msg.toString();
				// 服务器请求成功
				requstOnNetWork(true);
				if (!TextUtils.isEmpty(result)) {
					WeekRevsevation weekData = JSON.parseObject(result,
							WeekRevsevation.class);
					if (weekData != null) {
						bindData(weekData);
					}
					newperson();
				} else {
					Toast.makeText(WeekReservationFragment.this.getActivity(), "服务器返回数据有误",
							Toast.LENGTH_LONG).show();
				}
				if (adapter == null) {
					requstOnNetWork(false);
				}

			}

			@Override
			protected void failed(Object msg) {
				requstOnNetWork(false);
			}

		};

	}

	private void newperson() {
		// The response can arrive after the fragment is detached, when getActivity returns null;
		// then the guide state is left as is.
		if (getActivity() != null) {
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"newperson", Context.MODE_PRIVATE);
			// The flag defaults to false, so the guide overlay shows until the user taps it, which
			// stores true in onClick.
			boolean flag = preferences.getBoolean("weeksChoose", false);
			if (!flag) {
				layout_newperson.setVisibility(View.VISIBLE);
				layout_title.setVisibility(View.GONE);
			} else {
				layout_newperson.setVisibility(View.GONE);
				layout_title.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the listeners set in setUpViews; any other id does nothing.
		switch (v.getId()) {
		// 清除所有选好的菜
		case R.id.image_recharge:
			clearAllChooseDish();
			break;

		case R.id.layout_infomation:
			showNoticeDialog();
			break;
		// 选好的啦按钮
		case R.id.reservation_main_ok:
			reservation_main_ok_go();
			break;
		// 第一次打开引导页
		case R.id.layout_newperson:
			SharedPreferences sp = getActivity().getSharedPreferences(
					"newperson", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("weeksChoose", true);
			// commit writes synchronously, so the flag is saved before the guide is hidden.
			editor.commit();
			layout_newperson.setVisibility(View.GONE);
			layout_title.setVisibility(View.VISIBLE);
			break;
		// 第一次请求失败
		case R.id.upload_fail_btn:
			// Retrying goes through weeksHandler, so the loading message shows again.
			fetchData();
			break;
		default:
			break;
		}

	}

	/**
	 * true shows the loaded layout and enables the clear and order buttons; false shows the
	 * failure view with its retry button.
	 */
	private void requstOnNetWork(boolean flag) {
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

	/**
	 * 清除已选好的菜品
	 */
	private void clearAllChooseDish() {
		// Even when only the current page has dishes, the same dialog opens, and its confirm
		// clears all pages.
		if (shouldNotifyToCleanCurrentTimeFrameDish()
				|| shouldNotifyToCleanOtherTimeFrameDish()) {
			showDeleteCurrentTimeFrameDishDialog();
		} else {
			Toast.makeText(getActivity(), "暂无需要清除的菜品", Toast.LENGTH_LONG)
					.show();
		}

	}

	/*
	 * 选好啦按钮跳转页面
	 */
	private void reservation_main_ok_go() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		// Without dishes on the current page the tap is ignored silently.
		if (dateChooseFragment == null || !dateChooseFragment.hasChooseDish()) {
			return;
		}
		// The same check has just passed, so listsendJson returns a list here rather than null.
		List<WeeksSendJSON> listjson = listsendJson();
		WeeksSendJSONMain weeksSendJSONMain = new WeeksSendJSONMain();
		weeksSendJSONMain.setCarJson(listjson);
		// fastjson's static toJSONString serializes the wrapper object that holds the list, sent
		// on as the carJson extra.
		String weeksJson = JSONArray.toJSONString(weeksSendJSONMain);
		Bundle bundle = new Bundle();
		// orderType 30 and type 9 are passed unchanged to the next screen.
		bundle.putInt("orderType", 30);
		bundle.putString("carJson", weeksJson);
		bundle.putString("timeId", dateChooseFragment.getTimeId() + "");
		bundle.putInt("timeFrameId", dateChooseFragment.getTimeFrameId());// 添加时间戳信息
		bundle.putInt("type", 9);
		// Tries to load a saved user first; if there is still none, the same bundle goes to the
		// login screen instead of the order form.
		if (LoginModel.loginResponseBean == null) {
			LoginModel.initUserInfo(getActivity());
		}
		if (LoginModel.loginResponseBean == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), WeekOrderFormActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private List<WeeksSendJSON> listsendJson() {
		int position = viewPager.getCurrentItem();
		DateChooseFragment dateChooseFragment = (DateChooseFragment) adapter
				.getRegisteredFragment(position);
		if (dateChooseFragment == null || !dateChooseFragment.hasChooseDish()) {
			return null;
		}
		List<WeeksSendJSON> list = new ArrayList<WeeksSendJSON>();
		// Each SingleDateResercation becomes one WeeksSendJSON, and its count and prices are
		// turned into strings by concatenation.
		List<SingleDateResercation> list1 = dateChooseFragment
				.getSingleDateRevaList();
		for (int i = 0; i < list1.size(); i++) {
			WeeksSendJSON weeksSendJSON = new WeeksSendJSON();
			weeksSendJSON.setDay(list1.get(i).chooseDate.day);
			weeksSendJSON.setWeek(list1.get(i).chooseDate.week);
			weeksSendJSON.setMonth(list1.get(i).chooseDate.month);
			weeksSendJSON.setGoodsId(list1.get(i).chooseDish.dishId);
			weeksSendJSON.setGoodsName(list1.get(i).chooseDish.dishName);
			weeksSendJSON.setNum(list1.get(i).chooseDish.chooseNum + "");
			weeksSendJSON
					.setCurrentPrice(list1.get(i).chooseDish.currentPrice + "");
			weeksSendJSON.setOldPrice(list1.get(i).chooseDish.oldPrice + "");
			weeksSendJSON.setBrandId(list1.get(i).chooseDish.brandId);
			weeksSendJSON.setFeePacking(list1.get(i).chooseDish.feePacking);
			list.add(weeksSendJSON);
		}
		return list;

	}

	/**
	 * Entry point for other classes; it goes through refreshData to refreshData_, so the reload
	 * uses refreshHandler and shows no loading message.
	 */
	public void refreshWeekTimeData() {// 供外部调用的刷新数据
		refreshData();
	}

	/**
	 * 重新加载一遍数据
	 */
	private void refreshData() {
		// Rebinding on success rebuilds the adapter, so the pages and totals come from the new
		// response.
		refreshData_();
	}

}
