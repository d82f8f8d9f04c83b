/*
 * An Android screen for adding, editing or deleting a customer delivery address while confirming a
 * mall order. onCreate binds the views and reads the launching intent, which sets add or edit mode
 * and prefills the fields. It then requests the area's basic address info, whose scope list feeds
 * a building-picker dialog. Save checks the address, the chosen building (scopeId), the name and
 * the phone, then posts either a save or an update request; delete posts only when an address id
 * is known. Each success handler hands the result back through setResult with "saveOrDelete" and
 * "position" extras, then finishes the screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.orderform.adapter.MallAddressDialogAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallAddressBaseInfoBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallMansionCheckBean;
import com.jalranex.ifood.module.mall.orderform.model.MallCustomerInfoEditModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:商城确认订单   编辑 收藏信息
 */

public class MallCustomerInfoEditActivity extends BaseActivity implements View.OnClickListener{
  
    private ImageView customerInfoEidt_back;
    private ViewGroup customerInfoEidt_deleteInfo;
    private TextView customerInfoEidt_save;
    private TextView customerInfoEidt_cityAreaName;
    private ViewGroup customerInfoEidt_mansionName_father;
    private TextView customerInfoEidt_mansionName;
    private EditText customerInfoEidt_address;
    private EditText customerInfoEidt_name;
    private RadioGroup customerInfoEidt_sex;
    private RadioButton customerInfoEidt_man;
    private RadioButton customerInfoEidt_woman;
    private EditText customerInfoEidt_phone;

    /**
     * Created in initData; used only to parse the base-info response into addressBaseInfoBean.
     */
    private MallCustomerInfoEditModel customerInfoEditModel;

    /**
     * Null until addAddressGetBaseInfoHandler parses a response. While it is null, tapping the
     * building row shows a toast instead of opening the picker.
     */
    private MallAddressBaseInfoBean addressBaseInfoBean;

    private MallAddressDialogAdapter dialogAdapter;

    /**
     * Starts as "先生" to match the man radio button. The radio group listener keeps it in step with
     * the checked button, and it is sent as the "sex" parameter.
     */
    private String sex = "先生";

    /**
     * Either "add" or "edit", set by dealIntent. It decides which request save sends and how the
     * scope statuses are marked when base info arrives.
     */
    private String type;
    private MallCustomerAddressBean customerAddressBean;
    private String addressId;
    /**
     * The edited entry's index in the caller's list, passed in as a string. It stays "-1" when
     * adding and is echoed back in every result intent.
     */
    private String position = "-1";

    /**
     * Set from the edited address or by the dialog's OK button. Save refuses to send while it is
     * null.
     */
    private String scopeId;
    private String mansionName;
    private String nameStr;
    private String phoneStr;
    private String addressStr;
    /**
     * Index of the row last tapped in the building dialog, or -1 if none. As a field, it survives
     * between dialog openings.
     */
    private int pos = -1;

    /**
     * Kept as fields so the list click listener can restyle the OK button and the cancel and OK
     * listeners can dismiss the dialog.
     */
    private TextView ok;
    private Dialog dialog;

    /**
     * Call order matters. initView registers the radio listener before initData runs dealIntent,
     * so the prefilled sex check also updates sex. type is set before the base-info request goes
     * out, and its handler reads type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderform_customer_info_edit);
        SDKInitializer.initialize(getApplication());
        findViewById();
        initView();
        initData();
        addressGetBaseInfoPara();
    }

    /**
     * Reads "whichActivity" to choose the mode. From the address list, "type" picks add or edit;
     * from the order form, the mode is always add.
     */
    private void dealIntent() {
        Intent intent = getIntent();
         String   whichActivity = intent.getStringExtra("whichActivity");
        if (whichActivity.equals("CustomerAddressesActivity")) {//收货地址 1
            type = intent.getStringExtra("type");
            if (type.equals("add")) {//addressEdit 新增状态
            } else if (type.equals("edit")) {//addressEdit 编辑状态
                // Only edit mode shows the delete row. In add mode it stays hidden, and
                // deleteParameter would find no addressId anyway.
                customerInfoEidt_deleteInfo.setVisibility(View.VISIBLE);
                //修改客户地址
                position = intent.getStringExtra("position");
                // The edited address is read from the serialized extra. Copying its scopeId and
                // mansionName lets save succeed without reopening the building picker.
                customerAddressBean = (MallCustomerAddressBean) intent.getSerializableExtra("CustomerAddressBean");
                addressId = customerAddressBean.getId();
                scopeId = customerAddressBean.getScopeId();
                mansionName = customerAddressBean.getMansionName();
                customerInfoEidt_name.setText(customerAddressBean.getName());
                customerInfoEidt_address.setText( customerAddressBean.getAddress());
                customerInfoEidt_phone.setText(customerAddressBean.getPhone());
                // Only the two known values check a radio button. Any other value leaves the
                // default man selection and sex = "先生".
                if (customerAddressBean.getSex().equals("先生")) {
                    customerInfoEidt_man.setChecked(true);
                    customerInfoEidt_woman.setChecked(false);
                } else if (customerAddressBean.getSex().equals("女士")) {
                    customerInfoEidt_man.setChecked(false);
                    customerInfoEidt_woman.setChecked(true);
                }
                customerInfoEidt_cityAreaName.setText(customerAddressBean.getAddressAreaName());
                customerInfoEidt_mansionName.setText(mansionName);
            }
        } else if (whichActivity.equals("OrderFormActivity")) {//添加收货地址
            // Coming from the order form, the address is always new, so no fields are prefilled.
            type ="add";
        }
    }
    @Override
    protected void initData() {
        customerInfoEditModel = new MallCustomerInfoEditModel();
        dealIntent();

    }

