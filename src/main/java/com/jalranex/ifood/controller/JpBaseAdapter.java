/*
 * Generic list adapter that keeps the list it is given by reference and answers count and item
 * lookups from it. After setData, addData or deleteOneData call notifyDataSetChanged, the attached
 * view shows the changed list.
 */
package com.jalranex.ifood.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: subclasses get the context, an inflater, the list and the image loader, and
 * write getView only. Count and items come from the list (a null list counts as empty); setData,
 * addData and deleteOneData change the list and refresh the views.
 */
public abstract class JpBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Null until setData or addData runs if none was passed in. It is the caller's own list
	 * object, so changes made through this adapter are visible to the caller too.
	 */
	protected List<T> list;
	protected ImageLoader imageLoader;

	public JpBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 替换全部数据并刷新（null为空列表）
	 */
	public void setData(List<T> data) {
		this.list = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	/**
	 * 在末尾追加数据并刷新
	 */
	public void addData(List<T> data) {
		if (list == null) {
			list = new ArrayList<T>();
		}
		if (data != null) {
			// Items are appended in order: a list of 3 plus 2 new items gives 5, with the new ones
			// at positions 3 and 4.
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除一条数据并刷新（位置不在列表内时不变）
	 */
	public void deleteOneData(int position) {
		if (list != null && position >= 0 && position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}
}
