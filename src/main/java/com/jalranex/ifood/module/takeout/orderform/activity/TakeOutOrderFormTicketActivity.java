/*
 * Lets the user choose coupons for a takeout order and returns the choices to the screen that
 * started it. On creation it reads the cart JSON, order type, subtotal and any previously chosen
 * coupon ids from the intent extras. It then posts getCouponsList_3_5. mGetTicketsHandler flattens
 * the grouped reply into one list, tags each coupon with its group index, and marks as selected
 * ("1") the coupons whose ids were passed in. A tap that selects a coupon first clears every
 * coupon in its group, and entering a code in the dialog posts addCoupon_3_5 and reloads the list
 * on success. Submit collects the selected coupons and their summed value and returns them with
 * RESULT_OK.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest.RequestStatus;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.TakeOutOrderFormTicketAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutOrderFormTicketOutBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutCheckedTicketBean;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutCouponsModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖订单页面-使用优惠券
 */
@SuppressLint("HandlerLeak")
public class TakeOutOrderFormTicketActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private ImageView orderform_ticket_back;
	
	private TextView orderform_ticket_addTicket;
	private LinearLayout orderform_ticket_noTicket;
	/**
	 * 显示父布局
	 */
	private ViewGroup orderform_ticket_show_father;
	private ListView listView;
	private TakeOutOrderFormTicketAdapter adapter;
	private TextView orderform_ticket_submit;

	private Dialog dialog;
	/**
	 * Groups exactly as parsed from the last non-empty coupon-list reply; each group holds the
	 * coupons of one group index.
	 */
	private List<TakeOutOrderFormTicketOutBean> outList = new ArrayList<TakeOutOrderFormTicketOutBean>();
	
	//列表使用
	private List<TakeOutOrderFormTicketBean> list = new ArrayList<TakeOutOrderFormTicketBean>();
	
	//传进来的接收id列表
	private List<TakeOutCheckedTicketBean> idList;
	
	private int choicedPosition;
	
	private TakeOutCouponsModel couponsModel;
	
	/**
	 * Starts at 0 and is only added to on submit, which then finishes the activity, so it is
	 * summed once.
	 */
	private double allTicketMoney;
	private String carJson;
	private String orderType;
	/**
	 * Set by mAddTicketHandler just before the list is reloaded, so mGetTicketsHandler can tell
	 * that the reload follows a claimed coupon.
	 */
	private boolean addIsOk;
	/**
	 * Order subtotal from the caller, sent as totalPrice when the coupon list is fetched.
	 */
	private String subMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookup must run before initView and initData, which use the fields it sets, and
		// initData must run before the request because the request sends carJson and subMoney.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_ticket);
		findViewById();
		initView();
		initData();
		mGetTicketsRequest();
	}

	@Override
	protected void findViewById() {
		orderform_ticket_back = (ImageView) findViewById(R.id.orderform_ticket_back);
		orderform_ticket_addTicket = (TextView) findViewById(R.id.orderform_ticket_addTicket);
		orderform_ticket_noTicket = (LinearLayout) findViewById(R.id.orderform_ticket_noTicket);
		orderform_ticket_show_father = (ViewGroup) findViewById(R.id.orderform_ticket_show_father);
	
		listView = (ListView) findViewById(R.id.orderform_ticket_listView);
		orderform_ticket_submit = (TextView) findViewById(R.id.orderform_ticket_submit);
	}

	@Override
	protected void initView() {
		orderform_ticket_back.setOnClickListener(this);
		orderform_ticket_addTicket.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		orderform_ticket_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		carJson = bundle.getString("carJson");
		orderType = bundle.getString("orderType");
		subMoney = bundle.getString("subMoney");
		// With "yes", the caller's chosen coupons are kept and the submit button is highlighted
		// and made clickable; otherwise an empty list is used so later size checks and the clear
		// on submit still work.
		if(bundle.getString("idListHasValue").equals("yes")){
			idList = (List<TakeOutCheckedTicketBean>) bundle.getSerializable("idList");
			orderform_ticket_submit.setBackgroundResource(R.color.jianghuang);
			orderform_ticket_submit.setClickable(true);
		}else{
			idList=new ArrayList<TakeOutCheckedTicketBean>();
		}
		
		couponsModel = new TakeOutCouponsModel();
		 adapter = new TakeOutOrderFormTicketAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderform_ticket_back:
			finish();
			break;
		case R.id.orderform_ticket_addTicket:
			checkDialogShow();
			break;
		case R.id.orderform_ticket_submit:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Cleared so the result holds only what is selected now and not the ids that came in.
			idList.clear();
			
			//遍历，当status为1时候才接收回传
			for (int i = 0; i < list.size(); i++) {
				// Example: selected coupons worth 5 and 3.5 give two entries in idList and an
				// allTicketMoney of 8.5.
				if(list.get(i).getStatus().equals("1")){
					TakeOutCheckedTicketBean checkBean = new TakeOutCheckedTicketBean();
					checkBean.setMoney_pay_coupon_id(list.get(i).getCouponsId());
					checkBean.setMoney_pay_coupon(list.get(i).getCouponValue());
					idList.add(checkBean);
					allTicketMoney=Arith.add(allTicketMoney,list.get(i).getCouponValue());
				}
			}
			// The cast matches the ArrayList built in initData; a list that came from the extras
			// must also be an ArrayList.
			bundle.putSerializable("idList", (ArrayList<TakeOutCheckedTicketBean>) idList);
			bundle.putDouble("allTicketMoney", allTicketMoney);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a centred dialog, 80% of the screen width, for typing a coupon code. Only a non-empty
	 * code is sent to addCoupon_3_5, with mAddTicketHandler handling the reply; an empty code
	 * shows a toast instead. Either way the dialog closes after OK.
	 */
	public void checkDialogShow() {
		dialog = new Dialog(this, R.style.fcc_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true); // 点击对话框外部可取消Dialog
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
		lp.width = (int) (getScreenWidth() * 0.8); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.orderform_ticket_dialog);

		final EditText orderform_ticket_dialog_edit = (EditText) window
				.findViewById(R.id.orderform_ticket_dialog_edit);
		TextView orderform_ticket_dialog_cancle = (TextView) window
				.findViewById(R.id.orderform_ticket_dialog_cancle);
		TextView orderform_ticket_dialog_ok = (TextView) window
				.findViewById(R.id.orderform_ticket_dialog_ok);

		orderform_ticket_dialog_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		orderform_ticket_dialog_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = orderform_ticket_dialog_edit.getText().toString();
				// 判断号码是否为空，然后发送号码
				if (key != null && !key.equals("")) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", LoginModel.getPhone(TakeOutOrderFormTicketActivity.this));
					params.put("sid", LoginModel.getSid(TakeOutOrderFormTicketActivity.this));
					params.put("key", key);
					params.put("appv",UtilUnit.getCurrentVersion(TakeOutOrderFormTicketActivity.this));
					HttpRequest.getInstance().request(TakeOutOrderFormTicketActivity.this, RequestStatus.POST, mAddTicketHandler, params, "addCoupon_3_5");
				} else {
					Toast.makeText(TakeOutOrderFormTicketActivity.this, "请输入券号", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Loads saved user info if no login is in memory; if there is still none, it opens the login
	 * screen and sends no request. Otherwise it posts the cart, subtotal, order type and cab id,
	 * and mGetTicketsHandler handles the reply.
	 */
	private void mGetTicketsRequest() {
		if (LoginModel.loginResponseBean == null) {
			LoginModel.initUserInfo(this);
		}
		if (LoginModel.loginResponseBean == null) {
			openActivity(LoginActivity.class);
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(TakeOutOrderFormTicketActivity.this));
		params.put("uid", LoginModel.loginResponseBean.getUid());
		params.put("cabId", LocationModle.getCabId(this));
		params.put("carJson", carJson);
		params.put("totalPrice", subMoney);
		params.put("sid", LoginModel.getSid(TakeOutOrderFormTicketActivity.this));
		params.put("orderType", orderType);
		params.put("appv",UtilUnit.getCurrentVersion(TakeOutOrderFormTicketActivity.this));
		HttpRequest.getInstance().request(this, RequestStatus.POST, mGetTicketsHandler, params, "getCouponsList_3_5");
	}
	
	/**
	 * 读取跟后台交互的优惠券列表消息
	 */
	private Handler mGetTicketsHandler = new HttpHandler(this) {
		@Override
		protected void start(String message, boolean isShow) {
			// Whatever text the caller passes, a "加载中..." progress message is always shown.
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object obj) {
			super.succeed(obj);
			if (obj != null) {
				String josnString = obj.toString();
				outList = couponsModel.getTickets(josnString);
				// An empty reply leaves the current list on screen. Only an empty reply clears
				// addIsOk, after telling the user that the coupon they just claimed does not apply
				// to this order.
				if(outList.size() == 0){
					
					if(addIsOk){
						showBottomToast("领券成功，但是该订单不可用");
					}
					addIsOk=false;
				}else{
					// Example: groups of 2 and 1 coupons become a three-item list with group
					// numbers 0, 0, 1, all set to "0" before the incoming ids are marked.
					list.clear();
					for (int i = 0; i < outList.size(); i++) {
						for (int k = 0; k < outList.get(i).getGroup().size(); k++) {
							outList.get(i).getGroup().get(k).setGroupNumber(i);
							outList.get(i).getGroup().get(k).setStatus("0");
						}
						list.addAll(outList.get(i).getGroup());
					}
					
					//如果传进来的列表list有值，则要刷新状态
					if(idList.size()>0){
						for (int i = 0; i < list.size(); i++) {
							boolean status=listHasTheValue(list.get(i).getCouponsId(),idList);
							if(status){
								list.get(i).setStatus("1");
							}
						}
					}
					// The empty-state view is swapped for the list only when at least one coupon
					// exists.
					if(list.size()>0){
						orderform_ticket_noTicket.setVisibility(View.GONE);
						orderform_ticket_show_father.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		protected void failed(Object obj) {
			super.failed(obj);
		}
	};
	
	/**
	 * 读取跟后台交互的添加优惠券消息
	 */
	private Handler mAddTicketHandler = new HttpHandler(this) {
		@Override
		protected void start(String message, boolean isShow) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object obj) {
			super.succeed(obj);
			// The flag must be set before the reload, because the reload's handler reads it to
			// choose the toast.
			addIsOk=true;
			mGetTicketsRequest();
		}

		@Override
		protected void failed(Object obj) {
			super.failed(obj);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped coupon. If it is selected, it is cleared. If not, every coupon with
		// the same group number is set to "0" and the tapped one is set to "1". Example: group 0
		// holds A (selected) and B; tapping B leaves only B selected, and tapping B again leaves
		// none.
		choicedPosition=position;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getGroupNumber()==list.get(choicedPosition).getGroupNumber() && list.get(choicedPosition).getCouponsId().equals(list.get(i).getCouponsId())){
				if(list.get(choicedPosition).getStatus().equals("1")){
					list.get(choicedPosition).setStatus("0");
				}else{
					for (int j= 0; j < list.size(); j++) {
						if(list.get(j).getGroupNumber()==list.get(choicedPosition).getGroupNumber()){
							list.get(j).setStatus("0");
						}
					}
					list.get(choicedPosition).setStatus("1");
				}
			}
		}
		adapter.notifyDataSetChanged(); 
		
		boolean status=false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getStatus().equals("1")){
				status=true;
				break;
			}
		}
	}
	
	
	/**
	 * Linear search of the coupons' money_pay_coupon_id values; value must not be null, while a
	 * null id in the list simply does not match.
	 */
	private boolean listHasTheValue(String value, List<TakeOutCheckedTicketBean> list) {
		for (int i = 0; i < list.size(); i++) {
			String itemValue=list.get(i).getMoney_pay_coupon_id();
			if(value.equals(itemValue)){
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sends a Umeng analytics event named after this screen each time it comes to the front.
		MobclickAgent.onEvent(this, "TakeOutOrderFormTicketActivity");
	}
}
