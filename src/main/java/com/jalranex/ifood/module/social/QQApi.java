/*
 * Logs in through the QQ SDK and keeps the result in shared preferences named "qq_prefs". login
 * creates the static Tencent instance once, stores the activity and callback, and starts the SDK
 * login. The SDK answers either straight to the listener or through onActivityResult, which hands
 * the result data to a new LoginListener holding the stored callback. LoginListener reads the
 * token, expiry and openid from the JSON reply, applies them to the Tencent instance, saves them,
 * and reports success or failure. getSocialAuth and isAuthenticated read back what was saved.
 */
package com.jalranex.ifood.module.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQApi extends SocialApi {
	public static final String TAG = "qq";
	/**
	 * Static, so one SDK instance is shared by every QQApi and kept across logins; it is created
	 * lazily in login.
	 */
	public static Tencent mTencent;
	private QQShare mQQShare = null;
	public static final String mAppid = "YOUR_QQ_APP_ID";

	private static final String PREF_OAUTH_TOKEN = "qq_oauth_token";
	private static final String PREF_OAUTH_ID = "qq_oauth_id";
	private static final String PREF_OAUTH_NETWORK = "qq_oauth_network";
	private static final String PREF_OAUTH_EXPIRES = "qq_oauth_expires";
	/**
	 * loginCallback and activity are set by login and reused by onActivityResult and saveQQToken,
	 * so login has to run before either of them.
	 */
	private LoginCallback loginCallback;
	private Activity activity;

	@Override
	public void cleanAuth() {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// 10100: login request, 10101: login result, 10103: QQ share request
		if (requestCode == 10100) {
			// Only the login result code is passed on; other result codes for the login request
			// are ignored, and the share request is only logged.
			if (resultCode == 10101) {
				Tencent.handleResultData(data, new LoginListener(loginCallback));
				Log.w(TAG, "-->onActivityResult handle logindata");
			}
		} else if (requestCode == 10103) {
			Log.w(TAG, "-->onActivityResult handle sharedata");
		}
	}

	@Override
	public SocialAuth getSocialAuth(Context context, LoginCallback callback) {
		// The callback is not used; the auth comes straight from preferences and is null when no
		// id was saved.
		return getSocialAuth(context);
	}

	@Override
	public void login(Activity activity, LoginCallback loginCallback) {
		this.activity = activity;
		this.loginCallback = loginCallback;
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, activity);
		}
		mTencent.login(activity, "all", new LoginListener(loginCallback));
	}

	@Override
	public boolean isValid() {
		// mTencent is only set by login, so before any login there is no valid session.
		return mTencent != null && mTencent.isSessionValid();
	}

	@Override
	public boolean isAuthenticated(Context context) {
		SocialAuth auth = getSocialAuth(context);
		return auth != null;
	}

	/**
	 * Uses the activity stored by login, so it only works after login has run; commit writes
	 * synchronously.
	 */
	private void saveQQToken(SocialAuth auth) {
		if(auth == null){
			return;
		}
		SharedPreferences.Editor prefs = activity.getSharedPreferences(TAG
				+ "_prefs", 0).edit();
		prefs.putString(PREF_OAUTH_TOKEN, auth.getToken());// 授权码
		prefs.putString(PREF_OAUTH_ID, auth.getId());// 用户IUD
		prefs.putString(PREF_OAUTH_NETWORK, TAG);// 从哪一个账号登陆,隐式约束
		prefs.putString(PREF_OAUTH_EXPIRES, auth.expires);// 过期时间
		prefs.commit();
	}

	private SocialAuth getSocialAuth(Context context) {
		SocialAuth socialAuth = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG
				+ "_prefs", 0);
		String id = sharedPreferences.getString(PREF_OAUTH_ID, null);
		// A missing or empty id means no saved login, so null is returned; the other fields are
		// read as stored and may be null.
		if (!TextUtils.isEmpty(id)) {
			String token = sharedPreferences.getString(PREF_OAUTH_TOKEN, null);
			String network = sharedPreferences.getString(PREF_OAUTH_NETWORK,
					null);
			String expires = sharedPreferences.getString(PREF_OAUTH_EXPIRES,
					null);
			socialAuth = new SocialAuth();
			socialAuth.id = id;
			socialAuth.network = network;
			socialAuth.token = token;
			socialAuth.expires = expires;
		}
		return socialAuth;
	}

	class LoginListener extends BaseUiListener {
		private LoginCallback loginCallback;

		LoginListener(LoginCallback loginCallback) {
			this.loginCallback = loginCallback;
		}

		@Override
		protected void doComplete(JSONObject values) {
			try {
				// getString throws when a key is missing, which reaches the catch below and
				// reports failure instead of success.
				String accessToken = values.getString("access_token");
				String expires = values.getString("expires_in");
				String openId = values.getString("openid");
				// The SDK session is updated only when all three values are non-empty; the auth
				// below is built and saved either way.
				if (!TextUtils.isEmpty(accessToken)
						&& !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					
					mTencent.setAccessToken(accessToken, expires);
					mTencent.setOpenId(openId);
				}
				SocialAuth auth = new SocialAuth();
				auth.id = openId;
				auth.token = accessToken;
				auth.network = TAG;
				auth.expires = expires;
				
				saveQQToken(auth);
				
				loginCallback.success(auth);
			} catch (Exception e) {
				// Any exception, including a missing JSON key, reaches the caller as a LoginError
				// carrying the exception text.
				loginCallback.failure(new LoginError(e.toString(), false));
			}
		}

		@Override
		public void onError(UiError e) {
			// The error text joins the SDK's message and detail with a space.
			loginCallback.failure(new LoginError(e.errorMessage + " "
					+ e.errorDetail, false));
		}
	}

	/**
	 * Filters out empty SDK replies before they reach doComplete; LoginListener overrides
	 * doComplete and onError, and cancel does nothing.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			// Any reply other than a JSONObject throws ClassCastException at this cast.
			JSONObject jsonResponse = (JSONObject) response;
			// An empty object such as {} is dropped silently, so no callback fires for it.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {

		}
	}
}
