/*
 * Receives WeChat pay results for the app. onCreate creates the SDK handle, which also handles
 * later intents delivered to the running activity. onResp acts only on pay responses, and every
 * failure code shows a toast and closes the screen. On success, sendPayOk splits the extData
 * string at its hyphens: the first part picks a flow and the second part is an order code. One
 * flow opens a verification screen directly. The other asks the server to confirm the order, then
 * posts an event or notifies an observer before closing.
 */
package com.jalranex.ifood.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.integration.pay.PayVerificationActivity;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.integration.pay.wechatpay.WeChatPaySuccessEvent;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.MyWalletActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信会掉页面
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private final String adAppId = "YOUR_WECHAT_APP_ID";
	
    /**
     * Set in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpayentry);
		
    	api = WXAPIFactory.createWXAPI(this, adAppId);
        // The launching intent carries the result; handleIntent parses it and calls onResp or
        // onReq on this activity.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it, then passes it to the same
		// handler.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not pay responses fall through with no toast and leave the screen
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Success does not close the screen here; sendPayOk decides that. Only a PayResp
                // carries extData.
                case 0:
                    if (resp instanceof PayResp) {
                        PayResp response = (PayResp) resp;
                        sendPayOk(response.extData);
                    }
                    break;
                // Each negative code maps to its own long toast (cancelled, send failed,
                // authorisation refused, unsupported, signature error), and the screen then
                // closes.
                case -2:
                    Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
                case -3:
                    Toast.makeText(WXPayEntryActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
                case -4:
                    Toast.makeText(WXPayEntryActivity.this, "拒绝授权", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
                case -5:
                    Toast.makeText(WXPayEntryActivity.this, "不支持", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
                case -1:
                    Toast.makeText(WXPayEntryActivity.this, "签名错误", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
                default:
                    Toast.makeText(WXPayEntryActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                    WXPayEntryActivity.this.finish();
                    break;
            }
        }
    }

    private void sendPayOk(String extData) {
        // Only a non-empty extData containing a hyphen is acted on. For example, "pf_zhifu-A100"
        // gives the prefix "pf_zhifu" and the order code "A100".
        if (!TextUtils.isEmpty(extData) && extData.contains("-")) {
            // The pf_tequan prefix skips the server check and hands the order code straight to the
            // verification screen; this path does not finish the activity.
            if("pf_tequan".equals(extData.split("-")[0])){
                Toast.makeText(WXPayEntryActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                startActivity(PayVerificationActivity.newPayVerificationeIntent(WXPayEntryActivity.this,extData.split("-")[1]));
            }else{
                RequestParams params = new RequestParams();
                // Loads the stored user info first, so getSid and getPhone below return current
                // values.
                LoginModel.initUserInfo(this);
                params.put("sid", LoginModel.getSid(this));
                params.put("phone", LoginModel.getPhone(this));
                // The second hyphen-separated part is the order code the server looks up.
                params.put("orderCode", extData.split("-")[1]);
                params.put("appv", UtilUnit.getCurrentVersion(this));
                LZClient.post(ApiConstants.CHECK_WECHAT_PAY_STATUS, params, new LZHttpResponseHandler(this, true) {

                    @Override
                    public void onSuccess(String responseStr) {
                        if (!TextUtils.isEmpty(responseStr)) {
                            // Parses into JpModel with an untyped payload; only status and info
                            // are read.
                            JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
                            });
                            if (result != null) {
                                // Status 1 means the server confirmed the payment; any other
                                // status shows the server's info text instead.
                                if (result.status == 1) {
                                    //发送充值成功
                                    String payFrom = extData.split("-")[0];
                                    if ("pf_zhifu".equals(payFrom)) {
                                        // Publishes the prefix in a WeChatPaySuccessEvent so
                                        // subscribers can refresh after payment.
                                        EventBus.post(new WeChatPaySuccessEvent(payFrom));
                                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    } else if("pf_tequan".equals(payFrom)){
                                        Toast.makeText(WXPayEntryActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                                        startActivity(MyWalletActivity.newPrivilegeIntent(WXPayEntryActivity.this));
                                    }else{
                                        // Any other prefix is treated as a top-up, and the
                                        // observer is handed an empty string.
                                        Toast.makeText(WXPayEntryActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                                        PayResultObserver.getInstance(). setData("");

                                    }
                                } else {
                                    Toast.makeText(WXPayEntryActivity.this, result.info, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                showFailuedMessage();
                            }
                        } else {
                            showFailuedMessage();
                        }
                        // Every success-callback path ends here, so the screen closes whether the
                        // payment was confirmed, rejected or unreadable.
                        WXPayEntryActivity.this.finish();
                    }

                    private void showFailuedMessage() {
                        // Shown when the response is empty, parses to null, or the request fails,
                        // telling the user the merchant has not yet received the money.
                        Toast.makeText(WXPayEntryActivity.this, "商家没有收到金额,请稍候查看支付状态", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, String failureReason) {
                        // A failed request also closes the screen after the message.
                        showFailuedMessage();
                        WXPayEntryActivity.this.finish();
                    }
                });
            }
        }
    }
}
