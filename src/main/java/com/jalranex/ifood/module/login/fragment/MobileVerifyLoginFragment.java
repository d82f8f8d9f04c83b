/*
 * Handles phone-number login with a verification code. The user types a number, asks for an SMS or
 * voice code, and then submits that code together with the sid the server returned. When a code
 * request gets status 1, the returned VerifyResult is stored and a 60-second timer starts. Both
 * request controls stay disabled until that timer's finish callback re-enables them. An SMS
 * receiver fills the code field automatically. Text watchers gate the request control (valid
 * number and no timer running) and the login button (more than two code characters). On a
 * successful login the timers are cancelled and the parsed data goes to the hosting activity's
 * listener.
 */
package com.jalranex.ifood.module.login.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.DeviceInfo;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.sms.SMSBroadcastReceiver;
import com.jalranex.ifood.module.login.ILoginSuccessListener;
import com.jalranex.ifood.module.login.bean.LoginResponseBean;
import com.jalranex.ifood.module.login.bean.VerifyResult;
import com.jalranex.ifood.module.login.countdowntimer.LZCountDownTimer;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

/**
 * 手机验证码登录
 * 
 */
public class MobileVerifyLoginFragment extends Fragment implements View.OnClickListener {

	// ==============================================================================
	// 短信验证码登录
	// ================================================================================
	private EditText loginMobleEt;// 手机输入框
	private EditText verifyCodeEt;// 验证码输入框
	private Button mobileLoginBtn;// 手机登录按钮
	private TextView getVerifyCodeTv;// 验证码在textView中获取
	private TextView voiceVerifyTv;// 语音验证码textView
	private TextView voiceVerifyTipTv;// 语音验证码提示Tv 倒计时触发Tv
	private ImageView loginMobileClearSignIv;// 手机号码清除按钮

	/**
	 * Created in setUpViews. The number watcher reads the isRunning flag of both timers to decide
	 * whether the request control may be enabled.
	 */
	private LZCountDownTimer smsTimer;// 短信验证码 记时器
	private LZCountDownTimer voiceTimer;// 语音验证码 记时器

	/**
	 * Set from the activity in onAttach and cleared in onDetach, so the login callback checks it
	 * for null.
	 */
	private ILoginSuccessListener loginSuccessListener; // 登录成功回调

	/**
	 * Null until a code request succeeds. Login refuses to run without it because its sid is sent
	 * together with the code.
	 */
	private VerifyResult verifyResult;// 验证码结果对象

	private SMSBroadcastReceiver smsReceiver;// 短信验证码自动填入

	// ================================================================================

