/*
 * Shows used coupons passed in the arguments under "couponList". onCreateView inflates the shared
 * coupon layout, reads the list, binds the views and then initView shows either an adapter-backed
 * list or the empty placeholder. The list is read once per view creation and is not observed for
 * changes, and the item click handler does nothing.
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
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.mine.coupon.adapter.UsedCouponAdapter;
import com.jalranex.ifood.module.mine.coupon.bean.UsedCouponBean;

import java.util.List;

/**
 *	我的优惠券--已使用优惠券fragment
 */
public class UsedCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener { 
	
	private ListView listView_coupun;
	private LinearLayout collect_no_viewil;
    private TextView fail_view_bg_title;
    private TextView fail_view_bg_title_two;
    private List<UsedCouponBean> usedCouponList;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.my_coupon_fragment_view, container, false);
		// Must be non-null: initView calls size() on it directly.
		usedCouponList = (List<UsedCouponBean>) getArguments().getSerializable("couponList");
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
    	// A list with one or more items gets a new UsedCouponAdapter; zero items hides the list
    	// and shows the placeholder with its text set in findViewById.
    	if(usedCouponList.size() > 0) {
    		collect_no_viewil.setVisibility(View.GONE);
    		listView_coupun.setVisibility(View.VISIBLE);
    		UsedCouponAdapter  adapter = new UsedCouponAdapter(getActivity(), usedCouponList);
    		listView_coupun.setAdapter(adapter);
    	}else{
    		listView_coupun.setVisibility(View.GONE);
			collect_no_viewil.setVisibility(View.VISIBLE);
    	}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		
	}
}
