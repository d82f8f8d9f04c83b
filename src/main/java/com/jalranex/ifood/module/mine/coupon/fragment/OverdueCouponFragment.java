/*
 * Shows the overdue coupons handed to the fragment in its arguments under "couponList".
 * onCreateView inflates the coupon layout, reads the list, then findViewById binds the views and
 * initView chooses between the list and the empty placeholder. The list is read once each time the
 * view is created and is not refreshed afterwards. Item clicks are registered on the list, but the
 * handler is empty.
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
import com.jalranex.ifood.module.mine.coupon.adapter.OverdueCouponAdapter;
import com.jalranex.ifood.module.mine.coupon.bean.OverdueCouponBean;

import java.util.List;

/**
 *	我的优惠券--过期优惠券fragment
 */
public class OverdueCouponFragment extends BaseFragment implements AdapterView.OnItemClickListener { 
	
	private ListView listView_coupun;
	private LinearLayout collect_no_viewil;
    private TextView fail_view_bg_title;
    private TextView fail_view_bg_title_two;
    private List<OverdueCouponBean> overdueCouponList;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.my_coupon_fragment_view, container, false);
		// Precondition: the arguments must hold a serializable list under "couponList", because
		// initView calls size() on it without a null check.
		overdueCouponList = (List<OverdueCouponBean>) getArguments().getSerializable("couponList");
		// Views must be bound before initView runs, since initView sets their visibility and
		// adapter.
		findViewById(rootview);
		initView();
		return rootview;
	}
    
    private void findViewById(View rootview) {
    	listView_coupun = (ListView) rootview.findViewById(R.id.listView_coupun);
    	collect_no_viewil =  (LinearLayout) rootview.findViewById(R.id.collect_no_viewil);
    	fail_view_bg_title = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title);
        // The same placeholder text is set in all three coupon fragments, and the second title
        // line is blanked.
        fail_view_bg_title.setText("亲~您还没有此类优惠券哦");
        fail_view_bg_title_two = (TextView) collect_no_viewil.findViewById(R.id.fail_view_bg_title_two);
        fail_view_bg_title_two.setText("");
    	listView_coupun.setOnItemClickListener(this);
    }
    
    private void initView() {
    	// An adapter is created only for a non-empty list; when the list is empty the ListView is
    	// hidden and never gets an adapter.
    	if(overdueCouponList.size() > 0) {
    		collect_no_viewil.setVisibility(View.GONE);
    		listView_coupun.setVisibility(View.VISIBLE);
    		OverdueCouponAdapter  adapter = new OverdueCouponAdapter(getActivity(), overdueCouponList);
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
