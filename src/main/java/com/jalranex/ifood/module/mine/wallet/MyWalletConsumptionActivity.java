/*
 * Lists the user's wallet transactions. onCreate looks up the views and then calls initData, which
 * posts sid, phone and app version to the transaction-detail endpoint. The response selects one of
 * three mutually exclusive states: the list container when records exist, the empty view when the
 * record list is empty, or the fail view with a retry button on a non-1 status or a network
 * failure. initView runs only after walletRecordBean has been parsed with at least one record. The
 * retry button reruns initData.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.JpModel;
import com.jalranex.ifood.basecommon.utils.LZClient;
import com.jalranex.ifood.basecommon.utils.LZHttpResponseHandler;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.ApiConstants;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.wallet.adapter.MyConSumptionAdapter;
import com.jalranex.ifood.module.mine.wallet.bean.MyWalletResponseBean;
import com.loopj.android.http.RequestParams;

public class MyWalletConsumptionActivity extends BaseActivity{
	private LinearLayout layoutFailview;
	private Button uploadFailBbtn;
	private LinearLayout dishNoViewil;
	private LinearLayout myWalletConsumptionAllLl;
	private ImageView myWalletConsumptionBackIv;
	private ListView listViewConsumption;
	private MyConSumptionAdapter adapter;
	/**
	 * The last parsed response; initView reads its record list, so it must be set before initView
	 * runs.
	 */
	private MyWalletResponseBean walletRecordBean;
	public static Intent getIntent(Context context){
		Intent intent = new Intent(context , MyWalletConsumptionActivity.class);
		return intent;

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywalletconsumption);
		// This is the no-argument override, not the framework lookup. It must precede initData
		// because the callbacks toggle the views it assigns.
		findViewById();
		initData();
	}
	@Override
	protected void findViewById() {
		layoutFailview = (LinearLayout) findViewById(R.id.layout_failview);
		// The retry button is looked up inside the fail layout, not the whole window.
		uploadFailBbtn = (Button) layoutFailview.findViewById(R.id.upload_fail_btn);
		uploadFailBbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});

		dishNoViewil = (LinearLayout) findViewById(R.id.dish_no_viewil);
		myWalletConsumptionAllLl = (LinearLayout) findViewById(R.id.my_wallet_consumption_all_ll);

		listViewConsumption = (ListView) findViewById(R.id.listView_consumption);
		myWalletConsumptionBackIv = (ImageView) findViewById(R.id.my_wallet_consumption_back_iv);
		myWalletConsumptionBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		params.put("sid", LoginModel.getSid(this));
		params.put("phone", LoginModel.getPhone(this));
		params.put("appv", UtilUnit.getCurrentVersion(this));
		LZClient.post(ApiConstants.GET_TRANSCTON_DETAIL, params, new LZHttpResponseHandler(this, true) {
			@Override
			public void onSuccess(String responseStr) {
				// BaseActivity's session check is applied to the raw body before parsing.
				checkSessionIsValid(responseStr);
				JpModel<Object> result = JSON.parseObject(responseStr, new TypeReference<JpModel<Object>>() {
				});
				if (result != null) {
					if (result.status == 1) {

						//解析对象
						walletRecordBean = JSON.parseObject(result.data.toString(),new TypeReference<MyWalletResponseBean>(){});
						// A record list of size zero shows the empty view instead of the list.
						if (walletRecordBean!=null && walletRecordBean.getRecordList().size()>0) {
							layoutFailview.setVisibility(View.GONE);
							dishNoViewil.setVisibility(View.GONE);
							myWalletConsumptionAllLl.setVisibility(View.VISIBLE);
							initView();
						}else {
							dishNoViewil.setVisibility(View.VISIBLE);
							layoutFailview.setVisibility(View.GONE);
							myWalletConsumptionAllLl.setVisibility(View.GONE);
						}


					} else    {
						layoutFailview.setVisibility(View.VISIBLE);
						dishNoViewil.setVisibility(View.GONE);
						myWalletConsumptionAllLl.setVisibility(View.GONE);
						// The server's info message appears as a short toast beside the fail view.
						Toast.makeText(MyWalletConsumptionActivity.this, result.info.toString(),Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String failureReason) {
				// A network failure shows the fail view with no toast.
				layoutFailview.setVisibility(View.VISIBLE);
				dishNoViewil.setVisibility(View.GONE);
				myWalletConsumptionAllLl.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void initView() {
		// Each successful reload builds a new adapter that replaces the previous one.
		adapter =  new MyConSumptionAdapter(this,walletRecordBean.getRecordList());
		listViewConsumption.setAdapter(adapter);
	}
}
