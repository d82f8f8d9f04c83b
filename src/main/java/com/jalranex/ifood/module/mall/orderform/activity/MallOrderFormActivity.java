/*
 * Loads a mall order form from the server, shows it for editing, and posts the finished order. It
 * sends the cart JSON to the server and parses the reply into orderFormBean. It then shows the
 * goods rows, pickup or delivery mode, coupons, bean offset, invoice options and the price totals.
 * Each goods row gets a date and time from a sliding wheel picker; confirming a choice stores that
 * row's freight in timeMoneyList, sums the entries into the freight money and reruns
 * calculateNeedMoney, which writes the payable amount back into orderFormBean. On submit the
 * inputs are validated, and submitOrderFormBean, wrapping orderFormBean, is serialized with
 * fastjson and posted; success clears the local cart and opens the pay screen. orderFormBean stays
 * null until the first load reply is parsed, so the handlers that read it need that load to have
 * succeeded.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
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
import com.jalranex.ifood.module.mall.localshopcar.MallShopCarDishModel;
import com.jalranex.ifood.module.mall.orderform.adapter.MallSubMenuAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallDateTimeListBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallPackageBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallTimePickerBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallCheckMoneyBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallCheckedTicketBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallOrderFormBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallSubMenuBean;
import com.jalranex.ifood.module.mall.orderform.bean.takeout.MallSubmitOrderFormBean;
import com.jalranex.ifood.module.mall.orderform.model.MallOrderFormModel;
import com.jalranex.ifood.module.pay.PayActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.dialog.BindUserPhoneDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back button, address row, coupon row and submit button in one switch, and
 * receives row taps from MallSubMenuAdapter through clickPosition.
 */
public class MallOrderFormActivity extends BaseActivity implements OnClickListener, MallSubMenuAdapter.onClickTimeSelecter{
    /** 日期滚动 */
    private JPDatePickerLayout pickerLayout;

	/**
	 * Parent of the form content; hidden and swapped for layout_failview when the load request
	 * fails or its reply cannot be parsed, and shown again after a successful load.
	 */
	private ViewGroup orderform_scrollView_father;
	/** 顶部的返回按钮 */
	private ImageView orderform_main_back;
	/** 总的Scrollview */
	private ScrollView orderform_scrollView;
	/** (外卖)模式选择 */
	private ToggleButton orderfrom_modle_distribution;
	/** 取货站点或者地址 */
	private ViewGroup orderform_address_father;
	/**
	 * In pickup mode orderform_station shows the station name; in delivery mode the customer
	 * fields show the chosen address's name, sex, phone and address text.
	 */
	private TextView orderform_station, orderform_default_address_notice, orderform_name, orderform_sex, orderform_phone, orderform_address;
	/**
	 * The outer block is visible only in delivery mode; inside it the inner block is shown when an
	 * address is set, otherwise the default-address notice is shown instead.
	 */
	private ViewGroup orderform_customerInfo, orderform_customerInfo_inner;
	/**
	 * Shows the goods rows; its height is set by getTotalHeightofListView so the whole list is
	 * laid out inside the outer ScrollView.
	 */
	private ListView listView;
	/**
	 * Built on the shared field list, so rows added to list become visible after
	 * notifyDataSetChanged; the adapter reports row taps back through clickPosition.
	 */
	private MallSubMenuAdapter adapter;
	/** 优惠券 */
	private ViewGroup orderform_coupon;
	/** 给优惠券下的分线 */
	private View orderform_coupon_view;
	/**
	 * Reset to the coupon prompt text whenever calculateNeedMoney runs with no coupon list
	 * selected.
	 */
	private TextView orderform_ticket;

	/** 优惠总共减免含优惠券 */
	private TextView orderform_ticket_value;
	private LinearLayout orderform_ticket_ll;
	/** 发票栏 */
	private RelativeLayout orderfrom_modle_bill_rl;
	/**
	 * Divider shown and hidden together with orderfrom_modle_bill_rl, following the server's
	 * invoice flag.
	 */
	private View orderfrom_modle_bill_wire;
	/** 失败加载 */
	private LinearLayout layout_failview;

	/** 用豆子 */
	private ToggleButton orderfrom_modle_peas;
	/** 全部豆子的数量和金额 */
	private TextView orderform_beanNum, orderform_beanfun_pay;
	/** 本单使用的豆子数量和金额 */
	private TextView orderform_this_beanNum, orderform_this_beanfun_pay;
	/** 是否开发票 */
	private ToggleButton orderfrom_modle_bill;
	/**
	 * Visible only while the invoice toggle is on; holds the person/company choice and the title
	 * field.
	 */
	private ViewGroup orderfrom_modle_bill_choiceView;
	/** 个人和公司 */
	private RadioGroup orderfrom_modle_bill_radioGroup;
	private RadioButton orderfrom_modle_bill_person, orderfrom_modle_bill_company;
	/**
	 * Company invoice title; visible only for the company option, prefilled from the stored
	 * default, and read again at submit time.
	 */
	private EditText orderfrom_modle_bill_edit;
	/** 底部四种价格以及提交 */
	private TextView orderform_freight_notice, orderform_money, orderform_freight, orderform_container, orderform_reduction, orderform_pay, orderform_submit;
	/**
	 * Lives inside layout_failview and reruns the load request.
	 */
	private Button upload_fail_btn;
	/** 判断是个人还是公司，true为公司 */
	private boolean billCompany = false;

	/**
	 * The order of calls matters: views must be found before initData sets the adapter and
	 * listeners on them, and formationParameter must run after initData because it sends carJson,
	 * orderType and type read from the extras.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform);
		findViewById();
		initView();
		initData();
		formationParameter();
	}

	/**
	 * Holds pickerLayout; clickPosition opens it, and the cancel and confirm buttons, the mode
	 * toggle and onStop close it.
	 */
	private WrapSlidingDrawer sd;// 日期弹出层

