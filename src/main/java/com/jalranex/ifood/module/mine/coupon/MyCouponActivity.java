/*
 * Loads the user's coupons with a POST to getUserCoupon_3_5 and shows them in a three-page
 * ViewPager (usable, used, expired) kept in step with a RadioGroup. On success the parsed
 * CouponResponseBean feeds the fragment adapter. On failure a retry panel replaces the content,
 * and its button resends the same request. A dialog lets the user enter a coupon code; when the
 * add succeeds, the returned coupons are put at the front of the usable list and that list is
 * published through AddCouponChangeObserve. The "type" extra picks the starting page, and both
 * exits set Constants.mainUpdate to 2 before finishing.
 */
package com.jalranex.ifood.module.mine.coupon;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.AddCouponChangeObserve;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.Constants;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.coupon.adapter.MyCouponFragmentAdapter;
import com.jalranex.ifood.module.mine.coupon.bean.CouponResponseBean;
import com.jalranex.ifood.module.mine.coupon.bean.UsableCouponBean;
import com.jalranex.ifood.module.mine.coupon.model.MyCouponModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券界面
 */
public class MyCouponActivity extends FragmentActivity  implements View.OnClickListener{

	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	private ImageView image_back;
	private RadioGroup radioGroup;
	private RadioButton radio_available;
	private RadioButton radio_overdue;
    private RadioButton radio_used;
	private TextView textView_addcoupun;
	
	private LinearLayout layout_mycoupun;
	private ViewPager viewpager_coupun;
	private MyCouponFragmentAdapter myCouponFragmentAdapter;
	private CouponResponseBean responses;

	private Dialog dialog;

