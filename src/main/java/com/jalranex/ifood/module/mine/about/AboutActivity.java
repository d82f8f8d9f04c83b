/*
 * Shows the About screen: onCreate inflates the layout, binds the back button and version label,
 * fills the label with the app's version name read from PackageManager, and makes the back button
 * close the screen.
 */
package com.jalranex.ifood.module.mine.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseActivity;

public class AboutActivity extends BaseActivity {
	private ImageView mall_about_back;
	private TextView about_versions_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		// Views must be bound before initView runs, because initView dereferences both fields.
		findViewById();
		initView();
	}



	@Override
	protected void findViewById() {
		mall_about_back = (ImageView) findViewById(R.id.mall_about_back);
		about_versions_text = (TextView) findViewById(R.id.about_versions_text);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// getVersionName declares Exception, so a failed package lookup is only logged and the
		// label keeps whatever the layout gave it.
		try {
			about_versions_text.setText("Android版本" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		mall_about_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// Flags 0 requests no extra package data; only versionName is read.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		String version = packInfo.versionName;
		return version;
	}
}
