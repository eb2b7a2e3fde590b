package com.common.views.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.WheelViewAdapter
 * 接口提供了能够提交给WheelView供其使用的元素。一个方法返回要显示的数据项的计数。
 * 该数据用于创建和附加项目 到WheelView 。另一个方法返回项目本身的一个View对象，
 * 可选择使用现有的View对象来重用内存。 getEmptyItem()方法返回空项目的View对象，
 * 如果该方法不返回一个View，则不会创建或填充任何View对象。
 */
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
