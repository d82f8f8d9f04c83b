/*
 * Form for adding a customer address, or editing or deleting an existing one, with the building
 * chosen from a dialog list. onCreate builds the views, binds the listeners, reads the launch
 * Intent in initData, then requests the area's basic info; that reply fills baseInfo with the area
 * name and building list. The mode is held in type: "add" sends saveCustomerAddress_3_5, "edit"
 * sends updateCustomerAddress_3_5 with the address id, and the delete button sends
 * deleteCustomerAddress_3_5. Each request has its own handler, and on success it calls
 * finishWithAddress, which returns RESULT_OK with the bean, a saveOrDelete flag and the list
 * position. Form values are fields shared by the submit code, the listeners and the handlers.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest.RequestStatus;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.takeout.orderformold.adapter.MansionListAdapter;
import com.jalranex.ifood.module.takeout.orderformold.helper.AddressEditHelper;
import com.jalranex.ifood.module.takeout.orderformold.beanold.AddressBaseInfoBeanOld;
import com.jalranex.ifood.module.takeout.orderformold.beanold.MansionCheckBean;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示添加地址的界面：(新增联系人信息页)
 * 
 */
public class TakeOutCustomerInfoEditActivityOld extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up again each time the dialog is built; MansionItemClickListener makes it clickable
     * after a row tap.
     */
    TextView                     okButton;                                    // 弹窗确定按钮
    private ImageView            backButton;                                  // 返回按钮
    TextView                     cityAreaText;                               // 城市区域
    private ViewGroup            mansionContainer;                       // 大厦区域
    TextView                     mansionNameText;                        // 大厦所在名称
    private EditText             addressInput;                                // 地址输入框
    private EditText             nameInput;                                   // 名字输入框
    private EditText			 phoneInput;								  //电话
    private RadioGroup           sexGroup;                                    // 性别
    private RadioButton          manRadio, womanRadio;                        // 选择性别单选按钮组
    private Button               updateSaveButton;                            // 更新保存按钮
    private Button               deleteButton;                                // 删除按钮
    private LinearLayout         deleteInfoLayout;                 // 删除控件
    private Button               saveButton;                                  // 保存按钮
    String                       addressId, address, name,phone;                          // 地址Id,地址名，联系人名，电话
    /**
     * Set only in edit mode from the address book; it is null when adding.
     */
    TakeOutCustomerAddressBeanOld                   editingAddress;                              // 获取intent传递过来的数据
    String                       type;                                        // 添加及编辑标识
    AddressEditHelper            addressEditHelper;                           // 地址编辑处理对象
    /**
     * Null until BasicInfoHandler succeeds; the building dialog will not open while it is null.
     */
    AddressBaseInfoBeanOld           baseInfo;                                    // 基本信息bean
    Dialog                       dialog;                                      // 弹窗


    /**
     * scopeId stays null until a building is confirmed or an edited address supplies one, and
     * submitAddress refuses to send while it is null.
     */
    String                       scopeId,mansionName;                                   // 大厦/园区的ID和名称
    MansionListAdapter           mansionAdapter;        // 大厦/园区适配器
    /**
     * Sent as the sex parameter. It starts as the male value and SexCheckListener overwrites it
     * whenever the checked radio changes.
     */
    String                       sex = "先生";                                   // 性别
    /**
     * List index as a String, returned unchanged by finishWithAddress; it stays "-1" in add mode.
     */
    String                       position = "-1";                                 // 下标位置
    /**
     * Index of the row last tapped in the building dialog; -1 means no row has been tapped, and
     * OkClickListener then changes nothing.
     */
    int                          selectedPosition = -1;                       // 选中的位置

    /**
     * One handler per request, so each reply reaches the code that knows what to do with it.
     */
    private Handler basicInfoHandler = new BasicInfoHandler(this,this);
    private Handler saveHandler = new SaveAddressHandler(this,this);
    private Handler updateHandler = new UpdateAddressHandler(this,this);
    private Handler deleteHandler = new DeleteAddressHandler(this,this);

    /**
     * 根据从上个页面传入的type，显示不同情况的页面（新增地址||编辑地址）；
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        // whichActivity is a required extra, and so is type when coming from the address book,
        // because equals is called on them directly.
        String whichActivity = intent.getStringExtra("whichActivity");
        // 判断打开activity的所属逻辑
        if (whichActivity.equals("CustomerAddressesActivity")) {
            type = intent.getStringExtra("type");
            if (type.equals("add")) {
                deleteInfoLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
            } else if (type.equals("edit")) {
                // Edit mode shows the delete and update row and hides the plain save button.
                deleteInfoLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                // position is read only here; the address book uses it to locate the row that was
                // edited.
                position = intent.getStringExtra("position");
                // 取出跳转过来Intent中携带的决定了地址bean的id和原地址信息
                editingAddress = (TakeOutCustomerAddressBeanOld) intent.getSerializableExtra("CustomerAddressBean");
                // Keeping scopeId and mansionName from the stored address lets an edit be
                // submitted without reopening the building dialog.
                addressId = editingAddress.getId();
                scopeId = editingAddress.getScopeId();
                mansionName = editingAddress.getMansionName();
                nameInput.setText(editingAddress.getName());
                addressInput.setText(editingAddress.getAddress());
                phoneInput.setText(editingAddress.getPhone());
                
                //设置性别状态
                if( editingAddress.getSex().equals("先生")){
                    // Checking a radio fires SexCheckListener, which was bound earlier in
                    // bindListeners, so the sex field follows the stored value. A stored value
                    // that matches neither radio leaves the default.
                    manRadio.setChecked(true);
                    womanRadio.setChecked(false);
                }else if( editingAddress.getSex().equals("女士")){
                    manRadio.setChecked(false);
                    womanRadio.setChecked(true);
                }
                
                cityAreaText.setText(editingAddress.getAddressAreaName());
                mansionNameText.setText(mansionName);
            }
        } else if (whichActivity.equals("OrderFormActivity")) {
            // Opened from the order form, the screen is always in add mode and no type extra is
            // read.
            type = "add";
            deleteInfoLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加编辑地址实体（提交），若type为add，则上传添加的地址；若type为edit，则上传编辑后的地址时
     */
    private void submitAddress() {
        // Checks run in order: address, building, name, phone present, then phone format. The
        // first one that fails shows a toast, and nothing is sent.
        address = addressInput.getText().toString();
        if (address == null || address.equals("")) {
            showBottomToast("请输入您的详细地址");
        } else if (scopeId == null) {
            showBottomToast("请选择大厦");
        } else {
            name = nameInput.getText().toString();
            if (name == null || name.equals("")) {
                showBottomToast("请输入您的姓名");
            } else {
            	
            	phone = phoneInput.getText().toString();
                if (phone == null || phone.equals("")) {
                    showBottomToast("请输入您的电话号码");
                } else {
                	
                	// Only a number accepted by UtilUnit.isPhoneNumber reaches the request.
                	if( UtilUnit.isPhoneNumber(phone)){
	                    Map<String, String> data = new HashMap<String, String>();
	                    data.put("name", name);
	                    data.put("address", address);
	                    data.put("customerPhone", phone);
	                    data.put("sex", sex);
	                    data.put("scopeId", scopeId);
	                    // The logged-in account's phone and sid go under phone and sid, separate
	                    // from the contact's own customerPhone.
	                    data.put("phone", LoginInfoUtil.getPhone(this));
	                    data.put("sid", LoginInfoUtil.getSid(this));
	
	                    if (type.equals("add")) {
	                        HttpRequest.getInstance().request(this, RequestStatus.POST, saveHandler, data, "saveCustomerAddress_3_5");
	                    } else if (type.equals("edit")) {
	                        // Only the update request carries the address id.
	                        data.put("id", addressId);
	                        HttpRequest.getInstance().request(this, RequestStatus.POST, updateHandler, data, "updateCustomerAddress_3_5");
	                    }
	                }else {
	                	showBottomToast("请输入正确的电话号码");
                    }
                }
            }
        }
    }

    /**
     * 初始化基本地址信息
     */
    private void loadBasicInfo(){
        // Requests the area name and building list, with the reply going to BasicInfoHandler. It
        // is sent once from onCreate, and if it fails, tapping the building row only shows a
        // toast.
        Map<String, String> data = new HashMap<String, String>();
        data.put("cabId", CabInfoUtil.getCabId(this));
        data.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, RequestStatus.POST, basicInfoHandler, data, "getAddressesBasicInfo_3_5");
        
    }
    /**
     * 删除地址实体
     */
    private void deleteAddress() {
        // With no address id, as in add mode, delete sends nothing.
        if ((addressId != null) && (!addressId.equals(""))) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("id", addressId);
            data.put("phone", LoginInfoUtil.getPhone(this));
            data.put("sid", LoginInfoUtil.getSid(this));
            data.put("appv", UtilUnit.getCurrentVersion(this));
            HttpRequest.getInstance().request(this, RequestStatus.POST, deleteHandler, data, "deleteCustomerAddress_3_5");
        }
    }

    /**
     * 初始化控件。
     */
    @Override
    protected void initViews() {
        // 起始控件
        backButton = (ImageView) findViewById(R.id.customerInfoEidt_back);
        cityAreaText = (TextView) findViewById(R.id.customerInfoEidt_cityAreaName);
        mansionContainer = (ViewGroup) findViewById(R.id.customerInfoEidt_mansionName_father);
        mansionNameText = (TextView) findViewById(R.id.customerInfoEidt_mansionName);

        addressInput = (EditText) findViewById(R.id.customerInfoEidt_address);
        nameInput = (EditText) findViewById(R.id.customerInfoEidt_name);
        sexGroup = (RadioGroup) findViewById(R.id.customerInfoEidt_sex);
        manRadio = (RadioButton) findViewById(R.id.customerInfoEidt_man);
        womanRadio = (RadioButton) findViewById(R.id.customerInfoEidt_woman);
        updateSaveButton = (Button) findViewById(R.id.btnCustomerInfoUpdateSave);
        deleteButton = (Button) findViewById(R.id.btnCustomerInfoDelete);
        deleteInfoLayout = (LinearLayout) findViewById(R.id.llytCustomerInfoEidtDeleteInfo);
        saveButton = (Button) findViewById(R.id.btncustomerInfoEidtSave);
        phoneInput = (EditText)  findViewById(R.id.customerInfoEidt_phone);
        
    }

    /**
     * 绑定页面事件监听器。
     */
    @Override
    protected void bindListeners() {
        mansionContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        updateSaveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Created before loadBasicInfo is called in onCreate, because every handler parses or
        // builds with it.
        addressEditHelper = new AddressEditHelper();
        initFromIntent();
    }

    /**
     * 大厦列表/园区选择框
     */
    public void checkDialogShow() {
        // 显示背景区域选择框
        dialog = new Dialog(this, R.style.fcc_corner_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 设置弹窗的宽高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // show runs before the window size and content are set. The width is 80% of the screen
        // width and the height equals the screen width; for example, a 1080-pixel-wide screen
        // gives a dialog of 864 by 1080.
        lp.width = (int) (getScreenWidth() * 0.8);// 设置高度和宽度
        lp.height = getScreenWidth();
        dialog.getWindow().setAttributes(lp);
        // 绑定布局
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.address_dialog);
        // 大厦
        ListView listView = (ListView) dialogWindow.findViewById(R.id.address_edit_listView);
        TextView title = (TextView) dialogWindow.findViewById(R.id.address_edit_title);
        ImageView cancle = (ImageView) dialogWindow.findViewById(R.id.address_edit_cancle);
        okButton = (TextView) dialogWindow.findViewById(R.id.address_edit_ok);
        title.setText(baseInfo.getAddressAreaName());
        // The dialog works on copies of the scope beans, so row taps change only the copies. The
        // copies keep the original order, so a row index is also an index into baseInfo's scope
        // list.
        List<MansionCheckBean> beans = new ArrayList<MansionCheckBean>();
        // 复制大厦/园区数据源
        if (baseInfo.getScopeList() != null) {
            for (int i = 0; i < baseInfo.getScopeList().size(); i++) {
                MansionCheckBean bean = new MansionCheckBean();
                bean.setMansionName(baseInfo.getScopeList().get(i).getMansionName());
                bean.setScopeId(baseInfo.getScopeList().get(i).getScopeId());
                bean.setStatus(baseInfo.getScopeList().get(i).getStatus());
                beans.add(bean);

            }
            // When the scope list is null, no adapter is set on this dialog's list and it shows no
            // rows.
            mansionAdapter = new MansionListAdapter(this, beans);
            listView.setAdapter(mansionAdapter);
        }
        // 绑定控件
        cancle.setOnClickListener(new DismissClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
        // 按钮是否可以点击状态更新：至少一个可以被选中
        boolean isHaveBeanToCheck = false;
        if (baseInfo.getScopeList() != null) {
            for (int i = 0; i < baseInfo.getScopeList().size(); i++) {
                // Status "1" is the selected mark, and OK starts enabled only if some building
                // already carries it.
                if (baseInfo.getScopeList().get(i).getStatus().equals("1")) {
                    isHaveBeanToCheck = true;
                }
            }
        }
        if (isHaveBeanToCheck) {
            okButton.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
            okButton.setClickable(true);
        } else {
            okButton.setBackgroundResource(R.drawable.bottom_corners_hui_bg);
            okButton.setClickable(false);
        }
        // 监听
        listView.setOnItemClickListener(new MansionItemClickListener(this, beans));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerInfoEidt_back:
                // Back finishes without setting a result, so the caller gets the platform default
                // RESULT_CANCELED.
                this.finish();
                break;
            case R.id.btnCustomerInfoDelete:
                deleteAddress();
                break;
            case R.id.btnCustomerInfoUpdateSave:
                // The update-save and save buttons both call submitAddress, and type decides which
                // request it sends.
                submitAddress();
                break;
            // 弹出所选所在的位置大厦列表框
            case R.id.customerInfoEidt_mansionName_father:
                // The dialog reads baseInfo, so it opens only after the basic-info request has
                // succeeded.
                if (baseInfo != null) {
                    checkDialogShow();
                } else {
                    showBottomToast("获取基本地址信息失败，请重新加载");
                }
                break;
            case R.id.btncustomerInfoEidtSave:
                submitAddress();
                break;
            default:
                break;
        }
    }

    /**
     * 加载视图内容
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderform_customer_info_edit_old);
        // Initialises the Baidu map SDK with the application context before the views are built.
        SDKInitializer.initialize(getApplication());
        initViews();
        bindListeners();
        // initData runs after bindListeners so that radios set from an edited address fire
        // SexCheckListener. The basic-info request is sent last, after editingAddress and type are
        // set for its handler to read.
        initData();
        loadBasicInfo();
    }


    // 友盟统计代码：
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "TakeOutCustomerInfoEditActivity");
    }

    /**
     * 把编辑结果（地址实体、保存或删除标识、列表下标）带回上个页面并关闭本页。
     */
    final void finishWithAddress(TakeOutCustomerAddressBeanOld addressBean, String saveOrDelete) {
        // A null bean, as on delete, leaves out the CustomerAddressBean extra. The position goes
        // back as the same String it arrived with.
        Intent intent = new Intent();
        if (addressBean != null) {
            Bundle extras = new Bundle();
            extras.putSerializable("CustomerAddressBean", addressBean);
            intent.putExtras(extras);
        }
        intent.putExtra("saveOrDelete", saveOrDelete);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 基本地址信息（区域名称和大厦列表）的返回处理：新增时大厦全部未选，编辑时选中原地址的大厦。
     */
    private static class BasicInfoHandler extends OldScreenHandler<TakeOutCustomerInfoEditActivityOld> {
        BasicInfoHandler(Context context, TakeOutCustomerInfoEditActivityOld activity) {
            super(context, activity);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                // The parsed info replaces any earlier baseInfo, and the area text is refreshed
                // from it.
                activity.baseInfo = activity.addressEditHelper.parseBaseInfo(object.toString());
                activity.cityAreaText.setText(activity.baseInfo.getAddressAreaName());
                // In edit mode the stored scopeId is passed to markSelectedScope, otherwise null
                // is passed. The status marks this leaves on the beans decide whether OK starts
                // enabled in checkDialogShow.
                if ("edit".equals(activity.type) && activity.editingAddress != null) {
                    activity.addressEditHelper.markSelectedScope(activity.baseInfo, activity.editingAddress.getScopeId());
                } else {
                    activity.addressEditHelper.markSelectedScope(activity.baseInfo, null);
                }
            }
        }
    }

    /**
     * 新增地址的返回处理：返回内容为新地址的 id。
     */
    private static class SaveAddressHandler extends OldScreenHandler<TakeOutCustomerInfoEditActivityOld> {
        SaveAddressHandler(Context context, TakeOutCustomerInfoEditActivityOld activity) {
            super(context, activity);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            if (object != null) {
                // The reply body is used as the new address id and passed to buildAddress along
                // with the form fields and baseInfo.
                TakeOutCustomerAddressBeanOld addressBean = activity.addressEditHelper.buildAddress(object.toString(),
                        activity.name, activity.phone, activity.sex, activity.baseInfo, activity.scopeId,
                        activity.mansionName, activity.address);
                activity.finishWithAddress(addressBean, "saveOrUpdate");
            } else {
                // With an empty reply the screen stays open and no result is returned.
                activity.showBottomToast("信息已经成功添加，但是服务器返回信息失败");
            }
        }
    }

    /**
     * 修改地址的返回处理：带回修改后的地址，id 不变。
     */
    private static class UpdateAddressHandler extends OldScreenHandler<TakeOutCustomerInfoEditActivityOld> {
        UpdateAddressHandler(Context context, TakeOutCustomerInfoEditActivityOld activity) {
            super(context, activity);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // Reuses the existing addressId; unlike the save handler, it does not read the reply
            // body.
            TakeOutCustomerAddressBeanOld addressBean = activity.addressEditHelper.buildAddress(activity.addressId,
                    activity.name, activity.phone, activity.sex, activity.baseInfo, activity.scopeId,
                    activity.mansionName, activity.address);
            // Without the base info (its request failed) the edited address keeps its own area name.
            if (activity.baseInfo == null) {
                addressBean.setAddressAreaName(activity.editingAddress.getAddressAreaName());
            }
            activity.finishWithAddress(addressBean, "saveOrUpdate");
        }
    }

    /**
     * 删除地址的返回处理：只带回删除标识和下标。
     */
    private static class DeleteAddressHandler extends OldScreenHandler<TakeOutCustomerInfoEditActivityOld> {
        DeleteAddressHandler(Context context, TakeOutCustomerInfoEditActivityOld activity) {
            super(context, activity);
        }

        @Override
        protected void succeed(Object object) {
            super.succeed(object);
            // No bean is sent, and the address book removes the row at the returned position.
            activity.finishWithAddress(null, "delete");
        }
    }

    /**
     * 性别单选：先生或女士。
     */
    private static class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final TakeOutCustomerInfoEditActivityOld activity;

        SexCheckListener(TakeOutCustomerInfoEditActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id, such as -1 when nothing is checked, leaves sex unchanged.
            if (checkedId == R.id.customerInfoEidt_man) {
                activity.sex = "先生";
            } else if (checkedId == R.id.customerInfoEidt_woman) {
                activity.sex = "女士";
            }
        }
    }

    /**
     * 大厦选择框的关闭按钮。
     */
    private static class DismissClickListener implements View.OnClickListener {
        private final TakeOutCustomerInfoEditActivityOld activity;

        DismissClickListener(TakeOutCustomerInfoEditActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog without touching scopeId, so the earlier building choice stays in
            // place.
            activity.dialog.dismiss();
        }
    }

    /**
     * 大厦选择框的确定按钮：把选中的大厦记为本地址的大厦，并只保留它的选中状态。
     */
    private static class OkClickListener implements View.OnClickListener {
        private final TakeOutCustomerInfoEditActivityOld activity;

        OkClickListener(TakeOutCustomerInfoEditActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            AddressBaseInfoBeanOld baseInfo = activity.baseInfo;
            // Nothing changes unless a row was tapped. selectedPosition indexes the original scope
            // list, which has the same order as the dialog's copies.
            if (baseInfo.getScopeList() != null && baseInfo.getScopeList().size() != 0
                    && activity.selectedPosition != -1) {
                MansionCheckBean selected = baseInfo.getScopeList().get(activity.selectedPosition);
                // Marks the chosen scope in baseInfo itself, because row taps changed only the
                // dialog's copies.
                activity.addressEditHelper.markSelectedScope(baseInfo, selected.getScopeId());
                activity.scopeId = selected.getScopeId();
                activity.mansionName = selected.getMansionName();
                activity.mansionNameText.setText(selected.getMansionName());
            }
            // The dialog closes whether or not a building was taken.
            activity.dialog.dismiss();
        }
    }

    /**
     * 大厦列表的点击：选中被点的一项，确定按钮变为可点击。
     */
    private static class MansionItemClickListener implements AdapterView.OnItemClickListener {
        private final TakeOutCustomerInfoEditActivityOld activity;
        private final List<MansionCheckBean> beans;

        MansionItemClickListener(TakeOutCustomerInfoEditActivityOld activity, List<MansionCheckBean> beans) {
            this.activity = activity;
            this.beans = beans;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: tapping row 2 of 4 sets selectedPosition to 2 and the statuses to 0, 0, 1,
            // 0, and enables OK.
            activity.selectedPosition = position;
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setStatus("0");
            }
            beans.get(position).setStatus("1");
            activity.okButton.setClickable(true);
            activity.okButton.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
            // mansionAdapter is the adapter set on this dialog's list, so the refresh shows the
            // new marks.
            activity.mansionAdapter.notifyDataSetChanged();
        }
    }
}
