package com.common.views.viewpagerindicator;

/**
 * 作为ViewPagerIndicator中TabPageIndicator，显示tabs文本图标的接口
 * */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
