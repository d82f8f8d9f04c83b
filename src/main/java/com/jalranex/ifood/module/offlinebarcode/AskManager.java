/*
 * Process-wide holder for the offline code. It loads a key from a native library, passes it to
 * AskStore, and forwards reads and writes of the current AskBean and its flag to that store.
 * startPullNewA starts GetAskService only for a logged-in user whose code has reached its preload
 * window, and that service stores the fetched code back here.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;

public class AskManager {

	private static AskManager instance;
	
	public static final String TAG = AskManager.class.getSimpleName();
	
	private Context context;

	private AskStore askStore;
	
	private AskManager(Context context) {
		this.context = context;
		skey = ga();
		askStore = new AskStore(context);
		askStore.setSk(skey);
		LZLog.pLog(TAG, "sky loaded");
	}

	public static AskManager get(Context context) {
		if (null == instance) {
			// Keeps the application context, so the singleton holds no reference to the calling
			// activity.
			instance = new AskManager(context.getApplicationContext());
		}

		return instance;
	}
	
	private String skey;
	
	static {
		// The static block runs when the class initialises, before any instance exists, so the
		// library is loaded before the constructor calls ga().
		System.loadLibrary("hello-jni");
    }

    public native String ga();
    
    public String getSkey() {
		return skey;
    }

    /**
     * 是否有效
     */
    public boolean isNew() {
    	return askStore.isNew();
    }
    
    public void setNew(boolean isNew) {
    	askStore.setNew(isNew);
    }

    /**
     * 获得码
     */
    public AskBean getAsk() {
    	return askStore.getAsk();
    }
    
    public void setAsk(AskBean askBean) {
    	askStore.setAsk(askBean);
    }
    
    /**
     * 是否要预加载新的码
     */
    public boolean shouldPullNewA() {
    	AskBean askBean = getAsk();
    	// True once the current time passes expireTime minus preloadTime; for example, expireTime
    	// 10000 with preloadTime 2000 gives true from 8001. getAsk() must not return null here.
    	return System.currentTimeMillis() > (askBean.expireTime - askBean.preloadTime);
    }
    
    /**
     * 开始加载新的码
     */
    public void startPullNewA() {
    	LZLog.pLog(TAG, "startPullNewA >>>>>");
    	if (!isUserLogin() || !shouldPullNewA()) {
    		return;
    	}
    	
    	Intent intent = GetAskService.newIntent(context);
    	context.startService(intent);
    }
    
    /**
     * 用户是否登陆
     */
    public boolean isUserLogin() {
    	String sid = LoginInfoUtil.getSid(context);
    	if (null == sid) {
    		// A null sid triggers one reload of the login info before the emptiness check; an
    		// empty sid skips the reload and gives false.
    		LoginInfoUtil.initUserInfo(context);
    	}
    	return !TextUtils.isEmpty(LoginInfoUtil.getSid(context));
    }
    
}
