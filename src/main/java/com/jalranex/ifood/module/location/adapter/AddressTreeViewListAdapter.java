/*
 * Feeds an expandable list with one group per CabinetListBean, titled by its address area, and one
 * child row per cabinet in that bean's cabinet list showing name, business time and address. It
 * also implements the DishIphoneTreeView header callbacks. getTreeHeaderState decides whether the
 * pinned group header is hidden, shown or pushed up, and configureTreeHeader writes the group
 * title into it. A map records the per-group status reported by header clicks. The list is held by
 * reference and read again on every call.
 */
package com.jalranex.ifood.module.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.view.DishIphoneTreeView;
import com.jalranex.ifood.module.location.bean.CabinetListBean;

import java.util.HashMap;
import java.util.List;

public class AddressTreeViewListAdapter extends BaseExpandableListAdapter implements DishIphoneTreeView.DishIphoneTreeHeaderAdapter{

	private List<CabinetListBean> list_cabinetList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Keys are group positions, and values are whatever status onHeadViewClick was given; groups
	 * never clicked read as 0.
	 */
	private HashMap<Integer,Integer> groupStatusMap;  //存储分组的状态，展开／关闭
	private DishIphoneTreeView dishIphoneTreeView;
	public AddressTreeViewListAdapter(Context con,List<CabinetListBean> list_,DishIphoneTreeView dishIphoneTreeView){
		this.context = con;
		this.list_cabinetList = list_;
		this.inflater = LayoutInflater.from(con);
		this.groupStatusMap = new HashMap<Integer,Integer>();
		this.dishIphoneTreeView = dishIphoneTreeView;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list_cabinetList.get(groupPosition).getCabinetList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds returning true, an id stays tied to its
		// position, not to its bean.
		return childPosition;
	}

	class MyChildHolder{
		TextView textView_cabinetName;
		TextView textView_time;
		TextView textView_address;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyChildHolder myChildHolder;
		// A new row inflates its views once and stores them in a holder tag; a recycled row reuses
		// that holder and only rebinds the text.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.location_cabinetitem, null);
			myChildHolder = new MyChildHolder();
			myChildHolder.textView_cabinetName = (TextView)convertView.findViewById(R.id.textView_cabinetName);
			myChildHolder.textView_time = (TextView)convertView.findViewById(R.id.textView_time);
			myChildHolder.textView_address = (TextView)convertView.findViewById(R.id.textView_address);
			convertView.setTag(myChildHolder);
		}else{
			myChildHolder = (MyChildHolder)convertView.getTag();
		}
		myChildHolder.textView_cabinetName.setText(list_cabinetList.get(groupPosition).getCabinetList().get(childPosition).getCabinetName());
		myChildHolder.textView_time.setText(list_cabinetList.get(groupPosition).getCabinetList().get(childPosition).getBusinessTime());
		myChildHolder.textView_address.setText(list_cabinetList.get(groupPosition).getCabinetList().get(childPosition).getAddressinfo());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list_cabinetList.get(groupPosition).getCabinetList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_cabinetList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list_cabinetList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	class MyGroupHolder{
		TextView textView_group;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyGroupHolder myGroupHolder;
		if(convertView == null) {  
			convertView = inflater.inflate(R.layout.cabinetitem, null);
			myGroupHolder = new MyGroupHolder();
			myGroupHolder.textView_group = (TextView)convertView.findViewById(R.id.textView_group);
			convertView.setTag(myGroupHolder);
		}else{
			myGroupHolder = (MyGroupHolder)convertView.getTag();
		}
		myGroupHolder.textView_group.setText(list_cabinetList.get(groupPosition).getAddressArea());	
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/** 0: 隐藏, 1: 显示, 2: 被推上去 */
	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) { 
		try {   
			// An empty or null list always gives the hidden state.
			if(list_cabinetList != null){
				if(list_cabinetList.size() > 0 && !(list_cabinetList.toString().equalsIgnoreCase("[]"))){
					//获得当前分组状态
					int childCount = getChildrenCount(groupPosition);
					// Tracing a group with 3 children: child 2 pushes the header up, child 0 keeps
					// it visible, and -1 hides it only while the group is collapsed. A group with
					// 0 children makes -1 equal childCount - 1, so it is pushed up.
					if (childPosition == childCount - 1) {
						return PINNED_HEADER_PUSHED_UP;
					}else if (childPosition == -1 && !dishIphoneTreeView.isGroupExpanded(groupPosition)) {
						return PINNED_HEADER_GONE;
					}else {
						return PINNED_HEADER_VISIBLE;
					}
				}else{
					return PINNED_HEADER_GONE;
				}
			}return PINNED_HEADER_GONE;

		} catch (Exception e) {
			return PINNED_HEADER_GONE;
		}
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		try {
			// The header reuses the textView_group id from the group row layout, and takes the
			// same address-area title.
			String nameString = list_cabinetList.get(groupPosition).getAddressArea();
			((TextView) header.findViewById(R.id.textView_group)).setText(nameString);
		} catch (Exception e) {
			// A failure shows a short toast instead of propagating.
			Toast.makeText(context, "窗口有误~", Toast.LENGTH_SHORT).show();
		}
	}
	/** 设置组的状态 */ 
	@Override
	public void onHeadViewClick(int groupPosition, int status) 
	{
		// A later click for the same group overwrites its earlier status.
		groupStatusMap.put(groupPosition, status);
	}
	/** 获取组的状态  */
	@Override
	public int getHeadViewClickStatus(int groupPosition) 
	{
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
