/*
 * Shows the signed-in customer's saved delivery addresses. The user can pick one to hand back to
 * the caller, or open an edit screen to add a new one. onCreate finds the views and wires the
 * listeners, then initData reads the intent extras, attaches the adapter to addressesList and
 * sends a POST request. The request's handler either fills addressesList or shows a retry view.
 * Results from the edit screen change that same list, each followed by notifyDataSetChanged.
 * Leaving by the back button or back key sets a result code from the list size and from whether
 * the caller's address id is still in the list.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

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
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mall.orderform.adapter.MallCustomerAddressesAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.common.MallCustomerAddressBean;
import com.jalranex.ifood.module.mall.orderform.model.MallCustomerAddressesModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 顾客地址展示页面
 */
public class MallCustomerAddressesActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	/**
	 * The two layouts swap visibility: the list layout shows after a successful load, and the fail
	 * layout with its retry button shows after a failed request.
	 */
	private LinearLayout layout_listview ,layout_failview;
	private Button upload_fail_btn;
	private ImageView customerAddress_back;
	private TextView customerAddress_addAddress;
	private ListView customerAddress_listView;
	
	private MallCustomerAddressesModel customerAddressesModel;
	/**
	 * Given to the adapter at creation and changed by the load handler and by onActivityResult;
	 * every change is followed by notifyDataSetChanged so the list view redraws.
	 */
	private List<MallCustomerAddressBean> addressesList = new ArrayList<MallCustomerAddressBean>();
	private MallCustomerAddressesAdapter adapter;
	
	/**
	 * Set only when the caller passed hasId true, and read only under that same check, so it stays
	 * null otherwise.
	 */
	private String cus_id;
	private boolean hasId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_customeraddresses);
		// Views must be found before initView sets listeners on them and before initData gives the
		// list view its adapter.
		findViewById();
		initView();
		initData();
	}
	@Override
	protected void initData() {
		hasId = getIntent().getBooleanExtra("hasId", false);
		if (hasId) {
			cus_id = getIntent().getStringExtra("id");
		}
		adapter = new MallCustomerAddressesAdapter(MallCustomerAddressesActivity.this,addressesList);
		customerAddress_listView.setAdapter(adapter);
		customerAddressesModel = new MallCustomerAddressesModel();
		// The adapter and model are created first because the handler's succeed callback uses both
		// once the response arrives.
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
			// An empty list returns code 62 with no data. If the caller's id is still in the list,
			// no result is set and Android's default RESULT_CANCELED applies. Example: hasId true,
			// cus_id "7", list ids "3" and "5" gives 65 with addressNum 2. Without hasId, a
			// non-empty list always gives 65 with addressNum 0.
			if (addressesList.size() == 0) {
				setResult(62);
			}else{
				if (hasId) {//购物车传过来有地址的
					if (!hasTheAddress(cus_id, addressesList)) {//没有选中的地址
						Intent intent = new Intent();
						intent.putExtra("addressNum", addressesList.size());
						setResult(65,intent);
					}
				}else{//购物车传过来的无地址，多个地址
					Intent intent = new Intent();
					intent.putExtra("addressNum", 0);
					setResult(65,intent);
				}
			}
			finish();
			break;
		case R.id.customerAddress_addAddress:
			Intent intent = new Intent();
			intent.setClass(MallCustomerAddressesActivity.this, MallCustomerInfoEditActivity.class);
			intent.putExtra("whichActivity", "CustomerAddressesActivity");
			intent.putExtra("type", "add");
			// Request code 60 is matched in onActivityResult, which inserts the returned address
			// at the top of the list.
			startActivityForResult(intent, 60);
			break;
		case R.id.upload_fail_btn:
			initGetAddressListParameter();
			break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed, so it does nothing on this screen.
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// The tapped address is returned whole as a Serializable under "CustomerAddressBean", with
		// RESULT_OK.
		extras.putSerializable("CustomerAddressBean", addressesList.get(position)); 
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Handler mAddressesHandler = new HttpHandler(this) {
		@Override
		protected void start(String hint, boolean isShowDialog) {
			// Ignores the hint passed in and always shows a loading dialog with fixed text.
			super.start("加载中...", true);
		}

		@Override
		protected void succeed(Object object) {
			super.succeed(object);
			// The views switch to the list layout before parsing, so a parse exception still
			// leaves the list visible with only a toast shown.
			if (object != null) {
				layout_failview.setVisibility(View.GONE);
				layout_listview.setVisibility(View.VISIBLE);
				customerAddress_addAddress.setVisibility(View.VISIBLE);
				try {
					String jsonStr = object.toString();
					List<MallCustomerAddressBean> addList = customerAddressesModel.getAddressList(jsonStr);
					if (null != addList) {
						// Parsed entries are appended to whatever addressesList already holds
						// rather than replacing it; an empty result changes nothing.
						if (addList.size() != 0) {
							addressesList.addAll(addList);
							adapter.notifyDataSetChanged();
						}
					}else{
						showBottomToast("获取信息失败");
					}
				} catch (Exception e) {
					Toast.makeText(MallCustomerAddressesActivity.this, "数据解析失败",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				showBottomToast("获取信息失败");
			}
		}

		@Override
		protected void failed(Object object) {
			super.failed(object);
			layout_failview.setVisibility(View.VISIBLE);
			layout_listview.setVisibility(View.GONE);
			customerAddress_addAddress.setVisibility(View.GONE);
		}
	};

	private void initGetAddressListParameter() {
		Map<String, String> params = new HashMap<String, String>();
		// The session phone, sid, cabinet id from LocationModle and app version are posted to the
		// "getCustomerAddresses_3_5" endpoint, with mAddressesHandler receiving the callbacks.
		params.put("phone", LoginModel.getPhone(this));
		params.put("sid", LoginModel.getSid(this));
		params.put("cabId", LocationModle.getCabId(MallCustomerAddressesActivity.this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		HttpRequest.getInstance().request(this, HttpRequest.RequestStatus.POST, mAddressesHandler,
				params, "getCustomerAddresses_3_5");
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 60 && resultCode == RESULT_OK) {
			MallCustomerAddressBean customerAddressBean = (MallCustomerAddressBean) data.getExtras()
					.getSerializable("CustomerAddressBean");
			// The new address goes in at index 0, so it shows first.
			addressesList.add(0, customerAddressBean);
			adapter.notifyDataSetChanged();
			showBottomToast("添加了新的地址");
		} else if (requestCode == 61 && resultCode == RESULT_OK) {
			String saveOrDelete = data.getStringExtra("saveOrDelete");
			String Strposition = data.getStringExtra("position");
			// The position arrives as a string; Integer.valueOf throws NumberFormatException if it
			// is not numeric.
			int intPosition = Integer.valueOf(Strposition);
			if (saveOrDelete.equals("delete")) {
				// Only the "delete" and "saveOrUpdate" values are handled; any other value leaves
				// the list unchanged.
				addressesList.remove(intPosition);
				adapter.notifyDataSetChanged();
			}else if(saveOrDelete.equals("saveOrUpdate")){
				MallCustomerAddressBean customerAddressBean = (MallCustomerAddressBean) data.getExtras()
						.getSerializable("CustomerAddressBean");
				// Six fields are copied into the bean already at that index instead of swapping in
				// the returned object.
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
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-button result logic in onClick, so the same rules apply whichever way
		// the user leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (addressesList.size() == 0) {
				setResult(62);
			}else{
				if (hasId) {//购物车传过来有地址的
					if (!hasTheAddress(cus_id, addressesList)) {//没有选中的地址
						Intent intent = new Intent();
						intent.putExtra("addressNum", addressesList.size());
						setResult(65,intent);
					}
				}else{//购物车传过来的无地址，多个地址
					Intent intent = new Intent();
					intent.putExtra("addressNum", 0);
					setResult(65,intent);
				}
			}
			finish();
		}
		return false;
	}
	
	/**
	 * 判断集合中是否有此id的地址
	 */
	private boolean hasTheAddress(String id,List<MallCustomerAddressBean> list){
		// Linear scan that returns true at the first bean whose id equals the given id; for
		// example, id "5" against ids "3","5" returns true at index 1.
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getId())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume logs an analytics event named after this activity.
		MobclickAgent.onEvent(MallCustomerAddressesActivity.this, "MallCustomerAddressesActivity");
	}
}
