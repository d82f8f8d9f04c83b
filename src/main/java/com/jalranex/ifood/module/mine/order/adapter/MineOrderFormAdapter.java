/*
 * Binds a list of MineOrderBean orders to Android list rows. Each row inflates mineorder_item once
 * per recycled view and keeps its child views in a ViewHolder stored as the view's tag. For each
 * row, getView sizes up to three package thumbnails from the screen width, loads them through the
 * shared ImageLoader, and sets the status label and action button from orderType. For self-pickup
 * orders (delieverType "0") of types 2 to 5, it also shows the door numbers and the pickup code.
 * Tapping the detail area opens the order-detail screen, and button taps go back to the host
 * through OnAdapterClickListener as an order id, an action string and the position. That listener
 * must be set before a button is tapped, because it is called without a null check.
 */
package com.jalranex.ifood.module.mine.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.ImageOptions;
import com.jalranex.ifood.basecommon.utils.ScreenInformation;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormActivity;
import com.jalranex.ifood.module.mine.order.activity.MyOrderFormDetailStatusActivity;
import com.jalranex.ifood.module.mine.order.bean.MineOrderBean;
import com.jalranex.ifood.module.mine.order.interfaces.OnAdapterClickListener;
import com.jalranex.ifood.module.mine.order.model.MyOrderFormMedal;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MineOrderFormAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The backing list is held by reference, not copied. getCount, getItem and every click
	 * callback read it by position, so a caller that changes it must call notifyDataSetChanged.
	 */
	private List<MineOrderBean> list;
	private Context context;
	private String orderType;//订单界面的type
	/**
	 * Receives action-button taps. It stays null until setOnAdapterClickListener is called.
	 */
	private OnAdapterClickListener onAdapterClickListener;
	/**
	 * Fetched lazily from ImageLoader.getInstance() the first time a row with packages is bound,
	 * then reused for all later rows.
	 */
	private ImageLoader imageLoader;

	public OnAdapterClickListener getOnAdapterClickListener() {
		return onAdapterClickListener;
	}

	public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
		this.onAdapterClickListener = onAdapterClickListener;
	}

	/*  需要的bean:MineOrderBean    需要bean里面的MineOrderPackageListItemBean    */
	@SuppressWarnings("static-access")
	public MineOrderFormAdapter(Context context, List<MineOrderBean> list,String orderType) {
		this.context = context;
		this.list = list;
		this.orderType = orderType;
		// The inflater is created once here, so getView only inflates when it needs a fresh row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Only a null convertView is inflated and searched for children. A recycled view gets its
		// holder back from the tag, so every view below must be reset on each call, or a reused
		// row keeps the previous order's state.
		if (convertView == null) {
			// Inflated with a null parent, so this call does not apply the layout params of the
			// row's root element from the XML.
			convertView = inflater.inflate(R.layout.mineorder_item, null);
			holder = new ViewHolder();
			holder.mineorder_item_threeFather = (ViewGroup) convertView.findViewById(R.id.mineorder_item_threeFather);
			//上部分的日期和右边的View
			holder.mineorder_item_date = (TextView) convertView.findViewById(R.id.mineorder_item_date);
			holder.mineorder_item_money = (TextView) convertView.findViewById(R.id.mineorder_item_money);
			holder.mineorder_item_fordetail = (ViewGroup) convertView.findViewById(R.id.mineorder_item_fordetail);
			//下部分图片放置
			holder.mineorder_item_father1 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_father1);
			holder.mineorder_item_father2 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_father2);
			holder.mineorder_item_father3 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_father3);

			holder.mineorder_item_image1 = (ImageView) convertView
					.findViewById(R.id.mineorder_item_image1);
			holder.mineorder_item_image2 = (ImageView) convertView
					.findViewById(R.id.mineorder_item_image2);
			holder.mineorder_item_image3 = (ImageView) convertView
					.findViewById(R.id.mineorder_item_image3);
			
			holder.mineorder_item_imageTimeFather1 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_imageTimeFather1);
			holder.mineorder_item_imageTimeFather2 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_imageTimeFather2);
			holder.mineorder_item_imageTimeFather3 = (ViewGroup) convertView
					.findViewById(R.id.mineorder_item_imageTimeFather3);
			
			holder.mineorder_item_imageTime1 = (TextView) convertView
					.findViewById(R.id.mineorder_item_imageTime1);
			holder.mineorder_item_imageTime2 = (TextView) convertView
					.findViewById(R.id.mineorder_item_imageTime2);
			holder.mineorder_item_imageTime3 = (TextView) convertView
					.findViewById(R.id.mineorder_item_imageTime3);
			holder.mineorder_item_number = (TextView) convertView
					.findViewById(R.id.mineorder_item_number);
			holder.mineorder_item_handle = (TextView) convertView
					.findViewById(R.id.mineorder_item_handle);
			holder.mineorder_item_status = (TextView) convertView.findViewById(R.id.mineorder_item_status);
			holder.waitingOrderContainerDoorsTv = (TextView) convertView.findViewById(R.id.waiting_order_container_doors_tv);
			
			holder.codeTv = (TextView) convertView.findViewById(R.id.code_tv);
			
			holder.orderDishNumTv = (TextView) convertView.findViewById(R.id.mineorder_dish_num_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All three image slots are made visible again because the one- and two-package branches
		// hide slots 2 and 3. Without this, a recycled row would keep them hidden.
		holder.mineorder_item_father1.setVisibility(View.VISIBLE);
		holder.mineorder_item_father2.setVisibility(View.VISIBLE);
		holder.mineorder_item_father3.setVisibility(View.VISIBLE);
		//对图片进行一个计算屏幕尺寸大小
		ScreenInformation information = new ScreenInformation(context);
		// Each thumbnail is a square sized from the screen width. On a 1080-pixel screen, 1080 /
		// 4.5 = 240, so every slot is 240 by 240 with a 5-pixel right margin.
		int screenwidth = (int) (information.getWidth() / 4.5);
		
		LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) holder.mineorder_item_father1
				.getLayoutParams();
		//设置图片大小的宽高，和右边间距
		linearParams1.height = screenwidth;
		linearParams1.width = screenwidth;
		linearParams1.setMargins(0, 0, 5, 0);
		
		//设置3张排列在一起父容器的宽高
		LinearLayout.LayoutParams linearParamsFather = (LinearLayout.LayoutParams) holder.mineorder_item_threeFather
				.getLayoutParams();
		//设置图片大小的宽高，和右边间距
		linearParamsFather.height = screenwidth;
		// The three-slot container is 3.1 thumbnails wide. For example, 240 * 3.1 = 744 pixels,
		// which leaves 24 pixels beyond the three slots for their margins.
		linearParamsFather.width = (int) (screenwidth*3.1);
		linearParamsFather.setMargins(0, 0, 5, 0);
		
		// One LayoutParams object is shared by all three slots, so they are always sized alike.
		holder.mineorder_item_father1.setLayoutParams(linearParams1);
		holder.mineorder_item_father2.setLayoutParams(linearParams1);
		holder.mineorder_item_father3.setLayoutParams(linearParams1);
		holder.mineorder_item_threeFather.setLayoutParams(linearParamsFather);

		// 载入布局
		//arriveTime   訂單創建的時間的
		holder.mineorder_item_date.setText(list.get(position).arriveTime);
		holder.mineorder_item_money.setText(list.get(position).getMoney());
		
		/**
		 * 到达订单的详情界面
		 */
		holder.mineorder_item_fordetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					// Five string extras identify the order to the detail screen. position is the
					// final parameter captured when this row was bound.
					Intent intent = new Intent(context, MyOrderFormDetailStatusActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", list.get(position).getOrderId());
					bundle.putString("isWeekType", list.get(position).getIsWeekType());
					bundle.putString("status", list.get(position).getStatus());
					bundle.putString("delieverType", list.get(position).getDelieverType());
					bundle.putString("orderType", list.get(position).getOrderType());
					
					intent.putExtras(bundle);
					// When the context is MyOrderFormActivity, the detail screen is started for a
					// result with request code 526. Any other context just starts it with no
					// result.
					if(context instanceof MyOrderFormActivity){
						((MyOrderFormActivity)context).startActivityForResult(intent, 526);
					}else{
						context.startActivity(intent);
					}
			}
		});
		
		
		/**
		 * 根据orderType的不同更改显示的图片是否显示
		 */
		holder.mineorder_item_imageTimeFather1.setVisibility(View.GONE);
		holder.mineorder_item_imageTimeFather2.setVisibility(View.GONE);
		holder.mineorder_item_imageTimeFather3.setVisibility(View.GONE);
		//package列表有数据时才显示图片主内容
		if (list.get(position).getPackageList() != null && list.get(position).getPackageList().size() != 0) {
			//当图片的size大于3个的时候，右下角出现一个，“。。。”字样
			if (list.get(position).getPackageList().size()>3) {
				// More than three packages turns on the extra indicator, since only the first
				// three get thumbnails.
				holder.mineorder_item_number.setVisibility(View.VISIBLE);
			}else {
				holder.mineorder_item_number.setVisibility(View.GONE);
			}
			//如果图片只有一个的情况
			if (1== list.get(position).getPackageList().size()) {
				
				// With one package, slots 2 and 3 are hidden and only the first image is loaded.
				holder.mineorder_item_father2.setVisibility(View.GONE);
				holder.mineorder_item_father3.setVisibility(View.GONE);
				
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
				imageLoader.displayImage(list.get(position).getPackageList().get(0).getIngUrl(), holder.mineorder_item_image1, 
						ImageOptions.normalImageDiaplayOptions());
				
				// Weekly orders awaiting payment (isWeekType "1" and orderType "1") also show each
				// package's date on its thumbnail.
				if (list.get(position).getIsWeekType().equals("1")&&list.get(position).getOrderType().equals("1")) {
					
					holder.mineorder_item_imageTimeFather1.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime1.setText(list.get(position).getPackageList().get(0).getPackageDate());
					
					
				}
				
			}else if (2== list.get(position).getPackageList().size()) {

					holder.mineorder_item_father3.setVisibility(View.GONE);
				//设置显示第二张图，
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
				
				//加载前先显示默认图
				holder.mineorder_item_image1.setImageResource(R.drawable.wu_tu);
				holder.mineorder_item_image2.setImageResource(R.drawable.wu_tu);
				
				imageLoader.displayImage(list.get(position).getPackageList().get(0).getIngUrl(), holder.mineorder_item_image1, 
						ImageOptions.normalImageDiaplayOptions());
				imageLoader.displayImage(list.get(position).getPackageList().get(1).getIngUrl(), holder.mineorder_item_image2, 
						ImageOptions.normalImageDiaplayOptions());
				
				
				if (list.get(position).getIsWeekType().equals("1")&&list.get(position).getOrderType().equals("1")) {
					
					holder.mineorder_item_imageTimeFather1.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime1.setText(list.get(position).getPackageList().get(0).getPackageDate());
					
					holder.mineorder_item_imageTimeFather2.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime2.setText(list.get(position).getPackageList().get(1).getPackageDate());
					
				}
				
				
			}else {
				
				// This branch covers three or more packages. With five packages, for example, only
				// indexes 0 to 2 are shown, and the indicator set above is visible.
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
				//加载前先显示默认图
				holder.mineorder_item_image1.setImageResource(R.drawable.wu_tu);
				holder.mineorder_item_image2.setImageResource(R.drawable.wu_tu);
				holder.mineorder_item_image3.setImageResource(R.drawable.wu_tu);
				
				imageLoader.displayImage(list.get(position).getPackageList().get(0).getIngUrl(), holder.mineorder_item_image1, 
						ImageOptions.normalImageDiaplayOptions());
				imageLoader.displayImage(list.get(position).getPackageList().get(1).getIngUrl(), holder.mineorder_item_image2, 
						ImageOptions.normalImageDiaplayOptions());
				imageLoader.displayImage(list.get(position).getPackageList().get(2).getIngUrl(), holder.mineorder_item_image3, 
						ImageOptions.normalImageDiaplayOptions());
				
				if (list.get(position).getIsWeekType().equals("1")&&list.get(position).getOrderType().equals("1")) {
					
					holder.mineorder_item_imageTimeFather1.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime1.setText(list.get(position).getPackageList().get(0).getPackageDate());
					
					holder.mineorder_item_imageTimeFather2.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime2.setText(list.get(position).getPackageList().get(1).getPackageDate());
					
					holder.mineorder_item_imageTimeFather3.setVisibility(View.VISIBLE);
					holder.mineorder_item_imageTime3.setText(list.get(position).getPackageList().get(2).getPackageDate());
					
				}
				
			}
			
		}

		// The button is made visible before the status checks because several branches hide it,
		// and a recycled row must start from the visible state.
		holder.mineorder_item_handle.setVisibility(View.VISIBLE);
		//根据不同的主状态来确定订单的状态
		//也要根据子状态对显示的状态有一个相应的变化
		//待付款
		if (list.get(position).getOrderType().equals("1")) {
			holder.mineorder_item_handle.setEnabled(true);
			holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate);
			holder.mineorder_item_handle.setText("去付款");
			holder.mineorder_item_status.setText("待付款");
			// A tap reports the order id with action "pay" and the row position to the host
			// listener.
			holder.mineorder_item_handle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) { 
					//准备去付款
					onAdapterClickListener.getOrderIdAndType(list.get(position).getOrderId(), "pay",position);

				}
			});
			
		}
		//待确认
		else if (list.get(position).getOrderType().equals("2")) {
			
			holder.mineorder_item_status.setText("待确认");
			// The button is shown only when delieverType is "0". It stays disabled, with the grey
			// background, until the order reaches type "5".
			if ("0".equals(list.get(position).getDelieverType())) {
				holder.mineorder_item_handle.setVisibility(View.VISIBLE);
			}else {
				holder.mineorder_item_handle.setVisibility(View.GONE);
			}
		
			holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate_disabled);
			holder.mineorder_item_handle.setText("一键取餐");
			holder.mineorder_item_handle.setEnabled(false);
			
		}
		//准备中
		else if (list.get(position).getOrderType().equals("3")) {
			
			if ("0".equals(list.get(position).getDelieverType())) {
				holder.mineorder_item_handle.setVisibility(View.VISIBLE);
			}else {
				holder.mineorder_item_handle.setVisibility(View.GONE);
			}
			
			holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate_disabled);
			holder.mineorder_item_handle.setText("一键取餐");
			holder.mineorder_item_handle.setEnabled(false);
			holder.mineorder_item_status.setText("准备中");
			
		}
		//派送中
		else if (list.get(position).getOrderType().equals("4")) {
			
			if ("0".equals(list.get(position).getDelieverType())) {
				holder.mineorder_item_handle.setVisibility(View.VISIBLE);
			}else {
				holder.mineorder_item_handle.setVisibility(View.GONE);
			}
			
			holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate_disabled);
			holder.mineorder_item_handle.setEnabled(false);
			holder.mineorder_item_handle.setText("一键取餐");
				holder.mineorder_item_status.setText("派送中");
			
		}
		//已入柜
		else if (list.get(position).getOrderType().equals("5")) {
			//这里判断不是准备中，而是已入柜再判断子状态
			if ("0".equals(list.get(position).getDelieverType())) {
				// For self-pickup in type "5", the button becomes enabled; other delivery types
				// hide it. The click listener below is attached in both cases.
				holder.mineorder_item_handle.setVisibility(View.VISIBLE);
				holder.mineorder_item_handle.setText("一键取餐");
				holder.mineorder_item_handle.setEnabled(true);
				holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate);
			}else {
				holder.mineorder_item_handle.setVisibility(View.GONE);
			}
			
				holder.mineorder_item_status.setText("已入柜");

				holder.mineorder_item_handle.setOnClickListener(new View.OnClickListener() {
					
					// lastClick belongs to this listener instance. getView creates a new listener
					// on every bind, so the 3-second window restarts whenever the row is rebound.
					private  long lastClick = 0;
					@Override
					public void onClick(View arg0) { 
		            	// A tap counts only if more than 3000 ms have passed since the last
		            	// accepted one, and only status "4" sends "openTheDoor". For example, taps
		            	// at 0 ms and 2500 ms send once, and a third tap at 3100 ms sends again.
		            	if ((System.currentTimeMillis() - lastClick) > 3000) {
		            		//3秒只许点击一次
		            		if("4".equals(list.get(position).getStatus())){
		            			 //"4":待取餐   待取餐状态才能一键取餐   
		            			onAdapterClickListener.getOrderIdAndType(list.get(position).getOrderId(), "openTheDoor",position);
		            			// The timestamp is updated only after a call goes out, so taps
		            			// while the status is not "4" never start the wait.
		            			lastClick = System.currentTimeMillis();
		            		}
					}
					
				}
		});
		}
		//待评价
		else if (list.get(position).getOrderType().equals("6")) {
			// The review state enables the button and reports action "evaluate" when it is tapped.
			holder.mineorder_item_handle.setText("去评价");
				holder.mineorder_item_status.setText("待评价");
				holder.mineorder_item_handle.setEnabled(true);
				holder.mineorder_item_handle.setBackgroundResource(R.drawable.bg_my_order_operate);
				holder.mineorder_item_handle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//准备去评价
						onAdapterClickListener.getOrderIdAndType(list.get(position).getOrderId(), "evaluate",position);
					}
				});
		}
		//完成单
		else if (list.get(position).getOrderType().equals("7")) {
			// Finished, expired and cancelled orders (types 7, 8 and 9) hide the button and only
			// change the label.
			holder.mineorder_item_handle.setVisibility(View.GONE);
				holder.mineorder_item_status.setText("已完成");
		}
		//过期单
		else if (list.get(position).getOrderType().equals("8")) {
			holder.mineorder_item_handle.setVisibility(View.GONE);
			holder.mineorder_item_status.setText("已过期");
		}
		//已取消
		else if (list.get(position).getOrderType().equals("9")) {
			holder.mineorder_item_handle.setVisibility(View.GONE);
			holder.mineorder_item_status.setText("已取消");
		}
		
		// The portion count comes from the MyOrderFormMedal singleton by row position, not from
		// this adapter's list, so both must keep the same order. A count of 3 renders as "(共3份)".
		int allNum=MyOrderFormMedal.getInstance().itemAllNum(position);
		holder.orderDishNumTv.setText("(共"+allNum+"份)");
		
		//显示入柜编号2,3,4,5状态都有入柜
		if (("2".equals(list.get(position).getOrderType()))||("3".equals(list.get(position).getOrderType()))||("4".equals(list.get(position).getOrderType()))) {
			// Door numbers and the pickup code are shown only for self-pickup orders of types 2 to
			// 4 here, and type 5 below. Other delivery types hide both views.
			if ("0".equals(list.get(position).getDelieverType())) {
				//柜门号没有获得的时候（1，显示为未分配）
				if (TextUtils.isEmpty(list.get(position).doorNum)) {
					// An empty or null doorNum shows the not-yet-assigned text. Otherwise the list
					// is shortened by cookDoorNum.
					holder.waitingOrderContainerDoorsTv.setVisibility(View.VISIBLE);
					holder.waitingOrderContainerDoorsTv.setText("柜门号暂未分配");
				}
				//柜门号有值的情况显示出来，(2,省略显示)
				else {
					holder.waitingOrderContainerDoorsTv.setVisibility(View.VISIBLE);
					holder.waitingOrderContainerDoorsTv.setText("柜门号:"+cookDoorNum(list.get(position).doorNum));
				}
				
				//取餐码
				if (TextUtils.isEmpty(list.get(position).code)) {
					// The code view is hidden when the code is null or empty, and shown with its
					// prefix otherwise.
					holder.codeTv.setVisibility(View.GONE);
				}
				//取餐码不为空的
				else {
					holder.codeTv.setVisibility(View.VISIBLE);
					holder.codeTv.setText("自取码:"+list.get(position).code);
				}
				
			}else {
				holder.waitingOrderContainerDoorsTv.setVisibility(View.GONE);
				holder.codeTv.setVisibility(View.GONE);
			}
		}else if(("5".equals(list.get(position).getOrderType()))){
			if ("0".equals(list.get(position).getDelieverType())) {
				//柜门号没有获得的时候（1，显示为未分配）
				if (TextUtils.isEmpty(list.get(position).doorNum)) {
					holder.waitingOrderContainerDoorsTv.setVisibility(View.VISIBLE);
					holder.waitingOrderContainerDoorsTv.setText("柜门号暂未分配");
				}
				//柜门号有值的情况显示出来，(2,省略显示)
				else {
					holder.waitingOrderContainerDoorsTv.setVisibility(View.VISIBLE);
					holder.waitingOrderContainerDoorsTv.setText("柜门号:"+cookDoorNum(list.get(position).doorNum));
				}
				
				//取餐码。
				if (TextUtils.isEmpty(list.get(position).code)) {
					holder.codeTv.setVisibility(View.GONE);
				}
				//取餐码不为空的
				else {
					holder.codeTv.setVisibility(View.VISIBLE);
					holder.codeTv.setText("自取码:"+list.get(position).code);
				}
				
			}else {
				holder.waitingOrderContainerDoorsTv.setVisibility(View.GONE);
				holder.codeTv.setVisibility(View.GONE);
			}
			
		}else {
			// All other types hide both views, which clears any values a recycled row showed.
			holder.waitingOrderContainerDoorsTv.setVisibility(View.GONE);
			holder.codeTv.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * 对传过来的门号进行处理，超过三个时只显示前三个并缩略（xxx,xxx,xxx...）
	 */
	private String cookDoorNum(String doorNum){
		// Null or empty input returns an empty string before split is reached.
		if (TextUtils.isEmpty(doorNum)) {
			return "";
		}else {
			// The string is split on commas. If there are more than three parts, the first three
			// are kept, joined with commas, plus "...". For example, "1,2,3,4" gives "1,2,3...",
			// while "1,2,3" is returned unchanged.
			String str[] = doorNum.split(",");
			
			String str2="";
			
			if (str.length>3) {
				for (int i = 0; i < 3; i++) {
					
					str2+=str[i];
					// The comma is skipped after the third part, so the ellipsis follows it
					// directly.
					if (i!=2) {
						str2+=",";
					}
				}
				str2+="...";
			}else {
				str2=doorNum;
			}
			
				return str2;
		}
		
	}

	/**
	 * Holds the row's child views, found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {
		private  ViewGroup mineorder_item_threeFather;
		private  ViewGroup mineorder_item_fordetail;
		private TextView mineorder_item_date;
		private  TextView mineorder_item_money;
		/**
		 * Slot containers whose size is set on every bind in getView. Each holds an image and a
		 * date overlay.
		 */
		private ViewGroup mineorder_item_father1;
		private ViewGroup mineorder_item_father2;
		private ViewGroup mineorder_item_father3;
		private   ImageView mineorder_item_image1;
		private  ImageView mineorder_item_image2;
		private   ImageView mineorder_item_image3;
		private ViewGroup mineorder_item_imageTimeFather1;
		private ViewGroup mineorder_item_imageTimeFather2;
		private ViewGroup mineorder_item_imageTimeFather3;
		private  TextView mineorder_item_imageTime1;
		private  TextView mineorder_item_imageTime2;
		private  TextView mineorder_item_imageTime3;
		/**
		 * Indicator shown only when an order has more than three packages.
		 */
		private    TextView mineorder_item_number;
		/**
		 * Action button whose text, background, enabled state and visibility are set from
		 * orderType.
		 */
		private  TextView mineorder_item_handle;
		private TextView mineorder_item_status;
		
		TextView waitingOrderContainerDoorsTv;
		
		TextView codeTv;
		
		TextView orderDishNumTv;
		
	}

}
