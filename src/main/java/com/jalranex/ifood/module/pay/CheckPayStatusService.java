/*
 * Polls the server in the background to learn whether an order has been paid, then tells the UI
 * through an EventBus event. startActionCheckPay queues an intent carrying the order code.
 * onHandleIntent runs on the service's worker thread and makes up to three form posts, with
 * growing delays, through postForm, reading each body with paseResponse. The same
 * CheckPayFinishEvent is posted once per intent, whether payment is confirmed or the attempts run
 * out, so the event alone does not tell the two outcomes apart.
 */
package com.jalranex.ifood.module.pay;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.integration.pay.wechatpay.WCPayApi;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 轮询服务端检查订单支付状态的 {@link IntentService}。
 */
public class CheckPayStatusService extends IntentService {

    public static final String TAG = CheckPayStatusService.class.getSimpleName();
    /**
     * 请求时间间隔
     */
    public static final int REQUEST_TIME_INTERVAL = 2000;
    /**
     * 请求次数
     */
    public static final int REQUEST_TIMES = 3;

    /**
     * Starts this service to check the payment status of the given order. If
     * the service is already performing a task this request will be queued.
     *
     * @see IntentService
     */
    public static void startActionCheckPay(Context context, String orderCode) {
        // The order code travels as the orderCode extra, which onHandleIntent reads back.
        Intent intent = new Intent(context, CheckPayStatusService.class);
        intent.putExtra("orderCode", orderCode);
        context.startService(intent);
    }

    public CheckPayStatusService() {
        // The name given to IntentService labels its worker thread.
        super("CheckPayStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // One client serves every attempt for this intent.
            HttpClient client = WCPayApi.getNewHttpClient();
            // requestTimes counts the attempts left and tryTimes scales the delay, so the waits
            // are 2, 4 and 6 seconds, at most 12 seconds of sleeping in all.
            int requestTimes = REQUEST_TIMES;
            int tryTimes = 1;
            String orderCode = intent.getStringExtra("orderCode");
            do {
                try {
                    // The wait runs before each request, the first one included.
                    Thread.sleep(tryTimes * REQUEST_TIME_INTERVAL);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sid", LoginModel.getSid(this));
                    params.put("phone", LoginModel.getPhone(this));
                    params.put("orderCode", orderCode);
                    params.put("appv", UtilUnit.getCurrentVersion(this));
                    HttpPost request = postForm(ApiConstants.CHECK_PAY_STATUS, params);
                    HttpResponse response = client.execute(request);
                    String responseStr = paseResponse(response);
                    LZLog.pLog(TAG,">>>>>"+responseStr);
                    JpModel<Object> result = JSON.parseObject(responseStr,new TypeReference<JpModel<Object>>(){});
                    // Only status 1 is read further. Its data is turned back into JSON text and
                    // parsed as CheckPayBean.
                    if(result.status==1){
                        CheckPayBean checkPayBean = JSON.parseObject(result.data.toString(),CheckPayBean.class);
                        // Any other payStatus lets the loop go on to the next attempt.
                        if(checkPayBean.payStatus==1){
                            EventBus.post(new CheckPayFinishEvent());
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (InterruptedException ie){
                    ie.printStackTrace();
                }catch (RuntimeException re){
                    re.printStackTrace();
                }
                // Each exception is caught above, so a failed request or parse still uses up one
                // attempt and the loop continues.
                ++tryTimes;
            } while (--requestTimes > 0);
            // A break skips the decrement and leaves requestTimes at 1 or more. So this posts only
            // when all three attempts finished without a paid status, and the event is never sent
            // twice.
            if (requestTimes == 0) {
                //在超过重试次数还是没得到有效信息后，将失败通知刷新UI
                EventBus.post(new CheckPayFinishEvent());
            }
        }
    }

    /**
     * Builds a UTF-8 URL-encoded form post. Parameter order follows HashMap iteration and is not
     * fixed. If encoding fails, the request is still returned, without a body.
     */
    private static HttpPost postForm(String url, Map<String, String> params) {
        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            nvps.add(new BasicNameValuePair(key, params.get(key)));
        }
        try {
            httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return httpost;
    }

    /**
     * Reads the whole entity into a string and returns null if parsing or reading fails.
     */
    private static String paseResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();

        EntityUtils.getContentCharSet(entity);
        String body = null;
        try {
            body = EntityUtils.toString(entity);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 检查支付完成消息
     */
    public static class CheckPayFinishEvent {

    }
}
