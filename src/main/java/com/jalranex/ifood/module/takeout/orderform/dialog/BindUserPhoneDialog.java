/*
 * Runs a two-step phone binding for the logged-in session: the user types a phone number, requests
 * an SMS code, then submits that code to bind the number. getVerifyCode checks the number, posts
 * it with device info, app version and sid, and on a status of 1 starts a sixty-second countdown
 * on the get-code view; normalState undoes that lock when the countdown ends. verifyTheCode posts
 * the code with the phone saved by the last getVerifyCode call, and on success stores the number
 * through LoginModel and closes the dialog. Both requests show a progress dialog that their
 * success and failure callbacks hide.
 */
package com.jalranex.ifood.module.takeout.orderform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.SysApplication;
import com.jalranex.ifood.basecommon.utils.DeviceInfo;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.view.CustomProgressDialog;
import com.jalranex.ifood.module.login.model.LoginModel;

import com.jalranex.ifood.module.takeout.orderform.widget.TimeRemainTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Uses the custom dialog style and is its own click listener for the close icon, the get-code view
 * and the bind button.
 */
public class BindUserPhoneDialog extends Dialog implements View.OnClickListener {
    private EditText codeEt;
    private Button bindPhoneBtn;
    private EditText userPhoneEt;
    private TimeRemainTextView getCodeTv;
    private TextView errorTipTv;
    private ImageView closeDialogIv;
    /**
     * Used for toasts, progress dialogs and LoginModel calls; getVerifyCode casts it to Activity,
     * so it must be an Activity by the time a code is requested.
     */
    private Context context;
    /**
     * Holds the number read by the last getVerifyCode call, set even when validation then rejects
     * it; null until that method first runs, and verifyTheCode sends this value instead of
     * rereading the input.
     */
    private String phone;

    public BindUserPhoneDialog(Context context) {
        super(context, R.style.custom_dialog_style);
        setContentView(R.layout.dialog_bind_user_phone);
        this.context=context;
        // Starts non-cancelable, so the back key does not close it; it ends through the close icon
        // or a successful bind, and becomes cancelable only after the server rejects a bind.
        setCancelable(false);
        setUpViews();

    }