    @Override
    protected void findViewById() {
        customerInfoEidt_back = (ImageView) findViewById(R.id.customerInfoEidt_back);
        customerInfoEidt_save = (TextView) findViewById(R.id.customerInfoEidt_save);
        customerInfoEidt_cityAreaName = (TextView) findViewById(R.id.customerInfoEidt_cityAreaName);
        customerInfoEidt_mansionName_father = (ViewGroup) findViewById(R.id.customerInfoEidt_mansionName_father);
        customerInfoEidt_mansionName = (TextView) findViewById(R.id.customerInfoEidt_mansionName);
        customerInfoEidt_address = (EditText) findViewById(R.id.customerInfoEidt_address);
        customerInfoEidt_name = (EditText) findViewById(R.id.customerInfoEidt_name);
        customerInfoEidt_sex = (RadioGroup) findViewById(R.id.customerInfoEidt_sex);
        customerInfoEidt_man = (RadioButton) findViewById(R.id.customerInfoEidt_man);
        customerInfoEidt_woman = (RadioButton) findViewById(R.id.customerInfoEidt_woman);
        customerInfoEidt_phone = (EditText) findViewById(R.id.customerInfoEidt_phone);
        customerInfoEidt_deleteInfo = (ViewGroup) findViewById(R.id.customerInfoEidt_deleteInfo);
    }

