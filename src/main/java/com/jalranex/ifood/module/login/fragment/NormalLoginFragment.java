/*
 * Runs the account-and-password login screen inside a hosting activity that must implement
 * ILoginSuccessListener. onCreateView inflates the layout, binds the views and attaches text
 * watchers, and onStart builds the HTTP handler that the login button later posts through. Each
 * edit to either field updates the clear icon and the login button's look and clickability. A tap
 * on login validates the password, posts the form, and passes the parsed response to the
 * activity's loginSuccess callback.
 */
package com.jalranex.ifood.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.DeviceInfo;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.login.ILoginSuccessListener;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Each view in this screen that has a click listener routes through the single onClick switch
 * below, keyed by view id.
 */
public class NormalLoginFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText userAccount;// 账号
	private EditText userPassword;// 密码
	private Button loginBtn;// 登录
	private ImageView passwordEyeIAv;// 密码可视图标
	private Button loginToForgetpassword;// 忘记密码
	private ImageView userAccountEmpty;// 账号清空图标
	private Handler handler;
	/**
	 * Read from the hosting activity's intent extras in onCreateView, and stays 0 when the intent
	 * carries no extras.
	 */
	private int type;
	/**
	 * Holds the hosting activity between onAttach and onDetach, so every callback checks it for
	 * null before use.
	 */
	private ILoginSuccessListener loginSuccessListener;

	public static NormalLoginFragment newInstance() {
		NormalLoginFragment normalLoginFragment = new NormalLoginFragment();
		return normalLoginFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the hosting activity does not implement
		// ILoginSuccessListener.
		loginSuccessListener = (ILoginSuccessListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		loginSuccessListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_normal_login_new,
				container, false);
		EventBus.register(this);
		// getExtras() returns null when the intent has no extras, so the check avoids a
		// NullPointerException on getInt.
		if(getActivity().getIntent().getExtras() != null){
			type = getActivity().getIntent().getExtras().getInt("type");
		}
		findViewById(view);
		empty();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		initHandler();
	}

	protected void findViewById(View rootView) {
		userAccount = (EditText) rootView.findViewById(R.id.user_account);
		userPassword = (EditText) rootView.findViewById(R.id.user_password);
		// The field starts masked, and the eye toggle in onClick assumes this starting state.
		userPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		loginBtn = (Button) rootView.findViewById(R.id.login_btn);
		passwordEyeIAv = (ImageView) rootView
				.findViewById(R.id.password_eye_iv);
		loginToForgetpassword = (Button) rootView
				.findViewById(R.id.login_to_forgetpassword);
		userAccountEmpty = (ImageView) rootView
				.findViewById(R.id.user_account_empty);

		loginBtn.setOnClickListener(this);
		passwordEyeIAv.setOnClickListener(this);
		loginToForgetpassword.setOnClickListener(this);
		userAccountEmpty.setOnClickListener(this);
	}

	/**
	 * Attaches watchers so that each change to either field runs both showLoginBtnStatus and
	 * loginBtnClick.
	 */
	private void empty() {
		userAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the account field holds at least one
				// character.
				if (s.toString().length() > 0) {
					userAccountEmpty.setVisibility(View.VISIBLE);
				} else {
					userAccountEmpty.setVisibility(View.GONE);
				}
				showLoginBtnStatus();
				loginBtnClick();
			}
		});
		userPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				showLoginBtnStatus();
				loginBtnClick();
			}
		});
	}

	private void showLoginBtnStatus() {
		// The account must be longer than 10 characters: an 11-character entry passes, a
		// 10-character entry does not. UtilUnit.isPassword is called with false here, while the
		// login tap calls it with true.
		if (userAccount.getText().toString().length() > 10
				&& UtilUnit.isPassword(getActivity(), false, userPassword
						.getText().toString())) {
			loginBtn.setBackgroundResource(R.drawable.large_btn_bg);
		} else {
			loginBtn
					.setBackgroundResource(R.drawable.bg_mobile_verify_login_disabled);
		}
	}

	private void loginBtnClick() {
		// Clickability needs only a non-empty password, not a passing isPassword check. So the
		// button can be clickable while it still shows the disabled background.
		if (userAccount.getText().toString().length() > 10
				&& userPassword.getText().toString().length() > 0) {
			loginBtn.setClickable(true);
		} else {
			loginBtn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bake_btn:
			AppManager.getInstance().killTopActivity();
			break;
		case R.id.user_account_empty:
			userAccount.setText("");
			break;
		case R.id.password_eye_iv:
			// The masked type also carries TYPE_CLASS_TEXT bits, so it never equals the
			// visible-variation constant. The first tap therefore takes the else branch and
			// reveals the password, and the next tap masks it again.
			if (userPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				userPassword.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEyeIAv.setBackgroundResource(R.drawable.password_eye_close);
			} else {
				userPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordEyeIAv.setBackgroundResource(R.drawable.password_eye_open);
			}
			break;
		case R.id.login_to_forgetpassword:
			if(loginSuccessListener != null){
				loginSuccessListener.forgetPassword();
			}
			break;
		case R.id.login_btn:
			// Nothing is sent unless this check passes. The reply arrives through handler, which
			// is only set once onStart has run initHandler.
			if (UtilUnit.isPassword(getActivity(), true, userPassword.getText()
					.toString())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", userAccount.getText().toString());
				params.put("pwd", userPassword.getText().toString());
				params.put("appv",
						UtilUnit.getCurrentVersion(getActivity()));
				params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
				HttpRequest.getInstance().request(getActivity(),
						HttpRequest.RequestStatus.POST, handler, params,
						"login_3_5");
			}
			break;
		default:
			break;
		}
	}

	private void initHandler() {
		// Replaces handler on each onStart. start always shows a loading dialog with fixed text
		// and ignores the hint passed in.
		handler = new HttpHandler(getActivity()) {

			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					try {
						// getResponse also stores the parsed bean in LoginModel's static cache,
						// which other code reads through LoginModel's static getters.
						LoginResponseBean loginResponseBean = LoginModel
								.getInstance().getResponse(object.toString());
						if(loginSuccessListener != null){
							loginSuccessListener.loginSuccess(loginResponseBean);
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		};
	}

}
