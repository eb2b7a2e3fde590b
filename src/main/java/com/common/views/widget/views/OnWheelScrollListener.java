package com.common.views.widget.views;

/**
 * Wheel scrolled listener interface.滚轮滚动监听
 * 当wheel开始滚动时调用onScrollingStarted()方法，
 * wheel停止滚动时调用onScrollingFinished()方法。
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *        the wheel view whose state has changed.
	 */
	public void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *        the wheel view whose state has changed.
	 */
	public void onScrollingFinished(WheelView wheel);
}
