/*
 * Shows the details of one order. It reads the order id and several type flags from the fragment
 * arguments and uses them to show or hide sections. It then POSTs a detail request, and the
 * response handler parses the result into a bean and fills the text views and a dish list grouped
 * by brand. Control runs from onCreateView (findById, initData) to onStart, where handleDeal
 * builds the handler before formationParameter sends the request. The host activity must implement
 * both listener interfaces, because the pay and cancel buttons report to it. The retry button on
 * the failure view sends the request again.
 */
package com.jalranex.ifood.module.mine.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.config.LZLog;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.listview.ListViewUtil;
import com.jalranex.ifood.basecommon.view.mergeadapter.MergeAdapter;
import com.jalranex.ifood.controller.BaseFragment;
import com.jalranex.ifood.module.login.model.LoginModel;
import com.jalranex.ifood.module.mine.order.adapter.MineOrderDetailPackageListAdapter;
import com.jalranex.ifood.module.mine.order.bean.MineOrderDetailBean;
import com.jalranex.ifood.module.mine.order.bean.MineOrderPackageListItemBean;
import com.jalranex.ifood.module.mine.order.bean.OrderBrandAndDishInfo;
import com.jalranex.ifood.module.mine.order.model.MyOrderFormDetailModel;
import com.jalranex.ifood.module.mine.order.widget.OrderInfoBrandNameLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情的详情
 */
