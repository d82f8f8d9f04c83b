/*
 * WeChat payment in two steps. startWeChatPay builds form fields from the login session and the
 * order data, then runs an AsyncTask that posts them to the server's prepay endpoint. On a usable
 * answer, the returned fields become a PayReq that is sent through the WeChat SDK. The optional
 * listener hears start and then success, failed or canceled, so a screen can show and hide a wait
 * dialog. Each getInstance call returns a new object with its own context, listener and lazily
 * created API handle.
 */
package com.jalranex.ifood.integration.pay.wechatpay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付：先向服务端获取预支付订单(prepay_id 及签名后的调起参数)，再调起微信支付。
 * 支付结果由微信回调 wxapi.WXPayEntryActivity，extData 原样带回。
 */
public class WCPayApi {

    private static final String TAG = WCPayApi.class.getSimpleName();

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 获取微信预支付订单 */
    public static final String GET_WECHAT_PREPAY_ORDER = Constants.config_SERVER_URL + "getWechatPrepayOrder";

    private Context context;
    /**
     * Created on the first startWeChatPay call and reused by sendPayReq, which depends on it
     * already being set.
     */
    private IWXAPI api;
    private OnGetPrepayOrderIdListener getPrepayOrderIdListener;

    /**
     * 获取预支付订单的过程回调（用于显示/隐藏等待框）
     */
    public interface OnGetPrepayOrderIdListener {
        void start();

        void success();

        void failed();

        void canceled();
    }

    /**
     * 服务端返回的微信调起支付参数
     */
    public static class PrepayOrder {
        /**
         * fastjson fills these fields by name from the server's JSON; sendPayReq replaces an empty
         * appId or packageValue with a default.
         */
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    private WCPayApi(Context context) {
        this.context = context;
    }

    /**
     * 每个页面各用一个实例，等待框回调不会串到别的页面
     */
    public static WCPayApi getInstance(Context context) {
        return new WCPayApi(context);
    }

    public void setGetPrepayOrderIdListener(OnGetPrepayOrderIdListener getPrepayOrderIdListener) {
        this.getPrepayOrderIdListener = getPrepayOrderIdListener;
    }

    public static HttpClient getNewHttpClient() {
        return HttpClientUtil.getNewHttpClient();
    }

    /**
     * 发起微信支付
     *
     * @param totalFee   金额，元
     * @param notifyUrl  异步通知地址
     * @param outTradeNo 订单号
     * @param extData    支付来源-订单号，如 pf_zhifu-订单号，支付结果中原样带回
     * @param timeStart  订单生成时间 yyyyMMddHHmmss
     * @param timeExpire 订单失效时间 yyyyMMddHHmmss
     */
    public void startWeChatPay(String totalFee, String notifyUrl, String outTradeNo, String extData,
                               String timeStart, String timeExpire) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
            api.registerApp(APP_ID);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The session id and phone are read from the saved login at the moment of the call.
        params.add(new BasicNameValuePair("sid", LoginModel.getSid(context)));
        params.add(new BasicNameValuePair("phone", LoginModel.getPhone(context)));
        params.add(new BasicNameValuePair("orderNumber", outTradeNo));
        params.add(new BasicNameValuePair("totalFee", totalFee));
        params.add(new BasicNameValuePair("notifyUrl", notifyUrl));
        // Null times are sent as empty strings, so the form always carries both fields.
        params.add(new BasicNameValuePair("timeStart", timeStart == null ? "" : timeStart));
        params.add(new BasicNameValuePair("timeExpire", timeExpire == null ? "" : timeExpire));
        params.add(new BasicNameValuePair("appv", UtilUnit.getCurrentVersion(context)));
        // Each call starts a separate task, so a second call sends a second prepay request.
        new GetPrepayOrderTask(params, extData).execute();
    }

    /**
     * Runs the POST in doInBackground and reports on the main thread. A null result means a
     * network failure, a parse failure or a body that is not a JSON object.
     */
    private class GetPrepayOrderTask extends AsyncTask<Void, Void, JpModel<PrepayOrder>> {
        private final List<NameValuePair> params;
        private final String extData;

        GetPrepayOrderTask(List<NameValuePair> params, String extData) {
            this.params = params;
            this.extData = extData;
        }

        @Override
        protected void onPreExecute() {
            if (getPrepayOrderIdListener != null) {
                getPrepayOrderIdListener.start();
            }
        }

        @Override
        protected JpModel<PrepayOrder> doInBackground(Void... voids) {
            try {
                HttpClient client = getNewHttpClient();
                HttpPost post = new HttpPost(GET_WECHAT_PREPAY_ORDER);
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse response = client.execute(post);
                String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                LZLog.pLog(TAG, "prepay order response length>>>" + (body == null ? 0 : body.length()));
                // A body that fails this JSON check returns null without being parsed.
                if (JpModel.isGoogObjectJson(body)) {
                    // The TypeReference keeps the generic PrepayOrder type, so data is parsed into
                    // that class instead of a plain map.
                    return JSON.parseObject(body, new TypeReference<JpModel<PrepayOrder>>() {
                    });
                }
            } catch (Exception e) {
                // Any exception, including a timeout from the client settings, becomes a null
                // result.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute when the task is cancelled, so the listener still
            // hears that the request ended.
            if (getPrepayOrderIdListener != null) {
                getPrepayOrderIdListener.canceled();
            }
        }

        @Override
        protected void onPostExecute(JpModel<PrepayOrder> result) {
            // Getting no answer at all is reported as a network problem.
            if (result == null) {
                if (getPrepayOrderIdListener != null) {
                    getPrepayOrderIdListener.failed();
                }
                Toast.makeText(context, "获取订单失败，请检查网络连接", Toast.LENGTH_LONG).show();
                return;
            }
            // Example: status 0 with info text shows that text. Status 1 with an empty prepayId
            // also fails, and shows a generic message if info is empty.
            if (result.status != 1 || result.data == null || TextUtils.isEmpty(result.data.prepayId)) {
                if (getPrepayOrderIdListener != null) {
                    getPrepayOrderIdListener.failed();
                }
                Toast.makeText(context, TextUtils.isEmpty(result.info) ? "获取订单失败" : result.info,
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (getPrepayOrderIdListener != null) {
                getPrepayOrderIdListener.success();
            }
            // The listener hears success before the request goes to WeChat.
            sendPayReq(result.data, extData);
        }
    }

    private void sendPayReq(PrepayOrder order, String extData) {
        PayReq req = new PayReq();
        // Falls back to APP_ID when the server gives no appId, and to the fixed package value
        // "Sign=WXPay" when it gives none.
        req.appId = TextUtils.isEmpty(order.appId) ? APP_ID : order.appId;
        req.partnerId = order.partnerId;
        req.prepayId = order.prepayId;
        req.packageValue = TextUtils.isEmpty(order.packageValue) ? "Sign=WXPay" : order.packageValue;
        req.nonceStr = order.nonceStr;
        req.timeStamp = order.timeStamp;
        req.sign = order.sign;
        req.extData = extData;
        // Registered under the request's appId, which can differ from the appId the handle was
        // created with.
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
