/*
 * Generic pager adapter that keeps a list of items, passes page creation and removal to subclass
 * methods, and can pad its list for circular paging.
 */
package com.common.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

@SuppressWarnings("unused")
public abstract class AutoScrollViewPagerAdapter<Data> extends PagerAdapter {

	
	List<Data> data;
	AutoScrollViewPager autoScrollViewPager;
	
	private AutoScrollViewPagerAdapter() {}; 
	
	
	public AutoScrollViewPagerAdapter(AutoScrollViewPager autoScrollViewPager, List<Data> data) {
		super();
		this.data = data;
		this.autoScrollViewPager = autoScrollViewPager;
	}

	
	/**
	 * Changes the caller's list in place: A,B,C becomes C,A,B,C,A. Lists of zero or one item are
	 * left alone, and a second call pads again.
	 */
	public void setCanCricle(){
		if(data.size()>1){
			Data temp1 = data.get(0);
			Data temp2 = data.get(data.size()-1);
			data.add(temp1);
			data.add(0,temp2);
		}
		
	};
	
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity, so myInstantiateItem must return the page view itself.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return myInstantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		myDestroyItem(container, position, (View)object);
	}
	
	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}
	
	public List<? extends Object> getData(){
		return data;
	}
	
	public abstract View myInstantiateItem(ViewGroup container, int position);
	public abstract void myDestroyItem(ViewGroup container, int position, View object);

}
