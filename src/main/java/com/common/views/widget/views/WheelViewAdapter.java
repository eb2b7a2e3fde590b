package com.common.views.widget.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	/**
	 * Returns number of items in wheel.
	 * 
	 * @return the number of items in wheel
	 */
	public int getItemsCount();

	/**
	 * Returns view for specified item.
	 * 
	 * @param index
	 *        the item index
	 * @param convertView
	 *        the old view to reuse if possible
	 * @param parent
	 *        the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns view for empty item.
	 * 
	 * @param convertView
	 *        the old view to reuse if possible
	 * @param parent
	 *        the parent that this view will eventually be attached to
	 * @return the empty item View, or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *        the observer to be registered
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer from the adapter
	 * 
	 * @param observer
	 *        the observer to be unregistered
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
