/*
 * Lets the user enter a new password twice and submits it as a POST to retrievePwdByPhone_3_5,
 * together with the sid and phone passed in the fragment arguments. Text watchers on both fields
 * show or hide the clear icons. They restyle the submit button when the password passes the
 * UtilUnit checks and both entries match, and they make the button clickable only when both fields
 * hold text. The HttpHandler built in onStart receives the response; on a non-null result it shows
 * a success toast and closes the top activity.
 */
package com.jalranex.ifood.module.retrievepassword.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.controller.manager.AppManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */
   
   public class RetrieveFragment extends BaseFragment implements View.OnClickListener{
        private EditText retrieve_password_et;
        private EditText retrieve_password_again_et;
        private Button retrieve_btn;
        private ImageView retrieve_password_empty;
        private ImageView retrieve_password_again_empty;
        private String temporarySid;
        private String phone;
        private Handler retrieveHandler;
	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity's onVerifyClick sets these arguments; without them getArguments
		// returns null and these reads throw.
		temporarySid= getArguments().getString("sid");
		phone= getArguments().getString("phone");
		View rootView = inflater.inflate(R.layout.retrieve_fragment_view, container, false);
		findViewById(rootView);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The handler must exist before a click passes it to the request, and empty() can attach
		// the watchers only because onCreateView has already filled the view fields.
		createHandler();
		empty();
		// Sets the button style once for the current text, since the watchers react only to later
		// edits.
		showretrieveBtnStatus();
	}

	private void findViewById(View rootView) {
		retrieve_password_et = (EditText) rootView.findViewById(R.id.retrieve_password_et);
		retrieve_password_again_et = (EditText) rootView.findViewById(R.id.retrieve_password_again_et);
		retrieve_btn = (Button) rootView.findViewById(R.id.retrieve_btn);
		retrieve_password_empty = (ImageView) rootView.findViewById(R.id.retrieve_password_empty);
		retrieve_password_again_empty = (ImageView) rootView.findViewById(R.id.retrieve_password_again_empty);
		
		retrieve_btn.setOnClickListener(this);
		retrieve_password_empty.setOnClickListener(this);
		retrieve_password_again_empty.setOnClickListener(this);
		
	}

	
	private void empty() {
		retrieve_password_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text=s.toString();
				if(text.length()>0){
					retrieve_password_empty.setVisibility(View.VISIBLE);
				}else{
					retrieve_password_empty.setVisibility(View.GONE);
				}
				showretrieveBtnStatus();
				// Clickability is recomputed on every edit, so clearing either field makes the
				// button unclickable again.
				retrieveBtnClick();
			}
		});
		retrieve_password_again_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text=s.toString();
				if(text.length()>0){
					retrieve_password_again_empty.setVisibility(View.VISIBLE);
				}else{
					retrieve_password_again_empty.setVisibility(View.GONE);
				}
				showretrieveBtnStatus();
				retrieveBtnClick();
			}
		});
	}
	private void showretrieveBtnStatus() {
		// Both checks get false as their flag here, while onClick passes true. The && stops after
		// a failed isPassword, so isEqual runs only for a password that passes.
		if(true==UtilUnit.isPassword(getActivity(),false,retrieve_password_et.getText().toString())&&
				true==UtilUnit.isEqual(getActivity(),false,retrieve_password_et.getText().toString(),retrieve_password_again_et.getText().toString())){
			retrieve_btn.setBackgroundResource(R.drawable.large_btn_bg);
		}else{
			retrieve_btn.setBackgroundResource(R.drawable.large_00);
		}
	}
	private void retrieveBtnClick() {
		// Only emptiness is checked here; a tapped button still goes through the full validation
		// in onClick.
		if(retrieve_password_et.getText().toString().length()>0&&
				retrieve_password_again_et.getText().toString().length()>0){
			retrieve_btn.setClickable(true);
		}else{
			retrieve_btn.setClickable(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_password_empty:
			// Setting empty text fires afterTextChanged, which hides this icon and refreshes the
			// button state.
			retrieve_password_et.setText("");
			break;
		case R.id.retrieve_password_again_empty:
			retrieve_password_again_et.setText("");
			break;

		case R.id.retrieve_btn:
			// Equality is checked before the password rule, so whenever the request goes out, the
			// second field's value sent as newPwd matches the first.
			if(true==UtilUnit.isEqual(getActivity(),true,retrieve_password_et.getText().toString(),retrieve_password_again_et.getText().toString())&&
					true==UtilUnit.isPassword(getActivity(),true,retrieve_password_again_et.getText().toString())){
				Map<String,String> registerParams = new  HashMap<String, String>();
				registerParams.put("sid", temporarySid);
				registerParams.put("phone", phone);
				registerParams.put("newPwd", retrieve_password_again_et.getText().toString());
				registerParams.put("appv", UtilUnit.getCurrentVersion(getActivity()));
				HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST,retrieveHandler, registerParams, "retrievePwdByPhone_3_5");
			}
			break;
		default:
			break;
		}
	}
	private void createHandler(){
		retrieveHandler = new HttpHandler(getActivity()) {
			
			/**
			 * 构建请求
			 */
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// Ignores the hint and flag passed in and starts with the fixed loading text and a
				// dialog.
				super.start("加载中...", true);
			}
			
			/**
			 * 请求成功
			 */
			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// A null result skips the toast and keeps the activity open on this screen.
				if (object !=null) {
					Toast.makeText(RetrieveFragment.this.getActivity(), "找回成功", Toast.LENGTH_SHORT).show();
					AppManager.getInstance().killTopActivity();
				}
			}
		};
	}
	
}
