/*
 * Tells a listener when the user presses Home or opens recent apps. It listens for the system's
 * close-dialogs broadcast, which carries a reason extra. startWatch registers an inner receiver on
 * the given context and stopWatch removes it, and each of the two only acts when the receiver's
 * state calls for it. The listener is read each time a broadcast arrives, so it can be swapped or
 * cleared while watching.
 */
package com.jalranex.ifood.basecommon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Home键监听：注册系统关闭对话框的广播（ACTION_CLOSE_SYSTEM_DIALOGS），按reason区分短按Home
 * （"homekey"）和长按Home/最近任务（"recentapps"）。
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private final Context mContext;
	private final IntentFilter mFilter;
	private OnHomePressedListener mListener;
	/**
	 * Non-null exactly while registered; startWatch and stopWatch rely on this to avoid
	 * registering twice or unregistering a receiver that is not registered.
	 */
	private InnerReceiver mReceiver;

	/**
	 * 回调接口
	 */
	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * 设置监听（null为取消）
	 */
	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * 开始监听，注册广播
	 */
	public void startWatch() {
		// Calling startWatch again while watching does nothing, so the receiver is never
		// registered twice.
		if (mReceiver == null) {
			mReceiver = new InnerReceiver();
			if (Build.VERSION.SDK_INT >= 33) {
				// From Android 13 on, a runtime receiver states whether other apps may reach it;
				// this one only hears the system's broadcast.
				mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
			} else {
				mContext.registerReceiver(mReceiver, mFilter);
			}
		}
	}

	/**
	 * 停止监听，注销广播
	 */
	public void stopWatch() {
		// Must be called before mContext goes away, because a receiver registered at runtime stays
		// with that context until it is unregistered.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// A missing reason or a null listener drops the broadcast. Reasons other than the
				// two known ones fall through both branches and are ignored.
				if (reason != null && mListener != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						mListener.onHomePressed();
					} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
						mListener.onHomeLongPressed();
					}
				}
			}
		}
	}
}
