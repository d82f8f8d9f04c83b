/*
 * Shows the order form for a weekly-menu purchase, loads its data from the server and submits the
 * finished order. onCreate looks up the views, reads the previous screen's extras into timeId,
 * timeFrameId and cart, then calls formationParameter, whose reply mHandler parses into
 * weekOrderFormBean and renders. The delivery, peas and invoice toggles write their choice into
 * submitBean and call calculateNeedMoney, which recomputes freight, peas offset and amount to pay
 * and stores them back on weekOrderFormBean. Pressing submit serialises submitBean, with
 * weekOrderFormBean attached, to JSON and posts it, and submitHandler hands the reply to PayModel
 * before opening PayWeekActivity. Addresses are picked in other activities started with request
 * code 62.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest.RequestStatus;
import com.jalranex.ifood.basecommon.utils.listview.ListViewUtil;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.orderform.adapter.MallWeekSubMenuAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekAdapterBean;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekOrderFormBean;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekOrderFormSubmitBean;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekPackageBean;
import com.jalranex.ifood.module.mall.orderform.model.MallOrderFormModel;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallWeekOrderFormActivity extends BaseActivity implements
		View.OnClickListener {

	// 数据解析model
	private MallOrderFormModel orderFormModel;
	// 周配送订单对象
	private MallWeekOrderFormBean weekOrderFormBean;

	// 订单传输到服务端的对象
	private MallWeekOrderFormSubmitBean submitBean;

	// 当天的周菜谱数据列表
	private List<MallWeekPackageBean> list;

	// 周菜谱数据list Adapter
	private MallWeekSubMenuAdapter adapter;

	/**
	 * Backing list handed to the adapter in initData; mHandler appends one MallWeekAdapterBean per
	 * successful load and then notifies the adapter.
	 */
	private List<MallWeekAdapterBean> adapterList;

	// 配送方式
	private boolean boolean_orderfrom_modle_distribution;
	// 账单方式
	private boolean boolean_orderfrom_modle_bill;

	/**
	 * True only while the company invoice radio button is selected; submit then requires non-empty
	 * invoice text.
	 */
	private boolean billTypeCompany;
	/**
	 * Set in initData from timeFrameId: 1 gives "0", 2 gives "5", and any other value leaves it
	 * null, which is then sent as the buyType parameter.
	 */
	private String buyType; // 订单类型

	private ScrollView orderform_scrollView;

	private ImageView orderform_main_back;
	// 配送方式选择按钮
	private ToggleButton orderfrom_modle_distribution;
	// 店铺收货
	private ViewGroup orderform_address_father;
	private ImageView orderform_address_arrows;
	private TextView orderform_station;
	// 用户配送信息
	private ViewGroup orderform_customerInfo;
	private ViewGroup orderform_customerInfo_inner;
	private TextView orderform_default_address_notice;
	// 用户信息
	private TextView orderform_name;
	private TextView orderform_sex;
	private TextView orderform_phone;
	private TextView orderform_address;

	private ListView listView;

	private ViewGroup orderform_coupon;
	private View orderform_coupon_view;

	// 账单选择
	private ToggleButton orderfrom_modle_bill;
	private ViewGroup orderfrom_modle_bill_choiceView;
	private RadioGroup orderfrom_modle_bill_radioGroup;
	private RadioButton orderfrom_modle_bill_person;
	private RadioButton orderfrom_modle_bill_company;
	private EditText orderfrom_modle_bill_edit;

	// 豆类数据
	private TextView orderform_beanNum;
	private TextView orderform_this_beanNum;
	private TextView orderform_beanfun_pay;
	private TextView orderform_this_beanfun_pay;
	private ToggleButton orderfrom_modle_peas;

	/**
	 * These three come from the launching intent's extras and are sent unchanged as request
	 * parameters by formationParameter.
	 */
	private String timeId;
	private int timeFrameId;
	private String cart;

	// 总金额
	private TextView orderform_money;
	private TextView orderform_freight;
	private TextView orderform_freight_notice;
	private TextView orderform_container;
	private TextView orderform_pay;

	// 使用的豆和钱
	private boolean peaToggIsChecked;
	/**
	 * Results of the latest calculateNeedMoney run, copied into weekOrderFormBean at its end.
	 */
	private int usedPeasNumber;
	private double peasOffsetMoney;

	private TextView orderform_submit;

	private ViewGroup orderform_reduction_father;

	private ViewGroup orderform_scrollView_father;

	private LinearLayout layout_failview;
	private Button upload_fail_btn;

	/**
	 * Read by the address click: 0 opens the address editor, any other value opens the address
	 * list. Only the result codes in onActivityResult change it.
	 */
	private int addressNum;

	/**
	 * Server totals saved once in mHandler. calculateNeedMoney overwrites the bean's own peas
	 * number and money with the amounts used, so these copies keep the full balance for later
	 * recalculations.
	 */
	private double allPeasMoeny;
	private int allPeasNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be found before initView and initData use them, and
		// initData must fill timeId, timeFrameId and cart before formationParameter sends them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		findViewById();
		initView();
		initData();
		formationParameter();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so an address passed in the launching intent is shown again each
		// time the screen comes back to the front.
		customerAddressBean = (MallCustomerAddressBean) getIntent()
				.getSerializableExtra("CustomerAddressBean");
		if (customerAddressBean != null) {

			orderform_name.setText(customerAddressBean.getName());
			orderform_phone.setText(customerAddressBean.getPhone());
			orderform_address.setText(customerAddressBean.getAddress());
		}
	}

	@Override
	protected void initData() {
		// Reads the previous screen's extras. getExtras returning null would throw here, so the
		// launcher must always pass a bundle.
		orderform_reduction_father.setVisibility(View.GONE);
		// 获取上个界面传递过来的数据
		Bundle bundle = this.getIntent().getExtras();
		timeId = bundle.getString("timeId");
		timeFrameId = bundle.getInt("timeFrameId");
		if (timeFrameId == 1) {
			buyType = "0";
		} else if (timeFrameId == 2) {
			buyType = "5";
		}
		cart = bundle.getString("carJson");

		submitBean = new MallWeekOrderFormSubmitBean();
		// Starting state of the submission: self pickup, personal invoice titled 个人, and no peas
		// used.
		submitBean.setFreightType("0");
		submitBean.setBillType("0");
		submitBean.setBillStr("个人");
		submitBean.setUsedPeas("0");

		adapterList = new ArrayList<MallWeekAdapterBean>();
		adapter = new MallWeekSubMenuAdapter(this, adapterList);
		listView.setAdapter(adapter);
		// 配送方式选择监听
		orderfrom_modle_distribution
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Every toggle listener from here on dereferences weekOrderFormBean, which
						// is set only in mHandler.succeed, so toggles must not fire before the
						// order data has loaded.
						weekOrderFormBean.getSubMoney();
						// This flag chooses the delivery or pickup freight in calculateNeedMoney
						// and enables the address click in onClick.
						boolean_orderfrom_modle_distribution = isChecked;
						if (boolean_orderfrom_modle_distribution) {
							submitBean.setFreightType("1");
							orderform_customerInfo.setVisibility(View.VISIBLE);
							orderform_station.setVisibility(View.GONE);
							orderform_address_arrows
									.setVisibility(View.VISIBLE);
							calculateNeedMoney();
							// With no saved address, the inner info block is hidden and the notice
							// asking for an address is shown instead.
							if (weekOrderFormBean.getCustomerAddressBean() == null) {
								orderform_customerInfo_inner
										.setVisibility(View.GONE);
								orderform_default_address_notice
										.setVisibility(View.VISIBLE);
							} else {
								orderform_customerInfo_inner
										.setVisibility(View.VISIBLE);
								orderform_default_address_notice
										.setVisibility(View.GONE);

								orderform_name
										.setText(weekOrderFormBean
												.getCustomerAddressBean()
												.getName());
								orderform_phone
										.setText(weekOrderFormBean
												.getCustomerAddressBean()
												.getPhone());
								// The address line joins region, mansion and street with no
								// separator, the same way onActivityResult builds it.
								orderform_address
										.setText(weekOrderFormBean
												.getCustomerAddressBean()
												.getRegion_name()
												+ weekOrderFormBean
														.getCustomerAddressBean()
														.getMansion_name()
												+ weekOrderFormBean
														.getCustomerAddressBean()
														.getAddress());
								orderform_sex
										.setText(weekOrderFormBean
												.getCustomerAddressBean()
												.getSex());

							}
						} else {
							submitBean.setFreightType("0");
							orderform_customerInfo.setVisibility(View.GONE);
							orderform_station.setVisibility(View.VISIBLE);
							orderform_address_arrows.setVisibility(View.GONE);

							calculateNeedMoney();
						}

					}
				});

		orderfrom_modle_peas
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Kept in a field because calculateNeedMoney reads it when other toggles
						// trigger a recalculation.
						peaToggIsChecked = isChecked;
						if (isChecked) {
							submitBean.setUsedPeas("1");
						} else {
							submitBean.setUsedPeas("0");
						}
						calculateNeedMoney();

					}
				});
		// 是否开具发票
		orderfrom_modle_bill
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the visibility of the choice view and the bill flag sent with the
						// order change here. The personal or company choice stays as last
						// selected.
						boolean_orderfrom_modle_bill = isChecked;
						if (isChecked) {
							submitBean.setBill("1");
							orderfrom_modle_bill_choiceView
									.setVisibility(View.VISIBLE);
						} else {
							submitBean.setBill("0");
							orderfrom_modle_bill_choiceView
									.setVisibility(View.GONE);
						}

					}
				});
		orderfrom_modle_bill_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.orderfrom_modle_bill_person) {
							billTypeCompany = false;
							orderfrom_modle_bill_edit.setVisibility(View.GONE);
							orderfrom_modle_bill_edit.setText("");

							submitBean.setBillType("0");
							submitBean.setBillStr("个人");

						} else if (checkedId == R.id.orderfrom_modle_bill_company) {
							orderfrom_modle_bill_edit.setVisibility(View.VISIBLE);
							// Pre-fills the text field with the invoice text saved by the last
							// company submission, if there is one.
							Map<String, Object> map = readDefaultInvoice();
							if (map.get("invoiceInfo") != null) {
								orderfrom_modle_bill_edit.setText(map.get(
										"invoiceInfo").toString());
							}
							billTypeCompany = true;

							submitBean.setBillType("1");
							// Takes the field's text at the moment of selection. Submitting on the
							// company path overwrites it with whatever the field holds then.
							submitBean.setBillStr(orderfrom_modle_bill_edit
									.getText().toString());
						}

					}
				});

		// Created before formationParameter runs, so mHandler can parse the reply.
		orderFormModel = new MallOrderFormModel();
	}

	@Override
	protected void findViewById() {
		orderform_scrollView_father = (ViewGroup) findViewById(R.id.orderform_scrollView_father);
		orderform_main_back = (ImageView) findViewById(R.id.orderform_main_back);
		orderform_scrollView = (ScrollView) findViewById(R.id.orderform_scrollView);
		orderfrom_modle_distribution = (ToggleButton) findViewById(R.id.orderfrom_modle_distribution);
		orderform_address_father = (ViewGroup) findViewById(R.id.orderform_address_father);
		orderform_station = (TextView) findViewById(R.id.orderform_station);
		orderform_address_arrows = (ImageView) findViewById(R.id.orderform_address_arrows);

		orderform_customerInfo = (ViewGroup) findViewById(R.id.orderform_customerInfo);
		orderform_default_address_notice = (TextView) findViewById(R.id.orderform_default_address_notice);
		orderform_customerInfo_inner = (ViewGroup) findViewById(R.id.orderform_customerInfo_inner);
		orderform_name = (TextView) findViewById(R.id.orderform_name);
		orderform_sex = (TextView) findViewById(R.id.orderform_sex);
		orderform_phone = (TextView) findViewById(R.id.orderform_phone);
		orderform_address = (TextView) findViewById(R.id.orderform_address);

		listView = (ListView) findViewById(R.id.orderform_foodListView);

		orderform_coupon = (ViewGroup) findViewById(R.id.orderform_coupon);
		orderform_coupon_view = findViewById(R.id.orderform_coupon_view);

		orderfrom_modle_peas = (ToggleButton) findViewById(R.id.orderfrom_modle_peas);
		orderform_beanNum = (TextView) findViewById(R.id.orderform_beanNum);
		orderform_this_beanNum = (TextView) findViewById(R.id.orderform_this_beanNum);
		orderform_beanfun_pay = (TextView) findViewById(R.id.orderform_beanfun_pay);
		orderform_this_beanfun_pay = (TextView) findViewById(R.id.orderform_this_beanfun_pay);

		orderfrom_modle_bill = (ToggleButton) findViewById(R.id.orderfrom_modle_bill);
		orderfrom_modle_bill_choiceView = (ViewGroup) findViewById(R.id.orderfrom_modle_bill_choiceView);
		orderfrom_modle_bill_radioGroup = (RadioGroup) findViewById(R.id.orderfrom_modle_bill_radioGroup);
		orderfrom_modle_bill_person = (RadioButton) findViewById(R.id.orderfrom_modle_bill_person);
		orderfrom_modle_bill_company = (RadioButton) findViewById(R.id.orderfrom_modle_bill_company);
		orderfrom_modle_bill_edit = (EditText) findViewById(R.id.orderfrom_modle_bill_edit);

		orderform_money = (TextView) findViewById(R.id.orderform_money);
		orderform_freight = (TextView) findViewById(R.id.orderform_freight);
		orderform_freight_notice = (TextView) findViewById(R.id.orderform_freight_notice);
		orderform_container = (TextView) findViewById(R.id.orderform_container);
		orderform_pay = (TextView) findViewById(R.id.orderform_pay);

		orderform_submit = (TextView) findViewById(R.id.orderform_submit);

		orderform_reduction_father = (ViewGroup) findViewById(R.id.orderform_reduction_father);

		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);

		// The retry button on the failure view sends the same load request again with the stored
		// parameters.
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 订单加载失败
				formationParameter();
			}
		});

	}

	@Override
	protected void initView() {
		orderform_address_father.setOnClickListener(this);
		// The coupon section is always hidden on this screen.
		orderform_coupon.setVisibility(View.GONE);
		orderform_coupon_view.setVisibility(View.GONE);
		orderform_submit.setOnClickListener(this);
		orderform_main_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.orderform_main_back:
			finish();
			break;

		case R.id.orderform_address_father:
			// The address row responds only in delivery mode. In pickup mode the click does
			// nothing.
			if (boolean_orderfrom_modle_distribution) {
				if (weekOrderFormBean.getCustomerAddressBean() == null) {
					// addressNum is 0 at start and after result code 62, so the editor opens.
					// After result code 65 it holds the count sent back, and the list opens with
					// no id to preselect.
					if (addressNum == 0) { // 地址从无到有
						intent = new Intent();
						intent.setClass(MallWeekOrderFormActivity.this,
								MallCustomerInfoEditActivity.class); // 地址添加按钮
						intent.putExtra("whichActivity", "OrderFormActivity");
						startActivityForResult(intent, 62);
					} else {
						intent = new Intent(MallWeekOrderFormActivity.this,
								MallCustomerAddressesActivity.class);
						intent.putExtra("hasId", false);
						startActivityForResult(intent, 62);
					}

				} else {
					// An address is already chosen, so its id is passed for the list to mark it.
					intent = new Intent(MallWeekOrderFormActivity.this,
							MallCustomerAddressesActivity.class);
					intent.putExtra("hasId", true);
					intent.putExtra("id",
							weekOrderFormBean.getCustomerAddressBean().getId());
					startActivityForResult(intent, 62);
				}
			}
			break;

		case R.id.orderform_submit:
			// initData always sets the freight type, so this check never fails after onCreate. "1"
			// means delivery; anything else falls through to the pickup branch.
			if (submitBean.getFreightType() != null) { // 配送
				if (submitBean.getFreightType().equals("1")) {
					// 设置订单信息
					weekOrderFormBean.setSubAllMoney(weekOrderFormBean
							.getSubMoney()
							+ weekOrderFormBean.getSendFreightMoney()
							+ weekOrderFormBean.getContainerMoney());
					// Delivery needs a chosen address. Without one, only a toast is shown and
					// nothing is sent.
					if (weekOrderFormBean.getCustomerAddressBean() != null) {
						if (boolean_orderfrom_modle_bill) {
							if (billTypeCompany) {
								String str = orderfrom_modle_bill_edit
										.getText().toString();
								// An empty field blocks the submission with a toast, so a company
								// invoice always carries text.
								if (str == null || str.equals("")) {
									showBottomToast("请输入您的发票信息");
								} else {
									// Saves the text so readDefaultInvoice can pre-fill it next
									// time the company option is chosen.
									recordDefaultInvoice(str);

									submitBean.setBillStr(str);
									submitBean
											.setWeekOrderFormBean(weekOrderFormBean);

									// Serialised after the bean is attached, so the JSON carries
									// the totals, address and peas values set just before.
									String submitJOSN = JSON
											.toJSONString(submitBean);
									// Every submit branch builds this same parameter map: login
									// phone and sid, the order JSON, buyType and the app version.
									Map<String, String> map1 = new HashMap<String, String>();
									map1.put("phone", LoginModel
											.getPhone(MallWeekOrderFormActivity.this));
									map1.put("sid", LoginModel
											.getSid(MallWeekOrderFormActivity.this));
									map1.put("subOrderJson", submitJOSN);
									map1.put("buyType", buyType);

									map1.put("appv", UtilUnit
											.getCurrentVersion(MallWeekOrderFormActivity.this));

									// Asynchronous POST; the outcome arrives in submitHandler, not
									// here.
									HttpRequest
											.getInstance()
											.request(MallWeekOrderFormActivity.this,
													RequestStatus.POST,
													submitHandler, map1,
													"submitWeekOrderForm_3_5");
								}
							} else {
								// Personal invoice: the bill string set by the radio listener or
								// by initData is sent as it stands.
								submitBean
										.setWeekOrderFormBean(weekOrderFormBean);

								String submitJOSN = JSON.toJSONString(submitBean);
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("phone", LoginModel
										.getPhone(MallWeekOrderFormActivity.this));
								map1.put("sid", LoginModel
										.getSid(MallWeekOrderFormActivity.this));
								map1.put("subOrderJson", submitJOSN);
								map1.put("buyType", buyType);
							
								map1.put("appv", UtilUnit
										.getCurrentVersion(MallWeekOrderFormActivity.this));

								HttpRequest
										.getInstance()
										.request(MallWeekOrderFormActivity.this,
												RequestStatus.POST,
												submitHandler, map1,
												"submitWeekOrderForm_3_5");
							}
						} else {
							submitBean.setWeekOrderFormBean(weekOrderFormBean);

							String submitJOSN = JSON.toJSONString(submitBean);
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("phone", LoginModel
									.getPhone(MallWeekOrderFormActivity.this));
							map1.put("sid", LoginModel
									.getSid(MallWeekOrderFormActivity.this));
							map1.put("subOrderJson", submitJOSN);
							map1.put("buyType", buyType);
						
							map1.put("appv", UtilUnit
									.getCurrentVersion(MallWeekOrderFormActivity.this));

							HttpRequest
									.getInstance()
									.request(MallWeekOrderFormActivity.this,
											RequestStatus.POST, submitHandler,
											map1,
											"submitWeekOrderForm_3_5");
						}
					} else {
						// Delivery without an address: warn and send nothing.
						showBottomToast("请输入您的配送地址信息");
					}
				} else { // 自提
					// 设置订单信息
					weekOrderFormBean.setSubAllMoney(weekOrderFormBean
							.getSubMoney()
							+ weekOrderFormBean.getSelfFreightMoney()
							+ weekOrderFormBean.getContainerMoney());

					if (boolean_orderfrom_modle_bill) {
						if (billTypeCompany) {
							String str = orderfrom_modle_bill_edit.getText()
									.toString();
							if (str == null || str.equals("")) {
								showBottomToast("请输入您的发票信息");
							} else {
								// Unlike the delivery branch, this branch does not call
								// recordDefaultInvoice, so the text is not kept as the default.
								submitBean.setBillStr(str);
								submitBean.setWeekOrderFormBean(weekOrderFormBean);

								String submitJOSN = JSON.toJSONString(submitBean);
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("phone", LoginModel
										.getPhone(MallWeekOrderFormActivity.this));
								map1.put("sid", LoginModel
										.getSid(MallWeekOrderFormActivity.this));
								map1.put("subOrderJson", submitJOSN);
								map1.put("buyType", buyType);
								
								map1.put("appv", UtilUnit
										.getCurrentVersion(MallWeekOrderFormActivity.this));

								HttpRequest
										.getInstance()
										.request(MallWeekOrderFormActivity.this,
												RequestStatus.POST,
												submitHandler, map1,
												"submitWeekOrderForm_3_5");
							}
						} else {
							submitBean.setWeekOrderFormBean(weekOrderFormBean);

							String submitJOSN = JSON.toJSONString(submitBean);
							Map<String, String> map1 = new HashMap<String, String>();
							map1.put("phone", LoginModel
									.getPhone(MallWeekOrderFormActivity.this));
							map1.put("sid", LoginModel
									.getSid(MallWeekOrderFormActivity.this));
							map1.put("subOrderJson", submitJOSN);
							map1.put("buyType", buyType);
							map1.put("appv", UtilUnit
									.getCurrentVersion(MallWeekOrderFormActivity.this));

							HttpRequest.getInstance().request(
									MallWeekOrderFormActivity.this,
									RequestStatus.POST, submitHandler, map1,
									"submitWeekOrderForm_3_5");
						}
					} else {
						submitBean.setWeekOrderFormBean(weekOrderFormBean);

						String submitJOSN = JSON.toJSONString(submitBean);
						Map<String, String> map1 = new HashMap<String, String>();
						map1.put("phone", LoginModel
								.getPhone(MallWeekOrderFormActivity.this));
						map1.put("sid", LoginModel
								.getSid(MallWeekOrderFormActivity.this));
						map1.put("subOrderJson", submitJOSN);
						map1.put("buyType", buyType);
					
						map1.put("appv", UtilUnit
								.getCurrentVersion(MallWeekOrderFormActivity.this));

						HttpRequest.getInstance().request(
								MallWeekOrderFormActivity.this,
								RequestStatus.POST, submitHandler, map1,
								"submitWeekOrderForm_3_5");

					}
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Filled in onStart from the launching intent, and used only there to show the name, phone and
	 * address.
	 */
	private MallCustomerAddressBean customerAddressBean;
	/**
	 * Handles the reply to formationParameter's load request: success renders the order, failure
	 * shows the retry view.
	 */
	private Handler mHandler = new HttpHandler(this) {
		protected void start(String desc, boolean isShow) {
			// Ignores the arguments passed in and always shows the same loading text with the
			// indicator on.
			super.start("加载中...", true);
		};

		protected void succeed(Object msg) {
			super.succeed(msg);
			try {
				if (msg != null) {
					layout_failview.setVisibility(View.GONE);
					String josnStr = msg.toString();
					// Any exception while parsing or rendering below, including a null bean, is
					// caught and shown as a parse-failure toast.
					weekOrderFormBean = orderFormModel.resolveWeekJson(josnStr);

					// Shows the server's default station only if it is non-empty; the cab name set
					// a few lines below then replaces it.
					if (weekOrderFormBean.getDefultStation() != null
							&& !weekOrderFormBean.getDefultStation().equals("")) {
						orderform_station.setText(weekOrderFormBean
								.getDefultStation());
					}

					// The whole menu package list goes into a single adapter entry together with
					// its time.
					list = weekOrderFormBean.getSubMenuPackageList();
					MallWeekAdapterBean adapterBean = new MallWeekAdapterBean();
					adapterBean.setList(list);
					adapterBean.setTime(weekOrderFormBean.getTime());
					adapterList.add(adapterBean);

					adapter.notifyDataSetChanged();

					// Called after notifyDataSetChanged so the new rows are counted.
					ListViewUtil.getTotalHeightofListView(listView);
					orderform_scrollView.smoothScrollTo(0, 0);

					// The station shown and stored on the bean is the locally saved cab name and
					// id, not the server's value.
					orderform_station
							.setText(LocationModle
									.getCabName(MallWeekOrderFormActivity.this));
					weekOrderFormBean
							.setDefultStation(LocationModle
									.getCabName(MallWeekOrderFormActivity.this));
					weekOrderFormBean.setStationId(LocationModle
							.getCabId(MallWeekOrderFormActivity.this));

					// At load time the peas views show the full balance; calculateNeedMoney later
					// fills the "this order" views.
					orderform_beanNum.setText(String.valueOf(weekOrderFormBean
							.getPeasNumber()));
					orderform_beanfun_pay
							.setText(String.valueOf(weekOrderFormBean
									.getPeasMoney()));

					// Snapshot taken before any recalculation overwrites the bean's peas values.
					allPeasMoeny = weekOrderFormBean.getPeasMoney();
					allPeasNum = weekOrderFormBean.getPeasNumber();

					orderform_money.setText(String.valueOf(weekOrderFormBean
							.getSubMoney()));

					// A null freight notice would throw here and end in the catch below.
					if (weekOrderFormBean.getFreightNotice().equals("")) {
						orderform_freight_notice.setVisibility(View.GONE);
					} else {
						orderform_freight_notice.setVisibility(View.VISIBLE);
						orderform_freight_notice.setText(weekOrderFormBean
								.getFreightNotice());
					}

					orderform_container.setText(String
							.valueOf(weekOrderFormBean.getContainerMoney()));
					orderform_freight.setText(String
							.valueOf(weekOrderFormBean.getSelfFreightMoney()));

					// The first amount to pay assumes self pickup and no peas, matching the
					// defaults set in initData, before any toggle has run calculateNeedMoney.
					orderform_pay.setText(UtilUnit.lastTwo(weekOrderFormBean
							.getSubMoney()
							+ weekOrderFormBean.getSelfFreightMoney()
							+ weekOrderFormBean.getContainerMoney()));

					weekOrderFormBean
							.setSubTrueMoney(weekOrderFormBean.getSubMoney()
									+ weekOrderFormBean.getSelfFreightMoney()
									+ weekOrderFormBean.getContainerMoney());

					// The form becomes visible only after everything above has been filled in.
					orderform_scrollView_father.setVisibility(View.VISIBLE);

				}
			} catch (Exception e) {
				Toast.makeText(MallWeekOrderFormActivity.this, "数据解析失败",
						Toast.LENGTH_SHORT).show();
			}
		};

		// A failed load hides the form and shows the failure view, whose button calls
		// formationParameter again.
		protected void failed(Object msg) {
			super.failed(msg);
			orderform_scrollView_father.setVisibility(View.GONE);
			// 订单加载失败
			layout_failview.setVisibility(View.VISIBLE);
		};

	};

	/**
	 * Handles the reply to order submission. The reply text is handed to PayModel, and the pay
	 * screen reads it from there.
	 */
	private Handler submitHandler = new HttpHandler(this) {
		protected void start(String desc, boolean isShow) {
			super.start("加载中...", true);
		}

		protected void succeed(Object msg) {
			super.succeed(msg);
			try {
				if (msg != null) {
					String josnStr = msg.toString();
					// PayModel is filled before the pay screen opens, so the pay data is ready
					// when PayWeekActivity starts.
					PayModel.getInstance().initPayBean(josnStr);
					openActivity(PayWeekActivity.class);
				}
			} catch (Exception e) {
				Toast.makeText(MallWeekOrderFormActivity.this, "数据解析失败",
						Toast.LENGTH_SHORT).show();
			}
		};

		// On failure only the base handling runs; the form stays as it was so the user can submit
		// again.
		protected void failed(Object msg) {
			super.failed(msg);

		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three outcomes from the address screens started with code 62: RESULT_OK brings a chosen
		// address, result code 62 clears the address and resets addressNum, and result code 65
		// clears it and takes addressNum from the extras.
		if (requestCode == 62
				&& resultCode == Activity.RESULT_OK) {
			// data and its CustomerAddressBean extra are assumed present when the result is
			// RESULT_OK.
			Bundle bundle = data.getExtras();
			orderform_scrollView.smoothScrollTo(0, 0);
			MallCustomerAddressBean mcab = (MallCustomerAddressBean) bundle
					.getSerializable("CustomerAddressBean");

			orderform_name.setText(mcab.getName());
			orderform_phone.setText(mcab.getPhone());
			orderform_address.setText(mcab.getRegion_name()
					+ mcab.getMansion_name() + mcab.getAddress());
			orderform_sex.setText(mcab.getSex());
			orderform_customerInfo_inner.setVisibility(View.VISIBLE);
			orderform_default_address_notice.setVisibility(View.GONE);
			// Storing the address on the bean lets the delivery submit checks pass and places it
			// in the order JSON.
			weekOrderFormBean.setCustomerAddressBean(mcab);
		} else if (requestCode == 62
				&& resultCode == 62) {
			// Resetting to 0 makes the next address click open the editor.
			addressNum = 0;
			orderform_scrollView.smoothScrollTo(0, 0);

			weekOrderFormBean.setCustomerAddressBean(null);
			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);

		} else if (requestCode == 62
				&& resultCode == 65) {
			// Defaults to 0 when the extra is missing, which again routes the next click to the
			// editor.
			addressNum = data.getIntExtra("addressNum", 0);
			orderform_scrollView.smoothScrollTo(0, 0);
			weekOrderFormBean.setCustomerAddressBean(null);

			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * [构造httpRequest所需要的参数]
	 */
	private void formationParameter() {

		// Builds the load request from login data, the app version, the saved cab id and the three
		// values read in initData.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", LoginModel.getPhone(this));
		map.put("sid", LoginModel.getSid(this));

		map.put("appv", UtilUnit.getCurrentVersion(this));
		map.put("cabId", LocationModle.getCabId(this));
		map.put("timeId", timeId);
		// The int is turned into a string by concatenating it with an empty string, for example 2
		// becomes "2".
		map.put("timeFrameId", timeFrameId + "");
		map.put("cart", cart);

		// Runs on create and on every retry; each success appends another entry to adapterList.
		HttpRequest.getInstance().request(this, RequestStatus.POST, mHandler,
				map, "getWeekOrderForm_3_5");

	}

	/**
	 * [计算配送费]
	 */
	private void calculateNeedMoney() {
		// needPayMoney is subtotal + freight + container, where freight depends on the delivery
		// toggle. The peas balance is then used up to that amount.
		double allMoney = weekOrderFormBean.getSubMoney();

		double freight;
		double needPayMoney;
		if (boolean_orderfrom_modle_distribution) { // 配送费
			freight = weekOrderFormBean.getSendFreightMoney();
			orderform_freight.setText(String.valueOf(freight));
			needPayMoney = allMoney + freight
					+ weekOrderFormBean.getContainerMoney();
		} else { // 自提
			freight = weekOrderFormBean.getSelfFreightMoney();
			orderform_freight.setText(String.valueOf(freight));
			needPayMoney = allMoney + freight
					+ weekOrderFormBean.getContainerMoney();
		}
		// 如果使用豆
		double truePay = 0;
		if (peaToggIsChecked) {

			// needPayMoney>peasMoeny
			if (needPayMoney > allPeasMoeny) {
				orderform_this_beanNum.setText(allPeasNum + "");
				orderform_this_beanfun_pay.setText(allPeasMoeny + "");
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = needPayMoney - allPeasMoeny;

			} else if (needPayMoney == allPeasMoeny) {
				orderform_this_beanNum.setText(allPeasNum + "");
				orderform_this_beanfun_pay.setText(allPeasMoeny + "");
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = needPayMoney - allPeasMoeny;

			} else if (needPayMoney < allPeasMoeny) {
				// needPayMoney * peaRatio
				int remainPeasNumber = (int) (weekOrderFormBean.getPeasRatio() * needPayMoney);
				orderform_this_beanNum.setText(remainPeasNumber + "");
				orderform_this_beanfun_pay.setText(needPayMoney + "");

				usedPeasNumber = remainPeasNumber;
				peasOffsetMoney = needPayMoney;
				truePay = 0;

			}
		} else {
			// Peas off: nothing is offset and the full amount is due.
			orderform_this_beanNum.setText("0");
			orderform_this_beanfun_pay.setText("0");

			usedPeasNumber = 0;
			peasOffsetMoney = 0;
			truePay = needPayMoney;
		}
		// lastTwo formats the amount for display; the unformatted value is stored on the bean
		// below.
		orderform_pay.setText(UtilUnit.lastTwo(truePay));
		// 设置订单信息
		weekOrderFormBean.setPeasNumber(usedPeasNumber);
		weekOrderFormBean.setPeasMoney(peasOffsetMoney);
		weekOrderFormBean.setSubTrueMoney(truePay);
	}

	/**
	 * [读取发票信息]
	 */
	private Map<String, Object> readDefaultInvoice() {
		// Reads one key from the DefaultInvoice preferences; initData treats a null value as
		// nothing saved.
		String[] keys = new String[] { "invoiceInfo" };
		Map<String, Object> map = SharedPreferencesUtil.getInstance().read(
				MallWeekOrderFormActivity.this, "DefaultInvoice", keys);

		return map;
	}

	/**
	 * [记录发票信息]
	 */
	private boolean recordDefaultInvoice(String invoiceInfo) {
		// Written to the same preferences name and key that readDefaultInvoice reads.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoiceInfo", invoiceInfo);

		boolean flag = SharedPreferencesUtil.getInstance().save(
				MallWeekOrderFormActivity.this, "DefaultInvoice", map);

		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		MobclickAgent.onEvent(MallWeekOrderFormActivity.this,
				"MallWeekOrderFormActivity");
	}
}
