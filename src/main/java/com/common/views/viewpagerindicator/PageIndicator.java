package com.common.views.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * viewpagerindicator
 * */
public interface PageIndicator extends OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the indicator's current item.
	 * </p>
	 * <p>
	 * Replacement of ViewPager.setCurrentItem() which affects the
	 * {@link OnPageChangeListener}s
	 * </p>
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item);

	public void setOnPageChangeListener(final OnPageChangeListener listener);

	public void notifyDataSetChanged();
}
