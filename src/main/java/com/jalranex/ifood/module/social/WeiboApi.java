/*
 * Logs in to Weibo through the SDK's single-sign-on handler and keeps the result in shared
 * preferences named "sina". login stores the activity and callback, builds the auth info from KEY
 * and SCOPE, and starts authorization with an AuthListener. onActivityResult has to forward
 * results to that handler so the SDK can finish. AuthListener parses the returned bundle into an
 * access token, then either saves it and reports success, or reports failure with the returned
 * code. getSocialAuth and isAuthenticated read back what was saved.
 */
package com.jalranex.ifood.module.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboApi extends SocialApi {
	public static final String TAG = "sina";
	public static final String KEY = "YOUR_WEIBO_APP_KEY";
	public static final String SCRECT = "YOUR_WEIBO_APP_SECRET";
	/**
	 * Comma-separated permissions requested at login.
	 */
	public static final String SCOPE = "email," + "direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write," + "statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/**
	 * Set only in AuthListener.onComplete, to the most recently parsed token.
	 */
	private Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private LoginCallback loginCallback;
	private Activity activity;

	private static final String PREF_OAUTH_TOKEN = "weibo_oauth_token";
	private static final String PREF_OAUTH_ID = "weibo_oauth_id";
	private static final String PREF_OAUTH_NETWORK = "weibo_oauth_network";
	private static final String PREF_OAUTH_EXPIRES = "weibo_oauth_expires";
	private static final String PREF_OAUTH_REFRESH_TOKEN = "weibo_oauth_refresh_token";

	@Override
	public void cleanAuth() {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Before any login there is no handler, so results are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public SocialAuth getSocialAuth(Context context, LoginCallback callback) {
		// The callback is unused; this reads the saved values and returns null if no uid was
		// saved.
		return getSocialAuth(context);
	}

	@Override
	public void login(Activity activity, LoginCallback loginCallback) {
		this.activity = activity;
		this.loginCallback = loginCallback;
		// 回调地址
		mAuthInfo = new AuthInfo(activity, KEY,
				"http://sns.whalecloud.com/sina2/callback", SCOPE);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
		mSsoHandler.authorize(new AuthListener(loginCallback));
	}

	@Override
	public boolean isValid() {
		return mAccessToken != null ? mAccessToken.isSessionValid() : true;
	}

	@Override
	public boolean isAuthenticated(Context context) {
		SocialAuth auth = getSocialAuth(context);
		return auth != null;
	}

	private void saveWeiBoToken(SocialAuth auth) {
		if (auth == null) {
			return;
		}
		// The preference file is named by TAG alone, unlike the "_prefs" names used by QQ and
		// WeChat; the reader below uses the same name. It also depends on the activity stored by
		// login.
		SharedPreferences.Editor prefs = activity.getSharedPreferences(TAG, 0)
				.edit();
		prefs.putString(PREF_OAUTH_TOKEN, auth.getToken());// 授权码
		prefs.putString(PREF_OAUTH_ID, auth.getId());// 用户IUD
		prefs.putString(PREF_OAUTH_NETWORK, TAG);// 从哪一个账号登陆,隐式约束
		prefs.putString(PREF_OAUTH_EXPIRES, auth.expires);// 过期时间
		prefs.putString(PREF_OAUTH_REFRESH_TOKEN, auth.refreshToken);// 刷新授权码
		prefs.commit();
	}

	private SocialAuth getSocialAuth(Context context) {
		SocialAuth socialAuth = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,
				0);
		String id = sharedPreferences.getString(PREF_OAUTH_ID, null);
		// No saved uid means no login, so null is returned.
		if (!TextUtils.isEmpty(id)) {
			String token = sharedPreferences.getString(PREF_OAUTH_TOKEN, null);
			String network = sharedPreferences.getString(PREF_OAUTH_NETWORK,
					null);
			String expires = sharedPreferences.getString(PREF_OAUTH_EXPIRES,
					null);
			String refreshToken = sharedPreferences.getString(
					PREF_OAUTH_REFRESH_TOKEN, null);
			socialAuth = new SocialAuth();
			socialAuth.id = id;
			socialAuth.network = network;
			socialAuth.token = token;
			socialAuth.expires = expires;
			socialAuth.refreshToken = refreshToken;
		}
		return socialAuth;
	}

	class AuthListener implements WeiboAuthListener {

		private LoginCallback loginCallback;

		AuthListener(LoginCallback loginCallback) {
			this.loginCallback = loginCallback;
		}

		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// If the parsed token fails the SDK's validity check, the bundle's "code" value
			// becomes the error text instead.
			if (mAccessToken.isSessionValid()) {
				SocialAuth auth = new SocialAuth();
				auth.id = mAccessToken.getUid();
				auth.token = mAccessToken.getToken();
				auth.network = TAG;
				// The expiry time is stored as its decimal text; for example, 1500 becomes "1500".
				auth.expires = mAccessToken.getExpiresTime() + "";
				auth.refreshToken = mAccessToken.getRefreshToken();
				saveWeiBoToken(auth);
				// The callback may be null, so each report is guarded.
				if (loginCallback != null) {
					loginCallback.success(auth);
				}
			} else {
				String code = values.getString("code");
				if (loginCallback != null) {
					loginCallback.failure(new LoginError(code, false));
				}
			}
		}

		/**
		 * Cancelling reports nothing to the callback.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (loginCallback != null) {
				// Exceptions reach the callback with true as the second argument, while an invalid
				// session uses false.
				loginCallback.failure(new LoginError(e.toString(), true));
			}
		}
	}
}