	public static MobileVerifyLoginFragment newInstance() {
		MobileVerifyLoginFragment mobileVerifyLoginFragment = new MobileVerifyLoginFragment();
		return mobileVerifyLoginFragment;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mobile_verify_login, container, false);
		setUpViews(view);
		return view;
	}

	/**
	 * Finds each view, attaches watchers and click handlers, and creates both timers. It ends with
	 * the request control disabled, since the number field starts empty.
	 */
	private void setUpViews(View v) {

		loginMobileClearSignIv = (ImageView) v.findViewById(R.id.login_mobile_clear_sign_iv);
		loginMobileClearSignIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides this icon and disables the
				// request control.
				loginMobleEt.setText("");
			}
		});
		loginMobleEt = (EditText) v.findViewById(R.id.login_mobile_et);
		loginMobleEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputStr = loginMobleEt.getText().toString();
				if (inputStr.length() > 0) {
					loginMobileClearSignIv.setVisibility(View.VISIBLE);
				} else {
					loginMobileClearSignIv.setVisibility(View.GONE);
				}

				// The number must be valid and neither countdown may be running. Editing the
				// number mid-countdown therefore cannot re-enable the request control early.
				if (isPhone(inputStr) && !smsTimer.isRunning && !voiceTimer.isRunning) {
					enableGetVerifyCodeTv();
				} else {
					disableGetVerifyCodeTv();
				}
			}
		});
		verifyCodeEt = (EditText) v.findViewById(R.id.verify_code_et);
		smsReceiver = new SMSBroadcastReceiver();
		// The Handler is created on the UI thread here, so the receiver's message updates the code
		// field on that thread.
		smsReceiver.start(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				verifyCodeEt.setText(msg.obj.toString());
			}
		});
		// Paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(smsReceiver, smsReceiver.getIntentFilter());
		verifyCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputStr = verifyCodeEt.getText().toString();
				// More than two characters enables login: "12" keeps the button disabled, "123"
				// enables it.
				if (inputStr.length() > 2) {
					enableLoginBtn();
				} else {
					disableLoginBtn();
				}
			}
		});
		getVerifyCodeTv = (TextView) v.findViewById(R.id.get_verify_code_tv);
		// The SMS timer writes its countdown directly into the request control's own label.
		smsTimer = new LZCountDownTimer(LZCountDownTimer.VERIFY_TYPE_SMS, new WeakReference<View>(getVerifyCodeTv), new LZCountDownTimer.OnFinishListener() {
			@Override
			public void onFinish() {
				// When either timer finishes, both request controls are re-enabled.
				stopCountingDown();
			}
		});
		getVerifyCodeTv.setOnClickListener(this);

		mobileLoginBtn = (Button) v.findViewById(R.id.login_with_mobile_btn);
		mobileLoginBtn.setOnClickListener(this);
		// Login starts disabled until the code watcher sees more than two characters.
		disableLoginBtn();

		voiceVerifyTv = (TextView) v.findViewById(R.id.voice_verify_tv);
		voiceVerifyTv.setOnClickListener(this);
		voiceVerifyTipTv = (TextView) v.findViewById(R.id.voice_verify_tip_tv);
		// The voice timer writes into the tip view, which it shows while ticking and hides on
		// finish.
		voiceTimer = new LZCountDownTimer(LZCountDownTimer.VERIFY_TYPE_VOICE, new WeakReference<View>(voiceVerifyTipTv), new LZCountDownTimer.OnFinishListener() {
			@Override
			public void onFinish() {
				stopCountingDown();
			}
		});

		disableGetVerifyCodeTv();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify_code_tv:
			doGetSMSCodeTv();
			break;
		case R.id.login_with_mobile_btn:
			doLoginWithMobileVerifyCode();
			break;
		case R.id.voice_verify_tv:
			doGetVoiceCodeTv();
			break;

		default:
			break;
		}
	}

	/**
	 * 调用登录
	 */
	private void doLoginWithMobileVerifyCode() {

		// verifyResult is only set by a successful code request, and its sid is sent with the
		// login.
		if(verifyResult == null){
			Toast.makeText(getActivity(), "验证码已失效，请重新获取", Toast.LENGTH_LONG).show();
			return;
		}
		String inputPhone = loginMobleEt.getText().toString();
		String inputVerifyCode = verifyCodeEt.getText().toString();
		// Checks run in order: empty number, invalid number, empty code. The first failing check
		// shows a toast and returns without a request.
		if (TextUtils.isEmpty(inputPhone)) {
			Toast.makeText(getActivity(), "登录手机号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!isPhone(inputPhone)) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(inputVerifyCode)) {
			Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("phone", inputPhone);
		params.put("verifyCode", inputVerifyCode);
		params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("sid", verifyResult.sid);
		LZClient.post(ApiConstants.LOGIN_WITH_VERIFY_CODE, params, new LZHttpResponseHandler(getActivity(), true) {
			@Override
			public void onSuccess(String responseStr) {
				// the response carries login credentials, so only its size is logged
				LZLog.pLog("MVLF", "responseStr length>>>" + (responseStr == null ? 0 : responseStr.length()));
				// First parsed as JpModel<Object> just to read status and info. Only when status
				// is 1 is it parsed again with LoginResponseBean as the data type.
				JpModel<Object> resp = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
				});
				if (resp != null) {
					if (resp.status == 1) {
						JpModel<LoginResponseBean> result = JSON.parseObject(responseStr,
								new TypeReference<JpModel<LoginResponseBean>>() {
								});
						// CountDownTimer.cancel() does not call onFinish, so the request controls
						// stay disabled after a successful login.
						cancelTimersIfNeeded();// 取消定时器
						if (loginSuccessListener != null) {
							loginSuccessListener.loginSuccess(result.data);
						}
					} else if (MobileVerifyLoginFragment.this.getActivity() != null) {
						Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), TextUtils.isEmpty(resp.info) ? "登录失败 请重试" : resp.info,
								Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String failureReason) {
				Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), "登录失败,请检查网络连接", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 取消定时器
	 */
	private void cancelTimersIfNeeded() {
		// Null checks cover onDestroy running when setUpViews never created the timers.
		if (smsTimer != null)
			smsTimer.cancel();
		if (voiceTimer != null)
			voiceTimer.cancel();
	}

	/**
	 * 获取语音验证码
	 */
	private void doGetVoiceCodeTv() {
		// Validates the number like the SMS request does, then posts the voice-code request.
		String inputPhone = loginMobleEt.getText().toString();
		if (TextUtils.isEmpty(inputPhone)) {
			Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!isPhone(inputPhone)) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("phone", inputPhone);
		params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("type", "1");

		LZClient.post(ApiConstants.SEND_LOGIN_VOICE_VERIFY_CODE, params, new LZHttpResponseHandler(getActivity(), true) {
			@Override
			public void onSuccess(String responseStr) {
				// the response carries the verification code, so only its size is logged
				LZLog.pLog("MVLF", "responseStr length>>>" + (responseStr == null ? 0 : responseStr.length()));
				JpModel<Object> resp = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
				});
				if (resp != null) {
					if (resp.status == 1) {
						JpModel<VerifyResult> result = JSON.parseObject(responseStr, new TypeReference<JpModel<VerifyResult>>() {
						});
						// 语音验证 倒计时
						startCountingDown();
						//验证码结果对象
						verifyResult = result.data;
						// Set before start() so the very first tick already shows the incoming
						// number.
						voiceTimer.setExtraIncomingNumber(verifyResult.inComingCallsNumber);//设置来电电话
						voiceTimer.start();
						Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
					} else if (MobileVerifyLoginFragment.this.getActivity() != null) {
						Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), resp.info, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String failureReason) {
				Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), "网络错误，请重试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	private void doGetSMSCodeTv() {
		// Both code requests use the same validation and the same status handling; this one
		// carries no type parameter.
		String inputPhone = loginMobleEt.getText().toString();
		if (TextUtils.isEmpty(inputPhone)) {
			Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (!isPhone(inputPhone)) {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("phone", inputPhone);
		params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		LZClient.post(ApiConstants.SEND_LOGIN_VERIFY_CODE, params, new LZHttpResponseHandler(getActivity(), true) {
			@Override
			public void onSuccess(String responseStr) {
				// the response carries the verification code, so only its size is logged
				LZLog.pLog("MVLF", "responseStr length>>>" + (responseStr == null ? 0 : responseStr.length()));
				JpModel<Object> resp = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
				});
				if (resp != null) {
					if (resp.status == 1) {
						JpModel<VerifyResult> result = JSON.parseObject(responseStr, new TypeReference<JpModel<VerifyResult>>() {
						});
						// Each successful request replaces verifyResult, so login always sends the
						// sid from the latest code.
						startCountingDown();
						smsTimer.start();
						verifyResult = result.data;
						Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
					} else if (MobileVerifyLoginFragment.this.getActivity() != null) {
						Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), resp.info, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String failureReason) {
				Toast.makeText(MobileVerifyLoginFragment.this.getActivity(), "网络错误，请重试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Disables both request controls so neither kind of code can be requested during a countdown.
	 */
	private void startCountingDown() {
		disableGetVerifyCodeTv();
		disableVoiceVerifyCodeTv();
	}

	/**
	 * Called from either timer's onFinish and enables both controls.
	 */
	private void stopCountingDown() {
		enableVoiceVerifyCodeTv();
		enableGetVerifyCodeTv();
	}

	/**
	 * 禁用语音验证按钮
	 */
	private void disableVoiceVerifyCodeTv() {
		voiceVerifyTv.setEnabled(false);
		voiceVerifyTv.setTextColor(Color.parseColor("#888888"));
	}

	/**
	 * 使能语音验证按钮
	 */
	private void enableVoiceVerifyCodeTv() {
		voiceVerifyTv.setEnabled(true);
		voiceVerifyTv.setTextColor(Color.parseColor("#F5B634"));
	}

	/**
	 * 禁用登录按钮
	 */
	private void disableLoginBtn() {
		mobileLoginBtn.setEnabled(false);
	}

	/**
	 * 使能登录按钮
	 */
	private void enableLoginBtn() {
		mobileLoginBtn.setEnabled(true);
	}

	/**
	 * 禁用发送验证码TV
	 */
	private void disableGetVerifyCodeTv() {
		// Background, enabled state and text colour change together, so the control looks inactive
		// while disabled.
		getVerifyCodeTv.setBackgroundResource(R.drawable.mobile_login_universal_input_bg);
		getVerifyCodeTv.setEnabled(false);
		getVerifyCodeTv.setTextColor(Color.parseColor("#484848"));
	}

	/**
	 * 使能发送验证码TV
	 */
	private void enableGetVerifyCodeTv() {
		// Reverses disableGetVerifyCodeTv with the normal background and white text.
		getVerifyCodeTv.setBackgroundResource(R.drawable.bg_mobile_verify_login_normal);
		getVerifyCodeTv.setEnabled(true);
		getVerifyCodeTv.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 判断手机号码是否有效
	 */
	private boolean isPhone(String str) {
		// Every check of the number field goes through here: the number watcher, both code
		// requests and login.
		return UtilUnit.isMobile(getActivity(), false, str);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks after the fragment is destroyed, and the receiver
		// registered in setUpViews is removed from the activity.
		cancelTimersIfNeeded();
		if (smsReceiver != null)
			getActivity().unregisterReceiver(smsReceiver);
	}
}
