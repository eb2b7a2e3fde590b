package com.common.views.widget.views;

/**
 * 点击滚轮监听接口Callback interface for clicked items
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *        the wheel view
	 * @param itemIndex
	 *        the index of clicked item
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
