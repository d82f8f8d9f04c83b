/*
 * Warning screen for an expired session. On creation it announces that it is shown, wipes the
 * stored login and the in-memory login bean, and wires up two buttons. Login opens LoginActivity
 * and closes the warning, cancel just closes it, and onDestroy announces that it is gone.
 */
package com.jalranex.ifood.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

/**
 * Session expiry warning, opened by SysApplication when a server answer holds the login prompt.
 * The saved login ("UserInfo" and the in-memory bean) is no longer valid and is cleared; the user may log in again
 * (LoginActivity) or close the warning. While it shows it tells SysApplication so (through a
 * SessionInvalidShowStateEvent), so a second expired answer does not open it twice.
 */
public class SessionInvalidWarnActivity extends Activity implements View.OnClickListener {

	private Button loginBtn;
	private Button closeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_invalid_warn);
		// Posted first, so the shown state is set as early as possible.
		EventBus.post(new SessionInvalidShowStateEvent(true));

		// Both the stored copy and the in-memory copy of the login are cleared, so neither
		// outlives the expired session.
		SharedPreferencesUtil.getInstance().clear(this, "UserInfo");
		LoginModel.loginResponseBean = null;

		loginBtn = (Button) findViewById(R.id.login_btn);
		closeBtn = (Button) findViewById(R.id.btn_cancel);
		loginBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent however the screen ends (login, cancel or a finish by the system), so the shown
		// flag is always reset to false.
		EventBus.post(new SessionInvalidShowStateEvent(false));
	}
}
