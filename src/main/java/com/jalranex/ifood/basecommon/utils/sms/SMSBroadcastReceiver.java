/*
 * Pulls a standalone four-digit code out of incoming SMS messages that carry a fixed marker text
 * and posts it to a Handler as a Message. The caller registers the receiver with the filter from
 * getIntentFilter and must call start before a matching message arrives, because onReceive posts
 * to the stored handler.
 */
package com.jalranex.ifood.basecommon.utils.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Lookarounds reject digits on either side, so "code 12345" yields nothing while "code 4821."
     * yields "4821".
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
    private Handler handler;

    private String patternCode(String string) {
        String patternCode = null;
        if (!TextUtils.isEmpty(string)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(string);
            // Only the first match is kept; empty text or no match returns null.
            if (m.find()) {
                patternCode = m.group();
            }
        }
        return patternCode;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority asks for delivery ahead of other SMS receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objects = (Object[]) intent.getExtras().get("pdus");
        // Each PDU is decoded separately as its own message.
        for (Object object : objects) {
            byte[] pduByte = (byte[]) object;
            SmsMessage smsMessage = SmsMessage.createFromPdu(pduByte);
            String smsContent = smsMessage.getMessageBody();//得到短信内容
            String number = smsMessage.getOriginatingAddress();//得到发信人号码
            if (smsContent.contains("示例优选") && !TextUtils.isEmpty(number)) {
                String regex_string = patternCode(smsContent);
                if (!TextUtils.isEmpty(regex_string)) {
                    Message message = new Message();
                    // The code travels in obj; what and arg fields keep their defaults.
                    message.obj = regex_string;
                    handler.sendMessage(message);
                }
            }
        }
    }

    public void start(Handler handler) {
        this.handler = handler;
    }
}
