/*
 * Builds the takeout order confirmation screen. It posts the cart to the getOrderFormNoWeb_3_5
 * endpoint, parses the reply into a TakeOutOrderFormBean, and fills the views from it in initView.
 * The delivery, peas and invoice toggles, together with the address and coupon screens opened
 * through startActivityForResult, change that shared bean and the submit bean. Each change then
 * runs through changeDelieverMoneyShow, calculateNeedMoney or getNeedPeaMoney to recompute
 * freight, pea offset and the amount due. Every dish picks a date and time in a sliding drawer,
 * and the fee of each chosen slot is kept per dish position and summed into the freight. On submit
 * the inputs are checked and the submit bean is sent as JSON; the reply fills the pay model before
 * PayActivity opens.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Arith;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.WrapSlidingDrawer;
import com.jalranex.ifood.basecommon.view.wheelview.JPDatePickerLayout;
import com.jalranex.ifood.basecommon.view.wheelview.OnWheelChangedListener;
import com.jalranex.ifood.basecommon.view.wheelview.WheelView;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.TakeOutSubMenuAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutDateTimeListBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.CheckMoneyBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutCheckedTicketBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutOrderFormBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubMenuBean;
import com.jalranex.ifood.module.takeout.orderform.bean.takeout.TakeOutSubmitOrderFormBean;
import com.jalranex.ifood.module.takeout.orderform.dialog.BindUserPhoneDialog;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutOrderFormModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's time-selecter callback, so a tap on a dish row arrives in clickPosition
 * with that row's index.
 */