	/**
	 * Runs on every start and reads the address from the intent that launched this screen, not
	 * from a result; when present, only the name, phone and address texts are filled.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// 填写地址返回
		customerAddressBean = (MallCustomerAddressBean) getIntent().getSerializableExtra("CustomerAddressBean");
		if (customerAddressBean != null) {
			orderform_name.setText(customerAddressBean.getName());
			orderform_phone.setText(customerAddressBean.getPhone());
			orderform_address.setText(customerAddressBean.getAddress());
		}
	}

	/**
	 * Set only in onStart; onActivityResult uses a local variable of the same name and stores its
	 * address in orderFormBean.
	 */
	private MallCustomerAddressBean customerAddressBean;
	/** Model层 */
	private MallOrderFormModel orderFormModel;
	/** 传入订单的JSON */
	private String carJson;
	/**
	 * Decimal text of the int extra, e.g. 2 becomes "2"; sent with the load, submit and coupon
	 * requests.
	 */
	private String orderType;
	/** 页面类型 */
	private int type;
	/** 存放日期 */
	private List<MallDateTimeListBean> dateList = new ArrayList<MallDateTimeListBean>();
	/** 存放时间（地址和时间处） */
	private List<String> timeStrList = new ArrayList<String>();
	/** 存放时间下的钱（地址和时间处） */
	private List<String> timeStrList2 = new ArrayList<String>();
	/** 各位置所选时间对应运费的列表 */
	private List<MallCheckMoneyBean> timeMoneyList;
	/** 为1时隐藏优惠券 */
	private String ms;
	/** 为0时减免金额显示灰色，否则显示红色 */
	private int isNew;
	/** 配送费 */
	private BigDecimal deliveryMoney;
	/** true为外卖；false为自取 */
	private boolean boolean_orderfrom_modle_distribution;
	/** 发票true,false */
	private boolean boolean_orderfrom_modle_bill;
	/** 商品、运费和餐盒费相加减去优惠后的金额 */
	private BigDecimal subAllMoney;
	/** 订单初始化bean */
	private MallOrderFormBean orderFormBean;
	/** 添加地址n个 */
	private int addressNum;

	/** tableView的适配器数据 */
	private List<MallSubMenuBean> list = new ArrayList<MallSubMenuBean>();

	/** 所在tableView位置 */
	private int checkPosition;

