/*
 * Provides one shared, lazily created object through which callers start third-party integrations.
 * The Alipay entry builds an AliPayClient from the calling Activity and a payment bean. The object
 * holds no per-call state.
 */
package com.jalranex.ifood.integration;

import android.app.Activity;
import android.content.Context;

import com.jalranex.ifood.integration.pay.IntegrationPayBean;
import com.jalranex.ifood.integration.pay.alipay.AliPayClient;

public class IntegrationEntry {
    private IntegrationEntry() {
    }

    private static IntegrationEntry integrationEntry;

    /**
     * Creates the instance on the first call without any locking. Every later call returns that
     * same object.
     */
    public static IntegrationEntry getInstance() {
        if (integrationEntry == null) {
            integrationEntry = new IntegrationEntry();
        }
        return integrationEntry;
    }

    /**
     * The new client is neither stored nor returned, so the caller gets nothing back from this
     * call.
     */
    public void aliPayClient(Activity activity, IntegrationPayBean integrationPayBean) {
        new AliPayClient(activity, integrationPayBean);
    }

    public void zxing(Activity activity) {

    }

    public void GPSTool(final Context context, final boolean isOpen) {

    }


}
