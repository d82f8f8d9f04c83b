package com.jalranex.ifood.basecommon.view.spinnerwheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel Adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data set
	 * @param index the item index
	 * @param convertView the old view to reuse if relaible
	 * @param parent the parent that this view will bew attached to
	 * @return the itemView for the specified item
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Android empty view 空白控件
	 * @param convertView the old view to reuse if possible.
	 * @param parent the parent that this view will be attched to
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Regieters an observer that is called when changes happeneed to the data used by this adapter.
	 * @param observer the observer to be registered.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happened to the data used by this adapter.
	 * @param observer the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