	/**
	 * Reads the launch extras with getInt, so any missing int key yields 0; the intent must carry
	 * extras or the bundle reads fail. Distribution type starts as "0", the same value the mode
	 * listener sets for pickup.
	 */
	@SuppressWarnings("unchecked")
	protected void initData() {
		timeMoneyList = new ArrayList<MallCheckMoneyBean>();
		Bundle bundle = getIntent().getExtras();
		carJson = bundle.getString("carJson");
		// Stored as text for the request maps; ms is converted the same way and later compared
		// with "1".
		orderType = String.valueOf(bundle.getInt("orderType"));
		type = bundle.getInt("activityType");
		ms = String.valueOf(bundle.getInt("ms"));
		isNew = bundle.getInt("isNew");
		submitOrderFormBean = new MallSubmitOrderFormBean();
		submitOrderFormBean.setDistributionType("0");
		// The adapter and mHandler share the same list object, which is why the load reply appends
		// into list instead of replacing it.
		adapter = new MallSubMenuAdapter(MallOrderFormActivity.this, list);
		listView.setAdapter(adapter);
        adapter.setTimeSelecter(this);

		// Any mode change can alter freight, because each time slot carries separate pickup and
		// delivery prices.
		orderfrom_modle_distribution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean_orderfrom_modle_distribution = isChecked;
				// Recomputes freight for the new mode before the views change; the flag above must
				// already hold the new value because changeDelieverMoneyShow picks prices by it.
				changeDelieverMoneyShow();
                // An open picker shows prices for the old mode, so it is closed rather than left
                // stale.
                if (sd.isOpened()) {
                    sd.animateClose();
                }
				if (boolean_orderfrom_modle_distribution) {
					submitOrderFormBean.setDistributionType("1");
					orderform_customerInfo.setVisibility(View.VISIBLE);
					orderform_station.setVisibility(View.GONE);
					orderform_address_arrows.setVisibility(View.VISIBLE);
					// Reads the loaded orderFormBean, so toggling before the load reply arrives
					// reaches a null bean.
					if (orderFormBean.getCustomerAddressBean()== null) {
						orderform_customerInfo_inner.setVisibility(View.GONE);
						orderform_default_address_notice.setVisibility(View.VISIBLE);
					} else {
						orderform_customerInfo_inner.setVisibility(View.VISIBLE);
						orderform_default_address_notice.setVisibility(View.GONE);
						orderform_name.setText(orderFormBean.getCustomerAddressBean().getName());
						orderform_phone.setText(orderFormBean.getCustomerAddressBean().getPhone());
						// Address text is the region name, mansion name and street address joined
						// with no separator.
						orderform_address.setText(orderFormBean.getCustomerAddressBean().getRegion_name() + orderFormBean.getCustomerAddressBean().getMansion_name() + orderFormBean.getCustomerAddressBean().getAddress());
						orderform_sex.setText(orderFormBean.getCustomerAddressBean().getSex());
					}
				} else {
					submitOrderFormBean.setDistributionType("0");
					orderform_customerInfo.setVisibility(View.GONE);
					orderform_station.setVisibility(View.VISIBLE);
					orderform_address_arrows.setVisibility(View.GONE);
				}
			}
		});
		/** 是否使用豆子 */
		orderfrom_modle_peas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				submitOrderFormBean.setUsePeas(isChecked);
				// Must be set before getNeedPeaMoney, which branches on this flag.
				peaToggIsChecked = isChecked;
				getNeedPeaMoney();
			}
		});
		/** 是否开发票 */
		orderfrom_modle_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Kept for the submit path, which asks for the title text only when an invoice is
				// wanted and the company option is chosen.
				boolean_orderfrom_modle_bill = isChecked;
				submitOrderFormBean.setBill(isChecked);
				if (isChecked) {
					orderfrom_modle_bill_choiceView.setVisibility(View.VISIBLE);
					submitOrderFormBean.setBill(true);
				} else {
					orderfrom_modle_bill_choiceView.setVisibility(View.GONE);
					submitOrderFormBean.setBill(false);
				}

			}
		});
		/** 是否是公司单子 */
		orderfrom_modle_bill_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Personal choice clears any typed title and stores type "0" with the personal
				// label as the invoice text.
				if (checkedId == R.id.orderfrom_modle_bill_person) {
					orderfrom_modle_bill_edit.setVisibility(View.GONE);
					orderfrom_modle_bill_edit.setText("");
					billCompany = false;
					submitOrderFormBean.setBillType("0");
					submitOrderFormBean.setBillStr("个人");
				} else if (checkedId == R.id.orderfrom_modle_bill_company) {
					orderfrom_modle_bill_edit.setVisibility(View.VISIBLE);
					// 读取默认的发票信息
					Map<String, Object> defalutInvoice = readDefaultInvoice();
					// A null entry means no default has been stored, and the field keeps its
					// current text.
					if (defalutInvoice.get("invoiceInfo") != null) {
						orderfrom_modle_bill_edit.setText(defalutInvoice.get("invoiceInfo").toString());
					}
					submitOrderFormBean.setBillStr(orderfrom_modle_bill_edit.getText().toString());
					billCompany = true;
					submitOrderFormBean.setBillType("1");
				}
			}
		});

		// Created after the listeners but before any reply can arrive, since mHandler.succeed
		// parses through it.
		orderFormModel = new MallOrderFormModel();
	}

	/**
	 * Serialized as the order body at submit; it carries the distribution type, bean use, invoice
	 * fields and, from submit onward, orderFormBean itself.
	 */
	private MallSubmitOrderFormBean submitOrderFormBean;
	/** 全部佣金的数量 */
	private int allPeasNum;
	/** 全部佣金的金额 */
	private BigDecimal allPeasMoeny;
	/** 这张订单用的佣金数量 */
	private int usedPeasNumber;
	/** 佣金抵消金额 */
	private BigDecimal peasOffsetMoney;
	/** 这宗订单用户优惠券的额度 */
	private BigDecimal allTicketMoney;
	/** 选中的优惠券列表 */
	private List<MallCheckedTicketBean> idList;
	/** 上次点击提交的时间 */
	long lastClick;

	private ImageView orderform_address_arrows;

	/**
	 * Overloads the Activity method name with no arguments; it must run after setContentView, and
	 * the retry button is looked up inside the failure layout.
	 */
	protected void findViewById() {
	    pickerLayout = (JPDatePickerLayout) findViewById(R.id.jp_datepicker_layout);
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
		orderform_ticket = (TextView) findViewById(R.id.orderform_ticket);
		orderform_ticket_value = (TextView) findViewById(R.id.orderform_ticket_value);
		orderfrom_modle_bill_rl = (RelativeLayout) findViewById(R.id.orderfrom_modle_bill_rl);
		orderfrom_modle_bill_wire = findViewById(R.id.orderfrom_modle_bill_wire);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		orderform_ticket_ll = (LinearLayout) findViewById(R.id.orderform_ticket_ll);
		orderform_coupon_view = findViewById(R.id.orderform_coupon_view);
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 请求网络
				formationParameter();
			}
		});
		orderfrom_modle_peas = (ToggleButton) findViewById(R.id.orderfrom_modle_peas);
		orderform_beanNum = (TextView) findViewById(R.id.orderform_beanNum);
		orderform_beanfun_pay = (TextView) findViewById(R.id.orderform_beanfun_pay);
		orderform_this_beanNum = (TextView) findViewById(R.id.orderform_this_beanNum);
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
		orderform_reduction = (TextView) findViewById(R.id.orderform_reduction);
		orderform_pay = (TextView) findViewById(R.id.orderform_pay);
		orderform_submit = (TextView) findViewById(R.id.orderform_submit);

		part_invoice_info_tv = (TextView) findViewById(R.id.part_invoice_info_tv);
		sd = (WrapSlidingDrawer) findViewById(R.id.orderform_sd);
	}

	/**
	 * All four views route to this activity's onClick, which switches on the view id.
	 */
	protected void initView() {
		orderform_address_father.setOnClickListener(this);
		orderform_coupon.setOnClickListener(this);
		orderform_submit.setOnClickListener(this);
		orderform_main_back.setOnClickListener(this);
	}

	/** 提交订单的请求回调 */
	private Handler submitHandler = new HttpHandler(this) {
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		// A reply that PayModel cannot parse only shows a toast; the cart is still cleared and the
		// pay screen still opens. A null reply does neither.
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				try {
					String josnStr = object.toString();
					PayModel.getInstance().initPayBean(josnStr);
				}catch (Exception e){
					Toast.makeText(MallOrderFormActivity.this,"数据解析失败",Toast.LENGTH_SHORT).show();
				}
				// Empties the static cart list held by MallShopCarDishModel, so the submitted
				// goods are no longer in the local cart.
				MallShopCarDishModel.shopCarBeans.clear();
				openActivity(PayActivity.class);
			}
		}

		protected void failed(Object object) {
			super.failed(object);
		};
	};

	/**
	 * Request code 62 is used for every address screen and 63 for the coupon screen;
	 * onActivityResult tells the replies apart by these codes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderform_main_back:
			finish();
			break;
		case R.id.orderform_address_father:
			// Address taps do nothing in pickup mode.
			if (boolean_orderfrom_modle_distribution) {
				//取配送地址
                if (orderFormBean.getCustomerAddressBean() == null) {
					// No current address and a zero address count open the edit screen for a new
					// address; a positive count opens the address list instead.
					if (addressNum == 0) {
						Intent intent = new Intent();
						intent.setClass(MallOrderFormActivity.this, MallCustomerInfoEditActivity.class);
						intent.putExtra("whichActivity", "OrderFormActivity");
						startActivityForResult(intent, 62);
					} else {
						Intent intent = new Intent(MallOrderFormActivity.this, MallCustomerAddressesActivity.class);
						intent.putExtra("hasId", false);
						startActivityForResult(intent, 62);
					}
				} else {
					// With a current address, the list screen gets its id so the selected entry
					// can be marked.
					Intent intent = new Intent(MallOrderFormActivity.this, MallCustomerAddressesActivity.class);
					intent.putExtra("hasId", true);
					intent.putExtra("id", orderFormBean.getCustomerAddressBean().getId());
					startActivityForResult(intent, 62);
				}
			}
			break;
		case R.id.orderform_coupon:
			// The no-coupon flag goes straight onto the intent while the other values go into the
			// bundle; putExtras later merges the bundle, so all of them arrive.
			Intent intent = new Intent(this, MallOrderFormTicketActivity.class);
			Bundle bundle = new Bundle();
			if (idList != null && idList.size() > 0) {
				bundle.putString("idListHasValue", "yes");
				bundle.putSerializable("idList", (ArrayList<MallCheckedTicketBean>) idList);
			} else {
				intent.putExtra("idListHasValue", "no");
			}
			bundle.putString("carJson", carJson);
			bundle.putString("orderType", orderType);
			// The coupon screen gets goods money minus favorable money, e.g. 50 minus 5 sent as
			// "45.00".
			bundle.putString("subMoney", PriceUtils.bdToStringWithTwoDecimal(PriceUtils.subtract(orderFormBean.getSubMoney(), orderFormBean.getFavorableMoney())));
			intent.putExtras(bundle);
			startActivityForResult(intent, 63);
			break;
		// 下单请求网络
		case R.id.orderform_submit:
		    // Clicks within 3000 ms of the last recorded click are ignored.
		    if(System.currentTimeMillis() - lastClick > 3*1000) {
                MobclickAgent.onEvent(this, "mall_orderform_submit_button");
                // 判断手机号码是否为空
                if (TextUtils.isEmpty(LoginModel.getPhone(this))) {
                    BindUserPhoneDialog bindUserPhoneDialog = new BindUserPhoneDialog(this);
                    bindUserPhoneDialog.show();
                    // Leaving here skips the lastClick update below, so a click after the phone
                    // dialog is not held back by the three-second window.
                    break;
                } else {
                    // 是否有时间
                    boolean allHasTime = true;
                    // Any row whose time is null or empty blocks the submit with the time prompt;
                    // an empty row list passes.
                    for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
                        if (orderFormBean.getSubMenuList().get(i).getTime() == null || orderFormBean.getSubMenuList().get(i).getTime()
                                .equals("")) {
                            allHasTime = false;
                            break;
                        }
                    }
                    if (allHasTime) {
                        // Attached before the mode checks so the serialized body carries the
                        // current prices, coupons, bean usage, address and row selections.
                        submitOrderFormBean.setOrderFormBean(orderFormBean);
                        /** 现场自取,不送去 */
                        if (submitOrderFormBean.getDistributionType() != null) {
                            if (submitOrderFormBean.getDistributionType().equals("0")) {
                                if (boolean_orderfrom_modle_bill) {
                                    if (billCompany) {
                                        String str = orderfrom_modle_bill_edit.getText().toString();
                                        // In the pickup path the typed title is saved as the
                                        // default before the emptiness check; the delivery path
                                        // below does not save it.
                                        recordDefaultInvoice(str);
                                        if (str == null || str.equals("")) {
                                            showBottomToast("请输入您的发票信息");
                                        } else {
                                            submitOrderFormBean.setBillStr(str);
                                            submitParameter();
                                        }
                                    } else {
                                        submitParameter();

                                    }
                                } else {// 无发票
                                    submitParameter();
                                }
                            } else {// 外卖配送，需要填写地址
                                // Delivery orders need an address set either by the load reply or
                                // by the address screens.
                                if (orderFormBean.getCustomerAddressBean()
                                        != null) {
                                    if (boolean_orderfrom_modle_bill) {
                                        if (billCompany) {
                                            String str = orderfrom_modle_bill_edit.getText().toString();
                                            if (str == null || str.equals("")) {
                                                showBottomToast("请输入您的发票信息");
                                            } else {
                                                submitOrderFormBean.setBillStr(str);
                                                submitParameter();
                                            }
                                        } else {
                                            submitParameter();
                                        }
                                    } else {// 无发票
                                        submitParameter();
                                    }
                                } else {
                                    showBottomToast("请添加您的配送地址信息");
                                }
                            }
                        }
                    } else {
                        showBottomToast("请选择配送时间");
                    }
                }
                // Recorded after every handled submit click, including clicks that only showed a
                // validation prompt.
                lastClick = System.currentTimeMillis();
            }
			break;
		}
	}

	/** 如果子的Actiity或者Fragment使用了startActivityForResult()并得到回调 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 填写地址返回
		if (requestCode == 62 && resultCode == RESULT_OK) {
			orderform_scrollView.smoothScrollTo(0, 0);
			MallCustomerAddressBean customerAddressBean = (MallCustomerAddressBean) data.getExtras().getSerializable("CustomerAddressBean");
			orderform_name.setText(customerAddressBean.getName());
			orderform_phone.setText(customerAddressBean.getPhone());
            String addressname = customerAddressBean.getAddressAreaName();
            // Prefers the area name plus mansion name when an area name is present, else falls
            // back to the region name and mansion_name fields.
            if (addressname==null || addressname.equalsIgnoreCase("")) {
                orderform_address.setText(customerAddressBean.getRegion_name() + customerAddressBean.getMansion_name() + customerAddressBean.getAddress());
            } else {
                orderform_address.setText(customerAddressBean.getAddressAreaName() + customerAddressBean.getMansionName() + customerAddressBean.getAddress());
            }
			orderform_sex.setText(customerAddressBean.getSex());
			orderform_customerInfo_inner.setVisibility(View.VISIBLE);
			orderform_default_address_notice.setVisibility(View.GONE);
			// The address is stored in orderFormBean because submit validation and the delivery
			// toggle read it from there.
			orderFormBean.setCustomerAddressBean(customerAddressBean);
		} else if (requestCode == 62 && resultCode == 62) {
			// Zero makes the next address tap open the edit screen for a new address.
			addressNum = 0;
			orderform_scrollView.smoothScrollTo(0, 0);
			orderFormBean.setCustomerAddressBean(null);
			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);
		} else if (requestCode == 62 && resultCode == 65) {
			// A nonzero count makes the next address tap open the address list without a
			// preselected id.
			addressNum = data.getIntExtra("addressNum", 0);
			orderform_scrollView.smoothScrollTo(0, 0);
			orderFormBean.setCustomerAddressBean(null);
			orderform_customerInfo_inner.setVisibility(View.GONE);
			orderform_default_address_notice.setVisibility(View.VISIBLE);
		} else if (requestCode == 63 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			idList = (List<MallCheckedTicketBean>) bundle.getSerializable("idList");

			// new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625; the totals are rounded
			// only when formatted to two decimals.
			allTicketMoney = new BigDecimal(bundle.getDouble("allTicketMoney"));

			orderFormBean.setCoupon(idList);
			// Coupon changes move the amount owed, so the bean offset and payable total are
			// recomputed.
			calculateNeedMoney();
		}
	}

	/** 是否使用佣金 */
	private boolean peaToggIsChecked;

	/** 切换是否使用佣金时计算需要支付的金额 */
	private void getNeedPeaMoney() {
		BigDecimal needPayMoneyButTicket;
		BigDecimal truePay = BigDecimal.ZERO;
		// allTicketMoney is subtracted here too, so it must already hold a value when the bean
		// toggle is first used.
		needPayMoneyButTicket = PriceUtils.subtract(
				PriceUtils.subtract(PriceUtils.add(PriceUtils.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()), orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney()),
						allTicketMoney);
		if (peaToggIsChecked) {
			// A negative amount owed uses no beans and shows zero to pay.
			if (PriceUtils.isSmallerThan(needPayMoneyButTicket, BigDecimal.ZERO)) {
				truePay = BigDecimal.ZERO;
				usedPeasNumber = 0;
				peasOffsetMoney = BigDecimal.ZERO;
				orderform_this_beanNum.setText("0");
				orderform_this_beanfun_pay.setText("0.0");
				handleInvoice("minus", BigDecimal.ZERO);
			} else if (PriceUtils.isGreaterThan(needPayMoneyButTicket, allPeasMoeny)) {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
				orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(peasOffsetMoney));
				handleInvoice("minus", peasOffsetMoney);
				truePay = PriceUtils.subtract(needPayMoneyButTicket, allPeasMoeny);
			} else if (PriceUtils.isEqualsTo(needPayMoneyButTicket, allPeasMoeny)) {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
				orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(peasOffsetMoney));
				handleInvoice("minus", peasOffsetMoney);
				truePay = BigDecimal.ZERO;
			} else if (PriceUtils.isSmallerThan(needPayMoneyButTicket, allPeasMoeny)) {
				// Beans cover everything, so the count is the amount owed times peasRatio,
				// converted by bdToInteger; e.g. 8.00 owed at ratio 100 gives 800 beans.
				int remainPeasNumber = PriceUtils.bdToInteger(PriceUtils.multiply(needPayMoneyButTicket, new BigDecimal(orderFormBean.getPeasRatio())));
				orderform_this_beanNum.setText(String.valueOf(remainPeasNumber));
				orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(needPayMoneyButTicket));
				handleInvoice("minus", needPayMoneyButTicket);
				usedPeasNumber = remainPeasNumber;
				peasOffsetMoney = needPayMoneyButTicket;
				truePay = BigDecimal.ZERO;
			}
			orderFormBean.setPeasNumber(usedPeasNumber);
			orderFormBean.setPeasMoney(peasOffsetMoney);
			orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(truePay));
			orderFormBean.setSubTrueMoney(truePay);
		} else {
			// With beans off, the toggle is disabled while coupons and discounts exceed the total,
			// since there is nothing left to offset.
			if (PriceUtils.isSmallerThan(needPayMoneyButTicket, BigDecimal.ZERO)) {
				orderfrom_modle_peas.setEnabled(false);
			} else {
				orderfrom_modle_peas.setEnabled(true);
			}
			usedPeasNumber = 0;
			peasOffsetMoney = BigDecimal.ZERO;
			// Payable is clamped at zero, e.g. an amount owed of -2.00 shows 0.00.
			truePay = PriceUtils.isSmallerThan(needPayMoneyButTicket, BigDecimal.ZERO) ? BigDecimal.ZERO : needPayMoneyButTicket;
			orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(peasOffsetMoney));
			handleInvoice("minus", peasOffsetMoney);
			orderFormBean.setPeasNumber(usedPeasNumber);
			orderFormBean.setPeasMoney(peasOffsetMoney);
			orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(truePay));
			orderFormBean.setSubTrueMoney(truePay);
		}
	}

	/** 计算真实需要支付的金额 */
	private void calculateNeedMoney() {

		orderfrom_modle_peas.setEnabled(true);
		BigDecimal truePay;
		BigDecimal needPayMoneyButTicket = PriceUtils.subtract(
				PriceUtils.subtract(PriceUtils.add(PriceUtils.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()), orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney()),
						allTicketMoney);
		// A negative amount owed zeroes the bean usage; the toggle is disabled only when it is
		// off, so a user who already switched beans on can still switch them off.
		if (PriceUtils.isSmallerThan(needPayMoneyButTicket, BigDecimal.ZERO)) {
			if (!peaToggIsChecked) {
				orderfrom_modle_peas.setEnabled(false);
			}
			usedPeasNumber = 0;
			peasOffsetMoney = BigDecimal.ZERO;
			orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(peasOffsetMoney));
			truePay = BigDecimal.ZERO;
		} else if (peaToggIsChecked) {
			// The offset is recomputed from the beans available: the whole amount owed when they
			// cover it, with the bean count from peasRatio; otherwise all beans and the rest is paid.
			if (!PriceUtils.isSmallerThan(allPeasMoeny, needPayMoneyButTicket)) {
				int needPeasNumber = PriceUtils.bdToInteger(PriceUtils.multiply(needPayMoneyButTicket, new BigDecimal(orderFormBean.getPeasRatio())));
				usedPeasNumber = needPeasNumber;
				peasOffsetMoney = needPayMoneyButTicket;
				truePay = BigDecimal.ZERO;
			} else {
				usedPeasNumber = allPeasNum;
				peasOffsetMoney = allPeasMoeny;
				truePay = PriceUtils.subtract(needPayMoneyButTicket, peasOffsetMoney);
			}
			orderform_this_beanNum.setText(String.valueOf(usedPeasNumber));
			orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(peasOffsetMoney));
		} else {
			orderform_this_beanNum.setText("0");
			orderform_this_beanfun_pay.setText("0");
			usedPeasNumber = 0;
			peasOffsetMoney = BigDecimal.ZERO;
			// No clamp is needed here because negative amounts were handled by the first branch.
			truePay = needPayMoneyButTicket;
		}
		// Any coupon result, even an empty list, shows the reduction line, e.g. "-4.00".
		if (idList != null) {
			orderform_ticket_value.setVisibility(View.VISIBLE);
			orderform_ticket_value.setText("-" + PriceUtils.bdToStringWithTwoDecimal(allTicketMoney));
		} else {
			orderform_ticket_value.setVisibility(View.GONE);
			orderform_ticket.setText("选择优惠券");
		}
		orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(truePay));
		orderFormBean.setPeasNumber(usedPeasNumber);
		orderFormBean.setPeasMoney(peasOffsetMoney);
		orderFormBean.setSubTrueMoney(truePay);
	}

	/**
	 * Reply handler for the load request; it fills every section of the form and keeps the bean
	 * totals for later offset calculations.
	 */
	private Handler mHandler = new HttpHandler(this) {

		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				layout_failview.setVisibility(View.GONE);
				String josnStr = object.toString();
				try{
					// If parsing throws, the retry view is shown and nothing below runs.
					orderFormBean = orderFormModel.resolveJson(josnStr);
				}catch (Exception e){
					Toast.makeText(MallOrderFormActivity.this,"数据解析有问题",Toast.LENGTH_SHORT).show();
					orderform_scrollView_father.setVisibility(View.GONE);
					layout_failview.setVisibility(View.VISIBLE);
					return;
				}
                // Shown only when present, but the station read from LocationModle below replaces
                // this text unconditionally.
                if(orderFormBean.getDefultStation() != null && !orderFormBean.getDefultStation().equals("")){
					orderform_station.setText(orderFormBean.getDefultStation());
                }
				// classifyPackage returns the same row objects in the same order, so a position in
				// list also indexes orderFormBean.getSubMenuList(); the picker code relies on
				// this.
				list.addAll(classifyPackage(orderFormBean.getSubMenuList()));
				adapter.notifyDataSetChanged();
				// Run after notifyDataSetChanged so the measurement sees the new rows.
				getTotalHeightofListView(listView);
				orderform_scrollView.smoothScrollTo(0, 0);

				// 设置站点
				orderform_station.setText(LocationModle.getCabName(MallOrderFormActivity.this));
				// Station name and id come from the locally stored location, not the reply, and
				// are sent with the order.
				orderFormBean.setDefultStation(LocationModle.getCabName(MallOrderFormActivity.this));
				orderFormBean.setStationId(LocationModle.getCabId(MallOrderFormActivity.this));
				// 设置佣金
				orderform_beanNum.setText(String.valueOf(orderFormBean.getPeasNumber()));
				orderform_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getPeasMoney()));
				// Kept apart because later calls overwrite orderFormBean's bean number and money
				// with this order's usage.
				allPeasNum = orderFormBean.getPeasNumber();
				allPeasMoeny = orderFormBean.getPeasMoney();
				orderform_this_beanNum.setText("0");
				orderform_this_beanfun_pay.setText("0");
				// 设置价格
				// 全部相加减去优惠
				subAllMoney = PriceUtils.subtract(PriceUtils.add(PriceUtils.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()), orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney());
				orderform_money.setText(PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getSubMoney()));
				orderform_freight.setText(PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getFreightMoney()));
				// The reply must provide a non-null freight notice; an empty one hides the notice
				// row.
				if (orderFormBean.getFreightNotice().equals("")) {
					orderform_freight_notice.setVisibility(View.GONE);
				} else {
					orderform_freight_notice.setVisibility(View.VISIBLE);
					orderform_freight_notice.setText(orderFormBean.getFreightNotice());
				}

				orderform_container.setText(PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getContainerMoney()));
				if (isNew == 0) {
					orderform_reduction.setTextColor(getBaseContext().getResources().getColorStateList(R.color.gray_black));
				} else {
					orderform_reduction.setTextColor(getBaseContext().getResources().getColorStateList(R.color.red));
				}
				orderform_reduction.setText("￥" + PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getFavorableMoney()));
				// Shows the server's payable amount until a local recompute replaces it.
				orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(orderFormBean.getSubTrueMoney()));
				orderform_scrollView_father.setVisibility(View.VISIBLE);
				// 判断是否开具发票:1为开具，其他不开具
				if (orderFormBean.getInvoice().equals("1")) {
					orderfrom_modle_bill_rl.setVisibility(View.VISIBLE);
					orderfrom_modle_bill_wire.setVisibility(View.VISIBLE);
				} else {
					orderfrom_modle_bill_rl.setVisibility(View.GONE);
					orderfrom_modle_bill_wire.setVisibility(View.GONE);
				}
				// ms为1时隐藏优惠券
				if (ms.equals("1")) {
					orderform_coupon_view.setVisibility(View.GONE);
					orderform_coupon.setVisibility(View.GONE);
				} else {
					orderform_coupon_view.setVisibility(View.VISIBLE);
					orderform_coupon.setVisibility(View.VISIBLE);
				}
				// Applies the invoice hint once the loaded invoiceMoney is known.
				handleInvoice("", BigDecimal.ZERO);
			}
		}

		// Swaps the form for the failure view, whose retry button calls formationParameter again.
		protected void failed(Object object) {
			super.failed(object);
			orderform_scrollView_father.setVisibility(View.GONE);
			layout_failview.setVisibility(View.VISIBLE);
		};
	};

	/** 请求订单数据 */
	private void formationParameter() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(MallOrderFormActivity.this));
		params.put("sid", LoginModel.getSid(this));
		params.put("cabId", LocationModle.getCabId(MallOrderFormActivity.this));
		params.put("carJson", carJson);
		params.put("orderType", orderType);
		params.put("type", "" + type);
		params.put("appv",UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(MallOrderFormActivity.this, HttpRequest.RequestStatus.POST, mHandler, params, "getMallOrderFormNoWeb_3_5");
	}

	private TextView part_invoice_info_tv;

	/** 根据是否可开发票显示发票提示 */
	private void handleInvoice(String flag, BigDecimal money) {

		if (orderFormBean.getInvoiceMoney().equals("")) {
			part_invoice_info_tv.setVisibility(View.GONE);
		} else {
			part_invoice_info_tv.setText("*只有支持开发票的商家才能提供发票");
			part_invoice_info_tv.setVisibility(View.VISIBLE);

		}
	}

	/** 点击提交时参数 */
	private void submitParameter() {
		BigDecimal subAllMoney = PriceUtils.subtract(PriceUtils.add(PriceUtils.add(orderFormBean.getSubMoney(), orderFormBean.getFreightMoney()), orderFormBean.getContainerMoney()), orderFormBean.getFavorableMoney());
		orderFormBean.setSubAllMoney(subAllMoney);
		submitOrderFormBean.setMarketingId(orderFormBean.getMarketingId());
		// fastjson serializes the nested orderFormBean as well, since submit attached it to this
		// bean first.
		String objToJsonStr = JSON.toJSONString(submitOrderFormBean);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(MallOrderFormActivity.this));
		params.put("sid", LoginModel.getSid(this));
		params.put("orderFormJson", objToJsonStr);
		params.put("carJson", carJson);
		params.put("orderType", orderType);
		params.put("type", type + "");
		params.put("cabId", LocationModle.getCabId(MallOrderFormActivity.this));
		params.put("appv",UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(MallOrderFormActivity.this, HttpRequest.RequestStatus.POST, submitHandler, params, "mallSubmitOrderFormNoWeb_3_5");
	}

	// 动态设置listView高度
	private void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;

		for (int i = 0; i < mAdapter.getCount(); i++) {

			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();
			// Logs the running total after each row.
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

		listView.setLayoutParams(params);
		listView.requestLayout();

	}

    /**
     * Row taps with no dates do nothing. Otherwise the date wheel is filled from the row's dates
     * at its default date position, which falls back to 0 when past the end. The time wheel takes
     * that date's slots, with prices chosen by the current mode. Then the drawer opens.
     */
    @Override
    public void clickPosition(int position) {
        checkPosition = position;
        if (list.get(checkPosition).getDateList().size() > 0) {

            // 日期
            dateList.clear();
            dateList.addAll(list.get(checkPosition).getDateList());
            List<String> dateStrList = new ArrayList<String>();
            for (int i = 0; i < dateList.size(); i++) {
                // The date wheel shows the full date text of each entry.
                dateStrList.add(dateList.get(i).getDatePickerBean().getFullDate());
            }
            int datedefaultPosition = list.get(checkPosition).getDefaultDatePosition();
            if (datedefaultPosition > list.get(checkPosition).getDateList().size() - 1) {
                datedefaultPosition = 0;// 超过长度，初始化位置

            }
            pickerLayout.initDateData(dateStrList);
            pickerLayout.dateAdapter.currentValue = datedefaultPosition;
            pickerLayout.dateAdapter.setNewChangedPosition( datedefaultPosition);
            pickerLayout.dateWv.setCurrentItem(datedefaultPosition);
            pickerLayout.dateAdapter.notifyToRefresh();

            // 时间
            timeStrList.clear();
            timeStrList2.clear();
            for (int i = 0; i < dateList.get(datedefaultPosition).getTimePickerList().size(); i++) {
                // The price column follows the mode: pickup prices when delivery is off, delivery
                // prices when it is on, each as "￥" plus two decimals.
                if (!boolean_orderfrom_modle_distribution) {
                    timeStrList.add(dateList.get(datedefaultPosition).getTimePickerList().get(i).getTime());
                    timeStrList2.add("￥" + PriceUtils.bdToStringWithTwoDecimal(dateList.get(datedefaultPosition).getTimePickerList().get(i).getSelfDeliveryMoney()));
                } else {
                    timeStrList.add(dateList.get(datedefaultPosition).getTimePickerList().get(i).getTime());
                    timeStrList2.add("￥" + PriceUtils.bdToStringWithTwoDecimal(dateList.get(datedefaultPosition).getTimePickerList().get(i).getSendDeliveryMoney()));
                }
            }
            int timedefaultPosition = dateList.get(datedefaultPosition).getDefaultTimePosition();
            if (timedefaultPosition > dateList.get(datedefaultPosition).getTimePickerList().size() - 1) {

            }
            pickerLayout.initTimeData(timeStrList, timeStrList2);
            pickerLayout.timeAdapter.currentValue = timedefaultPosition;
            pickerLayout.timeWv.setCurrentItem(timedefaultPosition);
            pickerLayout.timeAdapter.notifyToRefresh();

            // 滚动事件侦听
            pickerLayout.dateWv.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    timeStrList.clear();
                    timeStrList2.clear();
                    for (int i = 0; i < dateList.get(newValue).getTimePickerList().size(); i++) {
                        if (!boolean_orderfrom_modle_distribution) {
                            timeStrList.add(dateList.get(newValue).getTimePickerList().get(i).getTime());
                            timeStrList2.add("￥" + PriceUtils.bdToStringWithTwoDecimal(dateList.get(newValue).getTimePickerList().get(i).getSelfDeliveryMoney()));
                        } else {
                            timeStrList.add(dateList.get(newValue).getTimePickerList().get(i).getTime());
                            timeStrList2.add("￥" + PriceUtils.bdToStringWithTwoDecimal(dateList.get(newValue).getTimePickerList().get(i).getSendDeliveryMoney()));
                        }
                    }
                    int timedefaultPosition = 0;
                    pickerLayout.initTimeData(timeStrList, timeStrList2);
                    pickerLayout.timeAdapter.currentValue = timedefaultPosition;
                    pickerLayout.timeWv.setCurrentItem(0);
                    pickerLayout.timeAdapter.notifyToRefresh();
                }
            });

            sd.animateOpen();
            // Binds the cancel and confirm buttons for the row now open in the picker.
            showDateTimePicker();
        }

    }

    /**
     * setOnClickListener replaces the previous listeners, so each opening binds confirm to the
     * current checkPosition.
     */
    private void showDateTimePicker(){
        pickerLayout.cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sd.animateClose();

            }
        });

        pickerLayout.confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wheel indexes address the row's date list and that date's time slots directly.
                int datePosition = pickerLayout.dateWv.getCurrentItem();
                int timePosition = pickerLayout.timeWv.getCurrentItem();
                orderFormBean.getSubMenuList().get(checkPosition).setDatePosition(datePosition);
                orderFormBean.getSubMenuList().get(checkPosition).setTimePosition(timePosition);
                // 查询出这一时间的运费
                String dateStr = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getDatePickerBean().getDate();
                String selectedDateId = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getDatePickerBean()
                        .getDatePickerId();
                String timeStr = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getTimePickerList().get(timePosition)
                        .getTime();
                String selectedTimeId = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getTimePickerList().get(timePosition)
                        .getTimePickerId();
                // The chosen date and time ids are stored on the row and sent with the order.
                orderFormBean.getSubMenuList().get(checkPosition).setSelectedDatePickerId(selectedDateId);
                orderFormBean.getSubMenuList().get(checkPosition).setSelectedTimePickerId(selectedTimeId);
                BigDecimal money;
                // Freight uses the same mode split as the picker's price column.
                if (!boolean_orderfrom_modle_distribution) {
                    money = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getTimePickerList().get(timePosition)
                            .getSelfDeliveryMoney();
                } else {
                    money = orderFormBean.getSubMenuList().get(checkPosition).getDateList().get(datePosition).getTimePickerList().get(timePosition)
                            .getSendDeliveryMoney();
                }
                // Keeps one freight entry per row position: an existing entry is updated,
                // otherwise a new one is added.
                if (timeMoneyList.size() != 0) {
                    boolean hasValue = false;
                    for (int i = 0; i < timeMoneyList.size(); i++) {
                        if (timeMoneyList.get(i).getPosition() == checkPosition) {
                            hasValue = true;//重复
                            break;
                        }
                    }
                    if (hasValue) {
                        for (int i = 0; i < timeMoneyList.size(); i++) {
                            if (timeMoneyList.get(i).getPosition() == checkPosition) {
                                timeMoneyList.get(i).setMoney(money);
                                break;
                            }
                        }
                    } else {
                        MallCheckMoneyBean checkMoneyBean = new MallCheckMoneyBean();
                        checkMoneyBean.setMoney(money);
                        checkMoneyBean.setPosition(checkPosition);
                        timeMoneyList.add(checkMoneyBean);
                    }
                } else {
                    MallCheckMoneyBean checkMoneyBean = new MallCheckMoneyBean();
                    checkMoneyBean.setMoney(money);
                    checkMoneyBean.setPosition(checkPosition);
                    timeMoneyList.add(checkMoneyBean);
                }
                // Freight is the sum of all rows' entries, e.g. rows at 3.00 and 2.00 give 5.00;
                // reconfirming the first at 4.00 gives 6.00.
                deliveryMoney = BigDecimal.ZERO;
                for (int i = 0; i < timeMoneyList.size(); i++) {
                    deliveryMoney = PriceUtils.add(deliveryMoney, timeMoneyList.get(i).getMoney());
                }
                // 发票提示处理
                handleInvoice("add", deliveryMoney);
                orderform_freight.setText(PriceUtils.bdToStringWithTwoDecimal(deliveryMoney));
                orderFormBean.setFreightMoney(deliveryMoney);
                // The new freight changes the amount owed, so the payable total and bean offset
                // are recomputed.
                calculateNeedMoney();
                // 适配器显示
                orderFormBean.getSubMenuList().get(checkPosition).setTime(dateStr + " " + timeStr);
                adapter.notifyDataSetChanged();
                sd.animateClose();
            }
        });
    }

	/** 改动外卖和自取时的文本显示 */
	private void changeDelieverMoneyShow() {
		deliveryMoney = BigDecimal.ZERO;
		for (int i = 0; i < orderFormBean.getSubMenuList().size(); i++) {
			if (orderFormBean.getSubMenuList().get(i).getTime() != null && !orderFormBean.getSubMenuList().get(i).getTime().equals("")) {
				int datePosition = orderFormBean.getSubMenuList().get(i).getDatePosition();
				int timePosition = orderFormBean.getSubMenuList().get(i).getTimePosition();
				if (!boolean_orderfrom_modle_distribution) {
					for (int k = 0; k < timeMoneyList.size(); k++) {
						if (i == timeMoneyList.get(k).getPosition()) {
							timeMoneyList.get(k).setMoney(
									orderFormBean.getSubMenuList().get(i).getDateList().get(datePosition).getTimePickerList().get(timePosition).getSelfDeliveryMoney());
						}
					}
					deliveryMoney = PriceUtils.add(deliveryMoney, orderFormBean.getSubMenuList().get(i).getDateList().get(datePosition).getTimePickerList().get(timePosition).getSelfDeliveryMoney());
				} else {
					for (int k = 0; k < timeMoneyList.size(); k++) {
						if (i == timeMoneyList.get(k).getPosition()) {
							timeMoneyList.get(k).setMoney(
									orderFormBean.getSubMenuList().get(i).getDateList().get(datePosition).getTimePickerList().get(timePosition).getSendDeliveryMoney());
						}
					}
					deliveryMoney = PriceUtils.add(deliveryMoney, orderFormBean.getSubMenuList().get(i).getDateList().get(datePosition).getTimePickerList().get(timePosition).getSendDeliveryMoney());
				}
			}
		}
		handleInvoice("add", deliveryMoney);
		orderform_freight.setText(PriceUtils.bdToStringWithTwoDecimal(deliveryMoney));
		orderFormBean.setFreightMoney(deliveryMoney);
		calculateNeedMoney();
	}

	/**
	 * Closes the picker when the screen stops, so it is not left open on return.
	 */
	@Override
	public void onStop() {
		super.onStop();
        if (sd.isOpened()) {
            sd.animateClose();
        }
	}

	/** 人为规定包裹种类 */
	private List<MallSubMenuBean> classifyPackage(List<MallSubMenuBean> mList) {
		List<MallSubMenuBean> returnList = new ArrayList<MallSubMenuBean>();
		// Copies only the references, so the rows returned are the same objects held in the parsed
		// bean, and their package lists are replaced in place.
		returnList.addAll(mList);
		for (int i = 0; i < returnList.size(); i++) {
			List<MallPackageBean> takeOutPackageBeanList = new ArrayList<MallPackageBean>();

			for (int j = 0; j < returnList.get(i).getSubMenuPackageList().size(); j++) {
				String stringPackageId = returnList.get(i).getSubMenuPackageList().get(j).getPackageId();
				// Package ids and quantities are parsed with Integer.valueOf, so text that is not
				// an integer throws NumberFormatException.
				int intPackageId = Integer.valueOf(stringPackageId);

				int numbebPackage = intPackageId % 30000;
				int difference = intPackageId - 29999; // 当为套餐时>0，否则<=0
				if (difference > 0) {// 套餐
					boolean hasTheVaue = false;
					for (int k = 0; k < takeOutPackageBeanList.size(); k++) {
						if (stringPackageId.equals(takeOutPackageBeanList.get(k).getPackageId())) {
							hasTheVaue = true; // 存在该种类
							BigDecimal price = returnList.get(i).getSubMenuPackageList().get(j).getPrice();
							int num = Integer.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getNumber());
							BigDecimal addMoney = PriceUtils.multiply(price, new BigDecimal(num));
							BigDecimal money = takeOutPackageBeanList.get(k).getPrice();
							BigDecimal allMoney = PriceUtils.add(addMoney, money);
							takeOutPackageBeanList.get(k).setPrice(allMoney);
						}
					}
					if (!hasTheVaue) {// 列表中不存在此类包裹，添加进去
						returnList.get(i).getSubMenuPackageList().get(j).setTitle(numbebPackage + "号套餐");
						// The first line's own price is multiplied by its original quantity
						// before that quantity is overwritten.
						BigDecimal firstPrice = returnList.get(i).getSubMenuPackageList().get(j).getPrice();
						int firstNum = Integer.valueOf(returnList.get(i).getSubMenuPackageList().get(j).getNumber());
						returnList.get(i).getSubMenuPackageList().get(j).setPrice(PriceUtils.multiply(firstPrice, new BigDecimal(firstNum)));
						returnList.get(i).getSubMenuPackageList().get(j).setNumber("1");
						takeOutPackageBeanList.add(returnList.get(i).getSubMenuPackageList().get(j));//把不存在的添加
					}
				} else {
					takeOutPackageBeanList.add(returnList.get(i).getSubMenuPackageList().get(j));
				}
			}
			returnList.get(i).setSubMenuPackageList(takeOutPackageBeanList);
		}
		return returnList;
	}

	/** 获取储存的默认发票信息
	 *
	 * @return */
	private Map<String, Object> readDefaultInvoice() {
		String[] params = { "invoiceInfo" };
		Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this, "DefaultInvoice", params);
		return readResult;
	}

	/** 记录默认的发票信息
	 *
	 * @return */
	private boolean recordDefaultInvoice(String invoiceInfo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("invoiceInfo", invoiceInfo);
		boolean recordResult = SharedPreferencesUtil.getInstance().save(MallOrderFormActivity.this, "DefaultInvoice", params);
		return recordResult;
	}

    /**
     * Sends an analytics event named after this screen each time it resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "MallOrderFormActivity");
    }
}
