/*
 * Alipay payment that starts as soon as the client is constructed. The order fields become a
 * quoted key=value string, which is RSA-signed; the URL-encoded signature and the sign type are
 * then appended, and the SDK's blocking pay call runs on a new thread. The raw result string
 * returns through a main-looper Handler, and its resultStatus decides which toast and which events
 * follow. Each instance serves one payment.
 */
package com.jalranex.ifood.integration.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalranex.ifood.integration.pay.IntegrationPayBean;
import com.jalranex.ifood.integration.pay.PayResultEvent;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;

/**
 * 支付宝支付：构造即发起支付。
 * 生成订单信息并签名，在子线程调用支付宝 SDK，结果回到主线程后：
 * 9000 支付成功，通知 PayResultObserver(订单号) 并发送 PayResultEvent；
 * 8000 结果确认中；6001 用户取消；其余为失败。每种结果都发送 AliPayResultEvent。
 */
public class AliPayClient {

    private static final String TAG = AliPayClient.class.getSimpleName();

    /** 商户PID */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    /** 商户收款账号 */
    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    /** 商户私钥，pkcs8格式 */
    public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

    private static final int SDK_PAY_FLAG = 1;

    private Activity activity;
    private IntegrationPayBean integrationPayBean;

    /**
     * Bound to the main looper, so onPayResult shows toasts and posts events on the UI thread
     * whichever thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                onPayResult((String) msg.obj);
            }
        }
    };

    public AliPayClient(Activity activity, IntegrationPayBean integrationPayBean) {
        this.activity = activity;
        this.integrationPayBean = integrationPayBean;
        // Payment starts inside the constructor, so the bean must be complete before the client is
        // created.
        pay();
    }

    /**
     * 调用支付宝SDK（SDK会阻塞，所以在子线程中调用）
     */
    private void pay() {
        String orderInfo = getOrderInfo(integrationPayBean);
        String sign = sign(orderInfo);
        try {
            // Base64 output can contain +, / and =, so it is URL-encoded before going into the pay
            // string. If the encoding throws, the signature is kept unencoded.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Result: the order fields, then sign in quotes, then sign_type="RSA", all joined with &.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Blocks until the Alipay flow returns, which is why this runs off the main
                // thread.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void onPayResult(String result) {
        // A null or unparsable result gives a null status, which falls through to the failure
        // branch.
        String resultStatus = getResultStatus(result);
        String orderNumber = integrationPayBean.getOutTradeNo();
        if (TextUtils.equals(resultStatus, "9000")) {
            // Success is the only case that also posts PayResultEvent and notifies
            // PayResultObserver with the order number.
            EventBusHolder.post(new AliPayResultEvent(AliPayResultEvent.RESULT_SUCCESS, orderNumber));
            EventBusHolder.post(new PayResultEvent("Alipay", orderNumber));
            PayResultObserver.getInstance().setData(orderNumber);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 支付结果确认中（渠道原因或系统原因），以服务端结果为准
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            // Only a confirming event goes out here, with no PayResultEvent and no observer call,
            // so success handlers do not run.
            EventBusHolder.post(new AliPayResultEvent(AliPayResultEvent.RESULT_CONFIRMING, orderNumber));
        } else if (TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
            EventBusHolder.post(new AliPayResultEvent(AliPayResultEvent.RESULT_CANCELED, orderNumber));
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            EventBusHolder.post(new AliPayResultEvent(AliPayResultEvent.RESULT_FAILED, orderNumber));
        }
    }

    /**
     * 取出 resultStatus={9000};memo={..};result={..} 中的 resultStatus
     */
    static String getResultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // Splits the result on ";" and reads the part that starts with resultStatus, taking the
        // text between "={" and the last "}". Example: resultStatus={9000};memo={};result={...}
        // gives "9000".
        String[] resultParams = result.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                int start = resultParam.indexOf("={");
                int end = resultParam.lastIndexOf("}");
                // A part that lacks both braces in that order, such as resultStatus=9000, is
                // skipped and the search goes on.
                if (start >= 0 && end > start) {
                    return resultParam.substring(start + 2, end);
                }
            }
        }
        return null;
    }

    /**
     * 创建订单信息
     */
    private String getOrderInfo(IntegrationPayBean bean) {
        // Every value is wrapped in double quotes and the fields are joined with &; this exact
        // text is what sign() signs.
        StringBuilder orderInfo = new StringBuilder();
        // 签约合作者身份ID
        orderInfo.append("partner=\"").append(PARTNER).append("\"");
        // 签约卖家支付宝账号
        orderInfo.append("&seller_id=\"").append(SELLER).append("\"");
        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=\"").append(bean.getOutTradeNo()).append("\"");
        // 商品名称
        orderInfo.append("&subject=\"").append(bean.getSubject()).append("\"");
        // 商品详情
        orderInfo.append("&body=\"").append(bean.getBody()).append("\"");
        // 商品金额
        orderInfo.append("&total_fee=\"").append(new DecimalFormat("0.00").format(bean.getTotalFee())).append("\"");
        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=\"").append(bean.getNotifyUrl()).append("\"");
        // 服务接口名称， 固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        // 支付类型， 固定值
        orderInfo.append("&payment_type=\"1\"");
        // 参数编码， 固定值
        orderInfo.append("&_input_charset=\"utf-8\"");
        // 未付款交易的超时时间：订单给出的失效时间，没有时30分钟
        String itBPay = TextUtils.isEmpty(bean.timeExpire) ? "30m" : bean.timeExpire;
        // A timeExpire that is present is passed as it stands, with no check of its format.
        orderInfo.append("&it_b_pay=\"").append(itBPay).append("\"");
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo.append("&return_url=\"m.alipay.com\"");
        return orderInfo.toString();
    }

    /**
     * RSA(SHA1withRSA)签名；私钥无效时返回空字符串
     */
    private String sign(String content) {
        try {
            // The key string is Base64-decoded into PKCS#8 bytes; any decoding, key or signing
            // error lands in the catch.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(TAG, "sign failed: " + e);
        }
        // Reached only after a failure. The empty signature is still sent, and the SDK's result
        // then decides the outcome.
        return "";
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
