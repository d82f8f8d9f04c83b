/*
 * Collects an enterprise service request (company name, team size, phone and message) and posts it
 * to the server, and offers a dialog to call a service number. onCreate binds the views and
 * initData attaches the click handlers. Submit first checks login and opens LoginActivity if there
 * is none; otherwise it validates the fields and calls request, whose outcome arrives in
 * initHandler. needUpdateMine remembers that a login was started from here, so the first
 * successful submit afterwards posts UpdateMineEvent. Leaving through the back image or the back
 * button sets Constants.mainUpdate to 2.
 */
package com.jalranex.ifood.module.mine.enterprise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseServiceActivity extends BaseActivity{
	
	private ImageView image_back;
	private EditText editText_name;
	private EditText editText_number;
	private EditText editText_phone;
	private EditText editText_message;
	private LinearLayout layout_servicephone;
	private TextView text_submit;
	/**
	 * Set when a submit tap had to send the user to log in, and cleared once UpdateMineEvent has
	 * been posted after a successful submit.
	 */
	private boolean needUpdateMine = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterpriseserviceactivity);
		// Any exception while binding or wiring the views is caught and reported with a bottom
		// toast, and the activity stays open.
		try {
			findViewById();
			initData();
		}catch (Exception e){
			showBottomToast("企业服务试图有误~");
		}
	}

	@Override
	protected void findViewById() {
		image_back = (ImageView)findViewById(R.id.image_back);
		editText_name = (EditText)findViewById(R.id.editText_name);
		editText_number = (EditText)findViewById(R.id.editText_number);
		editText_phone = (EditText)findViewById(R.id.editText_phone);
		editText_message = (EditText)findViewById(R.id.editText_message);
		layout_servicephone = (LinearLayout)findViewById(R.id.layout_servicephone);
		text_submit = (TextView)findViewById(R.id.text_submit);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same value as onBackPressed sets, so both ways out leave the flag at 2.
				Constants.mainUpdate = 2;
				finish();
			}
		});
		
		layout_servicephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isShowCallView();
			}
		});
		
		text_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// User info is reloaded on each tap before the null check, and that check alone
				// decides between the login redirect and the form.
				LoginModel.initUserInfo(EnterpriseServiceActivity.this);
				if (null == LoginModel.loginResponseBean) {
					needUpdateMine = true;
					Intent intent = new Intent(EnterpriseServiceActivity.this, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					// Values are trimmed, so a name of "  " becomes "" and shows the empty-name
					// dialog. The message may be empty.
					String companyName = editText_name.getText().toString().trim();
					String number = editText_number.getText().toString().trim();
					String companyPhone = editText_phone.getText().toString().trim();
					String message = editText_message.getText().toString().trim();
					if(companyName == null || companyName.equalsIgnoreCase("")){
						showToast("公司名称为空!");
					}else if(number == null || number.equalsIgnoreCase("")){
						showToast("公司团队人数为空!");
					}else{
						// The phone number is checked by UtilUnit.isMobile, and request is sent
						// only when it returns true.
						if(UtilUnit.isMobile(EnterpriseServiceActivity.this, true, companyPhone)){
							request(companyName,number,companyPhone,message);
						}
					}
				}
			}
		});
		
	}
	
	/**
	 * Despite its name, this builds and shows a new dialog with the message on each call, not a
	 * Toast.
	 */
	private void showToast(String message){
		final Dialog dialog = new Dialog(this, R.style.DialogStyle);
		dialog.setContentView(R.layout.enterprisedialog);
		TextView text_message = (TextView)dialog.findViewById(R.id.textView_message);
		text_message.setText(message);
		dialog.show();
	}
	
	/**
	 * start ignores its arguments and always shows the loading dialog with a fixed hint. succeed
	 * acts only on a non-null result, closing the screen after a toast. failed keeps the screen
	 * open so the form can be sent again.
	 */
	HttpHandler initHandler = new HttpHandler(EnterpriseServiceActivity.this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null){
				showBottomToast("提交成功");
				// The event is sent only when this submit followed a login redirect, and the flag
				// is then reset so it is posted once.
				if(needUpdateMine){
					EventBus.post(new UpdateMineEvent());
					needUpdateMine = false;
				}
				finish();
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			showBottomToast("提交失败");
		}
	};
	
	private void request(String companyName,String number,String companyPhone,String message) {
		Map<String, String> params = new HashMap<String, String>();
		// sid and the account phone come from LoginModel, while companyPhone is the phone typed
		// into the form.
		params.put("sid", LoginModel.getSid(EnterpriseServiceActivity.this));
		params.put("phone", LoginModel.getPhone(EnterpriseServiceActivity.this));
		params.put("companyName",companyName);
		params.put("companyPhone",companyPhone);
		params.put("number",number);
		params.put("other",message);
		//add access version
		params.put("appv", UtilUnit.getCurrentVersion(this));
		// The POST goes to "sendEnterpriseService_3_5", and its result is delivered to
		// initHandler.
		HttpRequest.getInstance().request(EnterpriseServiceActivity.this,HttpRequest.RequestStatus.POST, initHandler, params,
				"sendEnterpriseService_3_5");
	}
	
	private void isShowCallView() {
		// Screens of large size or larger are treated as unable to place calls, and get a toast
		// instead of the dialog.
		boolean pad = isTablet(EnterpriseServiceActivity.this);
		if (!pad) {
			final Dialog connectUsRemind = new Dialog(EnterpriseServiceActivity.this, R.style.DialogStyle);
			connectUsRemind.requestWindowFeature(Window.FEATURE_NO_TITLE);
			connectUsRemind.setContentView(R.layout.enterpriseservicephonedialog);
			TextView cancelButtonUs = (TextView) connectUsRemind.findViewById(R.id.cancel);
			cancelButtonUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					connectUsRemind.dismiss();
				}
			});
			TextView okButtonUs = (TextView) connectUsRemind.findViewById(R.id.ok);
			okButtonUs.setText("呼叫");
			okButtonUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// ACTION_CALL starts the call directly, which Android allows only with the
					// CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000123456"));
					startActivity(callIntent);
					connectUsRemind.dismiss();
					
				}
			});
			// Touching outside does not close the dialog, so only the cancel or call button
			// dismisses it.
			connectUsRemind.setCanceledOnTouchOutside(false);
			connectUsRemind.show();
		} else {
			Toast.makeText(EnterpriseServiceActivity.this, "当前设备没有打电话功能", Toast.LENGTH_LONG).show();
		}
	}
	
	public static boolean isTablet(Context context) {

		// The mask keeps only the size class. For example, a NORMAL screen (2) is below LARGE (3)
		// and gives false, while LARGE or XLARGE (4) gives true.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				 >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set after super.onBackPressed has already started finishing the activity.
		Constants.mainUpdate = 2;
	}
	
	/**
	 * A field-less marker event posted to EventBus after a submit that followed a login.
	 */
	public static class UpdateMineEvent{};
}
