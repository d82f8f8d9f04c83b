/*
 * Shows the packages of one order and opens the evaluation screen for the one the user taps. The
 * list and the order id come from the intent extras, and the same list object is handed to the
 * adapter, so status changes made here appear after notifyDataSetChanged. When DoEvaluateActivity
 * returns RESULT_OK, the remembered position is marked as evaluated. On leaving, the back button
 * and the back key both report the updated list under "newList": RESULT_OK once every package is
 * evaluated, result code 71 while some remain, and no result if nothing changed.
 */
package com.jalranex.ifood.module.mine.evaluate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.controller.BaseActivity;
import com.jalranex.ifood.module.mine.evaluate.adapter.EvaluatePackagesAdapter;
import com.jalranex.ifood.module.mine.evaluate.interfaces.OnEvaluateClickListener;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 评论的套餐列表
 */
public class EvaluatePackageListAitivity extends BaseActivity implements View.OnClickListener, OnEvaluateClickListener {
	private ImageView mine_evaluateList_back;
	private TextView mine_evaluateList_title;
	private ListView listView;

	private EvaluatePackagesAdapter adapter;

	private List<MineOrderPackageListItemBean> list = new ArrayList<MineOrderPackageListItemBean>();
	/**
	 * Index of the package last opened for evaluation. It is saved in onSaveInstanceState and
	 * restored in onCreate, so onActivityResult still marks the right row after the activity is
	 * recreated.
	 */
	private int position;
	/**
	 * Set once any evaluation returns RESULT_OK; decides whether leaving reports a result at all.
	 */
	private boolean hasItemChanged;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
		setContentView(R.layout.mine_evaluate_packages);
		findViewById();
		initView();
		initData();
	}

	@Override
	protected void findViewById() {
		mine_evaluateList_back = (ImageView) findViewById(R.id.mine_evaluateList_back);
		mine_evaluateList_title = (TextView) findViewById(R.id.mine_evaluateList_title);
		listView = (ListView) findViewById(R.id.mine_evaluateList_listView);

	}

	@Override
	protected void initView() {
		mine_evaluateList_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		orderId = getIntent().getStringExtra("orderId");
		// Copied into the field list, which the adapter then shares by reference.
		list.addAll((Collection<? extends MineOrderPackageListItemBean>) bundle.getSerializable("list"));

		adapter = new EvaluatePackagesAdapter(EvaluatePackageListAitivity.this, list);
		listView.setAdapter(adapter);
		// The adapter calls getClickPosition on this activity when a row's evaluate button is
		// tapped.
		adapter.setClickListener(this);
	}

	/**
	 * Returns true only if no package has status "0", and an empty list also gives true. Example:
	 * statuses "1","0" give false, while "1","1" give true.
	 */
	private boolean orderStatusIsChanged() {
		boolean allIsChangeed = true;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getEvaluateStatus().equals("0")) {// 状态 0表示未评论，1表示已经评论过了
				allIsChangeed = false;
				break;
			}

		}
		return allIsChangeed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_evaluateList_back:
			// Both branches send the same list under "newList"; only the result code differs.
			if (hasItemChanged) {
				if (orderStatusIsChanged()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("newList", (Serializable) list);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("newList", (Serializable) list);
					intent.putExtras(bundle);
					setResult(71, intent);
					finish();
				}

			} else {
				// With no setResult call, the caller receives the default RESULT_CANCELED.
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Makes the same decision as the back button in onClick.
			if (hasItemChanged) {
				if (orderStatusIsChanged()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("newList", (Serializable) list);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("newList", (Serializable) list);
					intent.putExtras(bundle);
					setResult(71, intent);
					finish();
				}

			} else {
				finish();
			}

			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void getClickPosition(int position) {
		// Remembered so that onActivityResult knows which row to update.
		this.position = position;

		Intent intent = new Intent(this, DoEvaluateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", list.get(position));
		bundle.putString("orderId", orderId);
		intent.putExtras(bundle);
		// Uses request code 90, but onActivityResult checks only the result code.
		startActivityForResult(intent, 90);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			hasItemChanged = true;
			// The adapter shares this list, so on redraw the row switches from the evaluate button
			// to the evaluated label.
			list.get(position).setEvaluateStatus("1");// 设置评论状态为 1表示已经评论过了
			adapter.notifyDataSetChanged();
		}
	}

}
