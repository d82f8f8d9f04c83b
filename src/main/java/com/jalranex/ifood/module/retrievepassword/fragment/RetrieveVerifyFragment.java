/*
 * Runs the phone-verification step of password retrieval: the user enters a phone number, asks for
 * an SMS or voice code, types the code and submits it. Each request goes through HttpRequest with
 * one of three HttpHandler callbacks built in createHandler. A successful SMS or voice request
 * stores the returned sid and starts a 60-second countdown that locks both send controls. A
 * successful verification hands the sid and phone number to the hosting activity through
 * OnVerifyClickedListener. The handlers must exist before a click can post a request, so
 * onCreateView binds the views and onStart builds the handlers and watchers.
 */
package com.jalranex.ifood.module.retrievepassword.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.DeviceInfo;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.register.bean.VerifyResponseBean;
import com.jalranex.ifood.module.register.model.VerifyModel;
import com.jalranex.ifood.module.retrievepassword.bean.VoiceVerifyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验手机号页面
 */
public class RetrieveVerifyFragment extends BaseFragment implements View.OnClickListener{
	private EditText retrieveVerifyAccountEt;//手机号码
	private EditText retrieve_verify_et;//验证码
	
	private RelativeLayout retrieve_send_verify_rl;
	private TextView retrieve_send_verify_tv;
	private Button retrieve_verify_btn;//验证按钮
	private ImageView retrieve_verify_account_empty;//清空文本框
	private CountDownTimer countDownTimer;
	/**
	 * Remaining countdown time in milliseconds, or 0 when no countdown is running; the phone
	 * watcher reads it so that typing never re-enables the send button during a countdown.
	 */
	private long currentValue=0;
	
	private Handler verifyHandler;
	private Handler sendVerifyHandler;//获取验证码
	private Handler sendVoiceVerifyHandler;
	/**
	 * Filled by a successful SMS or voice request, sent with the verify request and passed to the
	 * listener; it is still null if no code has been requested yet.
	 */
	private String temporarySid;//申请验证码sid
	
	private TextView sendVoiceText;//语音获取
	private LinearLayout sendVoiceHintLl;
	private TextView sendVoiceCountDownTv;
	private TextView sendVoiceCountHintDownTv;
	private OnVerifyClickedListener listener;