	/**
	 * Starting page index from the "type" extra; it stays 0, the first page, when there are no
	 * extras.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycoupun);
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null){
			type = bundle.getInt("type");
		}
		findViewById();
		// Only the request starts here; initView waits for the response because the adapter is
		// built from responses.
		initData();
	}

	private void findViewById() {
		layout_mycoupun = (LinearLayout) findViewById(R.id.layout_mycoupun);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		//加载失败重试按钮
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry goes through request() again, so a later success runs initView again and
				// installs a fresh adapter.
				request();
			}
		});


		image_back = (ImageView) findViewById(R.id.image_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio_available = (RadioButton) radioGroup.findViewById(R.id.radio_available);
		radio_used = (RadioButton) radioGroup.findViewById(R.id.radio_used);
		radio_overdue = (RadioButton) radioGroup.findViewById(R.id.radio_overdue);

		textView_addcoupun = (TextView) findViewById(R.id.textView_addcoupun);

		viewpager_coupun = (ViewPager) findViewById(R.id.viewpager_coupun);
		
		image_back.setOnClickListener(this);
		textView_addcoupun.setOnClickListener(this);
	}

	private void initData() {
		request();
	}

	/**
	 * Runs on every successful load, creating a new adapter and attaching both listeners again.
	 */
	private void initView() {
		//优惠券fragment页面
		myCouponFragmentAdapter = new MyCouponFragmentAdapter(getSupportFragmentManager(), responses);
		viewpager_coupun.setAdapter(myCouponFragmentAdapter);
		

		//点击监听
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids map to pages 0, 1 and 2, in the same order that onPageSelected maps
				// them back.
				switch (checkedId) {
				case R.id.radio_available:
					viewpager_coupun.setCurrentItem(0);
					break;
				case R.id.radio_used:
					viewpager_coupun.setCurrentItem(1);
					break;
				case R.id.radio_overdue:
					viewpager_coupun.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		
		//滑动监听
		viewpager_coupun.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Any index other than 0 or 1 checks the expired button. Checking a button fires
				// onCheckedChanged, which points the pager at the page already selected, so the
				// two listeners stay in step without looping.
				if (arg0==0) {
					radio_available.setChecked(true);
				}else if(arg0==1){
					radio_used.setChecked(true);
				}else{
					radio_overdue.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// This is applied after the listeners are attached so the radio buttons can follow the
		// pager; for example, type 2 opens the third page and checks radio_overdue.
		viewpager_coupun.setCurrentItem(type);
	}
	
	// 初始化请求
		HttpHandler initHandler = new HttpHandler(this) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				// Shows the loading text with a blocking dialog.
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// A null response leaves the current views as they are. The views switch to the
				// content layout before parsing, so a parse failure shows its toast over the
				// content layout rather than the retry panel.
				if (object!=null) {
					try {
						layout_failview.setVisibility(View.GONE);
						layout_mycoupun.setVisibility(View.VISIBLE);
						responses = MyCouponModel.getInstance().getData(object.toString());
						initView();
					} catch (Exception e) {
						Toast.makeText(MyCouponActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
				layout_failview.setVisibility(View.VISIBLE);
				layout_mycoupun.setVisibility(View.GONE);
			}
		};
		
		//请求数据
		private void request() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", LoginModel.getSid(this));
			params.put("phone", LoginModel.getPhone(this));
			params.put("appv", UtilUnit.getCurrentVersion(this));
			HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, initHandler, params,"getUserCoupon_3_5");
		}
		
		
		
		//监听
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_back:
				// Sets the same flag value as onBackPressed, so both ways out leave it at 2.
				Constants.mainUpdate = 2;
				finish();
				break;
			case R.id.textView_addcoupun:
				checkDialogShow();
				break;
			default:
				break;
			}
		}
		
		
		//输入券号对话框
		private void checkDialogShow() {
			// A new Dialog is built on each tap; the field points to the latest one, which its own
			// buttons dismiss.
			dialog = new Dialog(this, R.style.fcc_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			// The window attributes are changed after show(); the width becomes 70% of the screen,
			// for example 756 px on a 1080 px screen.
			dialog.show();
			dialog.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			ScreenInformation screenInformation = new ScreenInformation(this);
			lp.width = (int) (screenInformation.getWidth() * 0.7);
			dialog.getWindow().setAttributes(lp);
			
			Window window = dialog.getWindow();
			// The layout is set on the window itself, so its views are looked up through window.
			window.setContentView(R.layout.orderform_ticket_dialog);
			final EditText orderform_ticket_dialog_edit = (EditText) window.findViewById(R.id.orderform_ticket_dialog_edit);
			TextView orderform_ticket_dialog_cancle = (TextView) window.findViewById(R.id.orderform_ticket_dialog_cancle);
			TextView orderform_ticket_dialog_ok = (TextView) window.findViewById(R.id.orderform_ticket_dialog_ok);
			
			orderform_ticket_dialog_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			orderform_ticket_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String ticketNumber = orderform_ticket_dialog_edit.getText().toString();
					// Empty input shows a toast instead of sending a request; the dialog is
					// dismissed either way, so the user must reopen it to try again.
					if (ticketNumber!=null && !ticketNumber.equals("")) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("sid", LoginModel.getSid(MyCouponActivity.this));
						params.put("phone", LoginModel.getPhone(MyCouponActivity.this));
						params.put("key", ticketNumber);
						params.put("appv",UtilUnit.getCurrentVersion(MyCouponActivity.this));
						HttpRequest.getInstance().request(MyCouponActivity.this, HttpRequest.RequestStatus.POST, mAddTicketHandler, params,"addCoupon_3_5");
					}else {
						Toast.makeText(MyCouponActivity.this, "请输入券号", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});

		}
		
		private Handler mAddTicketHandler = new HttpHandler(MyCouponActivity.this) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
				super.start("加载中...", true);
			}

			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				// Coupons added here are merged only into the list from the first load.
				if (responses == null) {
					return;
				}
				// The response must hold a "couponList" array; it is turned back into a string and
				// parsed into beans by the model.
				JSONArray data = JSON.parseObject(object.toString()).getJSONArray("couponList");
				List<UsableCouponBean> usableCouponBeans = MyCouponModel.getInstance().getAddData(data.toString());
				if (usableCouponBeans.size()>0){
					// Each bean is inserted at index 0, so the returned order ends up reversed at
					// the top: returned [A, B] gives [B, A, old...].
					for (int i=0;i<usableCouponBeans.size();i++){
						// Needs responses from the first load; before it succeeds, the check
						// above returns and nothing is added here.
						responses.getUsableCouponList().add(0,usableCouponBeans.get(i));
					}
				}
				// The usable list is published even when nothing was added.
				AddCouponChangeObserve.getInstance().setData(responses.getUsableCouponList());
			}

			@Override
			protected void failed(Object object) {
				super.failed(object);
			}
		};

	@Override
	public void onBackPressed() {
		// The back key behaves like the back arrow.
		Constants.mainUpdate = 2;
		this.finish();

	}
	
}
