/*
 * Shows the dishes of a takeout set meal and the total number of portions in it. The items arrive
 * as a serializable "list" extra. onCreate binds the views, lets the back button close the screen,
 * and hands the list to TakeOutSubMenuDetailListAdapter. initData adds up each item's portion
 * count, so items with counts "2" and "3" show 5.
 */
package com.jalranex.ifood.module.takeout.orderform.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.takeout.orderform.adapter.TakeOutSubMenuDetailListAdapter;
import com.jalranex.ifood.module.takeout.orderform.bean.common.TakeOutPackageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TakeOutSubmenuDetailListActivity extends BaseActivity implements OnClickListener {
	
	private ImageView orderform_submenu_detail_back;
	private TextView orderform_submenu_detail_title;
	/**
	 * 套餐内总份数
	 */
	private TextView orderform_submenu_detail_number;
	private ListView listView;
	private TakeOutSubMenuDetailListAdapter adapter; 
	private List<TakeOutPackageBean> list;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_submenu_detail_list);
		// The view lookup has to come first, because initView and initData use the fields it
		// fills.
		findViewById();
		initView();
		initData();
	}
	
	@Override
	protected void findViewById() {
		orderform_submenu_detail_back = (ImageView) findViewById(R.id.orderform_submenu_detail_back);
		orderform_submenu_detail_title = (TextView) findViewById(R.id.orderform_submenu_detail_title);
		orderform_submenu_detail_number = (TextView) findViewById(R.id.orderform_submenu_detail_number);
        listView=(ListView) findViewById(R.id.orderform_submenu_detail_listView);
	}

	@Override
	protected void initView() {
		orderform_submenu_detail_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The extra must be present, since the loop below calls size() on it.
		list = (List<TakeOutPackageBean>) getIntent().getSerializableExtra("list");
		adapter = new TakeOutSubMenuDetailListAdapter(this, list);
		listView.setAdapter(adapter);
		
		int num =0;
		for (int i = 0; i < list.size(); i++) {
			// Each count is a string parsed with Integer.valueOf, so a value that is not numeric
			// throws NumberFormatException and the screen fails to open.
			num += Integer.valueOf(list.get(i).getNumber());
		}
		orderform_submenu_detail_number.setText(String.valueOf(num));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderform_submenu_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen is shown, a Umeng analytics event with its name is recorded.
		MobclickAgent.onEvent(this, "TakeOutSubmenuDetailListActivity");
	}
}
