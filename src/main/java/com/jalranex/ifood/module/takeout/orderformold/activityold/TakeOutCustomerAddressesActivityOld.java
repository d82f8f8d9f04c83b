/*
 * Shows the customer's address book, loaded from the server, and returns either the tapped address
 * or a status result to the caller. onCreate runs initViews, bindListeners and initData in that
 * order. initData reads the preselected id, attaches the adapter to addressList and sends the
 * request whose reply AddressListHandler applies. addressList is shared by the adapter, the
 * handler and the add/edit results in onActivityResult, and each change to it is followed by
 * notifyDataSetChanged. Leaving by back goes through finishWithResult, while tapping a row returns
 * RESULT_OK with that address.
 */
package com.jalranex.ifood.module.takeout.orderformold.activityold;

import android.app.Activity;
import android.content.Context;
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
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest.RequestStatus;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.location.util.CabInfoUtil;
import com.jalranex.ifood.module.login.util.LoginInfoUtil;
import com.jalranex.ifood.module.takeout.orderformold.adapter.AddressListAdapter;
import com.jalranex.ifood.module.takeout.orderformold.helper.AddressDataManager;
import com.jalranex.ifood.module.takeout.orderformold.beanold.TakeOutCustomerAddressBeanOld;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类展示的是外卖界面的 地址簿的activity
 * 
 */

