/*
 * Runs the order form for a weekly reservation. onCreate reads the time slot and cart JSON from
 * the intent extras and posts them to "getWeekOrderForm_3_5". mHandler parses the reply into
 * weekOrderFormBean and fills the dishes, fees, beans and invoice rows. The delivery, bean and
 * invoice controls change flags in submitBean and call calculateNeedMoney, which recomputes the
 * amount to pay and writes the beans used back into weekOrderFormBean. On submit, the form checks
 * the address and invoice title, serializes submitBean together with weekOrderFormBean, and posts
 * it to "submitWeekOrderForm_3_5". submitHandler then clears the chosen dishes and opens the
 * payment screen. Most of the logic reads weekOrderFormBean, which stays null until the first load
 * succeeds.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.jalranex.ifood.basecommon.common.ReservationMainChangeObserver;
import com.jalranex.ifood.basecommon.utils.PriceUtils;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.listview.ListViewUtil;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.pay.PayWeekActivity;
import com.jalranex.ifood.module.pay.model.PayModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.WeekSubMenuAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekAdapterBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekOrderFormBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekOrderFormSubmitBean;
import com.jalranex.ifood.module.takeout.orderform.bean.week.WeekPackageBean;
import com.jalranex.ifood.module.takeout.orderform.dialog.BindUserPhoneDialog;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutOrderFormModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;
import com.jalranex.ifood.module.takeout.weekreservation.event.CleanAllDishEvent;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周预定订单
 */
public class WeekOrderFormActivity extends BaseActivity  implements android.view.View.OnClickListener {
    /**
     * Created at the end of initData; mHandler uses it to parse the loaded JSON into
     * weekOrderFormBean.
     */
    private TakeOutOrderFormModel orderFormModel;//数据操作
    /**
     * Filled in onStart from the "CustomerAddressBean" intent extra and used only to show that
     * address; onActivityResult works on its own local variable of the same name.
     */
    private TakeOutCustomerAddressBean customerAddressBean;//地址
    /**
     * Collects the freight type, invoice flag, title and bean flag as "0"/"1" strings; on submit
     * it is serialized with weekOrderFormBean attached as subOrderJson.
     */
    private WeekOrderFormSubmitBean submitBean;//提交的订单


    //开关按钮
    private ToggleButton orderfrom_modle_bill;//发票
    /**
     * Its listener copies the state into peaToggIsChecked and submitBean, then recomputes the
     * amount to pay.
     */
    private ToggleButton orderfrom_modle_peas;//欢乐豆
    /**
     * Checked means delivery (freight type "1"); unchecked means self pickup (freight type "0").
     */
    private ToggleButton orderfrom_modle_distribution;//快递配送


    /**
     * Null until mHandler.succeed parses a reply, and replaced on each successful load. After
     * calculateNeedMoney runs, its peas number and money hold the beans used this time, not the
     * user's totals.
     */
    private WeekOrderFormBean weekOrderFormBean;//周订单
    private LinearLayout layout_failview;

    /**
     * Derived from timeFrameId in initData: 1 gives "0" and 2 gives "5"; any other value leaves it
     * null. It is sent as the buyType parameter on submit.
     */
    private String buyType;//购买方式
    /**
     * Mirrors the bean toggle so calculateNeedMoney can decide whether beans offset the total.
     */
    private boolean peaToggIsChecked;//欢乐豆开关
    /**
     * Read from the "timeFrameId" extra; it picks buyType and is also sent when loading the form.
     */
    private int timeFrameId;//时间段
    private String timeId;//时间id
    /**
     * The "carJson" extra, passed unchanged as the "cart" parameter of the load request.
     */
    private String cart;//购物车内容

    /**
     * A copy of the bean money taken at load time; it is kept here because calculateNeedMoney
     * overwrites the bean's own peas fields with the amount used.
     */
    private BigDecimal allPeasMoeny;//可用的欢乐豆
    /**
     * A copy of the bean count taken at load time, kept for the same reason as allPeasMoeny.
     */
    private int allPeasNum;//可用的欢乐豆数量
    /**
     * The result of the last calculateNeedMoney run, written back into weekOrderFormBean.
     */
    private int usedPeasNumber;//使用的欢乐豆数量
    /**
     * Starts at 0 and changes only through onActivityResult. With no address chosen, 0 sends the
     * address tap to the edit screen and any other value sends it to the address list.
     */
    private int addressNum;//用户配送地址数量
    /**
     * The money the used beans cover, as computed by the last calculateNeedMoney run.
     */
    private BigDecimal peasOffsetMoney;//使用的欢乐豆可抵消的金额数

    //ListView
    private ListView listView;
    /**
     * The package list from the loaded bean; it is wrapped in a WeekAdapterBean before it reaches
     * the adapter.
     */
    private List<WeekPackageBean> list;

