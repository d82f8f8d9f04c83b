/*
 * Fetches a fresh offline code in the background. onHandleIntent posts the user's sid and phone, a
 * timestamp and an encrypted check value to ApiConstants.GET_ASK. When the JSON reply reports
 * status 1, it stores the returned AskBean through AskManager. AskManager.startPullNewA starts
 * this service, and IntentService handles each request on a worker thread, one at a time.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.integration.pay.wechatpay.HttpClientUtil;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GetAskService extends IntentService {

    public GetAskService() {
        // The name labels the worker thread that IntentService creates.
        super("GetAskService");
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GetAskService.class);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String skey = AskManager.get(getApplicationContext()).getSkey();
        HttpClient client = HttpClientUtil.getNewHttpClient();
        HttpPost post = new HttpPost(ApiConstants.GET_ASK);

        //参数准备
        List<NameValuePair> pairs = new LinkedList<NameValuePair>();

        String phone = LoginInfoUtil.getPhone(getApplicationContext());
        String sid = LoginInfoUtil.getSid(getApplicationContext());
        // Joins the first 6 characters of sid with the last 4 of phone; for example, sid
        // "abcdef99" and phone "0123456789" give "abcdef6789". A shorter sid or phone throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException; the catches
        // below handle neither.
        String sourceC = sid.substring(0, 6) + phone.substring(phone.length() - 4);

        pairs.add(new BasicNameValuePair("timeStamp", System.currentTimeMillis() + ""));
        pairs.add(new BasicNameValuePair("sid", sid));
        pairs.add(new BasicNameValuePair("phone", phone));
        pairs.add(new BasicNameValuePair("c", BarCodeEncryptor.encrypt(sourceC, skey)));

        // 设置参数
        try {
            post.setEntity(new UrlEncodedFormEntity(pairs));
            HttpResponse response = client.execute(post);
            String resultJson = EntityUtils.toString(response.getEntity());
            // The reply is parsed twice: first only to read status, then with
            // AskModelTypeReference, whose data is cast to AskBean before it is stored.
            if (JpModel.isGoogObjectJson(resultJson)) {
                LZLog.pLog("GetAskService", resultJson);
                if (JSON.parseObject(resultJson, new ResultTypeReference(this)).status == 1) {
                    JpModel result = JSON.parseObject(resultJson,
                            new AskModelTypeReference(this));
                    AskManager.get(getApplicationContext()).setAsk((AskBean) result.data);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Failures are only printed and the stored code is left unchanged, so a later
            // startPullNewA call can try again.
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
