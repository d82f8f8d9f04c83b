/*
 * Hosts the app's main screen: a radio group of four tabs swaps fragments into one container, and
 * the stored user profile is refreshed on launch. onCreate binds views, shows the take-out
 * fragment and wires the tab listener. When a phone and session id are stored, it posts them to
 * the user-info endpoint and saves the returned profile to shared preferences. Fragments are
 * created lazily on first selection and afterwards only hidden and shown, with the field old
 * tracking the visible one. Constants.mainUpdate is read in onStart and reset to 0 in onStop, and
 * pressing Home finishes the activity.
 */
package com.jalranex.ifood.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.MainChangeObserve;
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.HomeWatcher;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.main.listener.OnMainFragmentClickedListener;
import com.jalranex.ifood.module.mall.main.MallMainFragmentNew;
import com.jalranex.ifood.module.mine.main.MineMainFragment;
import com.jalranex.ifood.module.takeout.main.TakeOutMainFragmentNew;
import com.jalranex.ifood.module.takeout.weekreservation.fragment.WeekReservationFragment;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity implements
		OnMainFragmentClickedListener, HomeWatcher.OnHomePressedListener {

	private RadioGroup mTabButtonGroup;
	private HomeWatcher mHomeWatcher;
	private RadioButton mainTabs_radio_selfInfo;

	private TakeOutMainFragmentNew takeOutMainFragment;// 首页
	private MallMainFragmentNew mallMainFragment;
	private WeekReservationFragment weeksFragment;// 预定
	private MineMainFragment mineMainFragment;// 我的乐转
	/**
	 * Fragment currently shown in main_content; switchContent hides it before showing the next
	 * one.
	 */
	private Fragment old;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reaching this activity refreshes reservation and mall data, but only for
		// fragments already created by visiting their tabs.
		if (weeksFragment != null) {
			weeksFragment.refreshWeekTimeData();
		}
		if (mallMainFragment != null) {
			mallMainFragment.refreshMallMainData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		findViewById();
		initView();
		updateUserInfoIfNeeded();
	}

	private void updateUserInfoIfNeeded() {
		String phone = LoginModel.getPhone(this);
		String sid = LoginModel.getSid(this);
		// Runs only with both a stored phone and sid; otherwise nothing is requested and the saved
		// profile is left unchanged.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sid)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("phone", phone);
			requestParams.put("sid", sid);
			requestParams.put("appv", UtilUnit.getCurrentVersion(this));
			LZClient.post(ApiConstants.GET_USER_INFO_BY_SID, requestParams,
					new LZHttpResponseHandler(this, false) {
						@Override
						public void onSuccess(String content) {
							// 响应中包含sid，只记录长度
							LZLog.pLog("MainAct", "getuserinfo:" + (content == null ? 0 : content.length()));
							if (content != null) {
								JpModel<Object> pmodule = JSON
										.parseObject(
												content,
												new TypeReference<JpModel<Object>>() {
												});
								// Status 1 marks success. The data payload was first read as a
								// generic Object, so its JSON text is parsed a second time into
								// LoginResponseBean.
								if (pmodule.status == 1) {
									LoginResponseBean responseBean = JSON
											.parseObject(
													pmodule.data.toString(),
													LoginResponseBean.class);
									// The refreshed bean is marked as a normal login and becomes
									// the shared in-memory login state before it is written to
									// preferences.
									responseBean.loginType = "normal";
									LoginModel.loginResponseBean = responseBean;
									saveUserInfo(responseBean);
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String failureReason) {

						}
					});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A value of 3 in the flag shared through Constants selects the reservation tab each time
		// the activity starts. Checking the button fires the group listener, which switches the
		// fragment.
		if (Constants.mainUpdate == 3) {
			mainTabs_radio_selfInfo.setChecked(true);
		}
	}

	@Override
	public void findViewById() {
		mTabButtonGroup = (RadioGroup) findViewById(R.id.main_radio_group);
		mainTabs_radio_selfInfo = (RadioButton) findViewById(R.id.mainTabs_radio_selfInfo);
	}

	@Override
	public void initView() {
		// Shows the home fragment directly at start, because the listener registered below only
		// reacts to later check changes.
		if (takeOutMainFragment == null) {
			takeOutMainFragment = new TakeOutMainFragmentNew();
		}
		switchContent(takeOutMainFragment, false);
		takeOutMainFragment.fetchQuickNavData();
		mTabButtonGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.mainTabs_radio_home:
							if (takeOutMainFragment == null) {
								takeOutMainFragment = new TakeOutMainFragmentNew();
							}
							switchContent(takeOutMainFragment, false);
							takeOutMainFragment.fetchQuickNavData();
							break;
						case R.id.mainTabs_radio_msg:
							if (mallMainFragment == null) {
								mallMainFragment = new MallMainFragmentNew();
							}
							switchContent(mallMainFragment, false);
							mallMainFragment.fetchQuickNavData();
							break;
						case R.id.mainTabs_radio_selfInfo:
							// On a repeat visit the existing fragment is reused and an empty value
							// is posted to ReservationMainChangeObserver. On the first visit the
							// fragment is created and no notification is sent.
							if (weeksFragment == null) {
								weeksFragment = new WeekReservationFragment();
							} else {
								ReservationMainChangeObserver.getInstance()
										.setData("");
							}
							switchContent(weeksFragment, false);

							break;
						case R.id.mainTabs_radio_more:
							if (mineMainFragment == null) {
								mineMainFragment = new MineMainFragment();
							}
							switchContent(mineMainFragment, false);
							// Every switch to this tab, the first included, posts an empty value
							// to MainChangeObserve.
							MainChangeObserve.getInstance().setData("");
							break;

						default:
							break;
						}
					}
				});

	}

	/**
	 * Fragment 切换
	 */
	private void switchContent(Fragment to, boolean showAnim) {
		// Each call opens a fresh transaction and commits it. A fragment that was already added is
		// only shown again, so its state survives tab switches. A new fragment is added while old
		// is hidden. E.g. home, then mall, then home: add home; hide home and add mall; hide mall
		// and show home.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (true == showAnim) {
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out);
		}
		if (!to.isAdded()) { // 先判断是否被add过
			if (old != null) {
				fragmentTransaction.hide(old).add(R.id.main_content, to)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragmentTransaction.add(R.id.main_content, to).commit(); // add下一个到Activity中
			}
		} else {
			fragmentTransaction.hide(old).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
		// old must be updated after every commit so the next switch hides the right fragment.
		old = to;
	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(Class<?> clsss, String... params) {
		// params[0] selects the action. Three keys open clsss with no extras. "goods" also passes
		// params[1] and params[2] as timeFrameId and timeFrameName. Any other key does nothing.
		if (params[0].equals("location")) {
			openActivity(clsss);
		} else if (params[0].equals("reservationMain")) {
			openActivity(clsss);
		} else if (params[0].equals("nowBuy")) {
			openActivity(clsss);
		} else if (params[0].equals("goods")) {
			Bundle bundle = new Bundle();
			bundle.putString("timeFrameId", params[1]);
			bundle.putString("timeFrameName", params[2]);
			openActivity(clsss, bundle);
		}

	}

	@Override
	protected void onResume() {
		// A new HomeWatcher is created on every resume and stopped in onPause, so Home presses are
		// handled only while this screen is in the foreground.
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(this);
		mHomeWatcher.startWatch();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mHomeWatcher.setOnHomePressedListener(null);
		mHomeWatcher.stopWatch();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resetting the flag here means the reservation jump in onStart happens once for each time
		// the value is set, not on every return.
		Constants.mainUpdate = 0;
	}

	@Override
	public void onHomePressed() {
		finish();
	}

	@Override
	public void onHomeLongPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (takeOutMainFragment != null) {
			// Only the home fragment gets a cleanup call, and only if it was created.
			takeOutMainFragment.stopDialogIfNeeded();
		}
	}

	/**
	 * Writes the profile under the UserInfo key. pwd is always stored as empty, and a null
	 * loginType falls back to normal. Returns what the preferences helper reports.
	 */
	private boolean saveUserInfo(LoginResponseBean responseBean) {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("sid", responseBean.getSid());
		user.put("account", responseBean.getLoginName());
		user.put("pwd", "");
		user.put("uid", responseBean.getUid());
		user.put("sex", responseBean.getSex());
		user.put("email", responseBean.getEmail());
		user.put("money", responseBean.getMoney());
		user.put("score", responseBean.getScore());
		user.put("note", responseBean.getNote());

		user.put("mailbox", responseBean.getMailbox());
		user.put("wechat", responseBean.getWechat());
		user.put("isSignIn", responseBean.getIsSignIn());

		user.put("loginType", responseBean.loginType == null ? "normal"
				: responseBean.loginType);
		boolean recordResult = SharedPreferencesUtil.getInstance().save(this,
				"UserInfo", user);
		return recordResult;
	}
}
