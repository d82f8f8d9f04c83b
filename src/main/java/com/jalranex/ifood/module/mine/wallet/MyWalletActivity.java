/*
 * Shows the signed-in user's wallet by posting a wallet-info request on create, on a new intent
 * and from the reload button, then switching between the content layout and the load-fail layout
 * based on the response. A successful response fills the balance, rebate and membership rows. It
 * also posts a RechargeSuccessEvent on EventBus and writes the balance into the in-memory
 * LoginModel and PayModel beans. The activity stays registered on EventBus from onCreate to
 * onDestroy, so any RechargeSuccessEvent posted in that time, including its own, refreshes the
 * balance text through rechargeSuccess. Tapping a row opens the rebate, recharge,
 * transaction-detail or membership screen.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.view.LZCustomActionBar;
import com.jalranex.ifood.basecommon.view.UniversalLoadFailLayout;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletInfo;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

/**
 * Description: <我的钱包><br>
 */
public class MyWalletActivity extends Activity implements OnClickListener {

	public static final String TAG = MyWalletActivity.class.getSimpleName();

	private LZCustomActionBar actionBar;
	private LinearLayout viewContentLl;
	private UniversalLoadFailLayout universalLoadFailLayout;

	private TextView backMoneyInfoIv;// 返款
	private TextView myMoneyAmountTv;// 账户余额

	private RelativeLayout myRechargeRl;// 现在充值
	private RelativeLayout myTradeDetailRl;// 交易明细
	private RelativeLayout vipRightsRl;// 会员权益
	private MyWalletInfo myWalletInfo;// 钱包信息
	/**
	 * Read from the intent extra. While it is true, the next response, success or failure, queues
	 * one delayed message and then clears it, so this happens once per privilege intent.
	 */
	private boolean isFromPrivilege;// 是否是认购会员跳转过来的

	/**
	 * Builds the intent whose extra arms the one-shot delayed message, which onCreate or
	 * onNewIntent pick up before the next fetch.
	 */
	public static Intent newPrivilegeIntent(Context context) {

		Intent intent = new Intent(context, MyWalletActivity.class);

		intent.putExtra("isFromPrivilege", true);

		return intent;
	}

