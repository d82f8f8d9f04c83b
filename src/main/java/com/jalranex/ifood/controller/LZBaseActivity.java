/*
 * Base Activity whose only job is to keep AppManager's stack in step with the Activity's life,
 * adding it on create and removing it on destroy.
 */
package com.jalranex.ifood.controller;

import android.app.Activity;
import android.os.Bundle;

import com.jalranex.ifood.controller.manager.AppManager;

/**
 * Base of the newer screens: they build their own views in onCreate; this base registers the
 * screen with AppManager so killTopActivity can close it, and drops it again when destroyed.
 */
public class LZBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so a destroyed screen's entry is dropped from the stack.
		AppManager.getInstance().removeActivity(this);
	}
}