public class MyOrderFormDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Implemented by the host activity, which receives the order id from the pay and cancel
	 * buttons; pay also receives the week-type flag.
	 */
	public interface OrderOperateListener {
		void payOrder(String orderId, String isWeek);

		void cancelOrder(String orderId);
	}

	/**
	 * The host activity is told to show its tab after a successful load and to hide it when the
	 * load fails.
	 */
	public interface TabShownListener {
		void showTab();

		void hideTab();
	}

	/**
	 * Both listeners are set in onAttach from the same activity and are null-checked at every use.
	 */
	private OrderOperateListener orderOperateListener;
	private TabShownListener tabShownListener;

	private ListView listView;
	/**
	 * Backs the first adapter only, which stays until a successful load replaces it with a
	 * MergeAdapter.
	 */
	private List<MineOrderPackageListItemBean> list = new ArrayList<MineOrderPackageListItemBean>();
	private MineOrderDetailPackageListAdapter adapter;

	private View rootView;

	private MyOrderFormDetailModel orderFormDetailModel;
	/**
	 * Rebuilt by handleDeal on every onStart, and only read by formationParameter, so the handler
	 * must exist before any request is sent.
	 */
	private Handler getOrderFormListHandler;

	private TextView mineorder_detail_placeOrderTime, mineorder_detail_takeDishNum, mineorder_detail_billInfo;
	private ViewGroup mineorder_detail_takeDishNum_father;
	private TextView mineorder_detail_containerMoney, mineorder_detail_favorableMoney, mineorder_detail_tecketOffset, mineorder_detail_integral,
			mineorder_detail_subMoney;
	private TextView mineorder_detail_delieverStatus, mineorder_detail_addressOrStation, mineorder_detail_arriveTime, mineorder_detail_name,
			mineorder_detail_orderId, mineorder_detail_orderStatus;
	private TextView mineorder_detail_phone;
	private TextView mineorder_freeFreight;
	private ViewGroup mineorder_detail_freeFreight;
	private ScrollView mineorder_detail_scrollView;
	private View view_jian, view_coupon;
	private RelativeLayout layout_jian, layout_coupon;
	private LinearLayout layout_billinfo;

	private String orderId;
	/**
	 * Stays null until a response with a non-null body has been parsed; onStart checks it to
	 * decide whether to fetch.
	 */
	private MineOrderDetailBean orderDetailBean;
	private LinearLayout layout_failview;
	private String status;
	private Button upload_fail_btn;
	private LinearLayout orderOperateLL;
	private Button cancelOrderBtn;
	private Button payOrderBtn;
	private TextView partInvoiceAmountTv;
	private TextView salePriceTv;
	private LinearLayout containerNumerLl;
	private TextView containerNumerTv;
	/**
	 * Raw argument strings: isWeekType "0" shows the coupon and discount rows and uses the
	 * arrival-time list, and delieverType "0" is self pickup.
	 */
	private String isWeekType, delieverType;
	private String orderType;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null) {
			// The casts throw ClassCastException if the activity does not implement both
			// interfaces.
			orderOperateListener = (OrderOperateListener) activity;
			tabShownListener = (TabShownListener) activity;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mineorder_detail_fragment, container, false);
		// Fresh views hold no data, so the detail must be fetched again for them.
		orderDetailBean = null;
		findById();
		initView();
		initData();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		handleDeal();
		// The detail is fetched only while no bean has been parsed for the current views, so
		// restarting this fragment with its views intact after a successful load keeps the shown
		// data instead of requesting it again.
		if (orderDetailBean == null) {
			formationParameter();
		}
	}

	/**
	 * Binds every view once per inflated layout; the pay, cancel and retry buttons all send their
	 * clicks to onClick.
	 */
	private void findById() {
		partInvoiceAmountTv = (TextView) rootView.findViewById(R.id.mine_order_part_invoice_amount_tv);
		salePriceTv = (TextView) rootView.findViewById(R.id.tv_sale_price);
		containerNumerLl = (LinearLayout) rootView.findViewById(R.id.mineorder_detail_container_numer_ll);
		containerNumerTv = (TextView) rootView.findViewById(R.id.tv_mineorder_detail_container_numer);
		orderOperateLL = (LinearLayout) rootView.findViewById(R.id.order_operate_ll);
		payOrderBtn = (Button) rootView.findViewById(R.id.btn_pay_order);
		payOrderBtn.setOnClickListener(this);
		cancelOrderBtn = (Button) rootView.findViewById(R.id.btn_cancel_order);
		cancelOrderBtn.setOnClickListener(this);
		layout_billinfo = (LinearLayout) rootView.findViewById(R.id.layout_billinfo);
		view_jian = rootView.findViewById(R.id.view_jian);
		view_coupon = rootView.findViewById(R.id.view_coupon);
		layout_jian = (RelativeLayout) rootView.findViewById(R.id.layout_jian);
		layout_coupon = (RelativeLayout) rootView.findViewById(R.id.layout_coupon);

		layout_failview = (LinearLayout) rootView.findViewById(R.id.layout_failview);
		// The retry button is searched for inside the failure layout, not the whole root view.
		upload_fail_btn = (Button) layout_failview.findViewById(R.id.upload_fail_btn);
		upload_fail_btn.setOnClickListener(this);
		mineorder_detail_scrollView = (ScrollView) rootView.findViewById(R.id.mineorder_detail_scrollView);
		mineorder_detail_orderId = (TextView) rootView.findViewById(R.id.mineorder_detail_orderId);
		mineorder_detail_orderStatus = (TextView) rootView.findViewById(R.id.mineorder_detail_orderStatus);
		listView = (ListView) rootView.findViewById(R.id.mineorder_detail_listView);

		mineorder_detail_containerMoney = (TextView) rootView.findViewById(R.id.mineorder_detail_containerMoney);
		mineorder_detail_favorableMoney = (TextView) rootView.findViewById(R.id.mineorder_detail_favorableMoney);
		mineorder_detail_freeFreight = (ViewGroup) rootView.findViewById(R.id.mineorder_detail_freeFreight);
		mineorder_detail_tecketOffset = (TextView) rootView.findViewById(R.id.mineorder_detail_tecketOffset);
		mineorder_detail_integral = (TextView) rootView.findViewById(R.id.mineorder_detail_integral);
		mineorder_detail_subMoney = (TextView) rootView.findViewById(R.id.mineorder_detail_subMoney);

		mineorder_detail_name = (TextView) rootView.findViewById(R.id.mineorder_detail_name);
		mineorder_detail_phone = (TextView) rootView.findViewById(R.id.mineorder_detail_phone);
		mineorder_freeFreight = (TextView) rootView.findViewById(R.id.mineorder_freeFreight);
		mineorder_detail_delieverStatus = (TextView) rootView.findViewById(R.id.mineorder_detail_delieverStatus);
		mineorder_detail_addressOrStation = (TextView) rootView.findViewById(R.id.mineorder_detail_addressOrStation);
		mineorder_detail_arriveTime = (TextView) rootView.findViewById(R.id.mineorder_detail_arriveTime);

		mineorder_detail_placeOrderTime = (TextView) rootView.findViewById(R.id.mineorder_detail_placeOrderTime);
		mineorder_detail_billInfo = (TextView) rootView.findViewById(R.id.mineorder_detail_billInfo);
		mineorder_detail_takeDishNum = (TextView) rootView.findViewById(R.id.mineorder_detail_takeDishNum);
		mineorder_detail_takeDishNum_father = (ViewGroup) rootView.findViewById(R.id.mineorder_detail_takeDishNum_father);
	}

	private void initView() {

	}

	/**
	 * The arguments must be present, and isWeekType and delieverType are compared by calling
	 * equals on them, so a missing key throws NullPointerException here.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		orderId = bundle.getString("orderId");
		delieverType = bundle.getString("delieverType");
		status = bundle.getString("status");
		isWeekType = bundle.getString("isWeekType");
		orderType = bundle.getString("orderType");

	    // Only "0" shows the coupon and discount rows and their dividers; any other value hides
	    // all four.
	    if(isWeekType.equalsIgnoreCase("0")){
	    	layout_coupon.setVisibility(View.VISIBLE);
	    	layout_jian.setVisibility(View.VISIBLE);	
	    	view_jian.setVisibility(View.VISIBLE);
	    	view_coupon.setVisibility(View.VISIBLE);
	    }else{
	    	view_jian.setVisibility(View.GONE);
	    	view_coupon.setVisibility(View.GONE);
	    	layout_coupon.setVisibility(View.GONE);
	    	layout_jian.setVisibility(View.GONE);
	    }
		
		// For self pickup, the name row is hidden and the pickup-number row appears only for week
		// type "0"; for any other delivery type, the name shows and the pickup row is hidden.
		if (delieverType.equals("0")) {
			/**
			 * 自取
			 */
			mineorder_detail_name.setVisibility(View.GONE);
			if(isWeekType.equalsIgnoreCase("0")){
				mineorder_detail_takeDishNum_father.setVisibility(View.VISIBLE);
			}else{
				mineorder_detail_takeDishNum_father.setVisibility(View.GONE);
			}
		} else {
			mineorder_detail_name.setVisibility(View.VISIBLE);
			mineorder_detail_takeDishNum_father.setVisibility(View.GONE);
		}

		// The model is kept in a field for the response handler to parse with later.
		orderFormDetailModel = new MyOrderFormDetailModel();
		adapter = new MineOrderDetailPackageListAdapter(getActivity(), list);
		listView.setAdapter(adapter);
	}

	/**
	 * Sends the login phone, sid, app version and order id as a POST to "getOrderFormDetail_3_5",
	 * and the result arrives in getOrderFormListHandler. Called from onStart and from the retry
	 * button.
	 */
	private void formationParameter() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", LoginModel.getPhone(getActivity()));
		params.put("sid", LoginModel.getSid(getActivity()));
		params.put("appv", UtilUnit.getCurrentVersion(getActivity()));
		params.put("orderId", orderId);
		HttpRequest.getInstance().request(getActivity(), HttpRequest.RequestStatus.POST, getOrderFormListHandler, params, "getOrderFormDetail_3_5");
	}

	/**
	 * Creates the HTTP callbacks. Each one runs UI updates that depend on the views bound in
	 * findById and the flags read in initData.
	 */
	private void handleDeal() {
		getOrderFormListHandler = new HttpHandler(getActivity()) {

			@Override
			protected void start(String content, boolean isDialog) {
				// Ignores the given text and always shows "加载中..." with the dialog flag set to
				// true.
				super.start("加载中...", true);
			}

			@SuppressLint("ShowToast")
			@Override
			protected void succeed(Object object) {
				super.succeed(object);
				if (object != null) {
					// For orders with status "0" or "1" and order type "1", the pay/cancel row is
					// shown and the container-number and pickup rows are hidden.
					if ((status.equals("1") || status.equals("0")) && orderType.equals("1")) {
						orderOperateLL.setVisibility(View.VISIBLE);
						containerNumerLl.setVisibility(View.GONE);
						mineorder_detail_takeDishNum_father.setVisibility(View.GONE);
					}
					layout_failview.setVisibility(View.GONE);
					mineorder_detail_scrollView.setVisibility(View.VISIBLE);
					if (null != tabShownListener) {
						tabShownListener.showTab();
					}
					String result = object.toString();
					Log.w("OrderDetail >>", result);
					// Setting the bean here is what stops onStart from fetching again while these
					// views are kept.
					orderDetailBean = orderFormDetailModel.resolveMineOrderDetailBean(result);
					mineorder_detail_orderId.setText(orderDetailBean.getOrderFormNUmber());
					mineorder_detail_orderStatus.setText(orderDetailBean.getStatus());
					// An empty or null container number shows the placeholder "暂未分配".
					if (TextUtils.isEmpty(orderDetailBean.containerNumer)) {
						containerNumerTv.setText("暂未分配");
					} else {
						containerNumerTv.setText(orderDetailBean.containerNumer);
					}
					// Order type "9" and delivery type "1" each hide the container-number and
					// pickup rows, whatever earlier steps set.
					if ("9".equals(orderType)) {
						containerNumerLl.setVisibility(View.GONE);
						mineorder_detail_takeDishNum_father.setVisibility(View.GONE);
					}
					if("1".equals(delieverType)){
						containerNumerLl.setVisibility(View.GONE);
						mineorder_detail_takeDishNum_father.setVisibility(View.GONE);
					}
					// Every field below is filled only when a package list is present; otherwise a
					// "获取数据失败" toast appears, although the scroll view was already made visible
					// above.
					if (orderDetailBean.getPackageList() != null) {
						List<OrderBrandAndDishInfo> brandDishList = cookPackageListBean(orderDetailBean.getPackageList());
						// This local adapter takes the place of the initial list adapter for this
						// view.
						MergeAdapter adapter = cookOrderBrandDishAdapter(brandDishList);
						listView.setAdapter(adapter);
						// Runs after the new adapter is set, so it works on the grouped rows; the
						// scroll then returns to the top.
						ListViewUtil.getTotalHeightofListView(listView);
						mineorder_detail_scrollView.smoothScrollTo(0, 0);
						// parseDouble throws on a null or non-numeric container amount, which
						// stops the rest of this method.
						mineorder_detail_containerMoney.setText(UtilUnit.lastTwo(Double.parseDouble(orderDetailBean.getContainerMoney())));
						mineorder_detail_favorableMoney.setText(orderDetailBean.getFavorableMoney());

						// The free-freight row is shown only for a non-null, non-empty value.
						if (orderDetailBean.getFreeFreight() != null && !orderDetailBean.getFreeFreight().equalsIgnoreCase("")) {
							mineorder_detail_freeFreight.setVisibility(View.VISIBLE);
							mineorder_freeFreight.setText(orderDetailBean.getFreeFreight());
						} else {
							mineorder_detail_freeFreight.setVisibility(View.GONE);

						}

						mineorder_detail_tecketOffset.setText(orderDetailBean.getTecketOffset());
						mineorder_detail_integral.setText(orderDetailBean.getIntegral());
						mineorder_detail_subMoney.setText(orderDetailBean.getSubMoney());

						mineorder_detail_name.setText(orderDetailBean.getName());
						mineorder_detail_phone.setText(orderDetailBean.getPhone());

						salePriceTv.setText("");
						// Uses the delivery status from the response, not the argument: "0" labels
						// the order as self pickup with the station name, and any other value
						// labels it as home delivery with the address.
						if (orderDetailBean.getDelieverStatus().equals("0")) {
							mineorder_detail_delieverStatus.setText("【自取】");
							mineorder_detail_addressOrStation.setText(orderDetailBean.getStationName());
						} else {
							mineorder_detail_delieverStatus.setText("【宅配】");
							mineorder_detail_addressOrStation.setText(orderDetailBean.getAddress());
						}

						// Arrival times are parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM/dd
						// HH:mm".
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat toFromat = new SimpleDateFormat("MM/dd HH:mm");

						// The arrival-time list is used only for week type "0". A single entry is
						// shown alone; if it fails to parse, the view keeps its old text.
						if (null != orderDetailBean && null != orderDetailBean.arriveTimeList && "0".equals(isWeekType)) {
							if (orderDetailBean.arriveTimeList.size() == 1) {
								try {
									String arrTime = orderDetailBean.arriveTimeList.get(0);
									Date date = format.parse(arrTime);
									mineorder_detail_arriveTime.setText(toFromat.format(date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								// Each entry becomes the line "订单N送达时间…", with N being its index
								// plus one. An entry that fails to parse is skipped but still
								// takes its number, so with three entries and a bad second one the
								// lines are numbered 1 and 3.
								StringBuilder builder = new StringBuilder();
								for (int i = 0; i < orderDetailBean.arriveTimeList.size(); i++) {
									String arrTime = orderDetailBean.arriveTimeList.get(i);
									try {
										Date date = format.parse(arrTime);
										builder.append("订单" + (i + 1) + "送达时间" + toFromat.format(date));
										builder.append("\n");
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								mineorder_detail_arriveTime.setText(builder.toString());
							}
						} else {
							// All other cases show the raw arriveTime string without reformatting.
							String arrTime = orderDetailBean.arriveTime;
							mineorder_detail_arriveTime.setText(arrTime);
						}
						mineorder_detail_takeDishNum.setText(orderDetailBean.getTakeDishNum());
						mineorder_detail_placeOrderTime.setText(orderDetailBean.getPlaceOrderTime());

						String billinfo = orderDetailBean.getBillInfo();
						// The bill-info row is shown only for a non-null, non-empty value.
						if (billinfo != null && !billinfo.equalsIgnoreCase("")) {
							mineorder_detail_billInfo.setText(orderDetailBean.getBillInfo());
							layout_billinfo.setVisibility(View.VISIBLE);
						} else {
							layout_billinfo.setVisibility(View.GONE);
						}

						LZLog.pLog("MyOrderFrom", "invoiceHint >>" + orderDetailBean.invoiceHint);
						// The partial-invoice hint is shown only when not empty.
						if (!TextUtils.isEmpty(orderDetailBean.invoiceHint)) {
							partInvoiceAmountTv.setText(orderDetailBean.invoiceHint);
							partInvoiceAmountTv.setVisibility(View.VISIBLE);
						} else {
							partInvoiceAmountTv.setVisibility(View.GONE);
						}
						mineorder_detail_scrollView.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
					}
				}
			}

			@SuppressLint("ShowToast")
			@Override
			protected void failed(Object object) {
				// Shows the failure view with its retry button, hides the details and asks the
				// host to hide its tab.
				super.failed(object);
				layout_failview.setVisibility(View.VISIBLE);
				mineorder_detail_scrollView.setVisibility(View.GONE);
				if (null != tabShownListener) {
					tabShownListener.hideTab();
				}
				
			}
		};
	}

	/**
	 * Builds a list that alternates a brand label view with an adapter for that brand's dishes, in
	 * group order. Null groups are skipped, and a null list gives an empty adapter.
	 */
	private MergeAdapter cookOrderBrandDishAdapter(List<OrderBrandAndDishInfo> brandDishInfos) {
		MergeAdapter mergeAdapter = new MergeAdapter();
		if (null != brandDishInfos) {
			for (int i = 0; i < brandDishInfos.size(); i++) {
				OrderBrandAndDishInfo brandDishInfo = brandDishInfos.get(i);
				if (null != brandDishInfo) {
					OrderInfoBrandNameLabel brandNameLabel = new OrderInfoBrandNameLabel(getActivity());
					brandNameLabel.brandNameTv.setText(brandDishInfo.brandName);
					mergeAdapter.addView(brandNameLabel);
					MineOrderDetailPackageListAdapter dishAdapter = new MineOrderDetailPackageListAdapter(getActivity(),
							brandDishInfo.dishList);
					mergeAdapter.addAdapter(dishAdapter);
				}
			}
		}
		return mergeAdapter;
	}

	/**
	 * Groups dishes by brand in order of first appearance; for example, dishes d1(A), d2(B), d3(A)
	 * give [A: d1, d3] and [B: d2]. Matching uses indexOf, so it depends on how
	 * OrderBrandAndDishInfo defines equals. A null input returns null, which
	 * cookOrderBrandDishAdapter accepts.
	 */
	private List<OrderBrandAndDishInfo> cookPackageListBean(List<MineOrderPackageListItemBean> orderDishList) {
		List<OrderBrandAndDishInfo> brandDishList = null;
		if (null != orderDishList) {
			brandDishList = new ArrayList<OrderBrandAndDishInfo>();
			for (int i = 0; i < orderDishList.size(); i++) {
				MineOrderPackageListItemBean orderDish = orderDishList.get(i);
				OrderBrandAndDishInfo brandDishInfo = new OrderBrandAndDishInfo(orderDish.brandId, orderDish.brandName);
				// A new group gets its own dish list before it is added; a match adds the dish to
				// the existing group's list instead.
				if (brandDishList.indexOf(brandDishInfo) == -1) {//不存在
					brandDishInfo.dishList = new ArrayList<MineOrderPackageListItemBean>();
					brandDishInfo.dishList.add(orderDish);
					brandDishList.add(brandDishInfo);
				} else {
					brandDishList.get(brandDishList.indexOf(brandDishInfo)).dishList.add(orderDish);
				}
			}
		}
		return brandDishList;
	}

	/**
	 * Pay and cancel are passed to the host only when a listener is set; retry sends the request
	 * again with the current handler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_order:
			if (null != orderOperateListener) {
				orderOperateListener.payOrder(orderId, isWeekType);
			}
			break;
		case R.id.btn_cancel_order:
			if (null != orderOperateListener) {
				orderOperateListener.cancelOrder(orderId);
			}
			break;
		case R.id.upload_fail_btn:
			formationParameter();
			break;

		default:
			break;
		}
	}

}