	/**
	 * Receives the message queued by delyTheRepeatRequestIfNeeded; handleMessage only passes it on
	 * to the base Handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler delyHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet_new);

		// The flag must be read before fetchData so the first response can see it.
		if (getIntent() != null) {

			isFromPrivilege = getIntent().getBooleanExtra("isFromPrivilege", false);
		}

		// Paired with unregister in onDestroy; while registered, rechargeSuccess also receives the
		// event this activity posts after each successful fetch.
		EventBus.register(this);
		setUpActionBar();
		setUpViews();

		// setUpViews must run first, because both response callbacks touch the views it looks up.
		fetchData(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {

			// A re-delivered intent overwrites the flag, with false when the extra is absent, and
			// then refetches.
			isFromPrivilege = intent.getBooleanExtra("isFromPrivilege", false);
		}

		fetchData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts sid, phone, market id and app version to the wallet-info endpoint; isShowLoading is
	 * handed to LZHttpResponseHandler.
	 */
	private void fetchData(boolean isShowLoading) {

		RequestParams params = new RequestParams();
		params.put("sid", LoginModel.getSid(this));
		params.put("phone", LoginModel.getPhone(this));

		params.put("marketId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));

		LZClient.post(ApiConstants.GET_MY_WALLET_INFO, params, new LZHttpResponseHandler(this, isShowLoading) {

			@Override
			public void onSuccess(String responseStr) {
				// A null body or a null parsed result leaves the current views unchanged, but the
				// delayed-message step below still runs.
				if (responseStr != null) {
					JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
					});
					if (result != null) {

						if (result.status == 1) {

							showSuccessView();
							// The generic data object is turned back into a string with toString
							// and parsed a second time as MyWalletInfo.
							MyWalletInfo myWalletInfo = JSON.parseObject(result.data.toString(), MyWalletInfo.class);
							bindData(myWalletInfo);
							// Broadcasts the fresh balance so every registered subscriber,
							// including this activity, updates its display.
							EventBus.post(new MyRechargeActivity.RechargeSuccessEvent(myWalletInfo.cardMoney));
							updateLocalWalletMoney(myWalletInfo.cardMoney);

						} else {

							Toast.makeText(MyWalletActivity.this, result.info, Toast.LENGTH_LONG).show();
							showErrorView();
						}
					}
				}

				delyTheRepeatRequestIfNeeded();
			}

			@Override
			public void onFailure(int statusCode, String failureReason) {

				Toast.makeText(MyWalletActivity.this, "网络错误", Toast.LENGTH_LONG).show();
				showErrorView();

				delyTheRepeatRequestIfNeeded();
			}

		});
	}

	/**
	 * Either bean may be null; a null bean is skipped and the other is still updated.
	 */
	private void updateLocalWalletMoney(String cardMoney) {
		if (LoginModel.loginResponseBean != null) {
			LoginModel.loginResponseBean.setMoney(cardMoney);
		}

		if (PayModel.payBean != null) {
			PayModel.payBean.setMealCardPay(cardMoney);
		}
	}

	private void delyTheRepeatRequestIfNeeded() {

		if (isFromPrivilege) {

			// Queues an empty message with what 1 on delyHander after 3000 ms; clearing the flag
			// prevents later responses from queuing another.
			delyHander.sendEmptyMessageDelayed(1, 3000);
			isFromPrivilege = false;
		}
	}

	/**
	 * Null info is ignored, so the previous views and the stored myWalletInfo remain. Otherwise
	 * the info is stored for onClick. isRebate 1 shows the rebate text and any other value hides
	 * it; isPrivilege works the same way for the membership row.
	 */
	private void bindData(MyWalletInfo myWalletInfo) {

		if (myWalletInfo != null) {

			this.myWalletInfo = myWalletInfo;

			// 账户余额
			myMoneyAmountTv.setText("" + myWalletInfo.cardMoney);

			// 认购者见返款 1是认购者 0不是认购者
			if (myWalletInfo.isRebate == 1) {

				backMoneyInfoIv.setVisibility(View.VISIBLE);
				backMoneyInfoIv.setText(myWalletInfo.rebateMoney);
			}

			else {

				backMoneyInfoIv.setVisibility(View.GONE);
			}

			// 会员权益/优惠券
			if (myWalletInfo.isPrivilege == 1) {
				vipRightsRl.setVisibility(View.VISIBLE);
			}

			else {
				vipRightsRl.setVisibility(View.GONE);
			}
		}
	}

	private void showSuccessView() {

		// The content layout and the fail layout are always toggled as opposites.
		viewContentLl.setVisibility(View.VISIBLE);
		universalLoadFailLayout.setVisibility(View.GONE);
	}

	private void showErrorView() {

		viewContentLl.setVisibility(View.GONE);
		universalLoadFailLayout.setVisibility(View.VISIBLE);
	}

	private void setUpActionBar() {

		actionBar = (LZCustomActionBar) findViewById(R.id.actionbar);
		// Tapping anywhere on the action bar, or on its back icon, finishes the activity.
		actionBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		actionBar.titleTv.setText("我的钱包");
		actionBar.backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private void setUpViews() {

		viewContentLl = (LinearLayout) findViewById(R.id.viewcontent_ll);
		universalLoadFailLayout = (UniversalLoadFailLayout) findViewById(R.id.ufl);

		universalLoadFailLayout.reloadDataBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Retry reruns the full fetch with the loading indicator.
				fetchData(true);
			}
		});

		backMoneyInfoIv = (TextView) findViewById(R.id.back_money_info_tv);
		backMoneyInfoIv.setOnClickListener(this);

		myMoneyAmountTv = (TextView) findViewById(R.id.my_money_amout_tv);

		myRechargeRl = (RelativeLayout) findViewById(R.id.mw_recharge_rl);
		myRechargeRl.setOnClickListener(this);

		myTradeDetailRl = (RelativeLayout) findViewById(R.id.mw_trade_detail_rl);
		myTradeDetailRl.setOnClickListener(this);

		vipRightsRl = (RelativeLayout) findViewById(R.id.mw_vip_rights_rl);
		vipRightsRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_money_info_tv:
			// 返款
			startActivity(BackMoneyInfoActivity.newIntent(this, myWalletInfo.purchaseAmount, buildContent(myWalletInfo)));
			break;

		case R.id.mw_recharge_rl:
			// 立即充值
			startActivity(MyRechargeActivity.newIntent(this));
			break;

		case R.id.mw_trade_detail_rl:
			// 交易明细
			startActivity(MyWalletConsumptionActivity.getIntent(this));
			break;

		case R.id.mw_vip_rights_rl:
			// 会员权益/优惠券
			startActivity(MembershipPrivilegesActivity.getIntent(this));
			break;
		}

	}

	private String buildContent(MyWalletInfo myWalletInfo) {
		// Each field is followed by \n\r; for example, period P, money 10 and date D give
		// P\n\r10\n\rD\n\r.
		return myWalletInfo.rebatePeriod + "\n\r" + myWalletInfo.rebateMoney + "\n\r" + myWalletInfo.rebateDate + "\n\r";
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops this activity from receiving further RechargeSuccessEvents.
		EventBus.unregister(this);
	}

	@Subscribe
	public void rechargeSuccess(MyRechargeActivity.RechargeSuccessEvent rechargeSuccessEvent) {

		// Only the balance text changes; the rebate and membership rows keep their last bound
		// state.
		myMoneyAmountTv.setText("" + rechargeSuccessEvent.walletMoney);
	}
}