    private void setUpViews() {
        closeDialogIv= (ImageView) findViewById(R.id.close_dialog_iv);
        closeDialogIv.setOnClickListener(this);
        errorTipTv= (TextView) findViewById(R.id.error_tip_tv);
        userPhoneEt= (EditText) findViewById(R.id.bind_user_phone_input_et);
        // Any edit of the phone field restores the grey default tip, clearing a red error left by
        // getVerifyCode.
        userPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                showNormalTip();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEt= (EditText) findViewById(R.id.bind_user_code_input_et);
        // Enables the bind button and gives it the active background only while the code field is
        // non-empty; the watcher reads bindPhoneBtn, assigned further down, which works because it
        // first fires on a user edit after setUpViews has finished.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String content=codeEt.getText().toString();
                if (TextUtils.isEmpty(content)){
                    bindPhoneBtn.setEnabled(false);
                    bindPhoneBtn.setBackgroundResource(R.drawable.bg_bind_user_phone);
                }else {
                    bindPhoneBtn.setEnabled(true);
                    bindPhoneBtn.setBackgroundResource(R.drawable.bg_pay_order);
                }
            }
        });
        bindPhoneBtn= (Button) findViewById(R.id.bind_user_phone_btn);
        bindPhoneBtn.setOnClickListener(this);
        getCodeTv= (TimeRemainTextView) findViewById(R.id.bind_user_get_code_tv);
        // When the countdown runs out, the get-code view is made clickable again.
        getCodeTv.setiTimeRemainListener(new TimeRemainTextView.ITimeRemainListener() {
            @Override
            public void timeFinish() {
                normalState();
            }
        });
        getCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_dialog_iv:
                dismiss();
                break;
            case R.id.bind_user_get_code_tv:
                getVerifyCode();
                break;
            case R.id.bind_user_phone_btn:
                verifyTheCode();
                break;
        }
    }
    /**
     * Locks the get-code view for sixty seconds: the end time is now plus 1000 * 60 = 60000 ms,
     * and the grey background and disabled state stay until the countdown listener calls
     * normalState.
     */
    public void countDownState(){
        getCodeTv.start(System.currentTimeMillis(),System.currentTimeMillis()+1000*60);
        getCodeTv.setBackgroundResource(R.drawable.bg_bind_user_phone);
        getCodeTv.setEnabled(false);
    }
    /**
     * Reverse of countDownState: enables the view, restores the active background and resets the
     * label to the get-code text.
     */
    public void normalState(){
        getCodeTv.setEnabled(true);
        getCodeTv.setBackgroundResource(R.drawable.bg_pay_order);
        getCodeTv.setText("获取验证码");
    }
    /**
     * Red text marks validation errors; showNormalTip switches the same view back to grey with the
     * default hint.
     */
    private void showErrorTip(String errorMsg){
        errorTipTv.setTextColor(Color.parseColor("#FE0000"));
        errorTipTv.setText(errorMsg);
    }
    private void showNormalTip(){
        errorTipTv.setTextColor(Color.parseColor("#404040"));
        errorTipTv.setText("请填写手机号，方便配送人员联系");
    }
    private void getVerifyCode(){
        phone=userPhoneEt.getText().toString();
        // Validation checks emptiness and length only: an empty number and any length other than
        // 11 each get their own red tip, and no request is sent.
        if (TextUtils.isEmpty(phone)){
            showErrorTip("手机号不能为空");
        }else if (phone.length()!=11){
            showErrorTip("请输入11位手机号");
        }else {
            CustomProgressDialog.createDialog(context).startProgressDialog("加载中...");
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            // The cast throws ClassCastException if the dialog was built with a Context that is
            // not an Activity.
            params.put("deviceInfo", DeviceInfo.getInstance().deviceInfo((Activity) context));
            params.put("appv", UtilUnit.getCurrentVersion(context));
            params.put("sid", LoginModel.getSid(context));
            LZClient.post(ApiConstants.GET_CODE_BY_PHONE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    CustomProgressDialog.createDialog(context).stopProgressDialog();
                    if (bytes != null) {
                        String responseStr;
                        try {
                            responseStr = new String(bytes, "UTF-8");
                            LZLog.pLog("BindUserPhone",responseStr);
                            JpModel<String> isDataNullResult = JSON.parseObject(responseStr, new TypeReference<JpModel<String>>() {
                            });
                            if (isDataNullResult != null) {
                                // Status 1 means the code was sent, so a toast shows and the
                                // countdown starts; any other status shows the server's info text
                                // and leaves the view clickable, and a null parse result shows
                                // nothing.
                                if (isDataNullResult.status == 1) {
                                    Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
                                    countDownState();


                                } else {
                                    Toast.makeText(context, isDataNullResult.info, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    CustomProgressDialog.createDialog(context).stopProgressDialog();
                }
            });
        }
    }

    private void verifyTheCode(){
        String smsCode=codeEt.getText().toString();
        // An empty code gets a toast and no request; the code watcher normally keeps the button
        // disabled in that case.
        if (TextUtils.isEmpty(smsCode)){
            Toast.makeText(context,"验证码不能为空",Toast.LENGTH_LONG).show();
        }else {
            CustomProgressDialog.createDialog(context).startProgressDialog("正在验证...");
            RequestParams params=new RequestParams();
            params.put("sid", LoginModel.getSid(context));
            params.put("smsCode", smsCode);
            // Uses the number from the last getVerifyCode call, so editing the phone field after
            // requesting a code does not change what is sent.
            params.put("phone", phone);
            params.put("appv", UtilUnit.getCurrentVersion(context));
            LZClient.post(ApiConstants.BIND_USER_PHONE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    CustomProgressDialog.createDialog(context).stopProgressDialog();
                    if (bytes != null) {
                        String responseStr;
                        try {
                            responseStr = new String(bytes, "UTF-8");
                            // The raw response goes to SysApplication's session check before it is
                            // parsed.
                            SysApplication.getInstance().checkIsSessionInvalid(responseStr);
                            JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                            });
                            if (result != null) {
                                // On status 1 the phone is set as the in-memory login name only
                                // when a login bean exists, but is saved through LoginModel either
                                // way, and then the dialog closes.
                                if (result.status == 1) {
                                    Toast.makeText(context, "绑定成功", Toast.LENGTH_LONG).show();
                                    if (LoginModel.loginResponseBean!=null)
                                        LoginModel.loginResponseBean.setLoginName(phone);
                                    LoginModel.saveUserPhone(context, phone);
                                    dismiss();

                                } else {
                                    Toast.makeText(context, result.info, Toast.LENGTH_LONG).show();
                                    // A rejected bind shows the server's info and makes the dialog
                                    // cancelable, so the user can back out instead of retrying.
                                    setCancelable(true);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    CustomProgressDialog.createDialog(context).stopProgressDialog();
                }
            });
        }
    }
}
