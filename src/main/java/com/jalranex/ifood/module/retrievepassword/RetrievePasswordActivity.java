/*
 * Hosts the password recovery flow as two fragments that share one container. The verification
 * fragment is added first, and when it reports a verified phone through onVerifyClick, the reset
 * fragment replaces it on the back stack. Both the toolbar back button and the system back key go
 * through backOperation, which pops that stack before closing the activity. The activity registers
 * itself with AppManager on creation, and onCreate must look up the views before initView uses
 * them.
 */
package com.jalranex.ifood.module.retrievepassword;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseFragmentActivity;
import com.jalranex.ifood.controller.manager.AppManager;
import com.jalranex.ifood.module.retrievepassword.fragment.RetrieveFragment;
import com.jalranex.ifood.module.retrievepassword.fragment.RetrieveVerifyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码
 */
   
   public class RetrievePasswordActivity extends BaseFragmentActivity implements View.OnClickListener,RetrieveVerifyFragment.OnVerifyClickedListener{
	   private ImageButton reset_password_back_btn;
	   private TextView reset_password_title;
	   
	   private FragmentManager fragmentManager;
	   private FragmentTransaction fragmentTransaction;
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_reset_password);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		fragmentManager = getSupportFragmentManager();
		reset_password_title = (TextView) findViewById(R.id.reset_password_title);
	    reset_password_back_btn = (ImageButton) findViewById(R.id.reset_password_back_btn);
	    reset_password_back_btn.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		reset_password_title.setText("找回密码");
		// After recreation the fragment manager restores the fragment already in the container, so
		// adding another here would stack a second copy.
		if (fragmentManager.findFragmentById(R.id.reset_password_content_fl) != null) {
			return;
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		RetrieveVerifyFragment resetVerifyFragment = new RetrieveVerifyFragment();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		// This step is not added to the back stack, so backing out of the first step closes the
		// activity instead of leaving the container empty.
		fragmentTransaction.add(R.id.reset_password_content_fl, resetVerifyFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_back_btn:
			backOperation();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		backOperation();
	}

	private void backOperation() {
		// With one entry, from the reset step, popping returns to the verification step; with no
		// entries, the top activity is closed.
		if (fragmentManager.getBackStackEntryCount() >0) {
			fragmentManager.popBackStack();
		}else{
			AppManager.getInstance().killTopActivity();
		}
	}

	@Override
	public void onVerifyClick(String sid,String phone) {
		fragmentTransaction = fragmentManager.beginTransaction();
		RetrieveFragment resetFragment = new RetrieveFragment();
		Bundle bundle=new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("phone", phone);
		resetFragment.setArguments(bundle);
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		// The sid and phone from the verification step reach the reset fragment only through these
		// arguments, which it reads in onCreateView.
		fragmentTransaction.replace(R.id.reset_password_content_fl, resetFragment);
		fragmentTransaction.addToBackStack(null);
		// commitAllowingStateLoss lets the swap go ahead even if the callback arrives after the
		// state was saved, but the change is then not kept in that saved state.
		fragmentTransaction.commitAllowingStateLoss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "RetrievePasswordActivity");
	}
	 
}
