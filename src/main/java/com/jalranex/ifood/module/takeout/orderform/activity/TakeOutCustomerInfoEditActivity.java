/*
 * Runs the screen where a user adds, edits or deletes a takeout delivery address and hands the
 * outcome back to the calling activity. onCreate binds the views and listeners, reads the intent
 * to pick "add" or "edit" mode, then requests the base address info, which holds the area name and
 * the list of building scopes. The building picker dialog is built from that scope list;
 * confirming a row stores its scopeId and mansionName in shared fields. Save checks the inputs and
 * posts an add or update request, and delete posts a delete request. Each success handler puts the
 * result in an Intent, calls setResult and finishes.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.AddressDialogAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.AddressBaseInfoBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.MansionCheckBean;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutCustomerInfoEditModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: TakeOutCustomerInfoEditActivity
 * @Description: 外卖--设置配送信息Activity
 * 
 */
public class TakeOutCustomerInfoEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent unchanged as the "sex" parameter and copied into the result bean. Only the radio group
	 * listener changes it, so it keeps this default until a radio check changes.
	 */
	private String sex = "先生";
	/**
	 * The three values below are read from the inputs when save is clicked and reused by the add
	 * and update handlers to build the returned bean.
	 */
	private String nameStr;
	private String phoneStr;
	private String addressStr;
	/**
	 * Building name from the edited bean or from the picker's confirmed row; it is returned to the
	 * caller but not sent to the server.
	 */
	private String mansionName;
	/**
	 * Stays null in add mode until a building is confirmed in the picker, and a null value blocks
	 * saving.
	 */
	private String scopeId;
	/**
	 * Returned unchanged with every result so the caller can find the list entry. It stays "-1" in
	 * add mode, because only edit mode reads it from the intent.
	 */
	private String position="-1";//上个Activity传递过来的点击的父容器的位置标识符
	/**
	 * Holds "add" or "edit". It chooses which save request is sent and how scope statuses are set
	 * when the base info arrives.
	 */
	private String type;
	/**
	 * Set only in edit mode. Update sends it as "id", and delete does nothing while it is null or
	 * empty.
	 */
	private String addressId;
	
	/**
	 * Null until the base info request succeeds. The building picker refuses to open while it is
	 * null.
	 */
	private AddressBaseInfoBean addressBaseInfoBean;
	private TakeOutCustomerInfoEditModel customerInfoEditModel;
	private AddressDialogAdapter dialogAdapter;
	private Dialog dialog;
	private TextView ok;
	
	/**
	 * Index of the row last tapped in the picker, or -1 if none has been tapped. It is not reset
	 * between dialog openings, so a later OK without a tap reapplies the earlier choice.
	 */
	private int pos = -1;

	/**
	 * The address being edited, taken from the intent. Its scopeId is compared with the fetched
	 * scope list, and its area name is the fallback in the update result.
	 */
	private TakeOutCustomerAddressBean customerAddressBean;
	
	// 关闭按钮
	private ImageView customerInfoEidt_back;
	// 保存按钮
	private TextView customerInfoEidt_save;
	// 外卖地址两个相关服务区域
	private TextView customerInfoEidt_cityAreaName;
	private TextView customerInfoEidt_mansionName;
	// 父容器选择服务区域
	private ViewGroup customerInfoEidt_mansionName_father;
	// 门牌号（详细地址）
	private EditText customerInfoEidt_address;
	// 联系人姓名
	private EditText customerInfoEidt_name;
	// 先生或者女士
	private RadioGroup customerInfoEidt_sex;
	private RadioButton customerInfoEidt_man;
	private RadioButton customerInfoEidt_woman;
	// 联系方式
	private EditText customerInfoEidt_phone;
	// 删除当前信息按钮父容器
	private ViewGroup customerInfoEidt_deleteInfo;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_customer_info_edit);
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplication());
		// The order matters: views must be found before listeners are attached. The radio listener
		// is registered in initView before dealIntent checks a radio button, so checks made in
		// edit mode also update sex.
		findViewById();
		initView();
		initData();
		// Sent last because its handler reads type and customerAddressBean, which dealIntent sets.
		addressGetBaseInfoPara();
	}

	/**
	 * 
	* @Description: 处理上个Activity带入的intent数据
	 */
	private void dealIntent(){
		Intent intent = getIntent();
		String whichActivity = intent.getStringExtra("whichActivity");
		// Coming from the address list, the "type" extra decides the mode. Add mode leaves every
		// field empty.
		if(whichActivity.equals("CustomerAddressesActivity")){//从CustomerAddressesActivity跳转过来的
			type = intent.getStringExtra("type");
			if(type.equals("add")){
				
			}else if(type.equals("edit")){
				// Only edit mode shows the delete container and fills the fields and the building
				// fields from the passed bean.
				customerInfoEidt_deleteInfo.setVisibility(View.VISIBLE);
				position = intent.getStringExtra("position");
				customerAddressBean = (TakeOutCustomerAddressBean) intent.getSerializableExtra("CustomerAddressBean");
				addressId = customerAddressBean.getId();
				scopeId = customerAddressBean.getScopeId();
				mansionName = customerAddressBean.getMansionName();
				//把带过来的点击的地址信息赋值
				customerInfoEidt_name.setText(customerAddressBean.getName());
				customerInfoEidt_address.setText(customerAddressBean.getAddress());
				customerInfoEidt_phone.setText(customerAddressBean.getPhone());
				// A sex value other than these two leaves the radio buttons as the layout sets
				// them.
				if(customerAddressBean.getSex().equals("先生")){
					customerInfoEidt_man.setChecked(true);
					customerInfoEidt_woman.setChecked(false);
				}else if(customerAddressBean.getSex().equals("女士")){
					customerInfoEidt_man.setChecked(false);
					customerInfoEidt_woman.setChecked(true);
				}
				customerInfoEidt_cityAreaName.setText(customerAddressBean.getAddressAreaName());
				customerInfoEidt_mansionName.setText(mansionName);
			}
		}else if(whichActivity.equals("OrderFormActivity")){//从配送信息点击添加跳转过来的
			// Opening from the order form always means adding a new address.
			type = "add";
		}
	}
	
	@Override
	protected void initData() {
		// Created before dealIntent and before the base info request, because the request's
		// success handler parses the reply through this model.
		customerInfoEditModel = new TakeOutCustomerInfoEditModel();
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
        customerInfoEidt_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
                 
                @Override 
                public void onCheckedChanged(RadioGroup group, int checkedId) { 
                    if(checkedId == R.id.customerInfoEidt_man){
                    	sex = "先生";
					}else if(checkedId == R.id.customerInfoEidt_woman){
						sex = "女士";
					}
                }
            });
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customerInfoEidt_back:
			finish();
			break;
		case R.id.customerInfoEidt_save:
			// The checks run in this order: address, building, name, phone present, phone format.
			// The first failure shows its toast and stops, so no request is sent.
			addressStr = customerInfoEidt_address.getText().toString();//详细门牌号
			if(addressStr!=null&&!addressStr.equals("")){
				if(scopeId != null){
					nameStr = customerInfoEidt_name.getText().toString();
					if(nameStr!=null&&!nameStr.equals("")){
						phoneStr = customerInfoEidt_phone.getText().toString();
						if(phoneStr!=null&&!phoneStr.equals("")){
							if(UtilUnit.isPhoneNumber(phoneStr)){//是电话号码
								Map<String, String> params = new HashMap<String, String>();
								params.put("name", nameStr);
								params.put("address", addressStr);
								params.put("customerPhone", phoneStr);
								params.put("sex", sex);//先生或者女士
								params.put("scopeId", scopeId);
								// The logged-in user's phone and sid identify the account.
								// customerPhone above is the delivery contact number.
								params.put("phone", LoginModel.getPhone(this));
								params.put("sid", LoginModel.getSid(this));
								// If type is neither "add" nor "edit", nothing is sent.
								if(type.equals("add")){
									HttpRequest.getInstance().request(TakeOutCustomerInfoEditActivity.this,
											HttpRequest.RequestStatus.POST, mAddHandler, params, "saveCustomerAddress_3_5");
								}else if(type.equals("edit")){
									// Update is the only request that carries the existing address
									// id.
									params.put("id", addressId);
									HttpRequest.getInstance().request(TakeOutCustomerInfoEditActivity.this,
											HttpRequest.RequestStatus.POST, mUpdateHandler, params, "updateCustomerAddress_3_5");
								}
							}else{
								showBottomToast("请输入正确的电话号码");
							}
						}else{
							showBottomToast("请输入您的电话号码");
						}
					}else{
						showBottomToast("请输入您的姓名");
					}
				}else{
					showBottomToast("请选择大厦");
				}
			}else{
				showBottomToast("请输入您的详细地址");
			}
			break;
		case R.id.customerInfoEidt_mansionName_father:
			// The picker is built from the fetched scope list, so it cannot open before that data
			// has loaded.
			if(addressBaseInfoBean==null){
				showBottomToast("获取基本地址信息失败，请重新加载");
			}else{
				checkDialogShow();
			}
			break;
		case R.id.customerInfoEidt_deleteInfo:
			deleteParameter();
			break;
		}
	}
	
	/**
	 * 功能描述：addressGetBaseInfo 的参数
	 */
	private void addressGetBaseInfoPara(){
		// Requests the area name and the building scopes for the cabId stored by the location
		// model, with the app version as "appv".
		Map<String, String> params = new HashMap<String, String>();
		params.put("cabId", LocationModle.getCabId(TakeOutCustomerInfoEditActivity.this));
		params.put("appv", UtilUnit.getCurrentVersion(TakeOutCustomerInfoEditActivity.this));
		HttpRequest.getInstance().request(TakeOutCustomerInfoEditActivity.this,
				HttpRequest.RequestStatus.POST, addAddressGetBaseInfoHandler, params, "getAddressesBasicInfo_3_5");
	}
	
	private Handler addAddressGetBaseInfoHandler = new HttpHandler(this){
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if(object!=null){
				String json = object.toString();
				// The parsed bean replaces the previous one, and the area label shows its area
				// name.
				addressBaseInfoBean = customerInfoEditModel.getAddressBaseInfo(json);
				customerInfoEidt_cityAreaName.setText(addressBaseInfoBean.getAddressAreaName());
				// The status strings set here seed the picker. "1" marks the selected scope, and
				// "0" marks all the others.
				if(type.equals("add")){
					if(addressBaseInfoBean.getScopeList()!=null){
						for(int i=0;i<addressBaseInfoBean.getScopeList().size();i++){
							addressBaseInfoBean.getScopeList().get(i).setStatus("0");
						}	
					}	
				}else if(type.equals("edit")){
					if(addressBaseInfoBean.getScopeList()!=null){
						for(int i=0;i<addressBaseInfoBean.getScopeList().size();i++){
							// In edit mode only the scope whose id matches the edited address's
							// scopeId is marked "1". For example, scopes A, B and C with the
							// edited address in B give "0", "1", "0".
							if(customerAddressBean.getScopeId().equals(addressBaseInfoBean.getScopeList().get(i).getScopeId())){
								addressBaseInfoBean.getScopeList().get(i).setStatus("1");
							}else{
								addressBaseInfoBean.getScopeList().get(i).setStatus("0");
							}
						}
					}	
				}
			}
		}
		
		@Override
		protected void failed(Object object) {
			
		}
	};
	
	
	/**
	 * 功能描述：保存地址接口的返回处理
	 */
	private Handler mAddHandler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if(object!=null){
				// The server reply is taken as the new address's id.
				String id = object.toString();
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				TakeOutCustomerAddressBean customerAddressBean = new TakeOutCustomerAddressBean();
				customerAddressBean.setId(id);
				customerAddressBean.setName(nameStr);
				customerAddressBean.setPhone(phoneStr);
				customerAddressBean.setSex(sex);
				// In add mode scopeId can only be set by the picker, which needs the base info, so
				// addressBaseInfoBean is already loaded whenever save reaches this handler.
				customerAddressBean.setAddressAreaName(addressBaseInfoBean.getAddressAreaName());
				customerAddressBean.setScopeId(scopeId);
				customerAddressBean.setMansionName(mansionName);
				customerAddressBean.setAddress(addressStr);
				extras.putSerializable("CustomerAddressBean", customerAddressBean);
				intent.putExtras(extras);
				// Add and update both report "saveOrUpdate", so the caller tells them apart by the
				// position it gets back.
				intent.putExtra("saveOrDelete", "saveOrUpdate");
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				showBottomToast("信息已经成功添加，但是服务器返回信息失败");
			}
		}
		
		@Override
		protected void failed(Object object) {
		}
	};
	
	/**
	 * 功能描述：更新地址接口的返回处理
	 */
	private Handler mUpdateHandler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// Unlike the add handler, this one does not check the reply. It reuses addressId as
			// the id.
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			TakeOutCustomerAddressBean customerAddressBean = new TakeOutCustomerAddressBean();
			customerAddressBean.setId(addressId);
			customerAddressBean.setName(nameStr);
			customerAddressBean.setPhone(phoneStr);
			customerAddressBean.setSex(sex);
			// If the base info never loaded, the area name comes from the bean passed in for
			// editing.
			customerAddressBean.setAddressAreaName(addressBaseInfoBean != null ? addressBaseInfoBean.getAddressAreaName()
					: TakeOutCustomerInfoEditActivity.this.customerAddressBean.getAddressAreaName());
			customerAddressBean.setScopeId(scopeId);
			customerAddressBean.setMansionName(mansionName);
			customerAddressBean.setAddress(addressStr);
			extras.putSerializable("CustomerAddressBean", customerAddressBean);
			intent.putExtras(extras);
			intent.putExtra("saveOrDelete", "saveOrUpdate");
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		}
		
		@Override
		protected void failed(Object object) {
		}
	};
	
	/**
	 * 
	* @Description: 发送删除地址的请求
	 */
	private void deleteParameter(){
		// Only edit mode sets addressId, so in add mode this does nothing.
		if(addressId!=null&&!addressId.equals("")){
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", addressId);
			params.put("phone", LoginModel.getPhone(this));
			params.put("sid", LoginModel.getSid(this));
			params.put("appv", UtilUnit.getCurrentVersion(TakeOutCustomerInfoEditActivity.this));
			HttpRequest.getInstance().request(TakeOutCustomerInfoEditActivity.this,
					HttpRequest.RequestStatus.POST, mDeleteHandler, params, "deleteCustomerAddress_3_5");
		}
	}
	
	/**
	 * 功能描述：删除地址接口的返回处理
	 */
	private Handler mDeleteHandler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// A delete result carries only the position and the "delete" flag, with no address
			// bean.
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
	
	/**
	 * 功能描述：地址信息编辑界面选择大厦的展示方法
	 */
    public void checkDialogShow(){
        // A new dialog is built on every call. ok is kept in a field so the item-click listener
        // can enable it.
        dialog = new Dialog(this, R.style.fcc_corner_dialog);
        // This feature must be requested before the dialog's content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog的标题，需要在setContentView()之前  
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //为获取屏幕宽、高  
        dialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
        // Width is 80% of the screen width and height equals the screen width. For example, a 1080
        // px wide screen gives an 864 x 1080 dialog.
        lp.width = (int) (getScreenWidth()*0.8);  
        lp.height = (getScreenWidth());  
        dialog.getWindow().setAttributes(lp);
        //加载窗口布局  
        Window window = dialog.getWindow();    
        window.setContentView(R.layout.address_dialog);    
        final ListView listView = (ListView) window.findViewById(R.id.address_edit_listView);
        TextView title = (TextView) window.findViewById(R.id.address_edit_title);
        ImageView cancle = (ImageView) window.findViewById(R.id.address_edit_cancle);
        ok = (TextView) window.findViewById(R.id.address_edit_ok);
        
        //view加入数据
        title.setText(addressBaseInfoBean.getAddressAreaName());
        // The rows are copies of the scope entries. Tapping a row changes only these copies, and
        // the shared scope list changes only when OK is pressed.
        final List<MansionCheckBean> list = new ArrayList<MansionCheckBean>();
        if(addressBaseInfoBean.getScopeList()!=null){
        	for(int i=0;i<addressBaseInfoBean.getScopeList().size();i++){
        		MansionCheckBean bean = new MansionCheckBean();
        		bean.setMansionName(addressBaseInfoBean.getScopeList().get(i).getMansionName());
        		bean.setScopeId(addressBaseInfoBean.getScopeList().get(i).getScopeId());
        		bean.setStatus(addressBaseInfoBean.getScopeList().get(i).getStatus());
        		list.add(bean);
        	}
        	//设置数据
        	dialogAdapter = new AddressDialogAdapter(TakeOutCustomerInfoEditActivity.this, list);
        	listView.setAdapter(dialogAdapter);
        }
        //设置点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirming clears every scope status, marks the tapped row as "1" and copies its
				// id and name into the fields that save reads. With no tap (pos is -1), OK only
				// closes the dialog.
				if(addressBaseInfoBean.getScopeList()!=null&&addressBaseInfoBean.getScopeList().size()!=0){
					if(-1!=pos){
						for(int i=0;i<addressBaseInfoBean.getScopeList().size();i++){
			    			addressBaseInfoBean.getScopeList().get(i).setStatus("0");
			    		}
						// pos is an index into the row list, which has the same length and order
						// as the scope list.
						addressBaseInfoBean.getScopeList().get(pos).setStatus("1");
						scopeId = addressBaseInfoBean.getScopeList().get(pos).getScopeId();
						mansionName = addressBaseInfoBean.getScopeList().get(pos).getMansionName();
						customerInfoEidt_mansionName.setText(addressBaseInfoBean.getScopeList().get(pos).getMansionName());
					}
				}
				dialog.dismiss();
			}
		});
        // The OK button starts enabled only if some scope is already marked "1", as when editing
        // or after an earlier confirm.
        boolean isChecked = false;//加载时判断是否有选中项
        if(addressBaseInfoBean.getScopeList()!=null){
        	for(int i=0;i<addressBaseInfoBean.getScopeList().size();i++){
        		if(addressBaseInfoBean.getScopeList().get(i).getStatus().equals("1")){
        			isChecked = true;
        		}
        	}
    	}
        if(isChecked){
        	ok.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
        	ok.setClickable(true);
        }else{
        	//设置点击不可用
        	ok.setBackgroundResource(R.drawable.bottom_corners_hui_bg);
        	// OK stays unclickable until a row is tapped.
        	ok.setClickable(false);	
        }
        //listview设置item的点击事件在ListView的监听事件中获取position，进行item背景的更新，并更新传递的入参
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        		// The tap position is kept for OK. Only the tapped copy is set to "1", and the
        		// adapter is redrawn so the highlight moves.
        		pos = position;
        		for(int i=0;i<list.size();i++){
        			list.get(i).setStatus("0");
        		}
        		list.get(position).setStatus("1");
        		addressBaseInfoBean.getScopeList();
        		//选中某一项后确定按钮变为可点击
        		ok.setClickable(true);
        		ok.setBackgroundResource(R.drawable.bottom_corners_huang_bg);
        		dialogAdapter.notifyDataSetChanged();
        	}
        	});
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a Umeng analytics event named after this screen each time it resumes.
		MobclickAgent.onEvent(TakeOutCustomerInfoEditActivity.this, "TakeOutCustomerInfoEditActivity");
	}
}
