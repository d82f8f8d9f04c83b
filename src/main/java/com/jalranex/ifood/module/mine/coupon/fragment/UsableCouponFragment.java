/*
 * Shows usable coupons from the "couponList" argument and keeps them current while the view exists
 * by observing AddCouponChangeObserve. onCreateView registers the fragment as an observer, reads
 * the list, binds the views and builds the adapter. update later pushes a list delivered by the
 * observable into that adapter, and onDestroyView unregisters. A missing argument list becomes an
 * empty list, and an adapter is installed even when there are no coupons, so update always has an
 * adapter to feed.
 */
package com.jalranex.ifood.module.mine.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.common.AddCouponChangeObserve;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.coupon.adapter.UsableCouponAdapter;
import com.jalranex.ifood.module.mine.coupon.bean.UsableCouponBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *	我的优惠券--可用优惠券fragment
 */
public class UsableCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener, Observer { 
	
	private ListView listView_coupun;
	private LinearLayout collect_no_viewil;
    private TextView fail_view_bg_title;
    private TextView fail_view_bg_title_two;
    private List<UsableCouponBean> usableCouponList;
    /**
     * Kept as a field so update can hand new data to the same adapter that initView created.
     */
    private UsableCouponAdapter  adapter;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.my_coupon_fragment_view, container, false);
		// 注册观察者角色，当加入优惠券后刷新列表
		AddCouponChangeObserve.getInstance().addObserver(this);
		// Unlike the used and overdue fragments, a null here is tolerated, because initView
		// substitutes an empty list.
		usableCouponList = (List<UsableCouponBean>) getArguments().getSerializable("couponList");
		findViewById(rootview);
		initView();
		return rootview;
	}
    
    private void findViewById(View rootview) {
    	listView_coupun = (ListView) rootview.findViewById(R.id.listView_coupun);
    	collect_no_viewil =  (LinearLayout) rootview.findViewById(R.id.collect_no_viewil);
    	fail_view_bg_title = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title);
        fail_view_bg_title.setText("亲~您还没有此类优惠券哦");
        fail_view_bg_title_two = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title_two);
        fail_view_bg_title_two.setText("");
    	listView_coupun.setOnItemClickListener(this);
    }
    
    private void initView() {
    	// With an empty list in place of null, the adapter below can always be built and size() is
    	// safe.
    	if(usableCouponList == null) {
    		usableCouponList = new ArrayList<UsableCouponBean>();
    	}
    	// The adapter is created before the size check, so an initially empty tab still has an
    	// adapter ready for later updates.
    	adapter = new UsableCouponAdapter(getActivity(), usableCouponList);
    	listView_coupun.setAdapter(adapter);
    	if(usableCouponList.size() > 0) {
    		collect_no_viewil.setVisibility(View.GONE);
    		listView_coupun.setVisibility(View.VISIBLE);
    	}else{
    		listView_coupun.setVisibility(View.GONE);
			collect_no_viewil.setVisibility(View.VISIBLE);
    	}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		// Only a non-null List payload is applied, and any other notification data is ignored. The
		// element type is not checked, so the cast is unchecked. After an update the list is shown
		// and the placeholder hidden, without looking at the new list's size.
		if(data != null) {
			if (data instanceof List<?>) {
				List<UsableCouponBean> couponList;
				couponList = (List<UsableCouponBean>) data;
				adapter.setData(couponList);
				collect_no_viewil.setVisibility(View.GONE);
				listView_coupun.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Unregistration happens in onDestroyView, matching registration in onCreateView, so a
	 * fragment stopped and restarted without recreating its view still gets updates.
	 */
	@Override
	public void onDestroyView() {
		// 解除观察者的注册
		AddCouponChangeObserve.getInstance().deleteObserver(this);
		// The observer is removed before super.onDestroyView, while the fragment still holds its
		// views.
		super.onDestroyView();
	}
}
