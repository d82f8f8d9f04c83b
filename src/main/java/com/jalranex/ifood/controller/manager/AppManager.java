/*
 * Process-wide stack of live Activities. Screens push themselves on create and drop themselves on
 * destroy. killTopActivity looks from the top, discards entries that are already finishing, and
 * finishes the first live one it finds.
 */
package com.jalranex.ifood.controller.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类。
 * <p>
 * Activities add themselves in onCreate; killTopActivity finishes the most recently added one
 * that is still alive.
 */
public class AppManager {

	/**
	 * Static and created lazily on the first add, and shared by every caller of the singleton.
	 */
	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// An activity that is already on the stack moves to the top instead of standing twice.
		activityStack.remove(activity);
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity（不结束它）
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null && activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的，跳过已结束的）
	 */
	private Activity currentActivity() {
		if (activityStack == null) {
			return null;
		}
		// Example: for the stack [A, B, C] with C finishing, C is dropped and B is returned; an
		// empty stack gives null.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.lastElement();
			if (!activity.isFinishing()) {
				return activity;
			}
			activityStack.remove(activity);
		}
		return null;
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void killTopActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			killActivity(activity);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	private void killActivity(Activity activity) {
		if (activity != null) {
			if (activityStack != null) {
				activityStack.remove(activity);
			}
			// Skips finish for an Activity that is already finishing, so finish is not called on
			// it twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