    /**
     * Backs the adapter; each successful load appends one entry holding the package list and the
     * time.
     */
    private List<WeekAdapterBean> adapterList;
    private WeekSubMenuAdapter adapter;
    private TextView orderform_default_address_notice;//默认地址信息提示
    private View orderform_coupon_view;//优惠码
    /**
     * Copied from the invoice toggle; submit reads it to decide whether a company title is
     * required.
     */
    private boolean boolean_orderfrom_modle_bill;//是否开发票
    /**
     * Copied from the delivery toggle; it selects the send or self freight and allows the address
     * row to open.
     */
    private boolean boolean_orderfrom_modle_distribution;//是否快递配送
    /**
     * True only while the company radio button is selected; it makes submit read and check the
     * title text box.
     */
    private boolean billTypeCompany;//是否开具公司发票

    //布局
    private ImageView orderform_main_back;//返回键
    private TextView orderform_name;//姓名
    private TextView orderform_sex;//性别
    private TextView orderform_phone;//电话
    private TextView orderform_address;//地址
    private TextView orderform_station;//站点

    /**
     * The whole customer block; it is visible only in delivery mode.
     */
    private ViewGroup orderform_customerInfo;

    /**
     * The name, phone and address rows inside the customer block; they are shown when an address
     * exists, and orderform_default_address_notice is shown instead when none does.
     */
    private ViewGroup orderform_customerInfo_inner;


    private EditText orderfrom_modle_bill_edit;//发票编辑框

    private TextView orderform_beanNum;//欢乐豆数量
    private TextView orderform_this_beanNum;//本次可使用多少欢乐豆
    private TextView orderform_beanfun_pay;//可使用欢乐豆可折合的金额
    private TextView orderform_this_beanfun_pay;//本次可使用多少欢乐豆折合的金额
    private TextView orderform_money;//餐费
    private TextView orderform_freight;//配送费
    private TextView orderform_container;//餐盒费
    private TextView orderform_freight_notice;//运费提醒
    private TextView orderform_pay;//实付款
    private TextView orderform_submit;//提交订单
    private ViewGroup orderform_reduction_father;//优惠码
    private ViewGroup orderform_coupon;//优惠券


    private ImageView orderform_address_arrows;//地址请求箭头
    private ViewGroup orderform_address_father;//收货地址Father
    private ViewGroup orderform_scrollView_father;//ScrollView_father

    private ScrollView orderform_scrollView;//ScrollView
    private ViewGroup orderfrom_modle_bill_choiceView;//发票选择框
    private RadioGroup orderfrom_modle_bill_radioGroup;
    private RelativeLayout orderfrom_modle_bill_rl;

    private View orderfrom_modle_bill_wire;

    private TextView invoiceInfoTv;   // 发票说明

    /**
     * Lives inside layout_failview and repeats the load request when pressed.
     */
    private Button upload_fail_btn;//重新加载


    /**
     * The order matters: views are bound first because initView and initData use them, and
     * initData reads timeId, timeFrameId and cart before formationParameter sends them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.orderform);
        findViewById();
        initView();
        initData();
        formationParameter();
    }


    /**
     * Runs each time the screen becomes visible. If the intent carries an address, it shows the
     * raw address text only, without the area and building names that other paths prepend.
     */
    @Override
    public void onStart () {
        super.onStart();
        customerAddressBean = (TakeOutCustomerAddressBean) getIntent().getSerializableExtra("CustomerAddressBean");
        if(customerAddressBean != null){
            orderform_name.setText(customerAddressBean.getName());
            orderform_phone.setText(customerAddressBean.getPhone());
            orderform_address.setText(customerAddressBean.getAddress());
        }

    }

