/*
 * Hosts the login screen as tabbed pages in a ViewPager and handles the ILoginSuccessListener
 * callbacks. When a login succeeds, it records the response in LoginModel, sets push tags for the
 * user id and saves the user fields to the UserInfo preferences. It then uses the integer type
 * passed in the launching intent to decide where to go next. Most destinations rebuild a Bundle
 * from the launching intent's extras, open the target activity with a left-push animation and
 * finish this one, so the login screen does not stay on the back stack.
 */
package com.jalranex.ifood.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.login.widget.LoginTabLayout;
import com.jalranex.ifood.module.main.MainActivity;
import com.jalranex.ifood.module.mall.orderform.activity.MallOrderFormActivity;
import com.jalranex.ifood.module.mall.shopcar.MallShopCarActivity;
import com.jalranex.ifood.module.mine.collection.MyCollectionActivity;
import com.jalranex.ifood.module.mine.coupon.MyCouponActivity;
import com.jalranex.ifood.module.mine.feedback.FeedBackActivity;
import com.jalranex.ifood.module.mine.message.MyMessageActivity;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.mine.score.MyScoreActivity;
import com.jalranex.ifood.module.mine.settings.MineSettingsActivity;
import com.jalranex.ifood.module.mine.wallet.MembershipPrivilegesActivity;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.register.RegisterActivity;
import com.jalranex.ifood.module.retrievepassword.RetrievePasswordActivity;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;
import com.jalranex.ifood.module.takeout.dish.event.RefreshEvent;
import com.jalranex.ifood.module.takeout.orderform.activity.TakeOutOrderFormActivity;
import com.jalranex.ifood.module.takeout.orderform.activity.WeekOrderFormActivity;
import com.jalranex.ifood.module.takeout.shopcar.TakeOutShopCarActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, ILoginSuccessListener {

	/**
	 * Post-login destination code read from the launching intent's extras. It stays 0 when no
	 * extras are passed, and type 0 makes a successful login simply finish.
	 */
	private int type;

	private LoginPagerAdapter pageAdapter;
	private LoginTabLayout slidingTabLayout;
	private ViewPager mViewPager;

	private ImageView loginBakeBtn;
	private Button loginToRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_activity_new);
		setUpViews();

		// Views are set up first; type is only consulted later, when a login succeeds, so reading
		// it after setUpViews is enough.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				type = getIntent().getExtras().getInt("type");
			}
		}
	}

	private void setUpViews() {
		loginBakeBtn = (ImageView) findViewById(R.id.login_bake_btn);
		loginToRegister = (Button) findViewById(R.id.login_to_register);
		slidingTabLayout = (LoginTabLayout) findViewById(R.id.sliding_tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		pageAdapter = new LoginPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pageAdapter);
		slidingTabLayout.setViewPager(mViewPager);
		loginBakeBtn.setOnClickListener(this);
		loginToRegister.setOnClickListener(this);
	}

	/**
	 * The back button closes the login screen. The register button opens registration without
	 * finishing this activity, so returning from registration lands back here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bake_btn:
			finish();
			break;
		case R.id.login_to_register:
			skipToRegisterActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the login response to the UserInfo preferences file, storing the password as an empty
	 * string. The save result returned here is ignored by loginSuccess.
	 */
	private boolean saveUserInfo(LoginResponseBean responseBean) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", responseBean.getSid());
		params.put("account", responseBean.getLoginName());
		params.put("pwd", "");
		params.put("uid", responseBean.getUid());
		params.put("sex", responseBean.getSex());
		params.put("email", responseBean.getEmail());
		params.put("money", responseBean.getMoney());
		params.put("score", responseBean.getScore());
		params.put("note", responseBean.getNote());
		params.put("mailbox", responseBean.getMailbox());
		params.put("wechat", responseBean.getWechat());
		params.put("isSignIn", responseBean.getIsSignIn());
		// Defaults to normal when the bean carries no login type, though loginSuccess always sets
		// it to normal before calling this.
		params.put("loginType", responseBean.loginType == null ? "normal" : responseBean
				.loginType);
		boolean recordResult = SharedPreferencesUtil.getInstance().save(this,
				"UserInfo", params);
		return recordResult;
	}

	private void skipToRegisterActivity() {
		openActivity(RegisterActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void skipToForgetPasswordActivity() {
		openActivity(RetrievePasswordActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Reads brandId from the launching extras. With no extras, getExtras returns null and the call
	 * throws, which loginSuccess catches and reports with a toast.
	 */
	private void skipToTakeOutMainDishActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("brandId", getIntent().getExtras().getString("brandId"));
		openActivity(TakeOutDishActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	/**
	 * Forwards the carJson extra and fixes orderType at 1 for the take-out order form.
	 */
	private void skipToOrderActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("carJson", getIntent().getExtras().getString("carJson"));
		bundle.putInt("orderType", 1);
		openActivity(TakeOutOrderFormActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToMineSettingsActivity() {
		openActivity(MineSettingsActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToFeedBackActivity() {
		openActivity(FeedBackActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToScoreActivity() {
		openActivity(MyScoreActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToMyCollectionActivity() {
		openActivity(MyCollectionActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToMyWalletActivity() {
		openActivity(MyWalletActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToMyCouponActivity() {
		openActivity(MyCouponActivity.class);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	private void skipToWeekOrderFormActivity(Bundle bundle) {
		openActivity(WeekOrderFormActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	/**
	 * Passes the tab index to MyOrderFormActivity. loginSuccess maps types 11 to 14 onto indices 0
	 * to 3, so type 13 opens it with type 2.
	 */
	private void skipToMyOrderFormActivity(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		openActivity(MyOrderFormActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	/**
	 * Posts the login refresh event on EventBus before opening the cart. It then forwards
	 * sendPrice and cartJson and sets isOpen to true.
	 */
	private void skipToTakeOutShopCarActivity() {
		// 发送刷新数据State
		EventBus.post(new RefreshEvent.RLoginEvent());

		Bundle bundle = new Bundle();
		bundle.putDouble("sendPrice", getIntent().getExtras().getDouble("sendPrice"));
		bundle.putString("cartJson", getIntent().getExtras().getString("cartJson"));
		bundle.putBoolean("isOpen", true);
		openActivity(TakeOutShopCarActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	/**
	 * Opens no new screen: it only sets the shared Constants.mainUpdate value to 2 and closes this
	 * activity.
	 */
	private void skipToLoginActivity() {
		Constants.mainUpdate = 2;
		finish();
	}

	/**
	 * Forwards sendPrice and cartJson and passes orderType as the string 35, unlike the int
	 * orderType used by the order-form routes.
	 */
	private void skipToMallShopCarActivity() {
		Bundle bundle = new Bundle();
		bundle.putDouble("sendPrice", getIntent().getExtras().getDouble("sendPrice"));
		bundle.putString("orderType", "35");
		bundle.putString("cartJson", getIntent().getExtras().getString("cartJson"));
		openActivity(MallShopCarActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * Unlike the other routes, this one sets no transition animation.
	 */
	private void skipToMyMessageActivity() {
		openActivity(MyMessageActivity.class);
		finish();
	}

	/**
	 * Copies orderType, ms, brandId and carJson from the launching extras and marks activityType
	 * as 1.
	 */
	private void skipToMallOrderFormActivity() {
		Bundle bundle = new Bundle();
		bundle.putInt("orderType", getIntent().getExtras().getInt("orderType"));
		bundle.putInt("ms", getIntent().getExtras().getInt("ms"));
		bundle.putString("brandId", getIntent().getExtras().getString("brandId"));
		bundle.putString("carJson", getIntent().getExtras().getString("carJson"));
		bundle.putInt("activityType", 1);
		openActivity(MallOrderFormActivity.class, bundle);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		this.finish();
	}

	/**
	 * Opens MainActivity with a plain intent and no animation, then finishes.
	 */
	private void skipToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Shortcut for opening an activity with no extras.
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	@Override
	public void loginSuccess(LoginResponseBean loginResponseBean) {
		// Any exception while recording or routing, such as missing extras, is caught and shown as
		// a data parsing error toast instead of crashing.
		try {
			// The login type is overwritten to normal before the bean is published and saved, so
			// LoginModel and the preferences both see the same value.
			loginResponseBean.loginType = "normal";
			// Publishes the response through the static LoginModel field, where code outside this
			// activity can reach it.
			LoginModel.loginResponseBean = loginResponseBean;
			LoginModel.getInstance().setJpushTags(this, loginResponseBean.getUid());
			saveUserInfo(loginResponseBean);
			// 根据打开登录页时传入的 type 决定登录后的跳转
			switch (type) {
			case 0:
				finish();
				break;
			case 1:
				skipToTakeOutMainDishActivity();
				break;
			case 2:
				skipToOrderActivity();
				break;
			case 3:
				skipToMineSettingsActivity();
				break;
			case 4:
				skipToFeedBackActivity();
				break;
			case 5:
				skipToScoreActivity();
				break;
			case 6:
				skipToMyCollectionActivity();
				break;
			case 7:
				skipToMyWalletActivity();
				break;
			case 8:
				skipToMyCouponActivity();
				break;
			case 9:
				// Type 9 forwards the whole launching extras bundle, unchanged, to the weekly
				// order form.
				skipToWeekOrderFormActivity(getIntent().getExtras());
				break;
			case 10:
				finish();
				break;
			case 11:
				skipToMyOrderFormActivity(0);
				break;
			case 12:
				skipToMyOrderFormActivity(1);
				break;
			case 13:
				skipToMyOrderFormActivity(2);
				break;
			case 14:
				skipToMyOrderFormActivity(3);
				break;
			case 15:
				skipToTakeOutShopCarActivity();
				break;
			case 16:
				skipToLoginActivity();
				break;
			case 17:// 商城购物车
				skipToMallShopCarActivity();
				break;
			case 18:
				skipToMyMessageActivity();
				break;
			case 19:// 商城立即购买
				skipToMallOrderFormActivity();
				break;
			case 20:
				skipToMainActivity();
				break;
			case 21: {
				skipToMemberPrivilegeActivity();
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据解析有误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds its intent through MembershipPrivilegesActivity.getIntent rather than openActivity,
	 * and sets no transition animation.
	 */
	private void skipToMemberPrivilegeActivity() {
		startActivity(MembershipPrivilegesActivity.getIntent(LoginActivity.this));
		finish();

	}

	@Override
	public void forgetPassword() {
		skipToForgetPasswordActivity();
	}

}
