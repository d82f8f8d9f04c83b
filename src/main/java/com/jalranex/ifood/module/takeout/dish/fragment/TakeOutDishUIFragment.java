/*
 * Android fragment showing one menu page: a category list on the left and an expandable dish tree
 * on the right, built from a DishClassifyBean and indexes passed in its arguments. It registers
 * with the shared TakeOutDishChangeObserver; each notification carries either a menu index, which
 * refreshes the packaging button and adapters, or an empty string, which resets the button. Header
 * changes and category taps go through a Handler that calls DishModel.chooseCategory and scrolls
 * the tree. The packaging button runs onClick, which checks DishModel counts and the send-dish
 * rule before packing or first asking through a dialog.
 */
package com.jalranex.ifood.module.takeout.dish.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.TakeOutDishChangeObserver;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.takeout.dish.adapter.DishCategoryBaseAdapter;
import com.jalranex.ifood.module.takeout.dish.adapter.DishIphoneTreeViewAdapter;
import com.jalranex.ifood.module.takeout.dish.bean.DishCategoryBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishClassifyBean;
import com.jalranex.ifood.module.takeout.dish.bean.DishInfoBean;
import com.jalranex.ifood.module.takeout.dish.model.DishModel;
import com.jalranex.ifood.module.takeout.weekreservation.EventBus;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TakeOutDishUIFragment extends Fragment implements DishIphoneTreeView.OnHeadChangeListener,Observer, AdapterView.OnItemClickListener,View.OnClickListener{
	
	private DishCategoryBaseAdapter dishCategoryBaseAdapter;
	private DishClassifyBean dishClassifyBean;
	private View shopCar;
	/**
	 * Built in setRequestHandler at the start of onCreateView, before any listener that posts to
	 * it is attached.
	 */
	private Handler refreshHandler;
	/**
	 * index holds the last menu index received in update; classifyIndex is this page's own menu
	 * position from the arguments, and the two are compared in updateView.
	 */
	private int index,classifyIndex; // 用于显示几荤几素  classifyIndex区分菜单位置
	private ListView tv_tabName;
	private DishIphoneTreeView take_out_dish_itv;
	private ImageButton take_out_dish_packaging;
	private Dialog lDialog;
	private LinearLayout take_out_dish_packaging_ll;
	private DishIphoneTreeViewAdapter dishIphoneTreeViewAdapter;
	private String timeFrameId; // 时间段
	private String dishId; // 自选菜
	/**
	 * When present, expected as [menu index, group, child + 1] with 0 in the third slot meaning
	 * the group itself; defaultTop reads all three slots.
	 */
	private ArrayList<Integer> indexArray; // 用于推荐展品位置
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Balanced by EventBus.unregister in onDestroy.
		EventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must run before the listeners in findViewById can fire, because onChange and onItemClick
		// send through refreshHandler.
		setRequestHandler();
		
		Bundle bundle = getArguments();
		dishClassifyBean = (DishClassifyBean) bundle.getSerializable("dishValue");
		classifyIndex = bundle.getInt("classifyIndex");
		timeFrameId = bundle.getString("timeFrameId");
		dishId = bundle.getString("dishId");
		indexArray = bundle.getIntegerArrayList("indexArray");
		
		// java.util.Observable ignores a duplicate addObserver, so recreating the view does not
		// add this fragment twice; it is removed only in onDestroy.
		TakeOutDishChangeObserver.getInstance().addObserver(this);
		// 分类模板
		View rootView = inflater.inflate(R.layout.fragment_take_out_dish,
				container, false);
		
		findViewById(rootView); // 初始化组件id
		
		initView();
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		defaultTop();
		
		dishCategoryBaseAdapter.notifyDataSetChanged();
		dishIphoneTreeViewAdapter.notifyDataSetChanged();
	}

	/*
	 * 初始化组件id
	 * */
	private void findViewById(View rootView) {
		
		// 分类标签
		tv_tabName = (ListView) rootView.findViewById(R.id.take_out_dish_category_lv);
		// The list view carries its menu index as a tag, so code holding only the view can tell
		// which menu page it belongs to.
		tv_tabName.setTag(classifyIndex);
		
		// 2级层次
		take_out_dish_itv = (DishIphoneTreeView) rootView.findViewById(R.id.take_out_dish_itv);
		
		// Posted so defaultTop runs after the tree view is attached and laid out; onStart calls it
		// again.
		take_out_dish_itv.post(new Runnable() {

			@Override
			public void run() {
				defaultTop();
			}
		});
		take_out_dish_itv.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.take_out_dish_head_view,
				take_out_dish_itv, false));
		take_out_dish_itv.setGroupIndicator(null);
		
		// 套餐
		take_out_dish_packaging = (ImageButton) rootView.findViewById(R.id.take_out_dish_packaging);
		take_out_dish_packaging_ll = (LinearLayout) rootView.findViewById(R.id.take_out_dish_packaging_ll);
		
		take_out_dish_itv.setOnHeadChangeListener(this);
		take_out_dish_packaging.setOnClickListener(this);
		tv_tabName.setOnItemClickListener(this);
	}
	
	/*
	 * 初始化数据
	 * */
	private void initView(){
		
		// getIsOptional must not be null, or equals throws; "true" marks an optional, self-chosen
		// combo menu that shows the packaging button.
		if(dishClassifyBean.getIsOptional().equals("true")){
			
			take_out_dish_packaging_ll.setVisibility(View.VISIBLE);
		}else{
			
			take_out_dish_packaging_ll.setVisibility(View.INVISIBLE);
		}
		
		dishCategoryBaseAdapter = new DishCategoryBaseAdapter(getActivity(), dishClassifyBean.getCategoryList());
		tv_tabName.setAdapter(dishCategoryBaseAdapter);
		
		ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
		shopCar = getActivity().findViewById(R.id.take_out_dish_shop_car_sl);
		// For optional menus the adapter gets the packaging button instead of the activity's cart
		// view, so dish actions on this page target the button.
		if(dishClassifyBean.getIsOptional().equals("true")){
			
			dishIphoneTreeViewAdapter = new DishIphoneTreeViewAdapter(getActivity(), dishClassifyBean, take_out_dish_packaging, rootView,classifyIndex,take_out_dish_itv);
			dishIphoneTreeViewAdapter.setTimeFrameId(timeFrameId);
			take_out_dish_itv.setAdapter(dishIphoneTreeViewAdapter);
		}else{
			dishIphoneTreeViewAdapter = new DishIphoneTreeViewAdapter(getActivity(), dishClassifyBean, shopCar, rootView,classifyIndex,take_out_dish_itv);
			dishIphoneTreeViewAdapter.setTimeFrameId(timeFrameId);
			take_out_dish_itv.setAdapter(dishIphoneTreeViewAdapter);
		}
		
		unfoldTreeView();
	}
	
	/**
	 * Expands every index below the view's count, so each group starts open and the dish list
	 * reads as one flat scroll.
	 */
	private void unfoldTreeView() {
		int groupCount = take_out_dish_itv.getCount();
		for (int i = 0; i < groupCount; i++) {
			take_out_dish_itv.expandGroup(i);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/*
	 * 更新菜品数据
	 * */
	private void updateView(){
		
		// The button state is only changed for this page's own optional menu; changes in another
		// menu just refresh the adapters.
		if(index == classifyIndex && DishModel.responses.getClassifyList().get(index).getIsOptional().equals("true")){
			// Button is enabled only when DishModel reports more than zero chosen items for this
			// menu; at zero it shows the second image and ignores clicks.
			if(DishModel.getInstance().getCategoryNum(index)> 0){
				
				take_out_dish_packaging.setImageResource(R.drawable.dish_package_btn_bg);
				take_out_dish_packaging.setClickable(true);
			}else{
				
				take_out_dish_packaging.setImageResource(R.drawable.dish_package_btn02);
				take_out_dish_packaging.setClickable(false);
				
			}
			
		}
		
		dishCategoryBaseAdapter.notifyDataSetChanged();
		dishIphoneTreeViewAdapter.notifyDataSetChanged();
		
	}
	
	/*
	 * 套餐
	 * */
	@Override
	public void onClick(View v) {
		
		// hint_package counts chosen items in this menu, sendNum the items counted toward free
		// rice, and mustPacketNum the threshold from the send-dish rule.
		int hint_package = DishModel.getInstance().getCategoryNum(classifyIndex); // 提示套餐数量
		int sendNum = DishModel.getInstance().sendDishNum(classifyIndex);
		int mustPacketNum = DishModel.responses.getSendDish().getMustPacketNum();
		// A send-dish id means a free-rice rule is active; without it only the single-item warning
		// applies.
		if(DishModel.responses.getSendDish().getDishId() != null){
			if(hint_package == 1 && sendNum < mustPacketNum){
				
				backDialog("亲，就选这一份难道你在减肥么？不再买点儿别的么？", "继续选餐","减肥到底", false);
			}else if(sendNum >= mustPacketNum && hint_package < 5){
				backDialog("亲～购买自选套餐的任意荤菜或素菜，赠送大米饭1份", "暂不需要","我收下了", true);
				
			}else if(sendNum >= mustPacketNum && hint_package == 5){
				backDialog("由于购买任意荤或素菜均赠送1份米饭，您已订购5份菜品(最多不能超过5份)，如不需要赠送的米饭可直接打包至购物车。", "返回修改","直接打包",false);
				
			}else{
				DishModel.getInstance().optionalPack(classifyIndex,false);
				TakeOutDishChangeObserver.getInstance().setData("");
			}
		}else{
			
			// With no send-dish rule, one item asks first and any other count packs at once.
			if(hint_package == 1 ){
				
				backDialog("亲，就选这一份难道你在减肥么？不再买点儿别的么？", "继续选餐","减肥到底",false);
			}else{
				DishModel.getInstance().optionalPack(classifyIndex,false);
				TakeOutDishChangeObserver.getInstance().setData("");
			}
		}
		
		
	}
	
	/*
	 * 弹出框
	 * */
	private void backDialog(String content, String back, String backAndPackage, final boolean isSend){
		
		// A new dialog replaces lDialog on each call, and the button listeners dismiss whichever
		// instance the field holds at that time.
		lDialog = new Dialog(getActivity(), R.style.DialogStyle);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.dish_back_hint);
		
		TextView pTitle = (TextView) lDialog.findViewById(R.id.dish_back_dialog_title);
		pTitle.setText("温馨提示");
		
		TextView pMsgs = (TextView) lDialog.findViewById(R.id.dish_back_dialog_message);
		pMsgs.setText(content);
		
		Button dish_back_ok = (Button) lDialog.findViewById(R.id.dish_back_ok);
		dish_back_ok.setText(back);
		dish_back_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// For the rice offer the left button still packs, only declining the rice; in
				// other cases it just closes so the user can keep choosing.
				if(isSend){
					
					DishModel.getInstance().optionalPack(classifyIndex,false);
					TakeOutDishChangeObserver.getInstance().setData("");
					lDialog.dismiss();
				}else{
					
					lDialog.dismiss();
				}
			}
		});
		
		Button dish_back_package_ok = (Button) lDialog.findViewById(R.id.dish_back_package_ok);
		dish_back_package_ok.setText(backAndPackage);
		dish_back_package_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isSend tells optionalPack whether to include the free rice; the empty-string
				// notification then resets the packaging button in every registered fragment
				// through update.
				DishModel.getInstance().optionalPack(classifyIndex, isSend); // 套餐
				TakeOutDishChangeObserver.getInstance().setData("");
				lDialog.dismiss();
				
			}
		});
		
		Button dish_back_close = (Button) lDialog.findViewById(R.id.dish_back_close);
		dish_back_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				lDialog.dismiss();
			}
		});
		
		// Skips show when the activity is finishing, since a dialog cannot be shown on a window
		// that is going away.
		if(!getActivity().isFinishing()){
			lDialog.show();	
		}
		
	}

	@Override
	public void update(Observable observable, Object data) {

		// data must be an Integer or an empty string: a null fails at toString, and any other
		// non-empty object fails the cast below.
		if(!data.toString().equals("")){
			index = (Integer) data;
			updateView();
		}else{
			// An empty notification follows a pack, so the button is disabled without checking
			// counts.
			take_out_dish_packaging.setImageResource(R.drawable.dish_package_btn02);
			take_out_dish_packaging.setClickable(false);
			
			dishCategoryBaseAdapter.notifyDataSetChanged();
			dishIphoneTreeViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onChange(int groupPosition) {
		// what -1 marks a sticky header change; obj holds the group that is now at the top.
		Message msg = new Message();
		msg.what=-1;
		msg.obj=groupPosition;
		refreshHandler.sendMessage(msg);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// what -2 marks a tap on a category; obj holds the tapped position.
		Message msg = new Message();
		msg.what=-2;
		msg.obj=position;
		refreshHandler.sendMessage(msg);
	}
	
	private void setRequestHandler() {

		// Created on the thread that runs onCreateView and bound to that thread's Looper, so the
		// view calls below run on it.
		refreshHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					DishModel.chooseCategory(classifyIndex, (Integer) msg.obj);
					dishCategoryBaseAdapter.notifyDataSetChanged();
					break;
				case -2:
					DishModel.chooseCategory(classifyIndex, (Integer) msg.obj);
					dishCategoryBaseAdapter.notifyDataSetChanged();
					// Only a tap scrolls the tree; a header change comes from scrolling already,
					// so case -1 only updates the highlighted category.
					take_out_dish_itv.setSelectedGroup((Integer)msg.obj);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removing the observer here stops later notifications from reaching views that are no
		// longer in use.
		TakeOutDishChangeObserver.getInstance().deleteObserver(this);
		EventBus.unregister(this);
	}
	
	/**
	 * Restores a highlighted dish passed in indexArray, but only on the page whose classifyIndex
	 * matches its first slot.
	 */
	private void defaultTop(){
		
		// Needs at least three entries when the first matches. Example: [2, 3, 0] on page 2
		// selects category 3 and group 3, while [2, 3, 4] selects child 3 of group 3.
		if(indexArray != null && indexArray.size() > 0 && indexArray.get(0) == classifyIndex){
			tv_tabName.setSelection(indexArray.get(1));
			
			if(indexArray.get(2) > 0){
				take_out_dish_itv.setSelectedChild(indexArray.get(1),indexArray.get(2) -1 ,false);
			}else{
				take_out_dish_itv.setSelectedGroup(indexArray.get(1));
			}
			
			// Delayed 400 ms so the selection scroll can finish before the adapter starts the
			// highlight animation at that group and stored child value.
			take_out_dish_itv.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dishIphoneTreeViewAdapter.setDefaultAnimPosition(indexArray.get(1), indexArray.get(2));
				}
			}, 400);
		}
	}
	
	/**
	 * Copies special-offer counts and prices from array onto the matching DishInfoBean objects in
	 * place, keyed by the dish id parsed as an int; it does nothing when the menu bean or its
	 * category list is null.
	 */
	public void refreshDishInfoList(SparseArray<DishInfoBean> array) {
		if (dishClassifyBean == null || dishClassifyBean.categoryList == null) {
			return;
		}
		for (int i = 0; i < dishClassifyBean.categoryList.size(); i++) {
			DishCategoryBean dishCategoryBean = dishClassifyBean.categoryList.get(i);
			if (dishCategoryBean.dishList == null) {
				continue;
			}
			for (int j = 0; j < dishCategoryBean.dishList.size(); j++) {
				DishInfoBean dishInfoBean = dishCategoryBean.dishList.get(j);
				// Each dish id must parse as an int, or parseInt throws NumberFormatException.
				// Example: a key of 105 updates the dish whose id is "105", and dishes with no key
				// keep their values.
				if (array.get(Integer.parseInt(dishInfoBean.getDishId())) != null) {
					DishInfoBean newDishInfoBean = array.get(Integer.parseInt(dishInfoBean.getDishId()));
					dishInfoBean.special = newDishInfoBean.special;
					dishInfoBean.specialNum = newDishInfoBean.specialNum;
					dishInfoBean.specialStock = newDishInfoBean.specialStock;
					dishInfoBean.availableBuyNum = newDishInfoBean.availableBuyNum;
					dishInfoBean.lockedNum = newDishInfoBean.lockedNum;
					dishInfoBean.setOldPrice(newDishInfoBean.getOldPrice());
					dishInfoBean.setCurrentPrice(newDishInfoBean.getCurrentPrice());
				}
			}
		}
		dishIphoneTreeViewAdapter.notifyDataSetChanged();
	}
}
