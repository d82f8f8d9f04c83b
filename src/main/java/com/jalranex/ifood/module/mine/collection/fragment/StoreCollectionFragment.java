/*
 * Shows the user's collected stores, passed in as the "collectionStore" fragment argument, either
 * as a list or, when the list is empty, as an empty-state panel. Tapping a row opens that store's
 * take-out dish screen. Long-pressing a row asks for confirmation and then posts an uncollect
 * request with collect set to "0". The long-pressed position is kept in a field so the HTTP
 * handler's success callback can remove that row from the adapter. onCreateView builds the handler
 * before any row can be pressed.
 */
package com.jalranex.ifood.module.mine.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.location.modle.LocationModle;
import com.jalranex.ifood.module.login.LoginActivity;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.collection.adapter.MyStoreCollectionAdapter;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionStoreBean;
import com.jalranex.ifood.module.mine.order.widget.CancelOrderConfirmDialog;
import com.jalranex.ifood.module.takeout.dish.TakeOutDishActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:商户收藏Fragment
 */
public class StoreCollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private List<MyCollectionStoreBean> myCollectionStoreBeans;
	
	private ListView listView_shop;
	private MyStoreCollectionAdapter adapter;

	private LinearLayout collect_no_viewil;
	private TextView fail_view_bg_title;
	private TextView fail_view_bg_title_two;
	private CancelOrderConfirmDialog dialog;
	/**
	 * Starts at -1 before any long press; each long press overwrites it, so it always holds the
	 * latest pressed row.
	 */
	private int heartUnTogglePosition = -1;

	private Handler collectHandler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.shopcollectionfragment,container,false);
		// The fragment must be created with this argument set, because initView calls size() on it
		// directly.
		myCollectionStoreBeans = (List<MyCollectionStoreBean>) getArguments().getSerializable("collectionStore");
		findViewById(rootview);
		// initHandler runs before initView, so collectHandler exists before the list becomes
		// clickable.
		initHandler();
		initView();
		return rootview;
	}

	private void findViewById(View rootview) {
		listView_shop = (ListView) rootview.findViewById(R.id.listView_collection);
		collect_no_viewil = (LinearLayout) rootview.findViewById(R.id.collect_no_viewil);

		fail_view_bg_title = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title);
		fail_view_bg_title.setText("亲~您还没有自己的中意的商家哦");
		fail_view_bg_title_two = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title_two);
		fail_view_bg_title_two.setText("快去收藏体验吧");
		listView_shop.setOnItemClickListener(this);
		listView_shop.setOnItemLongClickListener(this);
	}

	private void initView() {
		// The adapter is created only for a non-empty list; in the empty case it stays null and
		// only the empty-state panel is visible.
		if (myCollectionStoreBeans.size()>0){
			collect_no_viewil.setVisibility(View.GONE);
			listView_shop.setVisibility(View.VISIBLE);
			adapter = new MyStoreCollectionAdapter(getActivity(),myCollectionStoreBeans);
			listView_shop.setAdapter(adapter);
		}else{
			listView_shop.setVisibility(View.GONE);
			collect_no_viewil.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyCollectionStoreBean myCollectionStoreBean= (MyCollectionStoreBean) parent.getAdapter().getItem(position);
		// Stores without a current time frame do nothing on tap, since the dish screen is opened
		// with that frame's timeFrameId.
		if (myCollectionStoreBean.currentTimeFrame!=null){
			startActivity(TakeOutDishActivity.newIntent(getActivity(), myCollectionStoreBean.getStoreId(), myCollectionStoreBean.currentTimeFrame.timeFrameId, myCollectionStoreBean.getStoreName(), ""));
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Declared final so the anonymous confirm listener can capture the pressed store.
		final MyCollectionStoreBean myCollectionStoreBean= (MyCollectionStoreBean) parent.getAdapter().getItem(position);
      	 dialog = new CancelOrderConfirmDialog(getActivity(),"确定要取消收藏?");
		// The position is saved in a field rather than sent with the request, because succeed()
		// only receives the server response.
		heartUnTogglePosition = position;
		dialog.setCancelConfirmListener(new
												CancelOrderConfirmDialog.OnCancelOrderConfirmListener() {
													@Override
													public void cancelOrder() {
														collectRequest(myCollectionStoreBean.getStoreId());
													}
												});

		dialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	/**
	 * 收藏接口
	 * @param brandId
	 */
	private void collectRequest(String brandId) {
		// The first check tries to reload saved login info; the second runs only if that still
		// yields nothing, and it sends the user to the login screen instead of making the request.
		if (LoginModel.loginResponseBean==null){
			//判断界面是否登录
			LoginModel.initUserInfo(getActivity());
		}

		if (LoginModel.loginResponseBean==null){
			//跳转登录界面
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", LoginModel.getSid(getActivity()));
			params.put("phone", LoginModel.getPhone(getActivity()));
			params.put("cabId", LocationModle.getCabId(getActivity()));
			params.put("brandId",brandId);
			// A value of "0" is sent on this path, which is reached only after the user confirms
			// cancelling the collection.
			params.put("collect","0");
			params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
			HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, collectHandler, params,"sendBrandCollect_3_5");
		}
	}


	public void initHandler() {
		collectHandler = new HttpHandler(getActivity()) {
			@Override
			protected void start(String hint, boolean isShowDialog) {
			   // The caller's arguments are ignored: the hint is a fixed loading text and false is
			   // passed for isShowDialog.
			   super.start("加载中...", false);
			}

			@Override
			protected void succeed(Object object) {
               super.succeed(object);
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				// Removes the row at the position saved by the most recent long press.
				adapter.removeCollectStore(heartUnTogglePosition);

			}
		};

	}



}
