/*
 * Hosts the sign-up flow in one container and swaps between the registration form and the
 * agreement page, keeping the title text in step with whichever one shows. RegisterFragment is
 * added on first creation. When it reports "agreement", the agreement page replaces it on the back
 * stack; any other report closes the activity through AppManager. The title back button and the
 * system back key both go through backOperation.
 */
package com.jalranex.ifood.module.register;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.register.fragment.RegisterAgreementFragment;
import com.jalranex.ifood.module.register.fragment.RegisterFragment;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseFragmentActivity implements
		View.OnClickListener,RegisterFragment.OnAgreementClickedListener {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private TextView register_title;
	private ImageButton register_back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with AppManager because every close path in this activity calls its
		// killTopActivity.
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_register);
		// Must run before initView, which reads the fragment manager and title view assigned here.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		fragmentManager=getSupportFragmentManager();
		register_title = (TextView) findViewById(R.id.register_title);
		register_back_btn = (ImageButton) findViewById(R.id.register_back_btn);
		register_back_btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// After a restore with the agreement page still on the back stack, the count is above
		// zero, so the title matches the page shown.
		register_title.setText(fragmentManager.getBackStackEntryCount() > 0 ? "注册协议" : "免费注册");
		// A fragment already in the container was restored by the system, and adding another would
		// put a second form on top of it.
		if (fragmentManager.findFragmentById(R.id.register_content_fl) != null) {
			return;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		RegisterFragment registerFragment = new RegisterFragment();
	    fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
	    		R.anim.push_left_out);
		fragmentTransaction.add(R.id.register_content_fl, registerFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_btn:
			backOperation();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAgreementClick(String type) {
		if (type.equals("agreement")) {
			register_title.setText("注册协议");
			fragmentTransaction = fragmentManager.beginTransaction();
			RegisterAgreementFragment registerAgreementFragment = new RegisterAgreementFragment();
		    fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
		    		R.anim.push_left_out);
			fragmentTransaction.replace(R.id.register_content_fl,
					registerAgreementFragment);
			// Keeping the replace on the back stack lets backOperation pop back to the form
			// instead of closing the activity.
			fragmentTransaction.addToBackStack(null);
			// Lets the commit go through even after state has been saved, at the cost of this
			// transaction being lost if the activity is later restored.
			fragmentTransaction.commitAllowingStateLoss();
		}else if(type.equals("finish")){
			AppManager.getInstance().killTopActivity();
		}else if(type.equals("back")){
			AppManager.getInstance().killTopActivity();
		}else{
			AppManager.getInstance().killTopActivity();
		}
	}

	@Override
	public void onBackPressed() {
		backOperation();
	}

	/**
	 * 返回操作：有回退栈时返回上一页，否则关闭当前页面
	 */
	private void backOperation() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// The entries popped here were pushed by the agreement branch, so the title goes back
			// to the form's text.
			register_title.setText("免费注册");
			fragmentManager.popBackStack();
		} else {
			AppManager.getInstance().killTopActivity();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a Umeng analytics event named after this activity on every resume.
		MobclickAgent.onEvent(RegisterActivity.this, "RegisterActivity");
	}
}
