/*
 * Sets up process-wide services when the app starts (JPush, Umeng analytics, Baidu location and
 * the image loader) and keeps the shared state that other code reaches through getInstance.
 * Location results flow from the Baidu client into MyLocationListener, which shows the address in
 * mLocationResult, stops the client and hands the address to LocationActivity. Server responses
 * are passed to checkIsSessionInvalid. A matching response is posted as SessionInvalidEvent, and
 * the subscriber opens the warning activity only while the app is in front and no warning is
 * showing, as tracked through SessionInvalidShowStateEvent.
 */
package com.jalranex.ifood;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.jalranex.ifood.basecommon.utils.Imagecache.FileUtils;
import com.jalranex.ifood.controller.SessionInvalidEvent;
import com.jalranex.ifood.controller.SessionInvalidShowStateEvent;
import com.jalranex.ifood.controller.SessionInvalidWarnActivity;
import com.jalranex.ifood.module.cache.CacheManager;
import com.jalranex.ifood.module.location.LocationActivity;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class SysApplication extends Application {

	private static SysApplication mAppApplication;

	/**
	 * Starts at 2 MB, but initImageLoader replaces it with a share of the device memory class
	 * before the image loader's memory cache is built.
	 */
	private static int MEM_CACHE_SIZE = 1024 * 1024 * 2;

	//百度地图
	public LocationClient LocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Set by outside code to the view that shows the location text; while it is null, logMsg
	 * updates nothing.
	 */
	public TextView mLocationResult;
	public static ImageView image;

	@Override
	public void onCreate() {
		super.onCreate();

		SDKInitializer.initialize(this);

		// Stored first, so getInstance returns the running application object.
		mAppApplication = this;

		//注册jpush并设置debug开启
		JPushInterface.setDebugMode(true);
		initJpush();

		//开启调试模式
		MobclickAgent.setDebugMode(true);
		//更新在线参数
		MobclickAgent.updateOnlineConfig(this);
		//umeng 设置session过期时间
		MobclickAgent.setSessionContinueMillis(20000);

		//初始化百度定位sdk
		LocationClient = new LocationClient(getApplicationContext());
		// Results from this client arrive in MyLocationListener, which stops the client once the
		// first address is resolved.
		mMyLocationListener = new MyLocationListener();
		LocationClient.registerLocationListener(mMyLocationListener);

		//初始化imageloader
		initImageLoader(getApplicationContext());

		// Registering with the event bus is what lets the two @Subscribe methods below receive
		// session events.
		EventBus.register(this);
	}

	/**
	 * 百度定位回调
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// StringBuffer.append turns a null address into the text null, which is why logMsg
			// checks for that literal.
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getAddrStr());

			System.err.println(">>>>>>????" + sb.toString());
			logMsg(sb.toString());
			// The string is never empty after a null append, so the address itself is checked
			// for null. Location updates stop after the first resolved address.
			if (location.getAddrStr() != null && !sb.toString().equalsIgnoreCase("")) {
				LocationClient.stop();
				image.setImageResource(R.drawable.dingwei_nomber);
				LocationActivity.getLocationStrCabinetList(sb.toString());
			}
		}
	}

	/**
	 * Writes the address into mLocationResult and shows the enable-location prompt when the
	 * address was null; any exception from the view is printed and swallowed.
	 */
	public void logMsg(String str) {
		try {
			if (mLocationResult != null) {
				if (str.equals("null")) {
					mLocationResult.setText("请开启定位");
				} else {
					mLocationResult.setText(str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized SysApplication getInstance() {
		if (mAppApplication == null) {
			synchronized ("accessibility") {
				if (mAppApplication == null) {
					mAppApplication = new SysApplication();
				}
			}
		}
		return mAppApplication;
	}

	private CacheManager cacheManager;

	/**
	 * 接口返回数据的缓存，首次使用时创建
	 */
	public synchronized CacheManager getCacheManager() {
		if (cacheManager == null) {
			cacheManager = new CacheManager(this);
		}
		return cacheManager;
	}

	/**
	 * 初始化jpush
	 */
	private void initJpush(){
		JPushInterface.init(this);
	}

	/**
	 * 初始化imageloader
	 *
	 * @param context
	 */
	private void initImageLoader(Context context) {
		// Example: with a memory class of 64 MB and a percent of 0.2, the cache gets
		// Math.round(0.2 × 1024 × 1024 × 64) = 13421773 bytes, about 12.8 MB.
		MEM_CACHE_SIZE = setMemCacheSizePercent(context, 0.2f);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.discCache(new UnlimitedDiscCache(FileUtils.getDiskCacheDir(getApplicationContext(), "ifood_imagecache")))
				.memoryCache(new LRULimitedMemoryCache(MEM_CACHE_SIZE))
				.build();

		ImageLoader.getInstance().init(config);
	}

	private int setMemCacheSizePercent(Context context, float percent) {
		// Check percent is between 5 and 80

		if (percent < 0.05f || percent > 0.8f) {
			// Accepts only 0.05 to 0.8 inclusive; the one caller passes 0.2.
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
					+ "between 0.05 and 0.8 (inclusive)");
		}

		return Math.round(percent * 1024 * 1024 * getMemoryClass(context));
	}

	private int getMemoryClass(Context context) {
		// Returns the per-app heap limit in megabytes, which setMemCacheSizePercent multiplies by
		// 1024 × 1024 to get bytes.
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/**
	 * check应用是否在前台
	 * <p>
	 * 当页面处于前台才显示有效期过期的message
	 *
	 * @return
	 */
	public boolean isInForeground() {
		boolean isForeground = true;

		try {
			ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

			// Reads the package of the top activity of the single most recent task, then resolves
			// that package's display label to compare it with app_name.
			ActivityManager.RunningTaskInfo foregroundTaskInfo = activityManager.getRunningTasks(1).get(0);

			String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();

			PackageManager pm = getPackageManager();
			PackageInfo foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
			String foregroundTaskAppName = foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();

			if (!getResources().getString(R.string.app_name).equals(foregroundTaskAppName)) {
				isForeground = false;
			}

		} catch (Exception e) {
		}
		// Any exception, such as a missing package or an empty task list, leaves the result true.
		return isForeground;
	}

	/**
	 * check服务器返回信息是否表明session失效
	 *
	 * @param responseStr 服务器返回信息
	 */
	public void checkIsSessionInvalid(String responseStr) {
		String loginTip = "请先登录";
		// A response counts as an expired session when it contains the login prompt text; null or
		// empty responses are ignored.
		if (!TextUtils.isEmpty(responseStr) && responseStr.contains(loginTip)) {
			EventBus.post(new SessionInvalidEvent());
		}
	}

	/**
	 * session失效提示页面是否正在显示
	 */
	private boolean isSessionInvalidShow = false;


	@Subscribe
	public void isTokenInvalidActivityVisible(SessionInvalidShowStateEvent tokeInvalidShowStateEvent) {
		// Updated from SessionInvalidShowStateEvent so that sessionInvalid can skip opening
		// another warning while one is showing.
		isSessionInvalidShow = tokeInvalidShowStateEvent.isShowed;
	}

	@Subscribe
	public void sessionInvalid(SessionInvalidEvent sessionInvalidEvent) {
		if (isInForeground() && !isSessionInvalidShow) {
			Intent intent = new Intent(this, SessionInvalidWarnActivity.class);
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}
