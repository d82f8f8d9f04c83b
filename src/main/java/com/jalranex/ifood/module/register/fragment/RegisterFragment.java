/*
 * Collects a phone number, a password typed twice and a verification code, requests the code by
 * SMS or by voice call, and then submits the registration. Text watchers re-run two checks after
 * every edit: showRregisterBtnStatus picks the register button's look from full validation, and
 * registerBtnClick sets whether it can be clicked from field lengths alone. A successful code
 * request stores its sid in temporarySid, and the register request sends that sid with the typed
 * code. The SMS path runs a 60-second CountDownTimer and the voice path an LZCountDownTimer, and
 * each disables the voice button while it runs. Results go back to the host through
 * OnAgreementClickedListener.
 */
package com.jalranex.ifood.module.register.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.login.bean.VerifyResult;
import com.jalranex.ifood.module.login.countdowntimer.LZCountDownTimer;
import com.jalranex.ifood.module.register.bean.VerifyResponseBean;
import com.jalranex.ifood.module.register.model.VerifyModel;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText register_account_et;
    private EditText register_password_et;
    private EditText register_again_password_et;
    private EditText register_verify_et;
    private RelativeLayout register_send_verify_rl;

    private TextView register_send_verify_tv;
    private ImageView register_agreement_iv;
    private Button register_btn;
    private ImageView register_account_empty;
    private ImageView register_password_empty;
    private ImageView register_again_password_empty;
    /**
     * Set in onAttach only when the host implements the interface; otherwise it stays null.
     */
    private OnAgreementClickedListener listener;
    /**
     * The SMS resend timer, rebuilt by every send in countDownTimer; verifyHandler cancels it when
     * the request fails.
     */
    private CountDownTimer countDownTime;
    /**
     * True from the SMS timer's first tick until it finishes or the request fails; while true, the
     * phone field's watcher does nothing.
     */
    private boolean isCountDownRunning = false;
    /**
     * Both handlers are built in onStart by createHandler, and the send and register clicks pass
     * them to HttpRequest.
     */
    private Handler registerHandler;
    private Handler verifyHandler;

    // 临时保存
    private String temporarySid;
    private TextView voiceVerifyTv;
    /**
     * Counts down the voice-call wait on voiceVerifyTv; its finish listener re-enables both code
     * buttons.
     */
    private LZCountDownTimer voiceTimer;

    /**
     * Receives string commands from this fragment: "agreement" to show the agreement page and
     * "finish" after a successful registration.
     */
    public interface OnAgreementClickedListener {
        void onAgreementClick(String type);
    }

    @Override
    public void onAttach(final Activity activity) {
        // The cast is guarded, so a host without the interface leaves listener null.
        if (getActivity() instanceof OnAgreementClickedListener) {
            listener = (OnAgreementClickedListener) getActivity();
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for its layout parameters but not attached, because the
        // fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.register_fragment_view_new, container, false);
        findViewById(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handlers must exist before any send or register click posts a request.
        createHandler();
        empty();
        // Sets the register button's look from whatever text the fields already hold when the
        // fragment starts.
        showRregisterBtnStatus();
    }

    private void findViewById(View rootView) {
        // 语音验证码
        voiceVerifyTv = (TextView) rootView.findViewById(R.id.voice_verify_tv);
        voiceVerifyTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取语音验证码
                doGetVoiceCodeTv();
            }
        });

        // 语音获取验证码循环时间
        voiceTimer = new LZCountDownTimer(LZCountDownTimer.VERIFY_TYPE_VOICE, new WeakReference<View>(voiceVerifyTv),
                new LZCountDownTimer.OnFinishListener() {

                    @Override
                    public void onFinish() {
                        // 此时可以发送验证码了
                        stopCountingDown();
                    }
                });

        register_account_et = (EditText) rootView.findViewById(R.id.register_account_et);
        register_password_et = (EditText) rootView.findViewById(R.id.register_password_et);
        register_again_password_et = (EditText) rootView.findViewById(R.id.register_again_password_et);
        register_verify_et = (EditText) rootView.findViewById(R.id.register_verify_et);
        register_send_verify_rl = (RelativeLayout) rootView.findViewById(R.id.register_send_verify_rl);
        register_send_verify_tv = (TextView) rootView.findViewById(R.id.register_send_verify_tv);
        register_btn = (Button) rootView.findViewById(R.id.register_btn);
        register_agreement_iv = (ImageView) rootView.findViewById(R.id.register_agreement_iv);
        register_account_empty = (ImageView) rootView.findViewById(R.id.register_account_empty);
        register_password_empty = (ImageView) rootView.findViewById(R.id.register_password_empty);
        register_again_password_empty = (ImageView) rootView.findViewById(R.id.register_again_password_empty);

        // All six views go through onClick, which switches on the view id.
        register_send_verify_rl.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        register_agreement_iv.setOnClickListener(this);
        register_account_empty.setOnClickListener(this);
        register_password_empty.setOnClickListener(this);
        register_again_password_empty.setOnClickListener(this);
    }

    private void empty() {
        register_account_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the SMS countdown runs, phone edits change nothing here, so they cannot
                // re-enable the send button or re-check the register button.
                if (!isCountDownRunning) {
                    String text = s.toString();
                    if (text.length() > 0) {
                        register_account_empty.setVisibility(View.VISIBLE);
                        // A number that passes isMobile lights and enables the send-code button,
                        // and any other non-empty text greys and disables it.
                        if (UtilUnit.isMobile(getActivity(), false, register_account_et.getText().toString())) {
                            register_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);
                            register_send_verify_rl.setClickable(true);
                        } else {
                            register_send_verify_rl.setBackgroundResource(R.drawable.sms_button03);
                            register_send_verify_rl.setClickable(false);
                        }
                    } else {
                        // An empty field only hides the clear icon; the send button keeps whatever
                        // state it had.
                        register_account_empty.setVisibility(View.GONE);
                    }
                    // Both register-button checks run after every edit in any of the four fields.
                    showRregisterBtnStatus();
                    registerBtnClick();
                }
            }
        });

        register_password_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 0) {
                    register_password_empty.setVisibility(View.VISIBLE);
                } else {
                    register_password_empty.setVisibility(View.GONE);
                }
                showRregisterBtnStatus();
                registerBtnClick();
            }
        });

        register_again_password_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 0) {
                    register_again_password_empty.setVisibility(View.VISIBLE);
                } else {
                    register_again_password_empty.setVisibility(View.GONE);
                }
                showRregisterBtnStatus();
                registerBtnClick();
            }
        });

        register_verify_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRregisterBtnStatus();
                registerBtnClick();
            }
        });
    }

    /**
     * Only the background is chosen here. The active one needs a valid phone, a valid password, a
     * matching repeat and a non-empty code; clickability is left to registerBtnClick.
     */
    private void showRregisterBtnStatus() {
        // 当四个输入框都点亮的时候就亮色了
        if (true == UtilUnit.isMobile(getActivity(), false, register_account_et.getText().toString())
                && true == UtilUnit.isPassword(getActivity(), false, register_password_et.getText().toString())
                && UtilUnit.isEqual(getActivity(), false, register_password_et.getText().toString(),
                register_again_password_et.getText().toString()) && register_verify_et.getText().length() > 0) {
            register_btn.setBackgroundResource(R.drawable.large_btn_bg);
        } else {
            register_btn.setBackgroundResource(R.drawable.bg_mobile_verify_login_disabled);
        }
    }

    /**
     * Clickability comes from lengths alone: more than 10 phone characters plus a non-empty
     * password, repeat and code. For example, 11 digits with mismatched passwords leaves the
     * button clickable but drawn as disabled, and onClick then validates again.
     */
    private void registerBtnClick() {
        if (register_account_et.getText().toString().length() > 10
                && register_password_et.getText().toString().length() > 0
                && register_again_password_et.getText().toString().length() > 0
                && register_verify_et.getText().toString().length() > 0) {
            register_btn.setClickable(true);
        } else {
            register_btn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_agreement_iv:
                // Asks the host to swap in the agreement page.
                listener.onAgreementClick("agreement");
                break;

            case R.id.register_account_empty:
                // Clearing the text fires the field's watcher, which hides the clear icon and
                // re-runs the button checks.
                register_account_et.setText("");
                break;

            case R.id.register_password_empty:
                register_password_et.setText("");
                break;

            case R.id.register_again_password_empty:
                register_again_password_et.setText("");
                break;

            case R.id.register_send_verify_rl:
                // These checks pass true where the watchers pass false, and they require a valid
                // password pair before a code is even requested.
                if (UtilUnit.isMobile(getActivity(), true, register_account_et.getText().toString())
                        && UtilUnit.isPassword(getActivity(), true, register_password_et.getText().toString())
                        && UtilUnit.isEqual(getActivity(), true, register_password_et.getText().toString(),
                        register_again_password_et.getText().toString())) {
                    // Starts the 60 000 ms countdown with 1 000 ms ticks before the request goes
                    // out, so the send button is already locked while the request is in flight.
                    countDownTimer(1000 * 60, 1000);
                    Map<String, String> verifyParams = new HashMap<String, String>();
                    verifyParams.put("phone", register_account_et.getText().toString());
                    verifyParams.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
                    verifyParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));
                    // verifyHandler receives the result; on failure it cancels the countdown
                    // started above.
                    HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, verifyHandler,
                            verifyParams, "sendVcodeBeforeRegist_3_5");
                }
                break;

            case R.id.register_btn:

                if (UtilUnit.isMobile(getActivity(), true, register_account_et.getText().toString())
                        && UtilUnit.isPassword(getActivity(), true, register_password_et.getText().toString())
                        && UtilUnit.isEqual(getActivity(), true, register_password_et.getText().toString(),
                        register_again_password_et.getText().toString())) {
                    Map<String, String> registerParams = new HashMap<String, String>();
                    // Carries the sid of the last successful code request alongside the code the
                    // user typed.
                    registerParams.put("sid", temporarySid);
                    registerParams.put("phone", register_account_et.getText().toString());
                    // The password sent is taken from the repeat field.
                    registerParams.put("pwd", register_again_password_et.getText().toString());
                    registerParams.put("vcode", register_verify_et.getText().toString());
                    registerParams.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
                    registerParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));
                    HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, registerHandler,
                            registerParams, "regist_3_5");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建handler
     */
    private void createHandler() {
        // start is overridden so a loading dialog with fixed text always shows, whatever hint the
        // caller passes.
        registerHandler = new HttpHandler(getActivity()) {

            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // Only a non-null result counts as success, and the host is then sent "finish",
                // which closes the activity.
                if (null != object) {
                    Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                    listener.onAgreementClick("finish");
                }
            }
        };

        verifyHandler = new HttpHandler(getActivity()) {
            @Override
            protected void start(String hint, boolean isShowDialog) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                if (null != object) {
                    try {
                        // On a parse error a toast shows and temporarySid keeps whatever it held
                        // before.
                        VerifyResponseBean vResponseBean = VerifyModel.getInstance().getResponse(object.toString());
                        temporarySid = vResponseBean.getSid();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "数据解析有误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                // cancel does not call CountDownTimer.onFinish, so the same reset of the flag, the
                // send button and the voice button is repeated here by hand.
                countDownTime.cancel();
                isCountDownRunning = false;
                register_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);
                register_send_verify_tv.setText("");
                register_send_verify_rl.setClickable(true);
                enableVoiceVerifyCodeTv();
            }
        };
    }

    /**
     * 验证码自动倒计时
     */
    private void countDownTimer(long millisInFuture, long countDownInterval) {
        // 1. 禁用语音获取验证码按钮
        disableVoiceVerifyCodeTv();

        // The send button is locked at once, but isCountDownRunning only becomes true on the first
        // tick.
        register_send_verify_rl.setClickable(false);
        countDownTime = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Set again on every tick; the first tick fires right after start, so the flag
                // turns true almost at once.
                isCountDownRunning = true;
                register_send_verify_rl.setBackgroundResource(R.drawable.sms_button00);
                // Whole seconds left, truncated: 59 500 ms left shows 59.
                register_send_verify_tv.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                isCountDownRunning = false;
                register_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);
                register_send_verify_tv.setText("");
                register_send_verify_rl.setClickable(true);

                // 可以重新获取语音验证码了
                enableVoiceVerifyCodeTv();
            }
        };
        // Each call builds a new timer, and only the latest one is kept in countDownTime for
        // cancelling.
        countDownTime.start();
    }

    /**
     * 获取语音验证码
     */
    private void doGetVoiceCodeTv() {

        String inputPhone = register_account_et.getText().toString();

        // Unlike the SMS path, only the phone is checked here; a voice code needs no passwords.
        if (TextUtils.isEmpty(inputPhone)) {
            Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (!isPhone(inputPhone)) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // 获取验证码
        RequestParams params = new RequestParams();
        params.put("phone", inputPhone);
        params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo(getActivity()));
        params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
        params.put("type", "2");

        // Posted through LZClient instead of HttpRequest, so the result arrives in the inline
        // handler below rather than in verifyHandler.
        LZClient.post(ApiConstants.SEND_LOGIN_VOICE_VERIFY_CODE, params,
                new LZHttpResponseHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(String responseStr) {
                        LZLog.pLog("MVLF", "responseStr>>>" + responseStr);
                        // The first parse is untyped and only reads status and info; only status 1
                        // triggers a second, typed parse for the sid and the incoming-call number.
                        JpModel<Object> resp = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                        });
                        if (resp == null) {
                            // A response that parses to null ends here with no toast.
                            return;
                        }

                        if (resp.status == 1) {
                            JpModel<VerifyResult> result = JSON.parseObject(responseStr,
                                    new TypeReference<JpModel<VerifyResult>>() {
                                    });
                            // 禁用获取验证码
                            startCountingDown();
                            // The voice result's sid replaces any sid left by an earlier SMS
                            // request.
                            temporarySid = result.data.sid;
                            // The incoming-call number is handed to the timer before it starts.
                            voiceTimer.setExtraIncomingNumber(result.data.inComingCallsNumber);
                            voiceTimer.start();
                            Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), resp.info, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String failureReason) {
                        // The voice timer starts only on success, so a failure leaves nothing to
                        // reset.
                        Toast.makeText(getActivity(), "网络错误，请重试!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 开始倒计时
     */
    private void startCountingDown() {
        // 禁用短信和语音获取验证码按钮
        disableGetVerifyCodeTv();
        // Only disables both buttons; the caller starts voiceTimer afterwards.
        disableVoiceVerifyCodeTv();
    }


    /**
     * 停止倒计时
     */
    private void stopCountingDown() {
        // 重新启用语音和短信获取验证码按钮
        enableVoiceVerifyCodeTv();
        // Called from voiceTimer's finish listener, it re-enables the send button without
        // re-checking the phone field.
        enableGetVerifyCodeTv();
    }

    /**
     * 禁用语音获取验证码
     */
    private void disableVoiceVerifyCodeTv() {
        // Disabling stops clicks, and the colour change only marks that state visually.
        voiceVerifyTv.setEnabled(false);
        voiceVerifyTv.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * 启用语音获取验证码
     */
    private void enableVoiceVerifyCodeTv() {
        voiceVerifyTv.setEnabled(true);
        voiceVerifyTv.setTextColor(Color.parseColor("#F5B634"));
    }

    /**
     * 禁用获取验证码
     */
    private void disableGetVerifyCodeTv() {
        // The same greyed look the phone watcher gives an invalid number.
        register_send_verify_rl.setBackgroundResource(R.drawable.sms_button03);
        register_send_verify_rl.setClickable(false);
    }

    /**
     * 可以获取验证码了
     */
    private void enableGetVerifyCodeTv() {
        register_send_verify_rl.setBackgroundResource(R.drawable.sms_button_bg);
        register_send_verify_rl.setClickable(true);
    }

    /**
     * 检查手机号格式是否合法
     */
    private boolean isPhone(String str) {
        // Passes false, the same flag the text watchers use for this check.
        return UtilUnit.isMobile(getActivity(), false, str);
    }
}
