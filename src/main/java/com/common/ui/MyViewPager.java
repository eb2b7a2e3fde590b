/*
 * ViewPager that reports the start and end of a drag to an OnScratchListener, which lets an owner
 * pause auto-scrolling during the drag; ViewPager still does the paging itself.
 */
package com.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private OnScratchListener scratchListener;
	
	String tag = "MyViewPager";
	
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	float move_dis = 0.0f;//滑动的距离
	float cur_x = 0.0f;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_dis = 0;
			cur_x = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			move_dis += Math.abs(ev.getX()-cur_x);
			cur_x = ev.getX();
			// Each time another 15 pixels of horizontal travel add up, dragSatrt fires and the
			// count resets, so a long drag fires it several times.
			if(move_dis>15){
				move_dis = 0;
				if(scratchListener!=null){
					scratchListener.dragSatrt();
				}
				return super.onInterceptTouchEvent(ev);
				
			}
			break;
		case MotionEvent.ACTION_UP:
			// Up is handled here and in onTouchEvent because which method gets it depends on
			// whether the pager has taken over the gesture; dragEnd may fire in both.
			performClick();
			if(scratchListener!=null){
				scratchListener.dragEnd();
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			performClick();
			if(scratchListener!=null){
				scratchListener.dragEnd();
			}
			break;
		}
		return super.onTouchEvent(ev);
	
	}
	
	public void setOnScratchListener(OnScratchListener scratchListener){
		this.scratchListener = scratchListener;
	}
	

	public static interface OnScratchListener{
		public void dragSatrt();
		public void dragEnd();
	}
	
}
