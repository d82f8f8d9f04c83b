/*
 * Lets the user pick discount coupons for an order being submitted and hands the picks back to the
 * screen that opened it. The launching intent supplies the cart JSON, order type, amount due and
 * any earlier picks, which are posted to fetch the coupons this order can use. The grouped
 * response is flattened into one list in which each coupon records its group index and a status of
 * "1" when picked. Tapping a row picks it and clears the other picks in its group. Submit returns
 * every picked coupon and their summed value as a RESULT_OK result, and adding a coupon by number
 * through a dialog triggers a fresh fetch.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.orderform.adapter.MallOrderFormTicketAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallOrderFormTicketBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallOrderFormTicketOutBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallCheckedTicketBean;
import com.jalranex.ifood.module.mall.orderform.model.MallCouponsModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单提交界面-->>选择抵扣券页
 */
public class MallOrderFormTicketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView orderform_ticket_back;
	private TextView orderform_ticket_addTicket;
	private ViewGroup orderform_ticket_noTicket;
	private ViewGroup orderform_ticket_show_father;
	private ListView listView;
	private TextView orderform_ticket_submit;
	private Dialog dialog;
	private MallCouponsModel couponsModel;// 优惠券模型类
	private MallOrderFormTicketAdapter adapter;
	private String carJson;						//存储订单
	private String orderType;					//订单类型
	private String subMoney;           			//需要支付的钱
	/**
	 * Replaced on every fetch response with the grouped coupons parsed by couponsModel.
	 */
	private List<MallOrderFormTicketOutBean> outList = new ArrayList<MallOrderFormTicketOutBean>();
	/**
	 * Flat list of coupons from all groups, shared with the adapter, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private List<MallOrderFormTicketBean> list = new ArrayList<MallOrderFormTicketBean>();
	/** 点击的位置 **/
	private int choicedPosition;
	/** 新添加的券是否成功 **/
	private boolean addIsOk;
	/** 已经选中的券 **/
	private List<MallCheckedTicketBean> idList;
	/**
	 * Sum of the values of the picked coupons, built on submit and returned as "allTicketMoney".
	 */
	private double allTicketMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_ticket);
		findViewById();
		initView();
		initData();
		// The fetch runs after initData because it sends the carJson, orderType and subMoney read
		// there.
		mGetTicketsRequest();
	}
	@Override
	protected void findViewById() {
		orderform_ticket_back = (ImageView) findViewById(R.id.orderform_ticket_back);
		orderform_ticket_addTicket = (TextView) findViewById(R.id.orderform_ticket_addTicket);
		orderform_ticket_noTicket = (ViewGroup) findViewById(R.id.orderform_ticket_noTicket);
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
		// The launching intent is expected to carry "idListHasValue"; "yes" means earlier picks
		// come in as "idList", and the submit button is enabled at once.
		if(bundle.getString("idListHasValue").equals("yes")){
			idList = (List<MallCheckedTicketBean>) bundle.getSerializable("idList");
			orderform_ticket_submit.setBackgroundResource(R.color.jianghuang);
			orderform_ticket_submit.setClickable(true);
		}else{
			idList = new ArrayList<MallCheckedTicketBean>();
		}
		couponsModel = new MallCouponsModel();
		// The adapter holds this same list instance, so notifyDataSetChanged is enough after it is
		// changed.
		adapter = new MallOrderFormTicketAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.orderform_ticket_back){
			finish();
		}else if(id == R.id.orderform_ticket_addTicket){
			checkDialogShow();
		}else if(id == R.id.orderform_ticket_submit){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Rebuilt from the rows' current status, so coupons unpicked on this screen are not
			// returned.
			idList.clear();//最后点击提交的时候，先清空idList中的数据
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).getStatus().equals("1")){
					MallCheckedTicketBean bean = new MallCheckedTicketBean();
					bean.setMoney_pay_coupon_id(list.get(i).getCouponsId());
					bean.setMoney_pay_coupon(list.get(i).getCouponValue());
					idList.add(bean);
					// For example, picks worth 5.0 and 3.0 return 8.0.
					allTicketMoney = allTicketMoney + list.get(i).getCouponValue();//选择的券金额的总和
				}
			}
			bundle.putSerializable("idList", (ArrayList<MallCheckedTicketBean>)idList);
			bundle.putDouble("allTicketMoney", allTicketMoney);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	/**
	 * 添加券页面弹出界面dialog
	 */
	public void checkDialogShow(){
		dialog = new Dialog(this, R.style.fcc_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// For example, a 1080 px wide screen gives an 864 px wide dialog.
		lp.width = (int) (getScreenWidth() * 0.8);// 设置宽度
		dialog.getWindow().setAttributes(lp);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.orderform_ticket_dialog);
		final EditText orderform_ticket_dialog_edit = (EditText) window.findViewById(R.id.orderform_ticket_dialog_edit);
		TextView orderform_ticket_dialog_cancle = (TextView) window.findViewById(R.id.orderform_ticket_dialog_cancle);
		TextView orderform_ticket_dialog_ok = (TextView) window.findViewById(R.id.orderform_ticket_dialog_ok);
		orderform_ticket_dialog_cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		orderform_ticket_dialog_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String ticketNumber = orderform_ticket_dialog_edit.getText().toString();
				// An empty entry only shows a toast; the dialog is dismissed either way below.
				if(ticketNumber == null || ticketNumber.equals("")){
					Toast.makeText(MallOrderFormTicketActivity.this, "请输入券号", Toast.LENGTH_LONG).show();
				}else{
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", LoginModel.getPhone(MallOrderFormTicketActivity.this));
					params.put("sid", LoginModel.getSid(MallOrderFormTicketActivity.this));
					params.put("key", ticketNumber);
					params.put("appv", UtilUnit.getCurrentVersion(MallOrderFormTicketActivity.this));
					// On success mAddTicketHandler sets addIsOk and fetches the list again.
					HttpRequest.getInstance().request(MallOrderFormTicketActivity.this, HttpRequest.RequestStatus.POST,
							mAddTicketHandler, params, "addCoupon_3_5");
				}
				dialog.dismiss();
			}
		});
	}
	
	private Handler mGetTicketsHandler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object == null) {
				return;
			}
			try {
				String json = object.toString();
				outList = couponsModel.getTickets(json);
				// With no usable coupons the shown list is left untouched; if the fetch followed
				// an added coupon, the user is told it was added but cannot be used for this
				// order.
				if (outList.size() == 0) {
					if(addIsOk){
						showBottomToast("领券成功，但是该订单不可用");
					}
					addIsOk = false;
				} else {
					list.clear();
					for (int i = 0; i < outList.size(); i++) {
						for (int j = 0; j < outList.get(i).getGroup().size(); j++) {
							// The group index lets onItemClick keep picks per group, and every
							// status is reset before earlier picks are restored.
							outList.get(i).getGroup().get(j).setGroupNumber(i);
							outList.get(i).getGroup().get(j).setStatus("0");
						}
						list.addAll(outList.get(i).getGroup());
					}

					// Earlier picks are restored by coupon id, so a row whose couponsId matches an
					// entry in idList shows as picked again after a refetch.
					if (idList.size() > 0) {
						for (int z = 0; z < list.size(); z++) {
							if (listHasTheValue(list.get(z).getCouponsId(),	idList)) {
								list.get(z).setStatus("1");
							}
						}
					}

					if (list.size() > 0) {
						orderform_ticket_noTicket.setVisibility(View.GONE);
						orderform_ticket_show_father.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}

			} catch (Exception e) {
				// Any failure while parsing or flattening shows a toast and leaves the flag and
				// the list unchanged from that point.
				Toast.makeText(MallOrderFormTicketActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void failed(Object object){
			super.failed(object);
		}

	};
	
	/**
	 * 获取优惠券列表
	 */
	private void mGetTicketsRequest(){
		// User info is loaded first because the uid is read straight from loginResponseBean.
		if(LoginModel.loginResponseBean == null){
			LoginModel.initUserInfo(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(this));
		params.put("uid", LoginModel.loginResponseBean.getUid());
		params.put("cabId", LocationModle.getCabId(this));
		params.put("carJson", carJson);
		params.put("totalPrice", subMoney);
		params.put("sid", LoginModel.getSid(this));
		params.put("orderType", orderType);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST,
				mGetTicketsHandler, params, "getCouponsList_3_5");
	}
	
	/**
	 * 添加抵扣券请求
	 */
	private Handler mAddTicketHandler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// Read by mGetTicketsHandler to tell an added but unusable coupon apart from an
			// ordinary empty list.
			addIsOk = true;
			mGetTicketsRequest();
		}
		@Override
		protected void failed(Object object){
			super.failed(object);
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choicedPosition = position;
		// The outer checks match only the tapped row (same group and coupon id). For example, with
		// rows 0 and 1 in group 0 and row 0 picked, tapping row 1 sets row 0 to "0" and row 1 to
		// "1"; tapping row 1 again sets it back to "0".
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getGroupNumber() == list.get(choicedPosition).getGroupNumber()){
				if(list.get(choicedPosition).getCouponsId().equals(list.get(i).getCouponsId())){
					if(list.get(choicedPosition).getStatus().equals("1")){
						list.get(choicedPosition).setStatus("0");
					}else{
						for(int j = 0 ; j < list.size(); j++){
							if(list.get(j).getGroupNumber() == list.get(choicedPosition).getGroupNumber()){
								list.get(j).setStatus("0");
							}
						}
						list.get(choicedPosition).setStatus("1");
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		boolean can = false;
		for(int k = 0; k < list.size(); k++){
			if(list.get(k).getStatus().equals("1")){
				can = true;
				break;
			}
		}
	}
	
	/**
	 * 判断本地是否有选中的券
	 * @param value
	 * @param list
	 * @return
	 */
	private boolean listHasTheValue(String value, List<MallCheckedTicketBean> list){
		// Linear scan by coupon id that stops at the first match; an empty list gives false.
		boolean has = false;
		for(int i = 0; i < list.size(); i++){
			if(value.equals(list.get(i).getMoney_pay_coupon_id())){
				has = true;
				return has;
			}
		}
		return has;
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event named after this screen on every resume.
		MobclickAgent.onEvent(this, "MallOrderFormTicketActivity");
	}
}
