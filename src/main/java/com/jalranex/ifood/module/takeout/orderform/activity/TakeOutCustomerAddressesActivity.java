/*
 * Shows the signed-in customer's saved delivery addresses. It lets the user pick one, add one or
 * retry a failed load, and it reports the outcome to the caller through result codes. onCreate
 * binds views, wires listeners and sends a POST through HttpRequest, whose replies arrive on
 * mAddressesHandler, which fills addressesList and switches between the list and failure layouts.
 * addressesList is the single list shared with the adapter, so every change is followed by
 * notifyDataSetChanged. Results from the edit screen add, update or remove entries in place.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.takeout.orderform.adapter.TakeOutCustomerAddressesAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutCustomerAddressBean;
import com.jalranex.ifood.module.takeout.orderform.model.TakeOutCustomerAddressesModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 选择收货地址
 *
 */
public class TakeOutCustomerAddressesActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ImageView customerAddress_back;
	private TextView customerAddress_addAddress;
	private ListView customerAddress_listView;
	private TakeOutCustomerAddressesAdapter adapter;

	private TakeOutCustomerAddressesModel customerAddressesModel;
	private List<TakeOutCustomerAddressBean> addressesList = new ArrayList<TakeOutCustomerAddressBean>();
	
	private String cus_id;
	private boolean hasId;

	private LinearLayout layout_listview;
	private LinearLayout layout_failview;
	private Button upload_fail_btn;
	/**
	 * start ignores the given hint and always shows a loading dialog. succeed appends parsed
	 * addresses to the existing list, so a retry does not clear entries already shown.
	 */
	private Handler mAddressesHandler = new HttpHandler(this) {

		@Override
		protected void start(String hint, boolean isShowDialog) {

			super.start("加载中...", true);
			
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			if (object != null) {
				layout_failview.setVisibility(View.GONE);
				layout_listview.setVisibility(View.VISIBLE);
				customerAddress_addAddress.setVisibility(View.VISIBLE);
				String jsonStr = object.toString();

				// A null list counts as a parse failure and shows a toast. An empty list changes
				// nothing and shows no message.
				List<TakeOutCustomerAddressBean> addList = customerAddressesModel.getAddressList(jsonStr);
				if (addList != null) {

					if (addList.size() != 0) {
						addressesList.addAll(addList);
						adapter.notifyDataSetChanged();
					}
				} else {
					showBottomToast("获取信息失败");
				}
			} else {
				showBottomToast("获取信息失败");
			}
		}

		@Override
		protected void failed(Object object) {
			// Shows the retry layout and hides the add button, so nothing can be added until a
			// load succeeds.
			super.failed(object);
			layout_failview.setVisibility(View.VISIBLE);
			layout_listview.setVisibility(View.GONE);
			customerAddress_addAddress.setVisibility(View.GONE);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_customeraddresses);
		// Order matters: views must be found before listeners are set. initData sends the request,
		// so the adapter and model must be created within it before that call.
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void initData() {
		
		// cus_id is read only when hasId is true. It is the address id that the back logic looks
		// for in the list.
		hasId = getIntent().getBooleanExtra("hasId", false);
		if(hasId){
			cus_id = getIntent().getStringExtra("id");
		}
		
		// The adapter is given addressesList itself, so edits to this list show up after
		// notifyDataSetChanged.
		adapter = new TakeOutCustomerAddressesAdapter(this, addressesList);
		customerAddress_listView.setAdapter(adapter);
		customerAddressesModel = new TakeOutCustomerAddressesModel();
		initGetAddressListParameter();
	}

	@Override
	protected void findViewById() {
		
		layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
		layout_failview = (LinearLayout) findViewById(R.id.layout_failview);
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		
		customerAddress_back = (ImageView) findViewById(R.id.customerAddress_back);
		customerAddress_addAddress = (TextView) findViewById(R.id.customerAddress_addAddress);
		customerAddress_listView = (ListView) findViewById(R.id.customerAddress_listView);
	}

	@Override
	protected void initView() {

		upload_fail_btn.setOnClickListener(this);
		customerAddress_back.setOnClickListener(this);
		customerAddress_addAddress.setOnClickListener(this);
		customerAddress_listView.setOnItemClickListener(this);
		customerAddress_listView.setOnItemLongClickListener(this);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.customerAddress_back:	
			// Result codes: 62 when no addresses exist, 65 with the current count when cus_id is
			// not in the list, and 65 with 0 when no id was passed. When cus_id is found no result
			// is set, so the caller gets the default cancelled result. For example, hasId with 3
			// addresses and no match returns 65 with addressNum 3.
			if(addressesList.size()==0){
				setResult(62);
				
			}else{
				if(hasId){
					if(hasTheAddress(cus_id, addressesList)){
					}else{
						Intent intent = new Intent();
						intent.putExtra("addressNum",addressesList.size());
						setResult(65,intent);
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("addressNum",0);
					setResult(65,intent);
				}
				
			}
			finish();
			break;
			
		case R.id.customerAddress_addAddress:
			Intent intent = new Intent();
			intent.setClass(this, TakeOutCustomerInfoEditActivity.class);
			intent.putExtra("whichActivity", "CustomerAddressesActivity");
			intent.putExtra("type", "add");
			// Request code 60 is matched in onActivityResult, which puts the new address at the
			// top of the list.
			startActivityForResult(intent, 60);
			break;
		case R.id.upload_fail_btn:
			// Retry sends the same request again, and successful data is appended to the list.
			initGetAddressListParameter();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,int position, long id) {
		// Returns false so the long press is not consumed, and no action happens here.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Hands the chosen bean back to the caller as a Serializable extra with RESULT_OK, then
		// closes.
		bundle.putSerializable("CustomerAddressBean", addressesList.get(position));
		intent.putExtras(bundle);
		
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * 初始化获得客户收货地址的参数
	 */
	private void initGetAddressListParameter() {

		// Identity comes from the stored login and location values. The string
		// getCustomerAddresses_3_5 is passed to HttpRequest as the request name.
		Map<String, String> parpams = new HashMap<String, String>();
		parpams.put("phone", LoginModel.getPhone(this));
		parpams.put("sid", LoginModel.getSid(this));
		parpams.put("cabId", LocationModle.getCabId(this));
		parpams.put("appv",
				UtilUnit.getCurrentVersion(this));

		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST,
				this.mAddressesHandler, parpams,"getCustomerAddresses_3_5");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 60
				&& resultCode == RESULT_OK) {

			TakeOutCustomerAddressBean customerAddressBean = (TakeOutCustomerAddressBean) data.getExtras().getSerializable("CustomerAddressBean");
			addressesList.add(0, customerAddressBean);
			adapter.notifyDataSetChanged();
			showBottomToast("添加了新的地址");

		} else if (requestCode == 61
				&& resultCode == RESULT_OK) {

			String saveOrDelete = data.getStringExtra("saveOrDelete");
			String Strposition = data.getStringExtra("position");
			// position arrives as a string, and Integer.valueOf throws NumberFormatException if it
			// is not numeric.
			int intPosition = Integer.valueOf(Strposition);

			// Any value other than delete or saveOrUpdate is ignored.
			if (saveOrDelete.equals("delete")) {
				addressesList.remove(intPosition);
				adapter.notifyDataSetChanged();
				
			} else if (saveOrDelete.equals("saveOrUpdate")) {

				// 更新地址
				TakeOutCustomerAddressBean customerAddressBean = (TakeOutCustomerAddressBean) data.getExtras().getSerializable("CustomerAddressBean");

				// Fields are copied into the existing bean rather than replacing it, so the
				// adapter keeps the same object at that position.
				addressesList.get(intPosition).setId(customerAddressBean.getId());
				addressesList.get(intPosition).setName(customerAddressBean.getName());
				addressesList.get(intPosition).setPhone(customerAddressBean.getPhone());
				addressesList.get(intPosition).setAddress(customerAddressBean.getAddress());
				addressesList.get(intPosition).setSex(customerAddressBean.getSex());
				addressesList.get(intPosition).setMansionName(customerAddressBean.getMansionName());			
				adapter.notifyDataSetChanged();			
			}
		}

	}
	/**
	 * Uses the same result logic as the back button in onClick. The method returns false for every
	 * key, including after finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// 监听到用户按下返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(addressesList.size()==0){
				setResult(62);
			}else{
				if(hasId){
					if(hasTheAddress(cus_id, addressesList)){
					}else{
						Intent intent = new Intent();
						intent.putExtra("addressNum",addressesList.size());
						setResult(65,intent);
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("addressNum",0);
					setResult(65,intent);
				}
				
			}
			finish();
		}
		return false;
	}
	
	private boolean hasTheAddress(String id,List<TakeOutCustomerAddressBean> list){
		// Linear scan by id that calls equals on the passed id, so id must not be null. It stops
		// at the first match.
		boolean hasAddress = false;
		for(int i=0;i<list.size();i++){
			if(id.equals(list.get(i).getId())){
				hasAddress = true;
				break;
			}
		}
		return hasAddress;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records a Umeng analytics event on every resume, not only on the first display.
		MobclickAgent.onEvent(TakeOutCustomerAddressesActivity.this, "TakeOutCustomerAddressesActivity");
	}

}