    /**
     * Hides the reduction row, reads the slot and cart extras, sets submitBean's defaults,
     * attaches the adapter, and registers the listeners for the three toggles and the invoice
     * radio group.
     */
    @Override
    protected void initData () {
        orderform_reduction_father.setVisibility(View.GONE);

        Bundle bundle =getIntent().getExtras();
        this.timeId = bundle.getString("timeId");
        this.timeFrameId = bundle.getInt("timeFrameId");
        // Example: timeFrameId 2 gives buyType "5"; a value of 3 leaves buyType null, and that
        // null is what submit sends.
        if (timeFrameId == 1) {
            buyType = "0";
        } else if (timeFrameId == 2) {
            buyType = "5";
        }

        this.cart =bundle.getString("carJson");

        // Starts as self pickup ("0"), bill type personal ("0", title "个人") and no beans ("0").
        // The toggles below overwrite these, so they only hold while no toggle has been touched.
        submitBean=new WeekOrderFormSubmitBean();
        submitBean.setFreightType("0");//默认自取
        submitBean.setBillType("0");//默认开发票为0
        submitBean.setBillStr("个人");
        submitBean.setUsedPeas("0");//默认不使用欢乐豆

        // The adapter starts empty; rows appear only when mHandler adds the loaded packages.
        adapterList=new ArrayList<>();

        adapter = new WeekSubMenuAdapter(this,adapterList);
        listView.setAdapter(adapter);

        //快递配送开关监听
        orderfrom_modle_distribution.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                boolean_orderfrom_modle_distribution = isChecked;
                if (boolean_orderfrom_modle_distribution) {
                    // Switches the serialized freight type to delivery, so submit will require an
                    // address.
                    submitBean.setFreightType("1");//更改为配送消费模式
                    orderform_customerInfo.setVisibility(View.VISIBLE);
                    orderform_station.setVisibility(View.GONE);
                    orderform_address_arrows.setVisibility(View.VISIBLE);
                    // The fee is recomputed before the address check, so the freight line and
                    // total switch to the send freight even when no address is set yet.
                    calculateNeedMoney();
                    // 地址为空时
                    if (weekOrderFormBean.getCustomerAddressBean() == null) {
                        orderform_customerInfo_inner.setVisibility(View.GONE);
                        orderform_default_address_notice.setVisibility(View.VISIBLE);
                    } else { // 地址不为空时
                        orderform_customerInfo_inner.setVisibility(View.VISIBLE);
                        orderform_default_address_notice.setVisibility(View.GONE);

                        orderform_name.setText(weekOrderFormBean .getCustomerAddressBean() .getName());
                        orderform_phone.setText(weekOrderFormBean.getCustomerAddressBean().getPhone());
                        // The shown address joins area name, building name and street address with
                        // no separator.
                        orderform_address.setText(weekOrderFormBean.getCustomerAddressBean().getAddressAreaName() + weekOrderFormBean.getCustomerAddressBean().getMansionName() + weekOrderFormBean.getCustomerAddressBean().getAddress());
                        orderform_sex.setText(weekOrderFormBean.getCustomerAddressBean().getSex());
                    }
                } else {
                    submitBean.setFreightType("0");//更改为自取模式
                    orderform_customerInfo.setVisibility(View.GONE);
                    orderform_station.setVisibility(View.VISIBLE);
                    orderform_address_arrows.setVisibility(View.GONE);
                    calculateNeedMoney();
                }
            }
        });

        //是否使用欢乐豆开关监听
        orderfrom_modle_peas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                peaToggIsChecked = isChecked;
                if (isChecked) {
                    // Only the "1"/"0" flag goes into submitBean; the bean count and money
                    // themselves come from calculateNeedMoney.
                    submitBean.setUsedPeas("1");
                } else {
                    submitBean.setUsedPeas("0");
                }
                calculateNeedMoney();
            }
        });

        //是否开具发票开关
        orderfrom_modle_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                boolean_orderfrom_modle_bill = isChecked;
                if (isChecked) {
                    submitBean.setBill("1");
                    orderfrom_modle_bill_choiceView.setVisibility(View.VISIBLE);
                } else {
                    submitBean.setBill("0");
                    orderfrom_modle_bill_choiceView.setVisibility(View.GONE);
                }
            }
        });

        //设置单双选监听事件
        orderfrom_modle_bill_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (RadioGroup group, int checkedId) {
                if (checkedId == R.id.orderfrom_modle_bill_person) {
                    //0是个人，1是公司，默认为0
                    billTypeCompany = false;
                    orderfrom_modle_bill_edit.setVisibility(View.GONE);
                    orderfrom_modle_bill_edit.setText("");
                    submitBean.setBillType("0");
                    submitBean.setBillStr("个人");
                } else if (checkedId == R.id.orderfrom_modle_bill_company) {
                    orderfrom_modle_bill_edit.setVisibility(View.VISIBLE);
                    Map<String, Object> defalutInvoice = readDefaultInvoice();
                    if (defalutInvoice.get("invoiceInfo") != null) {
                        orderfrom_modle_bill_edit.setText(defalutInvoice.get("invoiceInfo").toString());
                    }
                    billTypeCompany = true;
                    submitBean.setBillType("1");
                    // Takes the text at the moment of selection; submit reads the text box again,
                    // so later edits still reach the order.
                    submitBean.setBillStr(orderfrom_modle_bill_edit.getText().toString());
                }
            }
        });

        // Built here, before onCreate calls formationParameter, so it exists by the time
        // mHandler.succeed parses the reply.
        orderFormModel = new TakeOutOrderFormModel();
    }

    @Override
    protected void findViewById () {
        // Binds every view field by id; initView and initData must run after this.
        invoiceInfoTv = (TextView) findViewById(R.id.part_invoice_info_tv);
        orderform_scrollView_father = (ViewGroup)findViewById(R.id.orderform_scrollView_father);

        orderform_main_back = (ImageView)findViewById(R.id.orderform_main_back);

        orderform_scrollView = (ScrollView) findViewById(R.id.orderform_scrollView);

        orderfrom_modle_distribution = (ToggleButton) findViewById(R.id.orderfrom_modle_distribution);
        orderform_address_father = (ViewGroup)findViewById(R.id.orderform_address_father);
        orderform_station = (TextView) findViewById(R.id.orderform_station);
        orderform_address_arrows = (ImageView)findViewById(R.id.orderform_address_arrows);
        orderform_customerInfo = (ViewGroup) findViewById(R.id.orderform_customerInfo);

        orderform_default_address_notice = (TextView) findViewById(R.id.orderform_default_address_notice);
        orderform_customerInfo_inner = (ViewGroup) findViewById(R.id.orderform_customerInfo_inner);
        orderform_name = (TextView) findViewById(R.id.orderform_name);
        orderform_sex = (TextView) findViewById(R.id.orderform_sex);
        orderform_phone = (TextView) findViewById(R.id.orderform_phone);
        orderform_address = (TextView) findViewById(R.id.orderform_address);

        listView = (ListView) findViewById(R.id.orderform_foodListView);

        orderform_coupon = (ViewGroup)findViewById(R.id.orderform_coupon);
        orderform_coupon_view = findViewById(R.id.orderform_coupon_view);

        orderfrom_modle_bill_rl = (RelativeLayout)findViewById(R.id.orderfrom_modle_bill_rl);
        orderfrom_modle_bill_wire = findViewById(R.id.orderfrom_modle_bill_wire);

        orderfrom_modle_peas = (ToggleButton)findViewById(R.id.orderfrom_modle_peas);
        orderform_beanNum = (TextView) findViewById(R.id.orderform_beanNum);
        orderform_this_beanNum = (TextView) findViewById(R.id.orderform_this_beanNum);
        orderform_beanfun_pay = (TextView) findViewById(R.id.orderform_beanfun_pay);
        orderform_this_beanfun_pay = (TextView) findViewById(R.id.orderform_this_beanfun_pay);

        orderfrom_modle_bill = (ToggleButton)findViewById(R.id.orderfrom_modle_bill);
        orderfrom_modle_bill_choiceView = (ViewGroup)findViewById(R.id.orderfrom_modle_bill_choiceView);
        orderfrom_modle_bill_radioGroup = (RadioGroup)findViewById(R.id.orderfrom_modle_bill_radioGroup);
        orderfrom_modle_bill_edit = (EditText)findViewById(R.id.orderfrom_modle_bill_edit);

        orderform_money = (TextView) findViewById(R.id.orderform_money);
        orderform_freight = (TextView) findViewById(R.id.orderform_freight);
        orderform_freight_notice = (TextView) findViewById(R.id.orderform_freight_notice);
        orderform_container = (TextView) findViewById(R.id.orderform_container);
        orderform_pay = (TextView) findViewById(R.id.orderform_pay);

        orderform_submit = (TextView) findViewById(R.id.orderform_submit);

        orderform_reduction_father = (ViewGroup)findViewById(R.id.orderform_reduction_father);

        layout_failview = (LinearLayout)findViewById(R.id.layout_failview);


        // Searched within layout_failview; pressing it reloads the whole form with the same
        // parameters.
        upload_fail_btn = (Button)layout_failview.findViewById(R.id.upload_fail_btn);
        upload_fail_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick (View v) {
                formationParameter();
            }
        });

    }

    /**
     * Routes taps on the address row, the submit button and the back arrow to onClick, and hides
     * both coupon views.
     */
    @Override
    protected void initView () {
        orderform_address_father.setOnClickListener(this);
        // 隐藏优惠券
        orderform_coupon.setVisibility(View.GONE);
        orderform_coupon_view.setVisibility(View.GONE);

        orderform_submit.setOnClickListener(this);
        orderform_main_back.setOnClickListener(this);

    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {

            /**
             * 返回
             */
            case R.id.orderform_main_back:
                finish();
                break;

            /**
             * 查看和编辑地址
             */
            case R.id.orderform_address_father:
                // In self-pickup mode the tap does nothing. Every screen opened from here uses
                // request code 62, which onActivityResult handles.
                if (boolean_orderfrom_modle_distribution) {
                    if (weekOrderFormBean.getCustomerAddressBean() == null) {
                        // With no current address, a count of 0 opens the edit screen tagged with
                        // "whichActivity"; otherwise the address list opens with hasId false.
                        if (addressNum == 0) {
                            Intent intent = new Intent();
                            intent.setClass(this, TakeOutCustomerInfoEditActivity.class);
                            intent.putExtra("whichActivity", "OrderFormActivity");
                            startActivityForResult(intent, 62);
                        } else {
                            Intent intent = new Intent(this, TakeOutCustomerAddressesActivity.class);
                            intent.putExtra("hasId", false);
                            startActivityForResult(intent, 62);
                        }
                    } else {
                        Intent intent = new Intent(this, TakeOutCustomerAddressesActivity.class);
                        intent.putExtra("hasId", true);
                        // Passes the current address id so the list screen receives which address
                        // is in use.
                        intent.putExtra("id", weekOrderFormBean.getCustomerAddressBean().getId());
                        startActivityForResult(intent, 62);
                    }
                }
                break;

            /**
             * 提交订单
             *
             */
            case R.id.orderform_submit:
                // Ignores a tap within 3000 ms of the last recorded one. For example, a tap 2000
                // ms after a recorded tap is dropped. lastClick starts at 0, so the first tap
                // always passes.
                if (System.currentTimeMillis() - lastClick > 3000) {
                    // 未绑定手机号时提示绑定
                    if (TextUtils.isEmpty(LoginModel.getPhone(this))) {
                        BindUserPhoneDialog bindUserPhoneDialog = new BindUserPhoneDialog(
                                this);
                        bindUserPhoneDialog.show();
                    } else {// 提交订单

                        // The analytics event runs before the address and invoice checks, so it
                        // counts taps that a check below stops with a toast. The chosen dishes are
                        // cleared only once the order is taken (submitHandler.succeed).
                        MobclickAgent.onEvent(this, "week_orderform_submit_button");

                        // Recomputes first, so the bean's peas number, peas money and true amount
                        // match the current toggles before the bean is serialized.
                        calculateNeedMoney();

                        // initData sets the freight type and both listeners only ever set "0" or
                        // "1", so one of the two branches below always runs.
                        if (submitBean.getFreightType() != null) {
                            if (submitBean.getFreightType().equals("1")) {//快递配送
                                // The full amount is the dishes plus the send freight plus the
                                // container fee, before beans; for example 30 + 5 + 2 = 37. The
                                // bean-adjusted figure set by calculateNeedMoney is kept
                                // separately as the true amount.
                                weekOrderFormBean.setSubAllMoney(PriceUtils.add(weekOrderFormBean .getSubMoney(), weekOrderFormBean.getSendFreightMoney(), weekOrderFormBean.getContainerMoney()));
                                //是否配送地址
                                if (weekOrderFormBean.getCustomerAddressBean() != null) {
                                    //是否开发票？
                                    if (boolean_orderfrom_modle_bill) {
                                        //个人还是公司？
                                        if (billTypeCompany) {// 公司
                                            // The company title is read from the text box at
                                            // submit time and overrides the value stored when the
                                            // radio button was chosen.
                                            String billStr = orderfrom_modle_bill_edit.getText().toString();

                                            // Saved before the emptiness check, so an empty title
                                            // is stored too and becomes the prefill next time. The
                                            // self-pickup branch below does not save the title.
                                            recordDefaultInvoice(billStr);
                                            if (billStr != null && !billStr.equals("")) {
                                                submitBean.setBillStr(billStr);

                                                submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                                // The bean is attached to submitBean before
                                                // serializing, so the addresses, fees and peas
                                                // values end up nested inside subOrderJson.
                                                String subOrderJson = JSON.toJSONString(submitBean);
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("phone", LoginModel.getPhone(this));
                                                params.put("sid", LoginModel.getSid(this));
                                                params.put("subOrderJson", subOrderJson);
                                                // The buyType value derived in initData from
                                                // timeFrameId.
                                                params.put("buyType", this.buyType);
                                                params.put("appv", UtilUnit.getCurrentVersion(this));
                                                // The reply goes to submitHandler, which clears the
                                                // dishes and opens the payment screen.
                                                HttpRequest.getInstance().request(this,
                                                        HttpRequest.RequestStatus.POST, submitHandler,
                                                        params, "submitWeekOrderForm_3_5");
                                            } else {
                                                showBottomToast("请输入您的发票信息");
                                            }
                                        } else {// 个人
                                            // 设定提交的json
                                            submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                            String subOrderJson = JSON.toJSONString(submitBean);
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("phone", LoginModel.getPhone(this));
                                            params.put("sid", LoginModel.getSid(this));
                                            params.put("subOrderJson", subOrderJson);
                                            params.put("buyType", this.buyType);
                                            params.put("appv", UtilUnit.getCurrentVersion(this));
                                            HttpRequest.getInstance().request(this,
                                                    HttpRequest.RequestStatus.POST, submitHandler, params, "submitWeekOrderForm_3_5");
                                        }
                                    } else {// 不开发票
                                        // 设定提交的json
                                        submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                        String subOrderJson = JSON.toJSONString(submitBean);
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("phone", LoginModel.getPhone(this));
                                        params.put("sid", LoginModel.getSid(this));
                                        params.put("subOrderJson", subOrderJson);
                                        params.put("buyType", this.buyType);
                                        params.put("appv", UtilUnit.getCurrentVersion(this));
                                        HttpRequest.getInstance().request(this,
                                                HttpRequest.RequestStatus.POST, submitHandler, params, "submitWeekOrderForm_3_5");
                                    }
                                } else {
                                    // Delivery cannot be submitted without an address; the click
                                    // still counts toward the 3000 ms window.
                                    showBottomToast("请输入您的配送地址信息");
                                }

                            } else {//自取

                                // Self pickup uses the self freight in the full amount; for
                                // example 30 + 0 + 2 = 32.
                                weekOrderFormBean.setSubAllMoney(PriceUtils.add(weekOrderFormBean .getSubMoney(), weekOrderFormBean.getSelfFreightMoney(), weekOrderFormBean.getContainerMoney()));
                                if (boolean_orderfrom_modle_bill) {
                                    if (billTypeCompany) {// 公司BillType
                                        // Unlike the delivery branch, this path does not save the
                                        // company title as the default.
                                        String billStr = orderfrom_modle_bill_edit.getText().toString();

                                        if (billStr != null && !billStr.equals("")) {
                                            submitBean.setBillStr(billStr);

                                            submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                            String subOrderJson = JSON.toJSONString(submitBean);
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("phone", LoginModel.getPhone(this));
                                            params.put("sid", LoginModel.getSid(this));
                                            params.put("subOrderJson", subOrderJson);
                                            params.put("buyType", this.buyType);
                                            params.put("appv", UtilUnit.getCurrentVersion(this));
                                            HttpRequest.getInstance().request(this,
                                                    HttpRequest.RequestStatus.POST, submitHandler,
                                                    params, "submitWeekOrderForm_3_5");
                                        } else {
                                            showBottomToast("请输入您的发票信息");
                                        }
                                    } else {// billType==0

                                        // 设定提交的json
                                        submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                        String subOrderJson = JSON.toJSONString(submitBean);
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("phone", LoginModel.getPhone(this));
                                        params.put("sid", LoginModel.getSid(this));
                                        params.put("subOrderJson", subOrderJson);
                                        params.put("buyType", this.buyType);
                                        params.put("appv", UtilUnit.getCurrentVersion(this));
                                        HttpRequest.getInstance().request(this,
                                                HttpRequest.RequestStatus.POST, submitHandler, params, "submitWeekOrderForm_3_5");
                                    }
                                } else {// 不开具发票

                                    // 设定提交的json
                                    submitBean.setWeekOrderFormBean(weekOrderFormBean);

                                    String subOrderJson = JSON.toJSONString(submitBean);
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("phone", LoginModel.getPhone(this));
                                    params.put("sid", LoginModel.getSid(this));
                                    params.put("subOrderJson", subOrderJson);
                                    params.put("buyType", this.buyType);
                                    params.put("appv", UtilUnit.getCurrentVersion(this));
                                    HttpRequest.getInstance().request(this,
                                            HttpRequest.RequestStatus.POST, submitHandler, params, "submitWeekOrderForm_3_5");
                                }
                            }
                        }
                        // Recorded after every attempt past the phone check, including attempts a
                        // toast stopped, so a correction made within 3000 ms needs another tap.
                        lastClick = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }

    }



    /**
     * Handles request code 62 with three results: RESULT_OK carries a chosen address, 62 means the
     * user has no address, and 65 means there are several addresses but none is the default.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 62 && resultCode == Activity.RESULT_OK) {// 选中了地址
            Bundle bundle = data.getExtras();
            // Scrolls back to the top so the updated customer block is in view.
            orderform_scrollView.smoothScrollTo(0, 0);
            // A local variable that shadows the field of the same name; the field is not changed
            // here.
            TakeOutCustomerAddressBean customerAddressBean = (TakeOutCustomerAddressBean) bundle.getSerializable("CustomerAddressBean");
            orderform_name.setText(customerAddressBean.getName());
            orderform_phone.setText(customerAddressBean.getPhone());
            orderform_address.setText(customerAddressBean.getAddressAreaName() + customerAddressBean.getMansionName() + customerAddressBean.getAddress());
            orderform_sex.setText(customerAddressBean.getSex());
            orderform_customerInfo_inner.setVisibility(View.VISIBLE);
            orderform_default_address_notice.setVisibility(View.GONE);
            // 设置到数据发送实体
            weekOrderFormBean.setCustomerAddressBean(customerAddressBean);
        } else if(requestCode == 62 && resultCode == 62) {// 没有地址
            // Resetting to 0 makes the next address tap open the edit screen instead of the list.
            addressNum = 0;
            orderform_scrollView.smoothScrollTo(0,0);
            weekOrderFormBean.setCustomerAddressBean(null);
            orderform_customerInfo_inner.setVisibility(View.GONE);
            orderform_default_address_notice.setVisibility(View.VISIBLE);
        } else if(requestCode == 62 && resultCode == 65) {    // 存在多个地址 但无默认地址
            // The count comes from the returned extra and defaults to 0 if missing; with a nonzero
            // value, the next tap opens the list without an id.
            addressNum = data.getIntExtra("addressNum", 0);
            orderform_scrollView.smoothScrollTo(0,0);
            weekOrderFormBean.setCustomerAddressBean(null);
            orderform_customerInfo_inner.setVisibility(View.GONE);
            orderform_default_address_notice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time in milliseconds of the last submit attempt that passed the phone check; used by the
     * 3000 ms throttle in onClick.
     */
    long lastClick;

    /**
     * 请求数据
     */
    private void formationParameter() {// 获取此sub 的全部信息
        // Sends the login phone and sid, the app version, the stored cab id, and the slot and cart
        // values taken from the intent. It is called from onCreate and again from the retry
        // button.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", LoginModel.getPhone(this));
        params.put("sid", LoginModel.getSid(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        params.put("cabId", LocationModle.getCabId(this));
        params.put("timeId",timeId);
        params.put("timeFrameId", timeFrameId + "");
        params.put("cart", cart);

        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mHandler, params, "getWeekOrderForm_3_5");
    }

    /**
     * 显示开发票说明
     */
    private void updateInvoiceMoney() {
        // Shows a fixed notice; the caller decides its visibility from whether invoiceMoney is
        // empty.
        invoiceInfoTv.setText("* 只有支持开发票的商家才能够提供发票");

    }

    /**
     * 请求订单
     */
    private Handler mHandler = new HttpHandler(this) {
        @Override
        protected void start (String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed (Object object) {
            super.succeed(object);
            // A null reply leaves the screen as it was, with the fail view hidden or shown as
            // before.
            if (object != null) {
                layout_failview.setVisibility(View.GONE);
                String josnStr = object.toString();

                // Replaces the bean wholesale, so any address chosen earlier is dropped unless the
                // reply carries one.
                weekOrderFormBean = orderFormModel.resolveWeekJson(josnStr);

                // The station text set here is replaced a few steps below by the stored cab name.
                if(weekOrderFormBean.getDefultStation() != null && !weekOrderFormBean.getDefultStation().equals("")) {
                    orderform_station.setText(weekOrderFormBean.getDefultStation());
                }

                //初始化适配器
                list=weekOrderFormBean.getSubMenuPackageList();
                // The whole package list and its time go into one adapter entry, which the adapter
                // renders as its rows.
                WeekAdapterBean adapterBean=new WeekAdapterBean();
                adapterBean.setList(list);
                adapterBean.setTime(weekOrderFormBean.getTime());
                adapterList.add(adapterBean);
                adapter.notifyDataSetChanged();
                ListViewUtil.getTotalHeightofListView(listView);
                orderform_scrollView.smoothScrollTo(0, 0);

                orderform_station.setText(LocationModle.getCabName(WeekOrderFormActivity.this));
                // Overwrites the bean's station with the stored cab name and id, the same cab id
                // the load request sent.
                weekOrderFormBean.setDefultStation(LocationModle.getCabName(WeekOrderFormActivity.this));
                weekOrderFormBean.setStationId(LocationModle.getCabId(WeekOrderFormActivity.this));


                // 欢乐豆数量：￥....... 本此可使用：....欢乐豆 ￥......
                orderform_beanNum.setText(String.valueOf(weekOrderFormBean.getPeasNumber()));
                orderform_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(weekOrderFormBean.getPeasMoney()));
                allPeasMoeny = weekOrderFormBean.getPeasMoney();
                allPeasNum = weekOrderFormBean.getPeasNumber();

                // 餐费
                orderform_money.setText(PriceUtils.bdToStringWithTwoDecimal(weekOrderFormBean.getSubMoney()));
                // 配送费
                if (weekOrderFormBean.getFreightNotice().equals("")) { //没有运费需要提醒
                    orderform_freight_notice.setVisibility(View.GONE);
                } else {//需要运费提醒
                    orderform_freight_notice.setVisibility(View.VISIBLE);
                    orderform_freight_notice.setText(weekOrderFormBean.getFreightNotice());
                }
                // 餐盒费
                orderform_container.setText(PriceUtils.bdToStringWithTwoDecimal(weekOrderFormBean.getContainerMoney()));
                //配送费
                orderform_freight.setText(PriceUtils.bdToStringWithTwoDecimal(weekOrderFormBean.getSelfFreightMoney()));

                // 实付款
                orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(PriceUtils.add(weekOrderFormBean.getSubMoney(), weekOrderFormBean.getSelfFreightMoney(), weekOrderFormBean.getContainerMoney())));
                weekOrderFormBean.setSubTrueMoney(PriceUtils.add(weekOrderFormBean.getSubMoney(),weekOrderFormBean.getSelfFreightMoney(), weekOrderFormBean.getContainerMoney()));

                // The content only appears after a successful load; failed hides it again.
                orderform_scrollView_father.setVisibility(View.VISIBLE);

                // The invoice row is shown only when the loaded bean's invoice value is "1".
                if(weekOrderFormBean.getInvoice().equals("1")) {// 显示发票模块
                    orderfrom_modle_bill_rl.setVisibility(View.VISIBLE);
                    orderfrom_modle_bill_wire.setVisibility(View.VISIBLE);
                } else {
                    orderfrom_modle_bill_rl.setVisibility(View.GONE);
                    orderfrom_modle_bill_wire.setVisibility(View.GONE);
                }

                // invoiceMoney is only checked for emptiness; its value is never displayed.
                if(!TextUtils.isEmpty(weekOrderFormBean.invoiceMoney)) {
                    invoiceInfoTv.setVisibility(View.VISIBLE);
                    updateInvoiceMoney();
                } else {
                    invoiceInfoTv.setVisibility(View.GONE);
                }



            }
        }

        @Override
        protected void failed (Object object) {
            super.failed(object);
            orderform_scrollView_father.setVisibility(View.GONE);
            layout_failview.setVisibility(View.VISIBLE);
        }

    };

    // 根据用户是否使用欢乐豆计算出本次需要支付的金额和本次使用的欢乐豆
    private void calculateNeedMoney() {

        BigDecimal truePay = BigDecimal.ZERO;
        BigDecimal allMoney = weekOrderFormBean.getSubMoney();
        BigDecimal cashMoney;
        if (boolean_orderfrom_modle_distribution) {
            cashMoney = weekOrderFormBean.getSendFreightMoney();
        } else {
            cashMoney = weekOrderFormBean.getSelfFreightMoney();
        }
        orderform_freight.setText(PriceUtils.bdToStringWithTwoDecimal(cashMoney));

        // Example: 30 dishes + 5 send freight + 2 container gives 37 before beans.
        BigDecimal needPayMoney = PriceUtils.add(allMoney, cashMoney, weekOrderFormBean.getContainerMoney());
        if (peaToggIsChecked) {

            // When the total is above the user's bean value, all beans are used and the rest is
            // paid. For example, 37 against beans worth 10 uses every bean and leaves 27 to pay.
            if (PriceUtils.isGreaterThan(needPayMoney, allPeasMoeny)) {
                orderform_this_beanNum.setText(String.valueOf(allPeasNum));
                orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(allPeasMoeny));
                usedPeasNumber = allPeasNum;
                peasOffsetMoney = allPeasMoeny;
                truePay = PriceUtils.subtract(needPayMoney, allPeasMoeny);
            } else {
                // When the beans cover the total, the count used is the total times the peas
                // ratio, converted by bdToInteger, and nothing is left to pay. For example, with a
                // ratio of 10, a total of 8 uses 80 beans.
                int remainPeasNumber = PriceUtils.bdToInteger(PriceUtils.multiply(needPayMoney, new BigDecimal(weekOrderFormBean.getPeasRatio())));
                orderform_this_beanNum.setText(String.valueOf(remainPeasNumber));
                orderform_this_beanfun_pay.setText(PriceUtils.bdToStringWithTwoDecimal(needPayMoney));
                usedPeasNumber = remainPeasNumber;
                peasOffsetMoney = needPayMoney;
                truePay = BigDecimal.ZERO;
            }


        } else {
            // Beans off: none are used, and the full total is paid.
            orderform_this_beanNum.setText("0");
            orderform_this_beanfun_pay.setText("0.00");
            usedPeasNumber=0;
            peasOffsetMoney=BigDecimal.ZERO;
            truePay = needPayMoney;
        }


        orderform_pay.setText(PriceUtils.bdToStringWithTwoDecimal(truePay));
        // These overwrite the bean's peas fields with the amounts used; the loaded totals survive
        // only in allPeasNum and allPeasMoeny, which is why repeated runs stay correct.
        weekOrderFormBean.setPeasNumber(usedPeasNumber);
        weekOrderFormBean.setPeasMoney(peasOffsetMoney);
        weekOrderFormBean.setSubTrueMoney(truePay);
    }


    /**
     * 提交订单
     */

    private Handler submitHandler  = new HttpHandler(this) {
        @Override
        protected void start (String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed (Object object) {
            super.succeed(object);
            // Posted before the reply is checked, so the chosen dishes are cleared even when the
            // reply body is null.
            EventBus.post(new CleanAllDishEvent());
            // 标记购物车界面
            ReservationMainChangeObserver.getInstance().setData("清空餐品");

            if (object != null) {
                String josnStr = object.toString();

                // The payment model is filled from the reply before PayWeekActivity opens, so that
                // screen can read it.
                PayModel.getInstance().initPayBean(josnStr);
                openActivity(PayWeekActivity.class);
            }
        }

        @Override
        protected void failed (Object object) {
            super.failed(object);
        }
    };

    /**
     * 发票读取 */
    private Map<String, Object> readDefaultInvoice(){
        String []params={"invoiceInfo"};
        Map<String, Object> readResult = SharedPreferencesUtil.getInstance().read(this,
                "DefaultInvoice", params);
        return readResult;
    }

    /**
     * Stores the title under the same file and key that readDefaultInvoice reads; the caller
     * ignores the returned save result.
     */
    private boolean recordDefaultInvoice(String invoiceInfo){
        Map<String, Object> params = new HashMap<>();
        params.put("invoiceInfo", invoiceInfo);
        return SharedPreferencesUtil.getInstance().save(this, "DefaultInvoice", params);
    }

    @Override
    protected void onResume () {
        // Sends an analytics event every time the screen resumes, not only on the first show.
        super.onResume();
        MobclickAgent.onEvent(this, "WeekOrderFormActivity");
    }
}
