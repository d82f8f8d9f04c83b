/*
 * Shows the items of a weekly order's set meal handed over as the "list" extra, along with the
 * total item count. It reuses the layout of the plain set-meal detail screen and follows the same
 * steps: views are found, back is wired, and then initData binds the week items to their adapter
 * and sums each item's number string. For example, numbers "1", "1" and "4" show 6.
 */
package com.jalranex.ifood.module.mall.orderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.mall.orderform.adapter.MallWeekSubMenuDetailListAdapter;
import com.jalranex.ifood.module.mall.orderform.bean.week.MallWeekPackageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 周订单套餐其他详情列表
 */
public class MallWeekSubmenuDetailListActivity extends BaseActivity implements View.OnClickListener{

	private ImageView orderform_submenu_detail_back;
	private TextView orderform_submenu_detail_title;
	private TextView orderform_submenu_detail_number;
	private ListView listView;
	private List<MallWeekPackageBean> list;		//填充adapter的数据
	private MallWeekSubMenuDetailListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderform_submenu_detail_list);
		findViewById();
		initView();
		initData();
	}
	@Override
	protected void findViewById() {
		orderform_submenu_detail_back = (ImageView) findViewById(R.id.orderform_submenu_detail_back);
		orderform_submenu_detail_title = (TextView) findViewById(R.id.orderform_submenu_detail_title);
		orderform_submenu_detail_number = (TextView) findViewById(R.id.orderform_submenu_detail_number);
		listView = (ListView) findViewById(R.id.orderform_submenu_detail_listView);
	}
	@Override
	protected void initView() {
		orderform_submenu_detail_back.setOnClickListener(this);
		
	}
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The caller must pass "list", since size() is called on it below.
		list = (List<MallWeekPackageBean>) intent.getSerializableExtra("list");
		adapter = new MallWeekSubMenuDetailListAdapter(this, list);
		listView.setAdapter(adapter);
		int num = 0;
		for(int i = 0; i < list.size(); i++){
			// Each number must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException; an empty list shows 0.
			num =  num + Integer.valueOf(list.get(i).getNumber());
		}
		orderform_submenu_detail_number.setText(String.valueOf(num));
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.orderform_submenu_detail_back){
			finish();
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event named after this screen on every resume.
		MobclickAgent.onEvent(this, "MallWeekSubmenuDetailListActivity");
	}
	
}
