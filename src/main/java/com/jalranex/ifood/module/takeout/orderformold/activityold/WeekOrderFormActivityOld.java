/*
 * Shows and submits a weekly takeout order form. onCreate finds the views, wires the listeners and
 * reads the time slot and cart JSON from the launching intent, then posts getWeekOrderForm_3_5.
 * OrderFormHandler parses that reply into weekOrderForm and fills the food list, peas, fees and
 * invoice row. The toggles and the radio group write into the shared submitBean and flags, and
 * calculateTotal recomputes the payable sum from weekOrderForm whenever delivery or peas change.
 * Submit checks the address and invoice title, serialises submitBean with weekOrderForm and posts
 * submitWeekOrderForm_3_5, and SubmitHandler then passes the reply to PayModel and opens the
 * weekly pay page.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.data.CartDataHolder;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.listview.ListViewUtil;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.WeekOrderFormAdapter;
import com.jalranex.ifood.module.takeout.orderform.dialog.InvoiceTipDialog;
import com.jalranex.ifood.module.takeout.orderform.dialog.PhoneBindDialog;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekAdapterBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekPackageBean;
import com.jalranex.ifood.module.takeout.orderformold.presenter.OrderFormOldPresenter;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.WeekOrderFormBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.WeekOrderFormSubmitBeanOld;
import com.jalranex.ifood.module.takeout.weekreservation.EventBusHolder;
import com.jalranex.ifood.module.takeout.weekreservation.event.WeekOrderSubmitEvent;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back, address, score-description and submit views. The other
 * listeners are the static nested classes at the end, and each of them holds this activity.
 */
public class WeekOrderFormActivityOld extends BaseActivity implements View.OnClickListener{
	private ToggleButton distributionToggle;
	private ViewGroup addressFather;
	TextView stationText;
	ImageView addressArrows;
	TextView defaultAddressNotice;
	ViewGroup customerInfoLayout;
	ViewGroup customerInfoInner;
	TextView nameText;
	TextView sexText;
	TextView phoneText;
	TextView addressText;
	ListView foodListView;
	/**
	 * bindListeners hides both coupon views, and nothing in this class shows them again.
	 */
	private ViewGroup couponLayout;private View couponView;
	ToggleButton peasToggle;
	TextView beanNumText;
	private TextView thisBeanNumText;
	private TextView peasPayText;
	private ToggleButton billToggle;
	ViewGroup billChoiceView;
	private RadioGroup billRadioGroup;
	EditText billEdit;
	TextView moneyText;
	TextView freightText;
	TextView freightNoticeText;
	TextView containerText;
	TextView payText;
	private TextView submitButton;
	private ViewGroup reductionContainer;
	private ImageView backImage;
	View billWire;RelativeLayout billLayout;
	private ImageView scoreDescImage;
	LinearLayout failLayout;//从网络加载数据失败时显示的布局
	private Button retryButton;//重试加载数据的按钮

	OrderFormOldPresenter presenter;
	WeekOrderFormBeanOld weekOrderForm;
	WeekOrderFormSubmitBeanOld submitBean;
	List<WeekPackageBean> packageList;
	List<WeekAdapterBean> adapterList;
	WeekOrderFormAdapter adapter;
	/**
	 * Stays 0 unless onActivityResult reports another count. onClick uses 0 to open the address
	 * edit screen instead of the address list.
	 */
	private int addressNum;//用户配送地址的数量
	/**
	 * Set in initData from timeFrameId: 1 gives "0" and 2 gives "5". Any other value leaves it
	 * null, and it is sent that way as the buyType parameter on submit.
	 */
	private String buyType;	
	/**
	 * invoiceEnabled mirrors the bill toggle, and invoiceTypeChosen is true while the company
	 * radio button is selected. Together they decide in onClick whether the title box must be
	 * non-empty.
	 */
	boolean invoiceEnabled;boolean invoiceTypeChosen;
	ViewGroup scrollFatherLayout;
	/**
	 * Time of the last submit that passed the 3000 ms gate. It starts at 0, so the first tap
	 * always passes.
	 */
	long lastSubmitTime;
	/**
	 * peasCount and peasValue hold the user's whole peas balance from the server reply. peasNumber
	 * and peasMoney hold the part that calculateTotal actually applies.
	 */
	int peasCount;
	private int peasNumber;
	private int timeFrameId;
	/**
	 * OrderFormHandler sets this to zero when the reply has no peas money, so calculateTotal can
	 * compare it without a null check.
	 */
	BigDecimal peasValue;
	private BigDecimal peasMoney;
	ScrollView scrollView;
	/**
	 * Address passed in by the launching intent. onStart reads it only to fill the text views and
	 * does not copy it into weekOrderForm.
	 */
	private TakeOutCustomerAddressBeanOld customerAddressBean;
	TextView invoiceInfoText;
	private String timeId;
	/**
	 * True while the distribution toggle is on. calculateTotal uses it to pick the send or the
	 * self freight, and onClick reacts to the address row only when it is true.
	 */
	boolean isSendDelivery;
	boolean usePeas;
	/**
	 * Read from the intent extra "carJson" and sent unchanged as the cart parameter of the form
	 * request.
	 */
	private String cartJson;
	
