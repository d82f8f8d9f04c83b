/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the payment call), which is not
 * available here. pay() answers unpaid: resultStatus 6001 (the user cancelled), in the answer
 * format of the SDK ("resultStatus={..};memo={..};result={..}"). Only a test's own call,
 * answerPaidForTest(true), makes it answer 9000 (paid); answerPaidForTest(false) restores the
 * default.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: true makes later payments answer 9000 (paid), false (the default) 6001.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Runs the payment of the signed order string; the real SDK blocks until the user is done, so
     * callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading and the activity are ignored here and no screen is shown, while the
        // real SDK opens its payment flow over that activity.
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + (orderInfo == null ? "" : orderInfo)
                    + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /**
     * Answers a fixed text, where the real SDK reports its version number.
     */
    public String getVersion() {
        return "stand-in";
    }
}
