/*
 * Shows a payment-method dialog for buying a privilege card and runs the chosen payment.
 * createDialog builds the dialog and stores it in a static field; startProgressDialog shows it and
 * wires up the Alipay, WeChat and cancel buttons. A choice posts the order to BUY_PRIVILEGE_CARD.
 * When the reply has status 1, the returned pay type selects Alipay through IntegrationEntry or
 * WeChat through WCPayClient. For Alipay only, the dialog registers on PayResultObserver. When
 * notified, it unregisters and opens PayVerificationActivity with the notified value as the order
 * id.
 */
package com.jalranex.ifood.integration.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.integration.IntegrationEntry;
import com.jalranex.ifood.integration.pay.alipay.PayResultObserver;
import com.jalranex.ifood.integration.pay.wechatpay.WCPayClient;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.loopj.android.http.RequestParams;

import java.util.Observable;
import java.util.Observer;

public class CustomPayDialog extends Dialog implements Observer {
    /**
     * Holds only the most recently created dialog. startProgressDialog and stopProgressDialog act
     * on this field, not on the instance they are called on.
     */
    private static CustomPayDialog customProgressDialog = null;

    private Context context;
    private Activity activity;
    private CustomPayBean customPayBean;

    /**
     * Private, so instances come only from createDialog, which also sets the layout and the static
     * reference.
     */
    private CustomPayDialog(Activity activity, Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }

    public static CustomPayDialog createDialog(Activity activity, Context context) {
        // Each call replaces the static reference, so an older dialog can no longer be closed
        // through stopProgressDialog.
        customProgressDialog = new CustomPayDialog(activity, context, R.style.CustompayDialog);
        customProgressDialog.setContentView(R.layout.pay_dialog_view);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(true);
        return customProgressDialog;
    }

    /**
     * Requires createDialog first. After stopProgressDialog has cleared the static field, this
     * throws NullPointerException.
     */
    public void startProgressDialog(final String payMoney, final String cardId) {
            customProgressDialog.setCancelable(true);
            customProgressDialog.show();

        ImageView pay_dialog_alipay_iv = (ImageView) customProgressDialog.findViewById(R.id.pay_dialog_alipay_iv);
        pay_dialog_alipay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings "Alipay" and "wechatpay" are sent as paymen, and onPay later
                // compares the server's pay type against the same strings.
                initData("Alipay", payMoney, cardId);
            }
        });

        ImageView pay_dialog_wc_iv = (ImageView) customProgressDialog.findViewById(R.id.pay_dialog_wc_iv);
        pay_dialog_wc_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData("wechatpay", payMoney, cardId);
            }
        });

        Button pay_dialog_cancle_bt = (Button) customProgressDialog.findViewById(R.id.pay_dialog_cancle_bt);
        pay_dialog_cancle_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopProgressDialog();
            }
        });
    }

    /**
     * Sends the session id, phone, payment method, amount, card id, market id and app version. The
     * dialog stays open until the reply arrives.
     */
    protected void initData(String paymen, final String payMoney, String cardId) {
        RequestParams params = new RequestParams();
        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("paymen", paymen);
        params.put("payMoney", payMoney);
        params.put("cardId", cardId);
        params.put("cardId", cardId);
        params.put("marketId", LocationModle.getCabId(context));
        params.put("appv", UtilUnit.getCurrentVersion(context));
        LZClient.post(ApiConstants.BUY_PRIVILEGE_CARD, params, new LZHttpResponseHandler(context, true) {
            @Override
            public void onSuccess(String responseStr) {
                // A null response body leaves the dialog open and does nothing else.
                if (responseStr != null) {
                    JpModel<CustomPayBean> result = JSON.parseObject(responseStr,
                            new TypeReference<JpModel<CustomPayBean>>() {
                            });
                    // Status 1 means the order was created. Any other status shows the server's
                    // info text and closes the dialog.
                    if (result.status == 1) {
                        customPayBean = result.data;
                        onPay(payMoney, customPayBean);
                    } else {
                        Toast.makeText(context, result.info, Toast.LENGTH_SHORT).show();
                        stopProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureReason) {
                // A failed request closes the dialog without telling the user.
                stopProgressDialog();
            }

        });

    }

    private void onPay(String payMoney, CustomPayBean customPayBean) {
        // Dismisses first, which also clears the static field, so this dialog cannot be reused
        // afterwards.
        stopProgressDialog();
        if ("Alipay".equals(customPayBean.getPayType())) {
            // Only the Alipay path registers for a result, so the WeChat path never reaches update
            // here.
            PayResultObserver.getInstance().addObserver(this);
            IntegrationPayBean integrationPayBean = new IntegrationPayBean();
            integrationPayBean.setSubject("示例商城");
            integrationPayBean.setBody("示例订单-" + customPayBean.getOrderNumber());
            integrationPayBean.setNotifyUrl(customPayBean.getCallBackNotifyUrl());
            integrationPayBean.setOutTradeNo(customPayBean.getOrderNumber());
            // payMoney must be numeric text, for example "12.50" becomes 12.5. Other text makes
            // parseDouble throw NumberFormatException.
            integrationPayBean.setTotalFee(Double.parseDouble(payMoney));
            integrationPayBean.setTradeType("APP");
            IntegrationEntry.getInstance().aliPayClient(activity, integrationPayBean);
        } else if ("wechatpay".equals(customPayBean.getPayType())) {
            IntegrationPayBean integrationPayBean = new IntegrationPayBean();
            integrationPayBean.setSubject("示例商城");
            integrationPayBean.setBody("示例订单-" + customPayBean.getOrderNumber());
            integrationPayBean.setNotifyUrl(customPayBean.getCallBackNotifyUrl());
            integrationPayBean.setOutTradeNo(customPayBean.getOrderNumber());
            integrationPayBean.setTotalFee(Double.parseDouble(payMoney));
            integrationPayBean.setTradeType("APP");
            WCPayClient.getInstance(context, integrationPayBean, "pf_tequan").startWeChatPay();
        }
    }

    public void stopProgressDialog() {
        // The null check makes repeated calls harmless, for example cancel followed by onPay.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Unregisters before starting the activity, so a second notification cannot open the
        // verification screen twice. data must be non-null for toString.
        PayResultObserver.getInstance().deleteObserver(this);
        context.startActivity(PayVerificationActivity.newPayVerificationeIntent(context, data.toString()));
    }
}