    @Override
    protected void initView() {
        customerInfoEidt_mansionName_father.setOnClickListener(this);
        customerInfoEidt_back.setOnClickListener(this);
        customerInfoEidt_save.setOnClickListener(this);
        customerInfoEidt_deleteInfo.setOnClickListener(this);
        // Maps the checked button id to the sex string sent on save. An unknown id leaves sex
        // unchanged.
        customerInfoEidt_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.customerInfoEidt_man) {
                    sex = "先生";
                } else if (checkedId == R.id.customerInfoEidt_woman) {
                    sex = "女士";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.customerInfoEidt_back://左上角返回箭头
                finish();
                break;
            case R.id.customerInfoEidt_save://保存
                // The checks run in this order: detailed address, building (scopeId), name, phone
                // present, phone format. The first one that fails shows a bottom toast and nothing
                // is sent.
                addressStr = customerInfoEidt_address.getText().toString();
                if (addressStr == null || addressStr.equals("")) {
                    showBottomToast("请输入您的详细地址");
                } else {
                    if(scopeId !=null){
                        nameStr = customerInfoEidt_name.getText().toString();
                        if(nameStr == null || nameStr.equals("")){
                            showBottomToast("请输入您的姓名");
                        } else {
                            phoneStr = customerInfoEidt_phone.getText().toString();
                            if(phoneStr == null || phoneStr.equals("")){
                                showBottomToast("请输入您的电话号码");
                            } else {
                                if (UtilUnit.isPhoneNumber(phoneStr)) {//判断是否为手机号
                                    // The logged-in user's phone and sid go with the request,
                                    // separately from the customer's contact number, which is sent
                                    // as customerPhone.
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("name", nameStr);
                                    params.put("address", addressStr);//详细地址
                                    params.put("customerPhone", phoneStr);//客户联系电话
                                    params.put("sex", sex); // 先生女士
                                    params.put("scopeId", scopeId);
                                    params.put("phone", LoginModel.getPhone(this)); // 登录用户手机号
                                    params.put("sid", LoginModel.getSid(this)); // 用户登录sid
                                    // Add posts to the save endpoint and handles the reply in
                                    // mAddHandler. Edit also sends the existing id and posts to
                                    // the update endpoint, handled by mUpdateHandler.
                                    if (type.equals("add")) {
                                        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mAddHandler, params, "saveCustomerAddress_3_5");
                                    } else if (type.equals("edit")) {
                                        params.put("id", addressId);
                                        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mUpdateHandler, params, "updateCustomerAddress_3_5");
                                    }
                                } else {
                                    showBottomToast("请输入正确的电话号码");
                                }
                            }
                        }
                    } else {
                        showBottomToast("请选择大厦");
                    }
                }
                break;
            // The picker is built from addressBaseInfoBean's scope list, so it can open only after
            // base info has loaded.
            case R.id.customerInfoEidt_mansionName_father://所在大厦
                if (addressBaseInfoBean == null) {
                    showBottomToast("获取基本地址信息失败，请重新加载");
                } else {
                    checkDialogShow();
                }
                break;
            case R.id.customerInfoEidt_deleteInfo://删除信息
               deleteParameter();
                break;

        }
    }

    /**
     * Fetches the area name and building scope list for the current cabId, sending the app
     * version. The reply is handled by addAddressGetBaseInfoHandler.
     */
    private void addressGetBaseInfoPara() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabId",  LocationModle.getCabId(this));
        params.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, addAddressGetBaseInfoHandler, params, "getAddressesBasicInfo_3_5");
    }
    private void deleteParameter() {
        // Sends nothing when no address id exists, for example in add mode, so the click then has
        // no effect.
        if(addressId !=null && !addressId.equals("")){
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", addressId);
            params.put("phone", LoginModel.getPhone(this));
            params.put("sid", LoginModel.getSid(this));
            params.put("appv", UtilUnit.getCurrentVersion(this));
            HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mDeleteHandler, params, "deleteCustomerAddress_3_5");
        }
    }

    //----------------------handel----------------------------------------------

    private Handler addAddressGetBaseInfoHandler = new HttpHandler(this) {//添加收货地址  获取收货地址基本信息
        // Every handler here overrides start the same way, ignoring its arguments and always
        // showing a "加载中..." loading dialog.
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                try {
                    String str = object.toString();
                    // If parsing or any later step throws, the user sees a "数据解析失败" toast and
                    // addressBaseInfoBean may be left partly set.
                    addressBaseInfoBean = customerInfoEditModel.getAddressBaseInfo(str);
                    customerInfoEidt_cityAreaName.setText(addressBaseInfoBean.getAddressAreaName());
                    // In add mode every scope is set to status "0", so the picker opens with
                    // nothing selected and OK disabled. In edit mode only the scope matching the
                    // edited address gets "1". For example, scopes A, B, C with the edited scopeId
                    // B give statuses 0, 1, 0.
                    if(type.equals("add")){
                        if(addressBaseInfoBean.getScopeList() !=null){
                            for (int i = 0; i < addressBaseInfoBean.getScopeList().size(); i++) {
                                addressBaseInfoBean.getScopeList().get(i).setStatus("0");
                            }
                        }
                    } else if(type.equals("edit")){
                        if(addressBaseInfoBean.getScopeList() !=null ){
                            for (int i = 0; i < addressBaseInfoBean.getScopeList().size(); i++) {
                                if(customerAddressBean.getScopeId().equals(addressBaseInfoBean.getScopeList().get(i).getScopeId())){
                                    addressBaseInfoBean.getScopeList().get(i).setStatus("1");
                                } else {
                                    addressBaseInfoBean.getScopeList().get(i).setStatus("0");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(MallCustomerInfoEditActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void failed(Object object) {
        }
    };
    private Handler mAddHandler = new HttpHandler(this) {//保存地址
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                // The reply's string form is taken as the id of the newly created address and
                // returned to the caller with the form values.
                String id = object.toString();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                MallCustomerAddressBean addressBean = new MallCustomerAddressBean();
                addressBean.setId(id);
                addressBean.setName(nameStr);
                addressBean.setPhone(phoneStr);
                addressBean.setSex(sex);
                // The region name comes from the loaded base info, since a new address has no
                // earlier bean.
                addressBean.setRegion_name(addressBaseInfoBean.getAddressAreaName());
                addressBean.setScopeId(scopeId);
                addressBean.setMansion_name(mansionName);
                addressBean.setAddress(addressStr);
                bundle.putSerializable("CustomerAddressBean", addressBean);
                intent.putExtras(bundle);
                intent.putExtra("saveOrDelete", "saveOrUpdate");
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(MallCustomerInfoEditActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void failed(Object object) {
        }
    };
    private Handler mUpdateHandler = new HttpHandler(this) {//修改地址
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            MallCustomerAddressBean addressBean = new MallCustomerAddressBean();
            // The result is built from the kept addressId and the values checked on save. The
            // reply body itself is not read.
            addressBean.setId(addressId);
            addressBean.setName(nameStr);
            addressBean.setPhone(phoneStr);
            addressBean.setSex(sex);
            // If base info never loaded, the area name falls back to the one from the edited
            // address.
            addressBean.setRegion_name(addressBaseInfoBean != null ? addressBaseInfoBean.getAddressAreaName() : customerAddressBean.getAddressAreaName());
            addressBean.setScopeId(scopeId);
            addressBean.setMansion_name(mansionName);
            addressBean.setAddress(addressStr);
            // mansionName is written through both setters, so either field of the returned bean
            // carries the building name.
            addressBean.setMansionName(mansionName);
            bundle.putSerializable("CustomerAddressBean", addressBean);
            intent.putExtras(bundle);
            intent.putExtra("saveOrDelete", "saveOrUpdate");
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        protected void failed(Object object) {
        }
    };
    private Handler mDeleteHandler = new HttpHandler(this) {//删除收货地址
        @Override
        protected void start(String hint, boolean isShowDialog) {
            super.start("加载中...", true);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
                // A delete result carries only the list position and the "delete" flag, so the
                // caller can drop that entry.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("saveOrDelete", "delete");
                setResult(RESULT_OK, intent);
                finish();
        }

        @Override
        protected void failed(Object object) {
        }
    };
//----------------------------函数-弹出框------------------------

    public void checkDialogShow() {
        // A new dialog is built on every tap. It is 80% of the screen width wide and as tall as
        // the screen is wide; on a 1080-pixel-wide screen that is 864 by 1080.
        dialog = new Dialog(MallCustomerInfoEditActivity.this, R.style.fcc_corner_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (getScreenWidth() * 0.8);
        lp.height = getScreenWidth();
        dialog.getWindow().setAttributes(lp);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.address_dialog);
        ListView listView = (ListView) window.findViewById(R.id.address_edit_listView);
        TextView title = (TextView) window.findViewById(R.id.address_edit_title);
        ImageView cancle = (ImageView) window.findViewById(R.id.address_edit_cancle);
        ok = (TextView) window.findViewById(R.id.address_edit_ok);
        title.setText(addressBaseInfoBean.getAddressAreaName());
        // The adapter works on copied beans. Row taps change only these copies, and the real scope
        // statuses change only when OK is pressed.
        final List<MallMansionCheckBean> list = new ArrayList<MallMansionCheckBean>();
        if( addressBaseInfoBean.getScopeList() !=null ){
            for (int i = 0; i < addressBaseInfoBean.getScopeList().size(); i++) {
                MallMansionCheckBean bean = new MallMansionCheckBean();
                bean.setMansionName(addressBaseInfoBean.getScopeList().get(i).getMansionName());
                bean.setScopeId(addressBaseInfoBean.getScopeList().get(i).getScopeId());
                bean.setStatus(addressBaseInfoBean.getScopeList().get(i).getStatus());
                list.add(bean);
            }
            dialogAdapter = new MallAddressDialogAdapter(MallCustomerInfoEditActivity.this, list);
            listView.setAdapter(dialogAdapter);
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK applies a choice only when the scope list is non-empty and a row was tapped
                // (pos != -1). It then marks just that scope "1" and copies its scopeId and
                // mansionName into the fields save uses. In every case the dialog is dismissed.
                if(addressBaseInfoBean.getScopeList() !=null && addressBaseInfoBean.getScopeList().size() !=0 && -1 != pos) {
                    for (int i = 0; i < addressBaseInfoBean.getScopeList().size(); i++) {
                        addressBaseInfoBean.getScopeList().get(i).setStatus("0");
                    }
                    addressBaseInfoBean.getScopeList().get(pos).setStatus("1");
                    scopeId = addressBaseInfoBean.getScopeList().get(pos).getScopeId();
                    mansionName = addressBaseInfoBean.getScopeList().get(pos).getMansionName();
                    customerInfoEidt_mansionName.setText(addressBaseInfoBean.getScopeList().get(pos).getMansionName());
                }
                dialog.dismiss();
            }
        });

        // OK starts enabled and yellow only if some scope already has status "1", which happens in
        // edit mode or after an earlier OK. Otherwise it starts grey and unclickable.
        boolean isChecked = false;
        if( addressBaseInfoBean.getScopeList() !=null ){
            for (int i = 0; i < addressBaseInfoBean.getScopeList().size(); i++) {
                if (addressBaseInfoBean.getScopeList().get(i).getStatus().equals("1")) {
                    isChecked = true;
                }
            }
        }
        if (isChecked) {
            ok.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
            ok.setClickable(true);
        } else {
            ok.setBackgroundResource(R.drawable.bottom_corners_hui_bg);
            ok.setClickable(false);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped index for OK and marks only that copied row as selected. It
                // then enables OK and refreshes the list so the new check shows.
                pos = position;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setStatus("0");
                }
                list.get(position).setStatus("1");
                addressBaseInfoBean.getScopeList();
                ok.setClickable(true);
                ok.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
                dialogAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends an analytics event named after this screen on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(MallCustomerInfoEditActivity.this, "MallCustomerInfoEditActivity");

    }

}