	@Override
	public void onAttach(Activity activity) {
		// listener is only set when the host activity implements the interface; otherwise it stays
		// null.
		if (this.getActivity() instanceof OnVerifyClickedListener) {
			listener = (OnVerifyClickedListener) this.getActivity();
        }
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.retrieve_verify_fragment_view, container, false);
		findViewById(view);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Handlers are rebuilt here, before any click can reach onClick, because every request in
		// onClick passes one of them.
		createHandler();
		empty();
		showretrieveVerifyBtnStatus();
	}
	
	//初始化控件
	private void findViewById(View view){
		retrieveVerifyAccountEt=(EditText) view.findViewById(R.id.retrieve_verify_account_et);
		retrieve_verify_et=(EditText) view.findViewById(R.id.retrieve_verify_et);
		retrieve_send_verify_rl=(RelativeLayout) view.findViewById(R.id.retrieve_send_verify_rl);
		retrieve_send_verify_tv=(TextView) view.findViewById(R.id.retrieve_send_verify_tv);
		retrieve_verify_btn=(Button) view.findViewById(R.id.retrieve_verify_btn);
		retrieve_verify_account_empty=(ImageView) view.findViewById(R.id.retrieve_verify_account_empty);
		//语音
		sendVoiceText=(TextView) view.findViewById(R.id.send_voice_text);
		sendVoiceHintLl=(LinearLayout) view.findViewById(R.id.send_voice_hint_ll);
		sendVoiceCountDownTv=(TextView) view.findViewById(R.id.send_voice_count_down_tv);
		sendVoiceCountHintDownTv=(TextView) view.findViewById(R.id.send_voice_count_hint_down_tv);

		retrieve_send_verify_rl.setOnClickListener(this);
		retrieve_send_verify_tv.setOnClickListener(this);
		retrieve_verify_btn.setOnClickListener(this);
		retrieve_verify_account_empty.setOnClickListener(this);
		sendVoiceText.setOnClickListener(this);
	}
	
	//监听文本框是否有输入值
	private void empty(){
		//监听手机号码
		if(retrieveVerifyAccountEt.getText().length()==11){
			retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);//可以点击
		}
		
		retrieveVerifyAccountEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String value=s.toString();
				// A non-empty field shows the clear icon; an emptied field only hides it and
				// leaves the send button as it was.
				if(value.length()>0){
					retrieve_verify_account_empty.setVisibility(View.VISIBLE);
					//验证联系电话
					if(UtilUnit.isMobile(getActivity(), false, retrieveVerifyAccountEt.getText().toString())){
						// The send button follows the number's validity only when no countdown is
						// running, so a countdown's locked state survives edits to the number.
						if(currentValue<=0){
							retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);//可以点击
							retrieve_send_verify_rl.setClickable(true);
						}
					}else{
						//验证码定时时间
						if(currentValue<=0){
							retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button03);//不可以点击
							retrieve_send_verify_rl.setClickable(false);
						}
					}
				}else{
					retrieve_verify_account_empty.setVisibility(View.GONE);
				}
				// Both verify-button checks rerun on every edit, so the button tracks the phone
				// and code fields together.
				showretrieveVerifyBtnStatus();
				retrieveVerifyBtnClick();
			}
		});
		
		//监听验证码
		retrieve_verify_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				showretrieveVerifyBtnStatus();
				retrieveVerifyBtnClick();
			}
		});
	}
	
	//设置验证按钮背景颜色
	private void showretrieveVerifyBtnStatus(){
		// The background needs a valid mobile number and a non-empty code, while clickability
		// below only checks lengths, so the two can differ, e.g. for an 11-character string that
		// isMobile rejects.
		boolean mobile=UtilUnit.isMobile(getActivity(), false, retrieveVerifyAccountEt.getText().toString());
		if(true==mobile && retrieve_verify_et.getText().toString().length()>0){
			retrieve_verify_btn.setBackgroundResource(R.drawable.large_btn_bg);//可以点击
		}else{
			retrieve_verify_btn.setBackgroundResource(R.drawable.large_00);//不可以点击
		}
	}
	
	//验证按钮是否可用
	private void retrieveVerifyBtnClick(){
		// More than 10 characters, e.g. an 11-digit number plus any code, makes the button
		// clickable.
		if(retrieveVerifyAccountEt.getText().toString().length()>10 && retrieve_verify_et.getText().toString().length()>0){
			retrieve_verify_btn.setClickable(true);
		}else{
			retrieve_verify_btn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_verify_account_empty://清空手机号
			retrieveVerifyAccountEt.setText("");
			break;
		case R.id.retrieve_send_verify_rl://获取验证码
			if(UtilUnit.isMobile(getActivity(), true, retrieveVerifyAccountEt.getText().toString())){
			Map<String, String> verifyParams=new HashMap<String, String>();
			verifyParams.put("phone", retrieveVerifyAccountEt.getText().toString());
			verifyParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));//版本号
			HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, sendVerifyHandler,verifyParams,"sendVcodeForRetrievePwd_3_5");
			}
			break;
		case R.id.retrieve_verify_btn://验证
			if(UtilUnit.isMobile(getActivity(), true, retrieveVerifyAccountEt.getText().toString())){
				// A running countdown is cancelled and the send controls are reset before
				// verifying, so the user can request a new code if verification fails.
				if(countDownTimer!=null){
					countDownTimer.cancel();
					currentValue=0;
					verifyStyle(2);
				}
				Map<String, String> registerParams=new HashMap<String, String>();
				// HashMap accepts a null value, so the request is still sent when no sid has been
				// received yet.
				registerParams.put("sid", temporarySid);
				registerParams.put("phone", retrieveVerifyAccountEt.getText().toString());
				registerParams.put("vcode", retrieve_verify_et.getText().toString());
				registerParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));//版本号
				HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, verifyHandler,registerParams,"verifyingVcodeForRetrievePwd_3_5");
			}
			break;
		case R.id.send_voice_text://语音验证码
			if(UtilUnit.isMobile(getActivity(), true, retrieveVerifyAccountEt.getText().toString())){
				Map<String, String> registerParams=new HashMap<String, String>();
				registerParams.put("phone", retrieveVerifyAccountEt.getText().toString());//手机号码
				registerParams.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
				// The request parameters otherwise match the SMS request, plus device info.
				registerParams.put("type", "3");
				registerParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));//版本号
				HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, sendVoiceVerifyHandler,registerParams,"sendVoiceVerifyCode");
			}
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * 创建handler对象
	 */
	private void createHandler(){
		verifyHandler=new HttpHandler(getActivity()){
			@Override
			protected void start(String msg, boolean showDialog) {
				// The caller's message and flag are ignored; every request from this handler shows
				// a dialog with this fixed loading text.
				super.start("加载中...", true);
			}
			@Override
			protected void succeed(Object result) {
				super.succeed(result);
				if(null!=result){
					// A non-null result counts as verified; the activity receives the sid from the
					// code request and the current phone field.
					listener.onVerifyClick(temporarySid,retrieveVerifyAccountEt.getText().toString());//切换回调监听
				}
			}
		};
		
		//发送验证码
		sendVerifyHandler=new HttpHandler(getActivity()){
			@Override
			protected void start(String msg, boolean showDialog) {
				super.start("加载中...", true);
			}
			@Override
			protected void succeed(Object result) {
				super.succeed(result);
				if(null!=result){
					try {
						// If parsing throws, only the toast appears, no countdown starts and the
						// send controls keep their state.
						VerifyResponseBean vResponseBean=VerifyModel.getInstance().getResponse(result.toString());
						temporarySid=vResponseBean.getSid();
						verifyCountDownTimer(1);
						// verifyCountDownTimer only builds the timer, so it must be started here.
						countDownTimer.start();
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			protected void failed(Object result) {
				super.failed(result);
				// A failed request unlocks both send controls so the user can retry.
				verifyStyle(2);
			}
		};
		//语音验证码sendVoiceVerifyHandler
		sendVoiceVerifyHandler=new HttpHandler(getActivity()){
			@Override
			protected void start(String msg, boolean showDialog) {
				super.start("加载中...", true);
			}
			@Override
			protected void succeed(Object result) {
				super.succeed(result);
				if(null!=result){
					try {
						VoiceVerifyBean vResponseBean=VerifyModel.getInstance().getvoiceVerifyResponse(result.toString());
						temporarySid=vResponseBean.getSid();
						// The voice hint shows the incoming number from the response, and status 0
						// selects the voice countdown text.
						sendVoiceCountHintDownTv.setText("电话拨打中......请留意一下来电"+vResponseBean.getInComingCallsNumber());
						verifyCountDownTimer(0);
						countDownTimer.start();
					} catch (Exception e) {
						Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			protected void failed(Object result) {
				super.failed(result);
				verifyStyle(2);
			}
		};
	}
	
	/**
	 * 60秒后重新获取
	 */
	private void verifyCountDownTimer(final int status) {
		// Status 0 means voice and any other value means SMS; the matching style locks both send
		// controls before the countdown begins.
		if(status==0){
			verifyStyle(3);
		}else{
			verifyStyle(4);
		}
		// 60,000 ms in 1,000 ms ticks; each tick stores the remaining time in currentValue.
		countDownTimer=new CountDownTimer(60*1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				currentValue=millisUntilFinished;
				if(status==0){
					// Integer division gives whole seconds, e.g. 59,400 ms remaining shows 59.
					sendVoiceCountDownTv.setText((currentValue/1000)+"S后重新申请");
				}else{
					retrieve_send_verify_tv.setText((currentValue/1000)+"秒后重发");
				}
			}
			@Override
			public void onFinish() {
				// Resetting to 0 lets the phone watcher control the send button again.
				currentValue=0;
				verifyStyle(2);
			}
		};
	}
	
	/**
	 * 验证码主题显示方式
	 * @param type 2.倒计时结束；3.语音验证码开始；4.短信验证码开始
	 */
	private void verifyStyle(int type){
		// Any type other than 2, 3 or 4 leaves the views unchanged.
		if(type==2){
			/**
			 * 2.倒计时结束
			 */
			retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);
			// The idle state re-enables both send controls, clears the countdown texts and hides
			// the voice hint.
			sendVoiceText.setTextColor(this.getResources().getColor(R.color.orange));
			retrieve_send_verify_tv.setText("");
			retrieve_send_verify_rl.setClickable(true);//可以点击
			
			sendVoiceCountDownTv.setText("");
			sendVoiceText.setClickable(true);
			sendVoiceHintLl.setVisibility(View.GONE);
		}else if(type==3){
			/**
			 * 3.语音验证码开始
			 */
			sendVoiceText.setClickable(false);//不可以点击
			sendVoiceText.setTextColor(this.getResources().getColor(R.color.gray));
			
			sendVoiceHintLl.setVisibility(View.VISIBLE);
			
			retrieve_send_verify_rl.setClickable(false);
			retrieve_send_verify_tv.setText("");
			retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button03);
		}else if(type==4){
			/**
			 * 4.短信验证码开始
			 */
			sendVoiceText.setClickable(false);//不可以点击
			sendVoiceText.setTextColor(this.getResources().getColor(R.color.gray));
			
			retrieve_send_verify_rl.setClickable(false);
			retrieve_send_verify_tv.setText("");
			sendVoiceHintLl.setVisibility(View.GONE);
			retrieve_send_verify_rl.setBackgroundResource(R.drawable.sms_button00);
		}
	}
	
	@Override
	public void onDestroy() {
		// Cancelling stops ticks that would otherwise keep updating this fragment's views after it
		// is destroyed.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 切换view
	 */
	public interface OnVerifyClickedListener {
        /**
         * Called once the server accepts the code, with the sid from the code request and the
         * phone number that was entered.
         */
        public void onVerifyClick(String sid,String phone);
        
    }
}
