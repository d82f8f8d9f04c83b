/*
 * Shows the dishes of one transport category as a brand list beside a grouped, fully expanded dish
 * tree, and keeps the two in step. onCreateView builds the Handler first, then reads the category
 * bean and its index from the arguments, inflates the layout and binds both adapters. A header
 * change in the tree and a click in the list both post a message to that Handler, carrying the
 * position in obj. For either message the Handler marks the category through
 * NowbuyDishModel.chooseCategory and redraws the list. A list click also moves the tree to the
 * matching group.
 */
package com.jalranex.ifood.module.takeout.nowbuy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.nowbuy.adapter.NowBuyDishCategoryBaseAdapter;
import com.jalranex.ifood.module.takeout.nowbuy.adapter.NowBuyDishIphoneBaseAdapter;
import com.jalranex.ifood.module.takeout.nowbuy.bean.NowBuyTransportBean;
import com.jalranex.ifood.module.takeout.nowbuy.model.NowbuyDishModel;

public class NowBuyDishFragment extends Fragment implements DishIphoneTreeView.OnHeadChangeListener,AdapterView.OnItemClickListener {
	private ListView now_buy_dish_category_lv;
	private DishIphoneTreeView now_buy_dish_itv;

	private NowBuyDishCategoryBaseAdapter dishCategoryBaseAdapter;
	private NowBuyDishIphoneBaseAdapter dishIphoneTreeViewAdapter;
	private int classifyIndex;
	
	private Handler refreshHandler;
	private NowBuyTransportBean dishClassifyBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Handler must exist before findViewById registers the listeners, because onChange and
		// onItemClick send to it without a null check.
		setRequestHandler();
		Bundle bundle = getArguments();
		// getArguments() is used without a null check, so the fragment must be created with a
		// Bundle holding "dishValue" and "classifyIndex", or this line throws.
		dishClassifyBean = (NowBuyTransportBean) bundle.getSerializable("dishValue");
		classifyIndex = bundle.getInt("classifyIndex");
		View view = inflater.inflate(R.layout.fragment_now_buy_dish, container,false);
		findViewById(view);
		initView();
		return view;
	}
	private void findViewById(View view) {
		now_buy_dish_category_lv = (ListView) view.findViewById(R.id.now_buy_dish_category_lv);
		now_buy_dish_category_lv.setTag(classifyIndex);
		now_buy_dish_itv = (DishIphoneTreeView) view.findViewById(R.id.now_buy_dish_itv);
		now_buy_dish_itv.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.take_out_dish_head_view,
				now_buy_dish_itv, false));
		// Passing null removes the default expand/collapse arrow from each group.
		now_buy_dish_itv.setGroupIndicator(null);
		now_buy_dish_itv.setOnHeadChangeListener(this);
		now_buy_dish_category_lv.setOnItemClickListener(this);
	}

	private void initView() {
		dishCategoryBaseAdapter = new NowBuyDishCategoryBaseAdapter(getActivity(), dishClassifyBean.getBrandList());
		now_buy_dish_category_lv.setAdapter(dishCategoryBaseAdapter);
		
		// The tree adapter gets the whole category bean, its index and the tree view itself.
		dishIphoneTreeViewAdapter = new NowBuyDishIphoneBaseAdapter(getActivity(),dishClassifyBean,classifyIndex,now_buy_dish_itv);
		now_buy_dish_itv.setAdapter(dishIphoneTreeViewAdapter);
		
		unfoldTreeView();
	}
	private void unfoldTreeView() {
		// The count is read once before the loop, so expanding groups inside the loop does not
		// change its bound.
		int groupCount = now_buy_dish_itv.getCount();
		for (int i = 0; i < groupCount; i++) {
			now_buy_dish_itv.expandGroup(i);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onChange(int currentPosition) {
		Message msg = new Message();
		msg.what = -1;
		msg.obj = currentPosition;
		refreshHandler.sendMessage(msg);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Message msg = new Message();
		msg.what = -2;
		msg.obj = position;
		refreshHandler.sendMessage(msg);
	}
	
	private void setRequestHandler(){
		
		refreshHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// -2 is a list click. The clicked list position is used as the tree's group index,
				// so brand rows and dish groups must share the same order.
				case -2:
					NowbuyDishModel.chooseCategory(classifyIndex,(Integer)msg.obj);
					dishCategoryBaseAdapter.notifyDataSetChanged();
					now_buy_dish_itv.setSelectedGroup((Integer)msg.obj);
					break;
				// -1 comes from the tree's header change. Only the list highlight is updated,
				// because the tree is already showing that group.
				case -1:
					NowbuyDishModel.chooseCategory(classifyIndex,(Integer) msg.obj);
					dishCategoryBaseAdapter.notifyDataSetChanged();
					break;
				}

				super.handleMessage(msg);
			}
		};
	}
	
}