public class TakeOutOrderFormActivity extends BaseActivity implements View.OnClickListener,
		TakeOutSubMenuAdapter.onClickTimeSelecter {


	/**
	 * Cart JSON taken from the launch extras; it is sent unchanged with the load request, with the
	 * submit request and to the coupon screen.
	 */
	private String carJson;
	/**
	 * Read from the extras as an int and kept as its decimal string, because the request params
	 * and the coupon bundle take strings.
	 */
	private String orderType;
	/**
	 * Read by getNeedPeaMoney and calculateNeedMoney to choose between spending peas and paying
	 * the full amount.
	 */
	private boolean peaToggIsChecked;// 乐豆开关的状态
	/**
	 * Stays null until mHandler.succeed parses the load reply. After that the freight, pea and pay
	 * figures shown on screen are written back into it, so it carries the latest totals into the
	 * submit JSON.
	 */
	private TakeOutOrderFormBean orderFormBean;// 总的display bean
	/**
	 * Filled in onStart from an address bean passed in the launch intent, if there is one.
	 */
	private TakeOutCustomerAddressBean customerAddressBean;// 用户的地址bean

	private ViewGroup orderform_scrollView_father;
	private ImageView orderform_main_back;
	private ScrollView orderform_scrollView;
	// 外卖开关是否选中
	private boolean boolean_orderfrom_modle_distribution;
	// 外卖开关
	private ToggleButton orderfrom_modle_distribution;
	// 外卖站点
	private TextView orderform_station;
	// 外卖配送地址的父容器
	private ViewGroup orderform_address_father;
	// 默认地址提示
	private TextView orderform_default_address_notice;
	// 外卖配送地址的内容容器
	private ViewGroup orderform_customerInfo_inner;
	// 外卖配送地址箭头
	private ImageView orderform_address_arrows;
	// 配送地址
	private ViewGroup orderform_customerInfo;// 外卖模式下的配送地址
	/**
	 * Invoice row and its divider line, shown or hidden together in initView by the reply's
	 * invoice flag.
	 */
	private RelativeLayout orderfrom_modle_bill_rl;
	private View orderfrom_modle_bill_wire;
	// 送货人姓名
	private TextView orderform_name;
	// 送货人电话
	private TextView orderform_phone;
	// 送货人性别
	private TextView orderform_sex;
	// 送货人地址
	private TextView orderform_address;
	// 商品列表
	private ListView listView;
	// 优惠券
	private ViewGroup orderform_coupon;
	/**
	 * Coupon label; calculateNeedMoney sets its prompt text when no coupon result has come back
	 * yet.
	 */
	private TextView orderform_ticket;
	// 所有优惠券的金额
	private TextView orderform_ticket_value;
	// 乐豆的开关
	private ToggleButton orderfrom_modle_peas;
	// 乐豆的数目
	private TextView orderform_beanNum;
	// 乐豆的抵消金额
	private TextView orderform_beanfun_pay;
	// 本次 乐豆的数目
	private TextView orderform_this_beanNum;
	// 本次 乐豆的抵消金额
	private TextView orderform_this_beanfun_pay;

	// 发票 开关
	private ToggleButton orderfrom_modle_bill;
	// 发票 选择栏
	private ViewGroup orderfrom_modle_bill_choiceView;
	/**
	 * Person/company choice whose listener sets the bill type and bill text in the submit bean.
	 */
	private RadioGroup orderfrom_modle_bill_radioGroup;
	/**
	 * Company invoice title box; it is prefilled from the saved default invoice and must be
	 * non-empty when a company invoice is submitted.
	 */
	private EditText orderfrom_modle_bill_edit;

	private TextView orderform_container;
	private TextView orderform_money;
	private TextView orderform_freight;
	private TextView orderform_freight_notice;
	private TextView orderform_reduction;
	private TextView orderform_pay;
	private TextView orderform_submit;
	/**
	 * Retry view shown in place of the scroll content when loading or parsing fails; its button
	 * calls initData again.
	 */
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	/**
	 * Mirrors the invoice toggle; submit checks it to decide whether invoice text has to be
	 * validated.
	 */
	private boolean boolean_orderfrom_modle_bill;
	/**
	 * True while the company radio is selected; only then does submit read and require the title
	 * box text.
	 */
	private boolean billCompany = false;
	// 滑动抽屉
	private WrapSlidingDrawer sd;
	// 商品列表的适配器
	private TakeOutSubMenuAdapter adapter;
	// 时间选择抽屉
	private JPDatePickerLayout pickerLayout;
	/**
	 * Index of the dish whose picker is open. The confirm button writes the chosen date and time
	 * back to this index, so it must not change while the drawer is open.
	 */
	private int checkPosition;
	// 可用时间
	private List<TakeOutDateTimeListBean> dateList = new ArrayList<TakeOutDateTimeListBean>();
	/**
	 * Time labels for the date shown in the picker; timerStrList2 holds the matching fee labels,
	 * and both lists are cleared and refilled together so index i of each describes the same slot.
	 */
	private List<String> timeStrList = new ArrayList<String>();
	private List<String> timerStrList2 = new ArrayList<String>();
	/**
	 * Copy of the parsed dish list that feeds the adapter. addAll copies references, so its items
	 * are the same objects as those in orderFormBean's dish list.
	 */
	private List<TakeOutSubMenuBean> list = new ArrayList<TakeOutSubMenuBean>();
	/**
	 * One entry per dish position, holding the fee of the slot chosen for that dish; the freight
	 * is the sum of these entries.
	 */
	private List<CheckMoneyBean> timeMoneyList = new ArrayList<CheckMoneyBean>();
	// 所有优惠券的金额
	private double allTicketMoney;
	// 所有优惠券的ID列表
	private List<TakeOutCheckedTicketBean> idList;
	// 提交参数数据类
	private TakeOutSubmitOrderFormBean submitOrderFormBean;
	// 是否有地址信息
	private int addressNum;
	// 是否是新店
	private int isNew;

	// 配送费合计
	private double deliveryMoney;
	/**
	 * Pea balance and its money value from the load reply. They are kept apart from the bean
	 * because the bean's pea fields are overwritten with the amount used this time.
	 */
	private double allPeasMoeny;
	private int allPeasNum;
	// 本次所使用的乐豆
	private int usedPeasNumber;
	// 乐豆折合
	private double peasOffsetMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		// The extras bundle must be present. A missing int extra for orderType or isNew reads as
		// 0.
		Bundle bundle = getIntent().getExtras();
		carJson = bundle.getString("carJson");
		orderType = String.valueOf(bundle.getInt("orderType"));
		isNew = bundle.getInt("isNew");

		// Views and the retry button are bound before the request starts; initView waits for the
		// reply, since it needs the parsed bean.
		findViewById();
		initData();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start. Only name, phone and the bare address field are shown here, while
		// onActivityResult also prefixes the area and mansion names.
		customerAddressBean = (TakeOutCustomerAddressBean) getIntent()
				.getSerializableExtra("CustomerAddressBean");
		if (customerAddressBean != null) {
			orderform_name.setText(customerAddressBean.getName());
			orderform_phone.setText(customerAddressBean.getPhone());
			orderform_address.setText(customerAddressBean.getAddress());
		}
	}

	@Override
	protected void findViewById() {
		pickerLayout = (JPDatePickerLayout) findViewById(R.id.jp_datepicker_layout);
		// The submit bean is created here; initView later sets its distribution type to "0",
		// pickup, as the starting mode.
		submitOrderFormBean = new TakeOutSubmitOrderFormBean();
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

		orderfrom_modle_bill_rl = (RelativeLayout) findViewById(R.id.orderfrom_modle_bill_rl);
		orderfrom_modle_bill_wire = findViewById(R.id.orderfrom_modle_bill_wire);
		orderform_name = (TextView) findViewById(R.id.orderform_name);
		orderform_sex = (TextView) findViewById(R.id.orderform_sex);
		orderform_phone = (TextView) findViewById(R.id.orderform_phone);
		orderform_address = (TextView) findViewById(R.id.orderform_address);
		listView = (ListView) findViewById(R.id.orderform_foodListView);
		orderform_coupon = (ViewGroup) findViewById(R.id.orderform_coupon);
		orderform_ticket = (TextView) findViewById(R.id.orderform_ticket);
		orderform_ticket_value = (TextView) findViewById(R.id.orderform_ticket_value);
		orderfrom_modle_peas = (ToggleButton) findViewById(R.id.orderfrom_modle_peas);
		orderform_beanNum = (TextView) findViewById(R.id.orderform_beanNum);
		orderform_beanfun_pay = (TextView) findViewById(R.id.orderform_beanfun_pay);
		orderform_this_beanNum = (TextView) findViewById(R.id.orderform_this_beanNum);
		orderform_this_beanfun_pay = (TextView) findViewById(R.id.orderform_this_beanfun_pay);

		orderfrom_modle_bill = (ToggleButton) findViewById(R.id.orderfrom_modle_bill);
		orderfrom_modle_bill_choiceView = (ViewGroup) findViewById(R.id.orderfrom_modle_bill_choiceView);
		orderfrom_modle_bill_radioGroup = (RadioGroup) findViewById(R.id.orderfrom_modle_bill_radioGroup);
		orderfrom_modle_bill_edit = (EditText) findViewById(R.id.orderfrom_modle_bill_edit);

		orderform_money = (TextView) findViewById(R.id.orderform_money);
		orderform_freight = (TextView) findViewById(R.id.orderform_freight);
		orderform_freight_notice = (TextView) findViewById(R.id.orderform_freight_notice);

		orderform_container = (TextView) findViewById(R.id.orderform_container);
		orderform_reduction = (TextView) findViewById(R.id.orderform_reduction);
		orderform_pay = (TextView) findViewById(R.id.orderform_pay);
		orderform_submit = (TextView) findViewById(R.id.orderform_submit);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview
				.findViewById(R.id.upload_fail_btn);
		// Retry resends the same load request; the retry view that holds this button is shown by
		// mHandler when loading fails.
		upload_fail_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		sd = (WrapSlidingDrawer) findViewById(R.id.orderform_sd);

		// Address, coupon, submit and back all route to onClick, which switches on the view id.
		orderform_address_father.setOnClickListener(this);
		orderform_coupon.setOnClickListener(this);
		orderform_submit.setOnClickListener(this);
		orderform_main_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Posts phone, session id, cab id, cart, order type and app version. The reply goes to
		// mHandler, whose succeed parses it and then calls initView.
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(this));
		params.put("sid", LoginModel.getSid(this));
		params.put("cabId", LocationModle.getCabId(this));
		params.put("carJson", carJson);
		params.put("orderType", orderType);
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mHandler,
				params, "getOrderFormNoWeb_3_5");

	}

	@Override
	protected void initView() {

		// The adapter is built over list, which succeed fills just before calling this method.
		adapter = new TakeOutSubMenuAdapter(this, list);
		listView.setAdapter(adapter);
		adapter.setTimeSelecter(this);
		if (orderFormBean.getDefultStation() != null
				&& !orderFormBean.getDefultStation().equals("")) {
			orderform_station.setText(orderFormBean.getDefultStation());
		}
		// Must run after setAdapter, because it measures the rows through the adapter so the whole
		// list fits inside the ScrollView.
		getTotalHeightofListView(listView);
		orderform_scrollView.smoothScrollTo(0, 0);

		// In initView the shown station and the bean's station are set to the locally saved cab,
		// replacing the default station text set just above.
		orderform_station.setText(LocationModle.getCabName(this));
		orderFormBean.setDefultStation(LocationModle.getCabName(this));
		orderFormBean.setStationId(LocationModle.getCabId(this));

		// The full pea balance is shown, and the used amounts start at 0 until the peas toggle or
		// a price change recomputes them.
		orderform_beanNum.setText(String.valueOf(orderFormBean.getPeasNumber()));
		orderform_beanfun_pay.setText(UtilUnit.lastTwo(orderFormBean
				.getPeasMoney()));
		allPeasNum = orderFormBean.getPeasNumber();
		allPeasMoeny = orderFormBean.getPeasMoney();
		orderform_this_beanNum.setText("0");
		orderform_this_beanfun_pay.setText("0");
		orderform_money.setText(UtilUnit.lastTwo(orderFormBean.getSubMoney()));// subMoney
		orderform_freight.setText(UtilUnit.lastTwo(orderFormBean
				.getFreightMoney()));// freightMoney
		// An empty freight notice hides the notice line; any other text shows it.
		if (orderFormBean.getFreightNotice().equals("")) {
			orderform_freight_notice.setVisibility(View.GONE);
		} else {
			orderform_freight_notice.setVisibility(View.VISIBLE);
			orderform_freight_notice.setText(orderFormBean.getFreightNotice());
		}
		// The invoice row shows only when the reply's invoice flag is "1"; otherwise the bill
		// toggle stays hidden and off.
		if (orderFormBean.getInvoice().equals("1")) {
			orderfrom_modle_bill_rl.setVisibility(View.VISIBLE);
			orderfrom_modle_bill_wire.setVisibility(View.VISIBLE);
		} else {
			orderfrom_modle_bill_rl.setVisibility(View.GONE);
			orderfrom_modle_bill_wire.setVisibility(View.GONE);
		}
		orderform_container.setText(UtilUnit.lastTwo(orderFormBean
				.getContainerMoney()));// containerMoney

		// isNew comes from the launch extras: 0 greys the reduction amount, and any other value
		// shows it in red.
		if (isNew == 0) {
			orderform_reduction.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.gray_black));
		} else {
			orderform_reduction.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.red));
		}
		orderform_reduction.setText("￥"
				+ UtilUnit.lastTwo(orderFormBean.getFavorableMoney()));// favorableMoney
		orderform_pay.setText(UtilUnit
				.lastTwo(orderFormBean.getSubTrueMoney()));// subTrueMoney
		orderform_scrollView_father.setVisibility(View.VISIBLE);

		// 外卖开关监听
		submitOrderFormBean.setDistributionType("0");
		// The freight is recomputed with the new mode's fees first. An open time drawer is then
		// closed, because its fee labels were built for the old mode. Distribution type "1" means
		// delivery with an address and "0" means pickup at the station.
		orderfrom_modle_distribution
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						boolean_orderfrom_modle_distribution = isChecked;
						changeDelieverMoneyShow();
						if (sd.isOpened()) {
							sd.animateClose();
						}
						if (boolean_orderfrom_modle_distribution) {
							submitOrderFormBean.setDistributionType("1");
							orderform_customerInfo.setVisibility(View.VISIBLE);
							orderform_station.setVisibility(View.GONE);
							orderform_address_arrows
									.setVisibility(View.VISIBLE);
							// 如果没有默认地址
							if (orderFormBean.getCustomerAddressBean() == null) {
								orderform_customerInfo_inner
										.setVisibility(View.GONE);
								orderform_default_address_notice
										.setVisibility(View.VISIBLE);
							} else {
								orderform_customerInfo_inner
										.setVisibility(View.VISIBLE);
								orderform_default_address_notice
										.setVisibility(View.GONE);

								// 送货人姓名
								orderform_name
										.setText(orderFormBean
												.getCustomerAddressBean()
												.getName());
								// 送货人电话
								orderform_phone
										.setText(orderFormBean
												.getCustomerAddressBean()
												.getPhone());
								// 送货人地址
								orderform_address
										.setText(orderFormBean
												.getCustomerAddressBean()
												.getAddressAreaName()
												+ orderFormBean
														.getCustomerAddressBean()
														.getMansionName()
												+ orderFormBean
														.getCustomerAddressBean()
														.getAddress());
								// 送货人性别
								orderform_sex.setText(orderFormBean
										.getCustomerAddressBean().getSex());
							}
						} else {
							submitOrderFormBean.setDistributionType("0");
							orderform_customerInfo.setVisibility(View.GONE);
							orderform_station.setVisibility(View.VISIBLE);
							orderform_address_arrows.setVisibility(View.GONE);
						}

					}
				});

		// Records the choice in the submit bean and in the flag that getNeedPeaMoney reads, then
		// recomputes the amount due.
		orderfrom_modle_peas
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						submitOrderFormBean.setUsePeas(isChecked);
						peaToggIsChecked = isChecked;
						getNeedPeaMoney();
					}
				});

		orderfrom_modle_bill
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The flag and the submit bean follow the toggle; bill type and bill text
						// keep whatever the radio group last set.
						boolean_orderfrom_modle_bill = isChecked;
						submitOrderFormBean.setBill(isChecked);
						if (isChecked) {
							orderfrom_modle_bill_choiceView
									.setVisibility(View.VISIBLE);
							submitOrderFormBean.setBill(true);
						} else {
							orderfrom_modle_bill_choiceView
									.setVisibility(View.GONE);
							submitOrderFormBean.setBill(false);
						}
					}
				});

		orderfrom_modle_bill_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Person clears the company text and sends type "0" with a fixed personal
						// title. Company shows the box, prefilled from the saved default, and
						// sends type "1"; its bill text is replaced at submit by whatever has been
						// typed by then.
						if (checkedId == R.id.orderfrom_modle_bill_person) {
							orderfrom_modle_bill_edit.setVisibility(View.GONE);
							orderfrom_modle_bill_edit.setText("");
							billCompany = false;

							submitOrderFormBean.setBillType("0");
							submitOrderFormBean.setBillStr("个人");

						} else if (checkedId == R.id.orderfrom_modle_bill_company) {
							orderfrom_modle_bill_edit
									.setVisibility(View.VISIBLE);
							Map<String, Object> defalutInvoice = readDefaultInvoice();
							if (null != defalutInvoice.get("invoiceInfo")) {
								orderfrom_modle_bill_edit
										.setText(defalutInvoice.get(
												"invoiceInfo").toString());
							}

							submitOrderFormBean
									.setBillStr(orderfrom_modle_bill_edit
											.getText().toString());
							billCompany = true;
							submitOrderFormBean.setBillType("1");
						}
					}
				});

	}

	long lastClick = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderform_main_back:// 返回
			finish();
			break;
		case R.id.orderform_address_father: {// 配送地址

			// The address row acts only in delivery mode. With no address bean, an addressNum of 0
			// opens the edit screen and any other value opens the address list with no id marked.
			// With a bean, the list opens with that bean's id marked; all three paths use request
			// code 62.
			if (boolean_orderfrom_modle_distribution) {
				if (orderFormBean.getCustomerAddressBean() == null) {
					if (addressNum == 0) {
						Intent intent = new Intent();
						intent.setClass(this,
								TakeOutCustomerInfoEditActivity.class);
						intent.putExtra("whichActivity", "OrderFormActivity");
						startActivityForResult(intent, 62);
					} else {
						Intent intent = new Intent(this,
								TakeOutCustomerAddressesActivity.class);
						intent.putExtra("hasId", false);
						startActivityForResult(intent, 62);
					}
				} else {
					Intent intent = new Intent(this,
							TakeOutCustomerAddressesActivity.class);
					intent.putExtra("hasId", true);
					intent.putExtra("id", orderFormBean
							.getCustomerAddressBean().getId());
					startActivityForResult(intent, 62);
				}
			}
		}
			break;

		case R.id.orderform_coupon:
			Intent intent = new Intent(this,
					TakeOutOrderFormTicketActivity.class);

			Bundle bundle = new Bundle();

			// With no chosen coupons the "no" flag goes straight onto the intent. With some, "yes"
			// and the list go into the bundle, which putExtras then merges into the same intent.
			if (idList == null || idList.size() <= 0) {

				intent.putExtra("idListHasValue", "no");
			} else {
				bundle.putString("idListHasValue", "yes");
				bundle.putSerializable("idList", (ArrayList<TakeOutCheckedTicketBean>) idList);

			}
			bundle.putString("carJson", carJson);
			bundle.putString("orderType", orderType);
			// The coupon screen gets the dish total after the full reduction, e.g. subMoney 50
			// with favorable 8 sends 42, formatted by UtilUnit.lastTwo.
			double subMoney = Arith.sub(orderFormBean.getSubMoney(), orderFormBean.getFavorableMoney());
			bundle.putString("subMoney", UtilUnit.lastTwo(subMoney));// 求减掉满减，之后的总额
			intent.putExtras(bundle);
			startActivityForResult(intent, 63);
			break;

		case R.id.orderform_submit:
			// Taps within 3000 ms of the last accepted submit are ignored.
			if(System.currentTimeMillis()-lastClick>3000){
			// Without a bound phone only the binding dialog shows. lastClick is left unchanged, so
			// the next tap is not blocked.
			if (TextUtils.isEmpty(LoginModel.getPhone(this))) {
				BindUserPhoneDialog bindUserPhoneDialog = new BindUserPhoneDialog(
						this);
				bindUserPhoneDialog.show();
			} else {
				MobclickAgent.onEvent(this, "take_orderform_submit_button");

				// Every dish needs a chosen time. A null or empty time on any dish stops the
				// submit with a toast asking for a delivery time.
				boolean allHasTime = true;
				for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
					if (orderFormBean.getSubMenuList().get(i).getTime() == null
							|| orderFormBean.getSubMenuList().get(i).getTime()
									.equals("")) {
						allHasTime = false;
						break;
					}
				}
				if (allHasTime) {
					// Attaches the bean so the JSON built in submitParameter carries the figures
					// calculated last.
					submitOrderFormBean.setOrderFormBean(orderFormBean);
					
					
					if (submitOrderFormBean.getDistributionType() != null) {

						// Pickup ("0") needs no address, and only a company invoice needs
						// non-empty text. On this branch the typed text is saved as the default
						// invoice before the empty check.
						if (submitOrderFormBean.getDistributionType().equals(
								"0")) {
							if (boolean_orderfrom_modle_bill) {
								if (billCompany) {
									String billStr = orderfrom_modle_bill_edit
											.getText().toString();
									recordDefaultInvoice(billStr);
									if (billStr == null || billStr.equals("")) {
										showBottomToast("请输入您的发票信息");
									} else {
										submitOrderFormBean
												.setBillStr(billStr);

										submitParameter();

									}
								} else {
									submitParameter();
								}
							} else {

								submitParameter();

							}
						}

						else {

							// Delivery needs an address bean, which comes from the launch data or
							// from the address screen result; the invoice rules then match the
							// pickup branch.
							if (orderFormBean.getCustomerAddressBean() == null) {
								showBottomToast("请添加您的配送地址信息");
							} else {

								if (boolean_orderfrom_modle_bill) {
									if (billCompany) {
										String billStr = orderfrom_modle_bill_edit
												.getText().toString();
										if (billStr == null
												|| billStr.equals("")) {
											showBottomToast("请输入您的发票信息");
										} else {
											submitOrderFormBean
													.setBillStr(billStr);

											submitParameter();
										}
									} 

									else {
										submitParameter();
									}

								}

								else {

									submitParameter();

								}

							}

						}
					}

				} else {
					showBottomToast("请选择配送时间");
				}
				lastClick=System.currentTimeMillis();
			}
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code -1 is Activity.RESULT_OK. The chosen address is shown with area, mansion and
		// address, and it is stored on the bean that the delivery submit checks.
		if (requestCode == 62 && resultCode == -1) {// 选择或填写了地址之后回来的
			orderform_scrollView.smoothScrollTo(0, 0);
			TakeOutCustomerAddressBean customerAddressBean = (TakeOutCustomerAddressBean) data.getExtras()
					.getSerializable("CustomerAddressBean");
			orderform_name.setText(customerAddressBean.getName());
			orderform_phone.setText(customerAddressBean.getPhone());
			orderform_address.setText(customerAddressBean.getAddressAreaName()
					+ customerAddressBean.getMansionName()
					+ customerAddressBean.getAddress());
			orderform_sex.setText(customerAddressBean.getSex());
			orderform_customerInfo_inner.setVisibility(View.VISIBLE);
			orderform_default_address_notice.setVisibility(View.GONE);
			orderFormBean.setCustomerAddressBean(customerAddressBean);
		} else if (requestCode == 62 && resultCode == 62) {// 没有选择地址回来
			addressNum = 0;
			orderform_scrollView.smoothScrollTo(0, 0);
			orderFormBean.setCustomerAddressBean(null);
			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);

		} else if (requestCode == 62 && resultCode == 65) {// 没有默认地址
			addressNum = data.getIntExtra("addressNum", 0);
			orderform_scrollView.smoothScrollTo(0, 0);
			orderFormBean.setCustomerAddressBean(null);
			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);

		} else if (requestCode == 63 && resultCode == -1) {

			// The returned coupon list and total replace the earlier choice; the bean's coupon
			// list is updated before the due is recomputed.
			Bundle bundle = data.getExtras();
			idList = (List<TakeOutCheckedTicketBean>)bundle
					.getSerializable("idList");
			
			
			allTicketMoney = bundle.getDouble("allTicketMoney");
			orderFormBean.setCoupon(idList);
			calculateNeedMoney();// 计算优惠金额

		}
	}

	private void getNeedPeaMoney() {
		double truePay = 0;
		// The due before peas is sub + freight + container - favorable - coupons, e.g. 30 + 5 + 2
		// - 3 - 4 = 30.
		double needPayMoneyButTicket = Arith.sub( // 卡券抵扣 优惠券抵扣
				Arith.sub(
						Arith.add(
								Arith.add(orderFormBean.getSubMoney(),orderFormBean.getFreightMoney()),
								orderFormBean.getContainerMoney()),
						orderFormBean.getFavorableMoney()),
				allTicketMoney);
		// 乐豆开关打开时，按应付金额与乐豆可抵金额的大小关系计算
		// 应付金额<=0 时不抵扣乐豆

		if(peaToggIsChecked){
		
			// With the toggle on: a due of 0 or less uses no peas and pays 0. A due above the pea
			// value uses all peas and pays the rest (due 30 with peas worth 10 pays 20). An equal
			// due uses all peas and pays 0. A smaller due pays 0 and uses due × peasRatio peas cut
			// to an int, e.g. 30 × 100 = 3000.
			if (needPayMoneyButTicket <=  0) {
				usedPeasNumber = 0;
				peasOffsetMoney = 0;
				truePay = 0;
				orderform_this_beanNum.setText("0");
				orderform_this_beanfun_pay.setText("0.0");
			} 
			 else if (needPayMoneyButTicket > allPeasMoeny) {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = Arith.sub(needPayMoneyButTicket, allPeasMoeny);

				orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
				orderform_this_beanfun_pay.setText(UtilUnit
						.lastTwo(peasOffsetMoney));
			}

			else if (needPayMoneyButTicket == allPeasMoeny) {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = 0;

				orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
				orderform_this_beanfun_pay.setText(UtilUnit
						.lastTwo(peasOffsetMoney));
			}

			else if (needPayMoneyButTicket < allPeasMoeny) {
				int remainPeasNumber = (int) Arith.mul(needPayMoneyButTicket,
						orderFormBean.getPeasRatio());

				usedPeasNumber = remainPeasNumber;
				peasOffsetMoney = needPayMoneyButTicket;
				truePay = 0;

				orderform_this_beanNum
						.setText(String.valueOf(remainPeasNumber));
				orderform_this_beanfun_pay.setText(UtilUnit
						.lastTwo(needPayMoneyButTicket));
			}

			// The bean's pea fields now hold the amount used this time, not the balance; the
			// balance stays in allPeasNum and allPeasMoeny for later recomputes.
			orderFormBean.setPeasNumber(usedPeasNumber);
			orderFormBean.setPeasMoney(peasOffsetMoney);
			orderform_pay.setText(UtilUnit.lastTwo(truePay));
			orderFormBean.setSubTrueMoney(truePay);
		}
		else{
			
			
			// With the toggle off, a negative due disables the peas toggle, and the pay is the due
			// clamped at 0, e.g. -2 shows 0.
			if (needPayMoneyButTicket < 0) {
				orderfrom_modle_peas.setEnabled(false);
			} else {
				orderfrom_modle_peas.setEnabled(true);
			}
			usedPeasNumber = 0;
			peasOffsetMoney = 0;
			truePay = needPayMoneyButTicket < 0 ? 0 : needPayMoneyButTicket;
			orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay.setText(UtilUnit.lastTwo(peasOffsetMoney));
			orderFormBean.setPeasNumber(usedPeasNumber);
			orderFormBean.setPeasMoney(peasOffsetMoney);
			orderform_pay.setText(UtilUnit
					.lastTwo(truePay));
			orderFormBean.setSubTrueMoney(truePay);
		}
		
	}

	private void calculateNeedMoney() {
		// 计算当前需要用到的金额， 减去优惠金额、减去优惠券、减去乐豆、加上配送费、餐盒费
		double truePay ;
		// Re-enabled first, so a toggle that an earlier negative due disabled can be used again
		// once the due is back to zero or more.
		orderfrom_modle_peas.setEnabled(true);
		// Same due formula as getNeedPeaMoney, using the freight and coupon total set just before
		// this call.
		double needPayMoneyButTicket = Arith.sub( 																										// 卡券抵扣 优惠券抵扣
				Arith.sub(
						Arith.add(
								Arith.add(orderFormBean.getSubMoney(),orderFormBean.getFreightMoney()),
								orderFormBean.getContainerMoney()),
						orderFormBean.getFavorableMoney()),
				allTicketMoney);
		// On a negative due the toggle is disabled only while it is off, so a checked toggle can
		// still be switched off; no peas are used and the pay is 0.
		if (needPayMoneyButTicket < 0) {  
			
			
			
			if(!peaToggIsChecked){
				orderfrom_modle_peas.setEnabled(false);
			}
			
			usedPeasNumber = 0;
			peasOffsetMoney = 0;
			truePay = 0;
			orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay
					.setText(UtilUnit.lastTwo(peasOffsetMoney));
		} 
		else if (peaToggIsChecked) {
			// The offset is recomputed from the peas available: the whole bill when they cover
			// it, otherwise all peas are used and the rest is paid.
			if (allPeasMoeny >= needPayMoneyButTicket) {

				// The pea count needed is due × peasRatio passed through UtilUnit.lastNo, e.g. due
				// 12 at ratio 100 gives lastNo of 1200.
				int needPeasNumber = UtilUnit.lastNo(Arith.mul(
						needPayMoneyButTicket, orderFormBean.getPeasRatio()));
				usedPeasNumber = needPeasNumber;
				peasOffsetMoney = needPayMoneyButTicket;
				truePay = 0;
			} else {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = Arith.sub(needPayMoneyButTicket,peasOffsetMoney);
			}
			orderform_this_beanNum
					.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay.setText(UtilUnit
					.lastTwo(peasOffsetMoney));
		} else {
			orderform_this_beanNum.setText("0");
			orderform_this_beanfun_pay.setText("0");
			usedPeasNumber = 0;
			peasOffsetMoney = 0;
			truePay = needPayMoneyButTicket;
		}
		
		// With no coupon result yet, the prompt text shows and the amount is hidden. With a
		// result, the amount is hidden only when both the total and the list are empty, and
		// otherwise shows as minus the total.
		if(idList!=null){
			if(0==allTicketMoney&&idList.size()==0){
				orderform_ticket_value.setVisibility(View.GONE);
			}
			else{
				orderform_ticket_value.setVisibility(View.VISIBLE);
				orderform_ticket_value.setText("-"+UtilUnit.lastTwo(allTicketMoney));
			}
		}
		else{
			orderform_ticket_value.setVisibility(View.GONE);
			orderform_ticket.setText("选择优惠券");
		}

		orderform_pay.setText(UtilUnit.lastTwo(truePay));
		
		
		
		// The used peas and final pay are stored on the bean, and its JSON goes out at submit.
		orderFormBean.setPeasNumber(usedPeasNumber);
		orderFormBean.setPeasMoney(peasOffsetMoney);
		orderFormBean.setSubTrueMoney(truePay);
	}

	/**
	 * subAllMoney leaves out coupons and peas: sub + freight + container - favorable, e.g. 30 + 5
	 * + 2 - 3 = 34.
	 */
	private void submitParameter() {

		// 修改订单的金额
		Double subAllMoney = Arith.sub(
				Arith.add(
						Arith.add(orderFormBean.getSubMoney(),
								orderFormBean.getFreightMoney()),orderFormBean.getContainerMoney()),
				orderFormBean.getFavorableMoney());
		orderFormBean.setSubAllMoney(subAllMoney);

		// Package lists are copied back from TakeOutOrderFormModel.oldBean by index. This needs
		// oldBean's dish list to be no longer than orderFormBean's and in the same order, or
		// get(i) throws.
		List<TakeOutSubMenuBean> takeOutSubMenuBeans = TakeOutOrderFormModel.oldBean.getSubMenuList();
		for (int i = 0; i < takeOutSubMenuBeans.size(); i++) {
			List<TakeOutPackageBean> subMenuPackageList = takeOutSubMenuBeans.get(i).getSubMenuPackageList();
			orderFormBean.getSubMenuList().get(i).setSubMenuPackageList(subMenuPackageList);
		}
		// submitOrderFormBean holds orderFormBean since onClick, so the JSON carries the freight,
		// pea and pay values computed last.
		String objToJsonStr = JSON.toJSONString(submitOrderFormBean);

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(this));
		params.put("sid", LoginModel.getSid(this));
		params.put("orderFormJson", objToJsonStr);
		params.put("carJson", carJson);
		params.put("orderType", orderType);
		params.put("cabId", LocationModle.getCabId(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));

		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST,
				submitHandler, params, "submitOrderFormNoWeb_3_5");

	}

	/**
	 * Each row is built through getView and measured with unspecified specs. The height is the sum
	 * of the rows + divider × (count - 1), e.g. 3 rows of 100 px with a 2 px divider give 304;
	 * with no rows it comes to minus one divider height.
	 */
	private void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter != null) {
			// 判断是否有Adapter
			int totalHeight = 0;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View mView = mAdapter.getView(i, null, listView);
				mView.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// 计算listview item布局的宽高
				totalHeight += mView.getMeasuredHeight();
				Log.w("HEIGHT" + i, String.valueOf(totalHeight));
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	@Override
	public void clickPosition(int position) {
		// Called by the adapter on a row tap. Only a dish with a non-empty date list opens the
		// picker.
		checkPosition = position;
		if (list.get(checkPosition).getDateList().size() > 0) {
			// 有时间选择
			dateList.clear();// 把所有的时间和事件都清空掉，以防重复使用
			dateList.addAll(list.get(checkPosition).getDateList());
			// 用于存日期数据
			List<String> dateStrList = new ArrayList<String>();

			for (int i = 0; i < dateList.size(); i++) {
				dateStrList.add(dateList.get(i).getDatePickerBean()
						.getFullDate());
			}

			// The dish's stored date index is reused as the default, and an index past the end
			// falls back to 0. The stored time index is used as it is.
			int datedefaultPosition = orderFormBean.getSubMenuList()
					.get(checkPosition).getDatePosition();
			if (datedefaultPosition > list.get(checkPosition).getDateList()
					.size() - 1) {
				// 如果数据越界了，就显示第一条
				datedefaultPosition = 0;
			}

			// 日期选择数据初始化
			pickerLayout.initDateData(dateStrList);
			// 日期选择器选中默认位置
			pickerLayout.dateAdapter.currentValue = datedefaultPosition;
			pickerLayout.dateWv.setCurrentItem(datedefaultPosition);
			pickerLayout.dateAdapter
					.setNewChangedPosition(datedefaultPosition);
			pickerLayout.dateAdapter.notifyToRefresh();
			timeStrList.clear();
			timerStrList2.clear();

			// Each slot gets its time text and a fee label. Pickup uses the self-delivery fee and
			// delivery the send-delivery fee, matching what confirm charges.
			for (int i = 0; i < dateList.get(datedefaultPosition)
					.getTimePickerList().size(); i++) {
				if (!boolean_orderfrom_modle_distribution) {
					timeStrList.add(dateList.get(datedefaultPosition)
							.getTimePickerList().get(i).getTime());
					timerStrList2.add("￥"
							+ UtilUnit.lastTwo(dateList
									.get(datedefaultPosition)
									.getTimePickerList().get(i)
									.getSelfDeliveryMoney()));
				} else {
					timeStrList.add(dateList.get(datedefaultPosition)
							.getTimePickerList().get(i).getTime());
					timerStrList2.add("￥"
							+ UtilUnit.lastTwo(dateList
									.get(datedefaultPosition)
									.getTimePickerList().get(i)
									.getSendDeliveryMoney()));
				}
			}

			int timedefaultPosition = orderFormBean.getSubMenuList()
					.get(checkPosition).getTimePosition();
			if (timedefaultPosition > dateList.get(datedefaultPosition)
					.getTimePickerList().size() - 1) {
				// 时间下标越界时不做处理
			}

			pickerLayout.initTimeData(timeStrList, timerStrList2);
			pickerLayout.timeAdapter.currentValue = timedefaultPosition;
			pickerLayout.timeWv.setCurrentItem(timedefaultPosition);
			pickerLayout.timeAdapter.notifyToRefresh();

			// When the date wheel moves, the time and fee labels are rebuilt for the new date and
			// the time wheel resets to the first slot. The delivery flag is read at the moment of
			// the change.
			pickerLayout.dateWv.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					Log.d("fcc", "newValue" + String.valueOf(newValue));
					timeStrList.clear();
					timerStrList2.clear();
					for (int i = 0; i < dateList.get(newValue)
							.getTimePickerList().size(); i++) {
						if (!boolean_orderfrom_modle_distribution) {
							timeStrList.add(dateList.get(newValue)
									.getTimePickerList().get(i).getTime());
							timerStrList2.add("￥"
									+ UtilUnit.lastTwo(dateList.get(newValue)
											.getTimePickerList().get(i)
											.getSelfDeliveryMoney()));
						} else {
							timeStrList.add(dateList.get(newValue)
									.getTimePickerList().get(i).getTime());
							timerStrList2.add("￥"
									+ UtilUnit.lastTwo(dateList.get(newValue)
											.getTimePickerList().get(i)
											.getSendDeliveryMoney()));
						}
					}
					pickerLayout.initTimeData(timeStrList, timerStrList2);
					pickerLayout.timeAdapter.currentValue = 0;
					pickerLayout.timeWv.setCurrentItem(0);
					pickerLayout.timeAdapter.notifyToRefresh();

				}
			});

			// The drawer opens first, then showDateTimePicker wires the cancel and confirm buttons
			// for this dish.
			sd.animateOpen();

			showDateTimePicker();

		}
	}

	private void showDateTimePicker() {
		// Cancel closes the drawer without touching the dish, the fees or the totals.
		pickerLayout.cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sd.animateClose();

			}
		});

		pickerLayout.confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheel positions and the matching date and time ids are stored on the dish at
				// checkPosition; the ids go out with the submit JSON.
				int datePosition = pickerLayout.dateWv.getCurrentItem();
				int timePosition = pickerLayout.timeWv.getCurrentItem();
				orderFormBean.getSubMenuList().get(checkPosition)
						.setDatePosition(datePosition);
				orderFormBean.getSubMenuList().get(checkPosition)
						.setTimePosition(timePosition);

				// 本时间的日期
				String dateStr = orderFormBean.getSubMenuList()
						.get(checkPosition).getDateList().get(datePosition)
						.getDatePickerBean().getDate();
				// 本时间的日期的ID值
				String selectedDateId = orderFormBean.getSubMenuList()
						.get(checkPosition).getDateList().get(datePosition)
						.getDatePickerBean().getDatePickerId();
				// 本时间的时间
				String timeStr = orderFormBean
						.getSubMenuList()
						.get(checkPosition)
						.getDateList()
						.get(datePosition)
						.getTimePickerList()
						.get(timePosition)
						.getTime();
				// 本时间的时间的ID值
				String selectedTimeId = orderFormBean
						.getSubMenuList()
						.get(checkPosition)
						.getDateList()
						.get(datePosition)
						.getTimePickerList()
						.get(timePosition)
						.getTimePickerId();

				orderFormBean.getSubMenuList().get(checkPosition)
						.setSelectedDatePickerId(selectedDateId);
				orderFormBean.getSubMenuList().get(checkPosition)
						.setSelectedTimePickerId(selectedTimeId);

				// The fee for the chosen slot follows the current mode, the same rule used for the
				// picker's labels.
				double money;
				if (!boolean_orderfrom_modle_distribution) {
					money = orderFormBean. // 添加配送费
							getSubMenuList()
							.get(checkPosition)
							.getDateList()
							.get(datePosition)
							.getTimePickerList().get(timePosition)
							.getSelfDeliveryMoney();
				} else {
					money = orderFormBean. // 添加配送费
							getSubMenuList()
							.get(checkPosition)
							.getDateList()
							.get(datePosition)
							.getTimePickerList().get(timePosition)
							.getSendDeliveryMoney();
				}
				// 判断 list列表中是否已经有这个position了，如果有，就更新金额
				// 如果没有，就插入就好了

				if (timeMoneyList.size() != 0) {
					boolean hasValue = false;

					for (int i = 0; i < timeMoneyList.size(); i++) {
						// 如果有此item
						if (timeMoneyList.get(i).getPosition() == checkPosition) {

							hasValue = true;
							break;
						}
					}
					if (hasValue) {
						for (int i = 0; i < timeMoneyList.size(); i++) {
							// 如果有此item
							if (timeMoneyList.get(i).getPosition() == checkPosition) {

								timeMoneyList.get(i).setMoney(money);

								break;
							}

						}

					} else {
						CheckMoneyBean checkMoneyBean = new CheckMoneyBean();
						checkMoneyBean.setMoney(money);
						checkMoneyBean.setPosition(checkPosition);
						// 没有
						timeMoneyList.add(checkMoneyBean);

					}

				} else {
					CheckMoneyBean checkMoneyBean = new CheckMoneyBean();
					checkMoneyBean.setMoney(money);
					checkMoneyBean.setPosition(checkPosition);
					// 没有
					timeMoneyList.add(checkMoneyBean);

				}

				// The freight is rebuilt from zero as the sum of all entries, then shown and
				// stored on the bean.
				deliveryMoney = 0;
				for (int i = 0; i < timeMoneyList.size(); i++) {
					deliveryMoney = Arith.add(deliveryMoney, timeMoneyList
							.get(i).getMoney());
				}

				orderform_freight
						.setText(UtilUnit.lastTwo(deliveryMoney));
				orderFormBean.setFreightMoney(deliveryMoney);

				// Runs after setFreightMoney so the due uses the new freight. The dish's "date
				// time" text is set afterward, and submit checks it.
				calculateNeedMoney();// 计算优惠金额
				orderFormBean.getSubMenuList().get(checkPosition)
						.setTime(dateStr + " " + timeStr);
				adapter.notifyDataSetChanged();
				sd.animateClose();
			}
		});
	}

	/**
	 * Called when the delivery toggle changes. It re-prices every dish with a chosen time using
	 * that dish's stored date and time positions and the new mode's fee; dishes without a time add
	 * nothing.
	 */
	private void changeDelieverMoneyShow() {
		deliveryMoney = 0;
		for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
			if (orderFormBean.getSubMenuList().get(i).getTime() != null && !orderFormBean.getSubMenuList().get(i).getTime()
					.equals("")) {
				int datePosition = orderFormBean.getSubMenuList().get(i)
						.getDatePosition();
				int timePosition = orderFormBean.getSubMenuList().get(i)
						.getTimePosition();
				if (!boolean_orderfrom_modle_distribution) {
					// 转成自取模式后， 更换所有的配送费为自取费
					for (int k = 0; k < timeMoneyList.size(); k++) {
						if (i == timeMoneyList.get(k).getPosition()) {
							timeMoneyList
									.get(k)
									.setMoney(
											orderFormBean
													.getSubMenuList()
													.get(i)
													.getDateList()
													.get(datePosition)
													.getTimePickerList()
													.get(timePosition)
													.getSelfDeliveryMoney());

						}
					}

					deliveryMoney = Arith
							.add(deliveryMoney,
									orderFormBean.getSubMenuList()
											.get(i)
											.getDateList()
											.get(datePosition)
											.getTimePickerList()
											.get(timePosition)
											.getSelfDeliveryMoney());

				} else {
					for (int k = 0; k < timeMoneyList.size(); k++) {
						if (i == timeMoneyList.get(k).getPosition()) {
							timeMoneyList
									.get(k)
									.setMoney(
											orderFormBean
													.getSubMenuList()
													.get(i)
													.getDateList()
													.get(datePosition)
													.getTimePickerList()
													.get(timePosition)
													.getSendDeliveryMoney());

						}
					}

					deliveryMoney = Arith
							.add(deliveryMoney,
									orderFormBean.getSubMenuList()
											.get(i)
											.getDateList()
											.get(datePosition)
											.getTimePickerList()
											.get(timePosition)
											.getSendDeliveryMoney());
				}
			}
		}
		// Shown and stored before calculateNeedMoney, which reads the freight from the bean.
		orderform_freight.setText(UtilUnit.lastTwo(deliveryMoney));
		orderFormBean.setFreightMoney(deliveryMoney);
		calculateNeedMoney();// 计算优惠金额

	}

	@Override
	public void onStop() {
		super.onStop();
		// A drawer left open is closed when the screen stops.
		if (sd.isOpened()) {
			sd.animateClose();
		}
	}

	private Handler mHandler = new HttpHandler(this) {
		@Override
		protected void start(String response, boolean isShow) {
			// Shows a loading indicator with fixed loading text whatever arguments it receives.
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A null reply changes nothing. Otherwise the retry view is hidden, the reply is
			// parsed, and the dishes are copied into list for the adapter.
			if (object != null) {

				layout_failview.setVisibility(View.GONE);
				try {

					String josnStr = object.toString();
					orderFormBean = TakeOutOrderFormModel.getInstance()
							.resolveJson(josnStr);
					list.addAll(orderFormBean.getSubMenuList());// 把品类的列表复制出来
				} catch (Exception e) {
					Toast.makeText(TakeOutOrderFormActivity.this, "数据解析失败",
							Toast.LENGTH_SHORT).show();
					orderform_scrollView_father.setVisibility(View.GONE);
					layout_failview.setVisibility(View.VISIBLE);
					return;
				}
				// initView runs only when parsing succeeded; a parse failure shows the retry view
				// instead.
				initView();
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);

			// A failed request hides the content and shows the retry view, whose button reloads.
			orderform_scrollView_father.setVisibility(View.GONE);
			layout_failview.setVisibility(View.VISIBLE);
		}

	};
	private Handler submitHandler = new HttpHandler(this) {
		@Override
		protected void start(String response, boolean isShow) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				String josnStr = object.toString();
				// The pay model is filled from the reply before PayActivity opens, so the pay
				// screen can read it.
				PayModel.getInstance().initPayBean(josnStr);
				openActivity(PayActivity.class);
			}
		}

		@Override
		protected void failed(Object object) {
			// A failed submit does nothing beyond HttpHandler's own failure handling, and the
			// screen stays as it is.
			super.failed(object);
		}

	};

	/**
	 * Reads invoiceInfo from the "DefaultInvoice" preferences file. The company radio checks the
	 * value for null before using it.
	 */
	private Map<String, Object> readDefaultInvoice() {
		String[] params = { "invoiceInfo" };
		Map<String, Object> readResult = SharedPreferencesUtil.getInstance()
				.read(this, "DefaultInvoice", params);
		return readResult;
	}

	/**
	 * Writes the key that readDefaultInvoice reads back; the submit path calls it with the typed
	 * company title.
	 */
	private boolean recordDefaultInvoice(String invoiceInfo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("invoiceInfo", invoiceInfo);

		boolean recordResult = SharedPreferencesUtil.getInstance().save(this,
				"DefaultInvoice", params);
		return recordResult;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an analytics event on every resume.
		MobclickAgent.onEvent(this, "TakeOutOrderFormActivity");
	}
}
