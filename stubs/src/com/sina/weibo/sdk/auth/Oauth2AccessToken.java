/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken, which is not
 * available here. It reads the token fields of a sign-in answer (uid, access_token, expires_in,
 * refresh_token); a token without uid or access_token is not a valid session.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime = 0;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = valueOf(bundle.getString("uid"));
            accessToken.token = valueOf(bundle.getString("access_token"));
            accessToken.refreshToken = valueOf(bundle.getString("refresh_token"));
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    // expires_in is read as seconds from now, so "3600" gives the current time
                    // plus 3,600,000 ms. When it is missing, empty or not a number, expiresTime
                    // stays 0, and isSessionValid is then false even when uid and token are set.
                    accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
                } catch (NumberFormatException e) {
                    accessToken.expiresTime = 0;
                }
            }
        }
        return accessToken;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)
                && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
