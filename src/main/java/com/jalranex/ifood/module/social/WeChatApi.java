/*
 * Registers with the WeChat SDK, shares web pages to WeChat, and keeps a WeChat token in shared
 * preferences named "weixin_prefs". login only registers the app. saveWeChatToken stores a
 * WeiXinToken it is given, and getSocialAuth reads it back. shareWeChat registers first if needed,
 * builds a web-page message with the launcher icon as its thumbnail, and sends it either to a chat
 * or to the timeline.
 */
package com.jalranex.ifood.module.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalranex.ifood.R;
import com.jalranex.ifood.module.login.bean.WeiXinToken;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatApi extends SocialApi {
	public static final String TAG = "weixin";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SCRECT = "YOUR_WECHAT_APP_SECRET";

	private static String PREF_REFRESH_TOKEN = "wechat_prefs_refresh_token";
	private static final String PREF_OAUTH_TOKEN = "wechat_oauth_token";
	private static final String PREF_OAUTH_ID = "wechat_oauth_id";
	private static final String PREF_OAUTH_NETWORK = "wechat_oauth_network";
	private static final String PREF_OAUTH_EXPIRES = "wechat_oauth_expires";
	/**
	 * Created by regToWx; shareWeChat registers first while it is still null, so sendReq always
	 * has an API object.
	 */
	private IWXAPI api;

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public SocialAuth getSocialAuth(Context context, LoginCallback callback) {
		return getSocialAuth(context);
	}

	@Override
	public void login(Activity activity, LoginCallback loginCallback) {
		// Only registers with WeChat; the callback is not used here.
		regToWx(activity);
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public boolean isAuthenticated(Context context) {
		return false;
	}

	@Override
	public void cleanAuth() {

	}

	public void saveWeChatToken(Context context, WeiXinToken auth) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(TAG
				+ "_prefs", 0).edit();
		prefs.putString(PREF_OAUTH_TOKEN, auth.access_token);// 授权码
		prefs.putString(PREF_OAUTH_ID, auth.openid);// 用户IUD
		prefs.putString(PREF_OAUTH_NETWORK, TAG);// 从哪一个账号登陆,隐式约束
		// String concatenation turns expires_in into text, so getSocialAuth reads it back as a
		// string.
		prefs.putString(PREF_OAUTH_EXPIRES, auth.expires_in + "");// 过期时间
		prefs.putString(PREF_REFRESH_TOKEN, auth.refresh_token);// 刷新授权码
		// commit writes synchronously and returns once the values are stored.
		prefs.commit();
	}

	public SocialAuth getSocialAuth(Context context) {
		SocialAuth socialAuth = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences(TAG
				+ "_prefs", 0);
		String id = sharedPreferences.getString(PREF_OAUTH_ID, null);
		// A missing or empty openid means nothing was saved, so null is returned.
		if (!TextUtils.isEmpty(id)) {
			String token = sharedPreferences.getString(PREF_OAUTH_TOKEN, null);
			String network = sharedPreferences.getString(PREF_OAUTH_NETWORK,
					null);
			String expires = sharedPreferences.getString(PREF_OAUTH_EXPIRES,
					null);
			String refreshToken = sharedPreferences.getString(
					PREF_REFRESH_TOKEN, null);
			socialAuth = new SocialAuth();
			socialAuth.id = id;
			socialAuth.network = network;
			socialAuth.token = token;
			socialAuth.expires = expires;
			socialAuth.refreshToken = refreshToken;
		}
		return socialAuth;
	}

	public void shareWeChat(Context context, boolean isWeixinCircle,
			String url, String title, String desc, String serverContent) {
		if (api == null) {
			regToWx(context);
		}

		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;// 标题
		// The launcher icon is encoded as PNG and sent as the thumbnail bytes; PNG is lossless, so
		// the quality value of 100 has no effect.
		Bitmap iconBimap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		iconBimap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] data = stream.toByteArray();
		msg.thumbData = data; // 设置缩略图
		msg.description = desc;// 描述

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = serverContent;// 业务标识
		req.message = msg;
		// true sends to the timeline, and false sends to a single chat.
		req.scene = isWeixinCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	private void regToWx(Context context) {
		// Each call makes a new API object and registers APP_ID again, replacing the previous one.
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			return;
		}
	}
}
