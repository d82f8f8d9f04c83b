/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, which is not available here.
 * The implementation that WXAPIFactory returns says WeChat is not installed; see WXAPIFactory for
 * the answers it gives.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
