/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent (QQ sign-in), which is not
 * available here. It never signs anyone in: every login reports through the listener's onError
 * that QQ is not installed, and no session is ever valid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    /** Error code reported when QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private String accessToken;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Reports at once that QQ is not installed; returns the error code.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
        return ERROR_QQ_NOT_INSTALLED;
    }

    /**
     * A login result can only come from QQ, which is not installed: reports the same error.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
        return false;
    }

    /**
     * This is always false in this stub, even after setAccessToken and setOpenId, and expiresIn is
     * dropped; the real SDK treats a session as valid once a token that has not expired is set.
     */
    public boolean isSessionValid() {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAppId() {
        return appId;
    }

    private static UiError notInstalled() {
        return new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "QQ客户端未安装");
    }
}