public class TakeOutCustomerAddressesActivityOld extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    /**
     * 返回按钮
     */
    private ImageView                       backButton;

    /**
     * 添加地址按钮
     */
    TextView                                addAddressButton;

    /**
     * 地址本列表listView
     */
    private ListView                        addressListView;

    /**
     * 地址本处理对象
     */
    AddressDataManager                      addressDataManager;

    /**
     * 地址列表适配器
     */
    AddressListAdapter                      addressAdapter;
    /**
     * Id of the address the caller had selected; it is read only when hasSelectedId is true.
     */
    private String                          selectedId;
    // 表示是否已经选定地址
    private boolean                         hasSelectedId;

    // 背景
    LinearLayout                            listLayout, failLayout;
    // 重新加载
    private Button                          retryButton;

    /**
     * 地址列表获取的地址数据源
     */
    List<TakeOutCustomerAddressBeanOld>               addressList           = new ArrayList<TakeOutCustomerAddressBeanOld>();
    /**
     * Created in the field initializer, so it exists before initData sends the first request.
     */
    private Handler                         handler               = new AddressListHandler(this,this);


    /**
     * Linear scan comparing id with each address id through id.equals, so id must be non-null. It
     * returns false for an empty list. Example: for ids [a, b] and id b, the scan stops at the
     * second entry and returns true.
     */
    private boolean containsAddressId(String id, List<TakeOutCustomerAddressBeanOld> addresses) {
        boolean contains = false;
        for (int i = 0; i < addresses.size(); i++) {
            if (id.equals(addresses.get(i).getId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 退出activity，关闭前携带回地址数量。(结果码：62：地址列表为空，65：已选地址不在列表中或未选定地址)
     */
    private void finishWithResult() {
        // An empty list gives result 62 with no data, whether or not an address was preselected.
        if (addressList.size() == 0) {
            this.setResult(62);
        } else {
            // If the preselected address is still in the list, no result is set, so the caller
            // receives the platform default RESULT_CANCELED.
            if (hasSelectedId) {
                boolean isContains = containsAddressId(selectedId, addressList);

                if (!isContains) {
                    Intent result = new Intent();
                    // Example: with three addresses left and the preselected id deleted, the
                    // result is 65 with addressNum 3.
                    result.putExtra("addressNum", addressList.size());
                    this.setResult(65, result);
                }
            } else {
                Intent result = new Intent();
                result.putExtra("addressNum", addressList.size());
                this.setResult(65, result);
            }

        }
        this.finish();
    }


    private void loadAddresses(){
        // Parameters come from the stored login (phone and sid), the current cab id and the app
        // version; the reply goes to handler.
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", LoginInfoUtil.getPhone(this));
        data.put("sid", LoginInfoUtil.getSid(this));
        data.put("cabId", CabInfoUtil.getCabId(this));
        data.put("appv", UtilUnit.getCurrentVersion(this));
        HttpRequest.getInstance().request(this, RequestStatus.POST, handler, data, "getCustomerAddresses_3_5");
    }

    /**
     * 初始化控件。
     */
    @Override
    protected void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.layout_listview);
        failLayout = (LinearLayout) findViewById(R.id.layout_failview);
        retryButton = (Button) failLayout.findViewById(R.id.upload_fail_btn);

        this.backButton = (ImageView) findViewById(R.id.customerAddress_back);
        this.addAddressButton = (TextView) findViewById(R.id.customerAddress_addAddress);
        this.addressListView = (ListView) findViewById(R.id.customerAddress_listView);

    }

    /**
     * 绑定页面事件监听器。
     */
    @Override
    protected void bindListeners() {
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        addressListView.setOnItemClickListener(this);
        addressListView.setOnItemLongClickListener(this);

    }

    /**
     * 初始化数据。
     */
    @Override
    protected void initData() {
        // hasId defaults to false, in which case selectedId stays null and finishWithResult never
        // calls containsAddressId.
        this.hasSelectedId = getIntent().getBooleanExtra("hasId", false);
        if (hasSelectedId) {
            this.selectedId = getIntent().getStringExtra("id");
        }
        // The handler and onActivityResult change addressList in place and then call
        // notifyDataSetChanged on this adapter.
        addressAdapter = new AddressListAdapter(this, addressList);
        addressListView.setAdapter(addressAdapter);

        // Must exist before loadAddresses, because AddressListHandler parses the reply with it.
        this.addressDataManager = new AddressDataManager();
        loadAddresses();
    }

    /**
     * 结束子界面后返回的数据处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 60 is the request code onClick uses to start the add screen; the new address is inserted
        // at the top of the list.
        if (requestCode == 60) {// 增加了新的地址
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                TakeOutCustomerAddressBeanOld addressBean = (TakeOutCustomerAddressBeanOld) b.getSerializable("CustomerAddressBean");
                addressList.add(0, addressBean);
                addressAdapter.notifyDataSetChanged();
                showBottomToast("添加了新的地址");
            }

        } else if (requestCode == 61) {
            if (resultCode == Activity.RESULT_OK) {
                String contant = data.getStringExtra("saveOrDelete");
                // The edit screen sends back the position string it was given, so this index must
                // still match the same row in addressList.
                int position = Integer.valueOf(data.getStringExtra("position"));
                // 根据传值区分删除和修改保存
                if (contant.equals("delete")) {
                    addressList.remove(position);

                    addressAdapter.notifyDataSetChanged();
                } else if (contant.equals("saveOrUpdate")) {
                    // Only id, name, phone, address, sex and mansion name are copied into the
                    // existing entry; the entry object itself stays in the list.
                    Bundle b = data.getExtras();
                    TakeOutCustomerAddressBeanOld addressBean = (TakeOutCustomerAddressBeanOld) b.getSerializable("CustomerAddressBean");
                    // 将新的地址类设置到listview的position的位置处
                    addressList.get(position).setId(addressBean.getId());
                    addressList.get(position).setName(addressBean.getName());
                    addressList.get(position).setPhone(addressBean.getPhone());
                    addressList.get(position).setAddress(addressBean.getAddress());
                    addressList.get(position).setSex(addressBean.getSex());
                    addressList.get(position).setMansionName(addressBean.getMansionName());
                    addressAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 重载返回键的点击操作。
     */
    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller gets the address-count result codes
        // rather than a plain finish.
        finishWithResult();
    }

    /**
     * 基础onclick方法。分流。
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.customerAddress_back:
            finishWithResult();
            break;
        // 添加地址
        case R.id.customerAddress_addAddress:
            Intent addAddress = new Intent();
            addAddress.setClass(this, TakeOutCustomerInfoEditActivityOld.class);
            // 以此判断是在orderformActivity中点击的地址簿，还是在customerAddressActivity中点击的
            addAddress.putExtra("whichActivity", "CustomerAddressesActivity");
            addAddress.putExtra("type", "add");
            // Request code 60 routes the reply to the add branch of onActivityResult.
            startActivityForResult(addAddress, 60);
            
            break;
        case R.id.upload_fail_btn:
            // Retry resends the same request; on success the handler hides the fail view and shows
            // the list again.
            loadAddresses();
            break;

        default:
            break;
        }
    }

    /**
     * 初始化操作顺序：父类方法（super执行），子类初始化控件，子类绑定事件，子类初始化数据。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 固定流程：1、执行父类onCreate方法；2、设置本类布局；3、执行自己的初始方法。
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderform_customeraddresses);
        // 顺序：初始化控件——> 绑定事件——>初始化数据
        initViews();
        bindListeners();
        initData();
    }

    /**
     * 列表项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Returns the tapped address as RESULT_OK under CustomerAddressBean and skips
            // finishWithResult and its result codes.
            Intent address = new Intent();
            // 用Bundle携带数据
            Bundle bundle = new Bundle();
            bundle.putSerializable("CustomerAddressBean", addressList.get(position));
            address.putExtras(bundle);
            // 设置返回码和返回携带的数据
            this.setResult(Activity.RESULT_OK, address);
            this.finish();

    }

    /**
     * 监听器，按下返回键时，调用finishWithResult()结束界面。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishWithResult runs on the back key press here as well as in onBackPressed; the method
        // reports the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return false;
    }

    // 友盟统计代码：
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a MobclickAgent event named after this screen each time it resumes.
        MobclickAgent.onEvent(this, "TakeOutCustomerAddressesActivity");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
        return false;
    }

    /**
     * 地址列表请求的返回处理：成功时用返回的地址替换列表内容并显示列表，失败时显示重新加载视图。
     */
    private static class AddressListHandler extends OldScreenHandler<TakeOutCustomerAddressesActivityOld> {
        AddressListHandler(Context context, TakeOutCustomerAddressesActivityOld activity) {
            super(context, activity);
        }

        @Override
        protected void succeed(Object object) {
            // On success the fail view is hidden and the list and add button are shown, even when
            // the reply body is null.
            super.succeed(object);
            activity.failLayout.setVisibility(View.GONE);
            activity.listLayout.setVisibility(View.VISIBLE);
            activity.addAddressButton.setVisibility(View.VISIBLE);
            if (object != null) {
                // The whole list is replaced by the parsed addresses, so a reload after a retry
                // does not duplicate entries.
                List<TakeOutCustomerAddressBeanOld> addresses = activity.addressDataManager.parseAddresses(object.toString());
                activity.addressList.clear();
                activity.addressList.addAll(addresses);
                activity.addressAdapter.notifyDataSetChanged();
            } else {
                activity.showBottomToast("获取信息失败");
            }
        }

        @Override
        protected void failed(Object object) {
            super.failed(object);
            // On failure only the retry view stays visible, and the add button is hidden too.
            activity.failLayout.setVisibility(View.VISIBLE);
            activity.listLayout.setVisibility(View.GONE);
            activity.addAddressButton.setVisibility(View.GONE);
        }
    }
}