	/**
	 * Both handlers are built when the fields are initialised, so they exist before onCreate
	 * issues any request.
	 */
	private Handler orderFormHandler = new OrderFormHandler(this,this);
	private Handler submitHandler = new SubmitHandler(this,this);
	
	/**
	 * Runs after initViews, because every view field used here is assigned there.
	 */
	@Override
	protected void bindListeners() {
		addressFather.setOnClickListener(this);
		couponLayout.setVisibility(View.GONE);
		couponView.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	/**
	 * Reads the launch extras, which must be present because b is used without a check. Builds the
	 * submit bean and the list adapter, then attaches the toggle listeners.
	 */
	@Override
	protected void initData() {
		reductionContainer.setVisibility(View.GONE);
		Bundle b = getIntent().getExtras();
		timeId = b.getString("timeId");
		timeFrameId = b.getInt("timeFrameId");
		if(timeFrameId == 1) {
			buyType = "0";
		}
		else if(timeFrameId == 2){
			buyType = "5";
		}
		cartJson = b.getString("carJson");
		submitBean = new WeekOrderFormSubmitBeanOld();
		// Defaults before the server reply: freight type "0" (self-pickup path in onClick), bill
		// type "0" with the personal title "个人", and no peas used.
		submitBean.setFreightType("0");
		submitBean.setBillType("0");
		submitBean.setBillStr("个人");
		submitBean.setUsedPeas("0");
		adapterList = new ArrayList<WeekAdapterBean>();
		adapter = new WeekOrderFormAdapter(this,adapterList);
		foodListView.setAdapter(adapter);
		// Listeners are attached only after submitBean and the adapter exist, because each
		// callback writes into submitBean or calls calculateTotal.
		distributionToggle.setOnCheckedChangeListener(new DistributionCheckedListener(this));
		peasToggle.setOnCheckedChangeListener(new PeasCheckedListener(this));
		billToggle.setOnCheckedChangeListener(new BillCheckedListener(this));
		billRadioGroup.setOnCheckedChangeListener(new BillTypeCheckedListener(this));
		
		// Created here so that it exists before requestOrderForm runs, since OrderFormHandler uses
		// it to parse the reply.
		presenter = new OrderFormOldPresenter();
	}

	/**
	 * Looks up each view by id. The retry button is found inside failLayout rather than in the
	 * whole window.
	 */
	@Override
	protected void initViews() {
		scoreDescImage = (ImageView)findViewById(R.id.ivMallOrderScoreDesc);
		scoreDescImage.setOnClickListener(this);
		invoiceInfoText = (TextView)findViewById(R.id.part_invoice_info_tv);
		scrollFatherLayout = (ViewGroup)findViewById(R.id.orderform_scrollView_father);
		backImage = (ImageView)findViewById(R.id.orderform_main_back);
		scrollView = (ScrollView)findViewById(R.id.orderform_scrollView);
		distributionToggle = (ToggleButton)findViewById(R.id.orderfrom_modle_distribution);
		addressFather = (ViewGroup)findViewById(R.id.orderform_address_father);
		stationText = (TextView)findViewById(R.id.orderform_station);
		addressArrows = (ImageView)findViewById(R.id.orderform_address_arrows);
		customerInfoLayout = (ViewGroup)findViewById(R.id.orderform_customerInfo);
		defaultAddressNotice = (TextView)findViewById(R.id.orderform_default_address_notice);
		customerInfoInner = (ViewGroup)findViewById(R.id.orderform_customerInfo_inner);
		nameText = (TextView)findViewById(R.id.orderform_name);
		sexText = (TextView)findViewById(R.id.orderform_sex);
		phoneText = (TextView)findViewById(R.id.orderform_phone);
		addressText = (TextView)findViewById(R.id.orderform_address);
		foodListView = (ListView)findViewById(R.id.orderform_foodListView);
		couponLayout = (ViewGroup)findViewById(R.id.orderform_coupon);
		couponView = findViewById(R.id.orderform_coupon_view);
		billLayout = (RelativeLayout)findViewById(R.id.orderfrom_modle_bill_rl);
		billWire = findViewById(R.id.orderfrom_modle_bill_wire);
		peasToggle = (ToggleButton)findViewById(R.id.orderfrom_modle_peas);
		beanNumText = (TextView)findViewById(R.id.orderform_beanNum);
		thisBeanNumText = (TextView)findViewById(R.id.orderform_this_beanNum);
		peasPayText = (TextView)findViewById(R.id.orderform_this_beanfun_pay);
		// Shows "0.00" until calculateTotal fills in the peas deduction.
		peasPayText.setText("0.00");
		billToggle = (ToggleButton)findViewById(R.id.orderfrom_modle_bill);
		billChoiceView = (ViewGroup)findViewById(R.id.orderfrom_modle_bill_choiceView);
		billRadioGroup = (RadioGroup)findViewById(R.id.orderfrom_modle_bill_radioGroup);
		billEdit = (EditText)findViewById(R.id.orderfrom_modle_bill_edit);
		moneyText = (TextView)findViewById(R.id.orderform_money);
		freightText = (TextView)findViewById(R.id.orderform_freight);
		freightNoticeText = (TextView)findViewById(R.id.orderform_freight_notice);
		containerText = (TextView)findViewById(R.id.orderform_container);
		payText = (TextView)findViewById(R.id.orderform_pay);
		submitButton = (TextView)findViewById(R.id.orderform_submit);
		reductionContainer = (ViewGroup)findViewById(R.id.orderform_reduction_father);
		failLayout = (LinearLayout)findViewById(R.id.layout_failview);
		retryButton = (Button)failLayout.findViewById(R.id.upload_fail_btn);
		retryButton.setOnClickListener(new UploadRetryClickListener(this));
	}


	/**
	 * Sets the fixed invoice notice. OrderFormHandler calls it when the reply carries an invoice
	 * money value.
	 */
	final void showInvoiceHint() {
		invoiceInfoText.setText("* 只有支持开发票的商家才能够提供发票");
	}
	
	/**
	 * Opened by a tap on the score-description image.
	 */
	private void showInvoiceTip() {
		InvoiceTipDialog invoiceTipDialog = new InvoiceTipDialog(this);
		invoiceTipDialog.show();
	}
	
	/**
	 * Must run only after OrderFormHandler has set weekOrderForm. It sums the meal, freight and
	 * container money, caps the peas deduction at half of that sum, and then shows the amount to
	 * pay. It writes peasNumber, peasMoney and subTrueMoney back into weekOrderForm, so the JSON
	 * sent on submit carries the figures on screen.
	 */
	final void calculateTotal() {
			// 根据餐费、运费、餐盒费计算豆豆抵扣和合计。豆豆最多抵扣合计的一半，豆豆数 = 豆豆金额 * 豆豆费率
			BigDecimal finalMoney = BigDecimal.ZERO;
			BigDecimal rawMoney = weekOrderForm.getSubMoney();
			BigDecimal uiSubMoney= BigDecimal.ZERO;
			// isSendDelivery selects the freight, so flipping the distribution toggle changes both
			// the freight line and the total.
			BigDecimal freightMoney = isSendDelivery ? weekOrderForm.getSendFreightMoney() : weekOrderForm.getSelfFreightMoney();
			freightText.setText(PriceUtils.bdToStringWithTwoDecimal(freightMoney));
			BigDecimal containerMoney = weekOrderForm.getContainerMoney();
			BigDecimal tempMoney = PriceUtils.add(rawMoney, freightMoney, containerMoney);
			// Example: meal 20.00, freight 5.00 and container 1.00 give tempMoney 26.00 and
			// halfOfMoney 13.00.
			BigDecimal halfOfMoney = PriceUtils.divide(tempMoney, new BigDecimal(2));
			if(usePeas) {
				// Whole balance fits under the cap. With halfOfMoney 13.00 and peasValue 10.00,
				// all peasCount peas are used, the deduction is 10.00 and the amount to pay is
				// 16.00.
				if(PriceUtils.isGreaterThan(halfOfMoney,peasValue)
								|| PriceUtils.isEqualsTo(halfOfMoney,peasValue)) {
					thisBeanNumText.setText(String.valueOf(peasCount));peasPayText.setText(PriceUtils.bdToStringWithTwoDecimal(peasValue));
					peasNumber = peasCount;peasMoney = peasValue;
					uiSubMoney = PriceUtils.subtract(tempMoney, peasValue);
					finalMoney = uiSubMoney;
				}
				else if(PriceUtils.isSmallerThan(halfOfMoney, peasValue)) {
					int halfPeasNumber = PriceUtils.bdToInteger(PriceUtils.multiply(halfOfMoney, new BigDecimal(weekOrderForm.getPeasRatio())));thisBeanNumText.setText(String.valueOf(halfPeasNumber));peasPayText.setText(PriceUtils.bdToStringWithTwoDecimal(halfOfMoney));
					peasNumber = halfPeasNumber;peasMoney = halfOfMoney;
					uiSubMoney = PriceUtils.subtract(tempMoney, peasMoney);
					finalMoney = uiSubMoney;
				}
			}
			else {
				// Peas are off, so the deduction is cleared and the full sum is payable.
				thisBeanNumText.setText("0");peasPayText.setText("0.00");peasNumber = 0;peasMoney = BigDecimal.ZERO;
				uiSubMoney = tempMoney;
				finalMoney = uiSubMoney;
			}
			payText.setText(PriceUtils.bdToStringWithTwoDecimal(finalMoney));
			weekOrderForm.setPeasNumber(peasNumber);
			weekOrderForm.setPeasMoney(peasMoney);
			weekOrderForm.setSubTrueMoney(finalMoney);
	}
	
	/**
	 * Stores the title under the key invoiceInfo in the DefaultInvoice preferences.
	 * readInvoiceInfo reads the same key, and BillTypeCheckedListener uses it to prefill the title
	 * box. The caller ignores the returned flag.
	 */
	private boolean saveInvoiceInfo(String input) {
		Map<String, Object> toBeStored = new HashMap<String, Object>();
		toBeStored.put("invoiceInfo", input);
		return SharedPreferencesUtil.getInstance().save(this, "DefaultInvoice", toBeStored);
	}
	
	final Map<String, Object> readInvoiceInfo() {
		String[] keysArray = {"invoiceInfo"};
		return SharedPreferencesUtil.getInstance().read(this, "DefaultInvoice", keysArray);
	}
	
	/**
	 * Handles back, address selection, the score-description tip and submit. Any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.orderform_main_back:
				finish();
				break;
			// All three address paths use request code 62, which onActivityResult handles. With no
			// address chosen and none saved, the edit screen opens. With none chosen but some
			// saved, the list opens with hasId false. With one chosen, the list opens with its id.
			case R.id.orderform_address_father:
				if(isSendDelivery) {
					if(weekOrderForm.getCustomerAddressBean() == null) {
						if(addressNum == 0) {
							Intent intent = new Intent();
							intent.setClass(WeekOrderFormActivityOld.this, TakeOutCustomerInfoEditActivityOld.class);
							intent.putExtra("whichActivity", "OrderFormActivity");
							startActivityForResult(intent, 62);
						}
						else {
							Intent intent = new Intent(WeekOrderFormActivityOld.this,TakeOutCustomerAddressesActivityOld.class);
							intent.putExtra("hasId", false);
							startActivityForResult(intent, 62);
						}
					}
					else {
						Intent intent = new Intent(WeekOrderFormActivityOld.this,TakeOutCustomerAddressesActivityOld.class);
						intent.putExtra("hasId", true);
						intent.putExtra("id",weekOrderForm.getCustomerAddressBean().getId());
						startActivityForResult(intent, 62);
					}
				}
				break;
			case R.id.ivMallOrderScoreDesc:
				showInvoiceTip();
				break;
			case R.id.orderform_submit:
				// lastSubmitTime is stamped only at the end of this block, so leaving through the
				// phone-bind dialog does not restart the 3000 ms window.
				if((System.currentTimeMillis() - lastSubmitTime) > 3000) {//防止快速点击
					if(TextUtils.isEmpty(LoginInfoUtil.getPhone(this))) {
						PhoneBindDialog pbd = new PhoneBindDialog(this);
						pbd.show();
						break;
					}
					// The event post, the analytics event and the cart reset run before any
					// validation, so they happen even when a toast below stops the request.
					EventBusHolder.post(new WeekOrderSubmitEvent());
					MobclickAgent.onEvent(this, "week_orderform_submit_button");//在友盟上进行统计
					CartDataHolder.getInstance().setData("清空餐品");
					// Runs first so that the peas figures and subTrueMoney in weekOrderForm are
					// current before weekOrderForm is serialised.
					calculateTotal();
					// "1" is set by DistributionCheckedListener when the toggle is on, and any
					// other non-null value takes the self-pickup branch. initData sets "0", so the
					// null case skips straight to the time stamp.
					String freightFlag = submitBean.getFreightType();
					if(freightFlag!=null) {
						if(freightFlag.equals("1")) {//配送
							// subAllMoney is the fee sum before the peas deduction, unlike
							// subTrueMoney from calculateTotal.
							weekOrderForm.setSubAllMoney(PriceUtils.add(weekOrderForm.getSubMoney(), weekOrderForm.getSendFreightMoney(), weekOrderForm.getContainerMoney()));
							if(weekOrderForm.getCustomerAddressBean() != null) {
								if(invoiceEnabled) {
									if(invoiceTypeChosen) {
										//此时发票抬头的输入框必须有值
										String invoice = billEdit.getText().toString();
										// This delivery branch saves the typed title before the
										// empty check, so an empty title is saved too. The
										// self-pickup branch does not save it.
										saveInvoiceInfo(invoice);
										if(invoice == null || invoice.equals("")) {
											showBottomToast("请输入您的发票信息");
										}
										else {
											submitBean.setBillStr(invoice);//将用户输入的发票抬头存储到submit对象中
											submitBean.setWeekOrderFormBean(weekOrderForm);
											// fastjson serialises submitBean together with the
											// attached weekOrderForm. The result is posted as
											// subOrderJson with the session phone and sid, buyType
											// and the app version, and the reply goes to
											// submitHandler.
											String json = JSON.toJSONString(submitBean);
											Map<String,String> params = new HashMap<String,String>();
											params.put("phone", LoginInfoUtil.getPhone(this));
											params.put("sid", LoginInfoUtil.getSid(this));
											params.put("subOrderJson", json);
											params.put("buyType", buyType);
											params.put("appv", UtilUnit.getCurrentVersion(this));
											HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
												params, "submitWeekOrderForm_3_5");
										}
									}
									else {
										submitBean.setWeekOrderFormBean(weekOrderForm);
										String json = JSON.toJSONString(submitBean);
										Map<String,String> params = new HashMap<String,String>();
										params.put("phone", LoginInfoUtil.getPhone(this));
										params.put("sid", LoginInfoUtil.getSid(this));
										params.put("subOrderJson", json);
										params.put("buyType", buyType);
										params.put("appv", UtilUnit.getCurrentVersion(this));
										HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
											params, "submitWeekOrderForm_3_5");
									}
								}
								else {
									submitBean.setWeekOrderFormBean(weekOrderForm);
									String json = JSON.toJSONString(submitBean);
									Map<String,String> params = new HashMap<String,String>();
									params.put("phone", LoginInfoUtil.getPhone(this));
									params.put("sid", LoginInfoUtil.getSid(this));
									params.put("subOrderJson", json);
									params.put("buyType", buyType);
									params.put("appv", UtilUnit.getCurrentVersion(this));
									HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
										params, "submitWeekOrderForm_3_5");
								}
							}
							else {
								showBottomToast("请输入您的配送地址信息");
							}
						}
						else {//自取
							// Self-pickup uses the self freight and needs no address. Otherwise
							// its invoice checks match the delivery branch.
							weekOrderForm.setSubAllMoney(PriceUtils.add(weekOrderForm.getSubMoney(), weekOrderForm.getSelfFreightMoney(), weekOrderForm.getContainerMoney()));
							if(invoiceEnabled) {
								if(invoiceTypeChosen) {
									//此时发票抬头的输入框必须有值
									String invoice = billEdit.getText().toString();
									if(invoice == null || invoice.equals("")) {
										showBottomToast("请输入您的发票信息");
									}
									else {
										submitBean.setBillStr(invoice);//将用户输入的发票抬头存储到submit对象中
										submitBean.setWeekOrderFormBean(weekOrderForm);
										String json = JSON.toJSONString(submitBean);
										Map<String,String> params = new HashMap<String,String>();
										params.put("phone", LoginInfoUtil.getPhone(this));
										params.put("sid", LoginInfoUtil.getSid(this));
										params.put("subOrderJson", json);
										params.put("buyType", buyType);
										params.put("appv", UtilUnit.getCurrentVersion(this));
										HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
											params, "submitWeekOrderForm_3_5");
									}
								}
								else {
									submitBean.setWeekOrderFormBean(weekOrderForm);
									String json = JSON.toJSONString(submitBean);
									Map<String,String> params = new HashMap<String,String>();
									params.put("phone", LoginInfoUtil.getPhone(this));
									params.put("sid", LoginInfoUtil.getSid(this));
									params.put("subOrderJson", json);
									params.put("buyType", buyType);
									params.put("appv", UtilUnit.getCurrentVersion(this));
									HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
										params, "submitWeekOrderForm_3_5");
								}
							}
							else {
								submitBean.setWeekOrderFormBean(weekOrderForm);
								String json = JSON.toJSONString(submitBean);
								Map<String,String> params = new HashMap<String,String>();
								params.put("phone", LoginInfoUtil.getPhone(this));
								params.put("sid", LoginInfoUtil.getSid(this));
								params.put("subOrderJson", json);
								params.put("buyType", buyType);
								params.put("appv", UtilUnit.getCurrentVersion(this));
								HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,HttpRequest.RequestStatus.POST,submitHandler, 
									params, "submitWeekOrderForm_3_5");
							}
						}
					}
					lastSubmitTime = System.currentTimeMillis();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * The order matters: views must be found before listeners are bound, initData needs those
	 * views, and requestOrderForm needs timeId and cartJson from initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		initViews();
		bindListeners();
		initData();
		requestOrderForm();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event on every resume, not only on the first one.
		MobclickAgent.onEvent(this, "WeekOrderFormActivity");
	}
	
	/**
	 * Handles request code 62 from the address screens. -1 (RESULT_OK) carries the chosen address.
	 * 62 means no address is left. 65 carries the remaining count in addressNum. data must be
	 * non-null for -1 and 65.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 62 && resultCode == -1) {
			Bundle bun = data.getExtras();
			scrollView.smoothScrollTo(0, 0);
			// Shown as area + mansion + address, the same format DistributionCheckedListener uses.
			// It is stored in weekOrderForm, where the submit check and the JSON read it.
			TakeOutCustomerAddressBeanOld cab = (TakeOutCustomerAddressBeanOld)bun.getSerializable("CustomerAddressBean");
			nameText.setText(cab.getName());
			phoneText.setText(cab.getPhone());
			addressText.setText(cab.getAddressAreaName() + cab.getMansionName() + cab.getAddress());
			sexText.setText(cab.getSex());
			customerInfoInner.setVisibility(View.VISIBLE);
			defaultAddressNotice.setVisibility(View.GONE);
			weekOrderForm.setCustomerAddressBean(cab);
		}
		else if(requestCode == 62 && resultCode == 62) {
			// With the count at 0, the next tap on the address row opens the edit screen instead
			// of the list.
			addressNum = 0;
			scrollView.smoothScrollTo(0, 0);
			weekOrderForm.setCustomerAddressBean(null);
			customerInfoInner.setVisibility(View.GONE);
			defaultAddressNotice.setVisibility(View.VISIBLE);
		}
		else if(requestCode == 62 && resultCode == 65) {
			// Keeps the count so that the next tap opens the list when addresses remain, or the
			// edit screen when the count is 0.
			addressNum = data.getIntExtra("addressNum", 0);
			scrollView.smoothScrollTo(0, 0);
			weekOrderForm.setCustomerAddressBean(null);
			customerInfoInner.setVisibility(View.GONE);
			defaultAddressNotice.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示启动界面时传入的配送地址
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Read again on every start. Only the text views change, and weekOrderForm's address stays
		// as it was.
		customerAddressBean = (TakeOutCustomerAddressBeanOld)getIntent().getSerializableExtra("CustomerAddressBean");
		if(customerAddressBean != null) {
			nameText.setText(customerAddressBean.getName());
			phoneText.setText(customerAddressBean.getPhone());
			addressText.setText("地址:" + customerAddressBean.getAddress());
		}
	}

	
	/**
	 * Posts the form request with the session, the locally saved cab id, the time slot and the
	 * cart JSON, and the reply goes to orderFormHandler. onCreate calls it, and so does the retry
	 * button.
	 */
	final void requestOrderForm() {
		Map<String, String> baseParams = new HashMap<String, String>();
		baseParams.put("phone", LoginInfoUtil.getPhone(this));
		baseParams.put("sid", LoginInfoUtil.getSid(this));
		baseParams.put("appv", UtilUnit.getCurrentVersion(this));
		baseParams.put("cabId", CabInfoUtil.getCabId(this));
		baseParams.put("timeId", timeId);
		baseParams.put("timeFrameId", timeFrameId+"");
		baseParams.put("cart", cartJson);
		HttpRequest.getInstance().request(WeekOrderFormActivityOld.this,
				HttpRequest.RequestStatus.POST,orderFormHandler, baseParams, 
				"getWeekOrderForm_3_5");
	}

	/**
	 * 取得周订单数据的返回处理：解析后填充餐品列表、豆豆、餐费、配送费、餐盒费和发票栏，失败时显示重新加载视图。
	 */
	private static class OrderFormHandler extends OldScreenHandler<WeekOrderFormActivityOld> {
		OrderFormHandler(Context context, WeekOrderFormActivityOld activity) {
			super(context, activity);
		}

		@Override
		protected void succeed(Object object) {
			// The superclass handling runs first. A null body then ends the call with the content
			// still hidden.
			super.succeed(object);
			if (object == null) {
				return;
			}
			activity.failLayout.setVisibility(View.GONE);
			// Replaces weekOrderForm entirely, so after a retry any address chosen earlier is no
			// longer in the form.
			WeekOrderFormBeanOld form = activity.presenter.resolveWeekJson(object.toString());
			activity.weekOrderForm = form;
			// 餐品列表
			activity.packageList = form.getSubMenuPackageList();
			WeekAdapterBean adapterBean = new WeekAdapterBean();
			adapterBean.setList(activity.packageList);
			adapterBean.setTime(form.getTime());
			// The adapter list always holds exactly one WeekAdapterBean, with all packages and the
			// time.
			activity.adapterList.clear();
			activity.adapterList.add(adapterBean);
			activity.adapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged, so it works on the refreshed rows.
			ListViewUtil.getTotalHeightofListView(activity.foodListView);
			activity.scrollView.smoothScrollTo(0, 0);
			// 站点取本地保存的取餐柜
			activity.stationText.setText(CabInfoUtil.getCabName(activity));
			// Station name and id come from the local cab info and are written into the form, so
			// they are sent on submit.
			form.setDefultStation(CabInfoUtil.getCabName(activity));
			form.setStationId(CabInfoUtil.getCabId(activity));
			// 豆豆
			activity.peasCount = form.getPeasNumber();
			activity.peasValue = form.getPeasMoney() == null ? BigDecimal.ZERO : form.getPeasMoney();
			activity.beanNumText.setText(String.valueOf(activity.peasCount));
			((TextView) activity.findViewById(R.id.orderform_beanfun_pay)).setText(PriceUtils.bdToStringWithTwoDecimal(activity.peasValue));
			// With a zero balance the peas toggle is disabled, so usePeas cannot become true.
			activity.peasToggle.setEnabled(activity.peasCount > 0);
			// 餐费、配送费、餐盒费
			activity.moneyText.setText(PriceUtils.bdToStringWithTwoDecimal(form.getSubMoney()));
			if (form.getFreightNotice() == null || form.getFreightNotice().equals("")) {
				activity.freightNoticeText.setVisibility(View.GONE);
			} else {
				activity.freightNoticeText.setVisibility(View.VISIBLE);
				activity.freightNoticeText.setText(form.getFreightNotice());
			}
			activity.containerText.setText(PriceUtils.bdToStringWithTwoDecimal(form.getContainerMoney()));
			// 发票
			if ("1".equals(form.getInvoice())) {
				activity.billLayout.setVisibility(View.VISIBLE);
				activity.billWire.setVisibility(View.VISIBLE);
			} else {
				activity.billLayout.setVisibility(View.GONE);
				activity.billWire.setVisibility(View.GONE);
			}
			// A non-empty invoiceMoney shows the notice text, independently of whether the invoice
			// row is visible.
			if (!TextUtils.isEmpty(form.invoiceMoney)) {
				activity.invoiceInfoText.setVisibility(View.VISIBLE);
				activity.showInvoiceHint();
			} else {
				activity.invoiceInfoText.setVisibility(View.GONE);
			}
			// 合计
			activity.calculateTotal();
			activity.scrollFatherLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void failed(Object object) {
			// Hides the form and shows the fail layout, whose retry button calls requestOrderForm
			// again.
			super.failed(object);
			activity.scrollFatherLayout.setVisibility(View.GONE);
			activity.failLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交周订单的返回处理：成功后把支付信息交给 PayModel 并打开周订单支付页。
	 */
	private static class SubmitHandler extends OldScreenHandler<WeekOrderFormActivityOld> {
		SubmitHandler(Context context, WeekOrderFormActivityOld activity) {
			super(context, activity);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				// initPayBean receives the reply body before openActivity runs. A null body opens
				// nothing.
				PayModel.getInstance().initPayBean(object.toString());
				activity.openActivity(PayWeekActivity.class);
			}
		}
	}

	/**
	 * 配送开关：打开为送货上门（配送类型 "1"，显示收货地址），关闭为自取（"0"，显示站点），并重算合计。
	 */
	private static class DistributionCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final WeekOrderFormActivityOld activity;

		DistributionCheckedListener(WeekOrderFormActivityOld activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Set before calculateTotal below, so the total uses the freight for the new mode.
			activity.isSendDelivery = isChecked;
			if (isChecked) {
				activity.submitBean.setFreightType("1");
				activity.customerInfoLayout.setVisibility(View.VISIBLE);
				activity.stationText.setVisibility(View.GONE);
				activity.addressArrows.setVisibility(View.VISIBLE);
				// Reads weekOrderForm, so turning on this toggle expects the form reply to have
				// arrived. A null address shows the default notice instead of the customer
				// details.
				TakeOutCustomerAddressBeanOld address = activity.weekOrderForm.getCustomerAddressBean();
				if (address == null) {
					activity.customerInfoInner.setVisibility(View.GONE);
					activity.defaultAddressNotice.setVisibility(View.VISIBLE);
				} else {
					activity.customerInfoInner.setVisibility(View.VISIBLE);
					activity.defaultAddressNotice.setVisibility(View.GONE);
					activity.nameText.setText(address.getName());
					activity.phoneText.setText(address.getPhone());
					activity.addressText.setText(address.getAddressAreaName() + address.getMansionName() + address.getAddress());
					activity.sexText.setText(address.getSex());
				}
			} else {
				// Self-pickup shows the station name and hides the customer block and the arrow.
				// The address row click then does nothing, because isSendDelivery is false.
				activity.submitBean.setFreightType("0");
				activity.customerInfoLayout.setVisibility(View.GONE);
				activity.stationText.setVisibility(View.VISIBLE);
				activity.addressArrows.setVisibility(View.GONE);
			}
			activity.calculateTotal();
		}
	}

	/**
	 * 豆豆开关：重算豆豆抵扣和合计。
	 */
	private static class PeasCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final WeekOrderFormActivityOld activity;

		PeasCheckedListener(WeekOrderFormActivityOld activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.usePeas = isChecked;
			// Sends "1" or "0" as usedPeas. calculateTotal then decides how many peas are actually
			// deducted.
			activity.submitBean.setUsedPeas(isChecked ? "1" : "0");
			activity.calculateTotal();
		}
	}

	/**
	 * 发票开关：显示或隐藏发票类型选择栏。
	 */
	private static class BillCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final WeekOrderFormActivityOld activity;

		BillCheckedListener(WeekOrderFormActivityOld activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			activity.invoiceEnabled = isChecked;
			if (isChecked) {
				// setBill only records whether an invoice is wanted. The invoice type and title
				// are set separately by BillTypeCheckedListener.
				activity.submitBean.setBill("1");
				activity.billChoiceView.setVisibility(View.VISIBLE);
			} else {
				activity.submitBean.setBill("0");
				activity.billChoiceView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 发票类型：个人（"0"）或单位（"1"，需填写抬头，默认填入上次保存的抬头）。
	 */
	private static class BillTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
		private final WeekOrderFormActivityOld activity;

		BillTypeCheckedListener(WeekOrderFormActivityOld activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.orderfrom_modle_bill_person) {
				activity.invoiceTypeChosen = false;
				activity.billEdit.setVisibility(View.GONE);
				// Clearing the box means a later switch back to company shows only the saved
				// title, or an empty box if none is saved.
				activity.billEdit.setText("");
				activity.submitBean.setBillType("0");
				activity.submitBean.setBillStr("个人");
			} else if (checkedId == R.id.orderfrom_modle_bill_company) {
				activity.billEdit.setVisibility(View.VISIBLE);
				Map<String, Object> invoiceInfo = activity.readInvoiceInfo();
				// If no title is saved, the box keeps its current text.
				if (invoiceInfo.get("invoiceInfo") != null) {
					activity.billEdit.setText(invoiceInfo.get("invoiceInfo").toString());
				}
				activity.invoiceTypeChosen = true;
				activity.submitBean.setBillType("1");
				// Copies the box as it is now. onClick overwrites billStr with the box text at
				// submit time when the company type is chosen.
				activity.submitBean.setBillStr(activity.billEdit.getText().toString());
			}
		}
	}

	/**
	 * 加载失败视图的重新加载按钮。
	 */
	private static class UploadRetryClickListener implements View.OnClickListener {
		private final WeekOrderFormActivityOld activity;

		UploadRetryClickListener(WeekOrderFormActivityOld activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Reissues the same form request. On success OrderFormHandler hides the fail layout
			// and shows the content again.
			activity.requestOrderForm();
		}
	}
}
