/*
 * Banner view that inflates a pager, a row of indicator dots and a title, and advances pages on a
 * timer. setAdapter sizes the dots and, if circular mode was set first, has the adapter pad its
 * data with a copy at each end. Page-change callbacks keep the lit dot and curItem in step and
 * jump from a padding page to its real twin once scrolling stops. StartScroll posts a delayed
 * start, after which a background thread sends one page-advance message per period; the handler
 * skips these while a drag or touch has paused it.
 */
package com.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.until.LLog;

public class AutoScrollViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener,View.OnTouchListener{
	final String tag = "AutoScrollViewPager";
	private Context context;
	private AutoScrollViewPagerAdapter adapter;
	
	/**
	 * Must be set through setCanCricle before setAdapter, because setAdapter reads it only once to
	 * decide on padding.
	 */
	private boolean canCricle = false;
	
	//当前页面坐标
	private int currentIndex;
	
	//viewgroup
	private LinearLayout dotTip;
	//小点
	private ImageView[] dots;
	//标题
	private TextView title;
	
	//滚动的viewpager
	private MyViewPager AutoScrollVP;
	
	//父viewgroup
	ViewGroup parentScrollView;
	
	/**
	 * onTouch sums horizontal travel since the finger went down.
	 */
	float move_dis = 0.0f;//滑动的距离
	float cur_x = 0.0f;
	
	public AutoScrollViewPager(Context context) {
		this(context,null);
	}
	
	public AutoScrollViewPager(Context context,AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	
	public AutoScrollViewPager(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		init();
	}
	
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.auto_scroll_viewpager, this, true);
		
		AutoScrollVP = (MyViewPager) findViewById(R.id.Auto_Scroll_vp);
		AutoScrollVP.setOnPageChangeListener(this);
		AutoScrollVP.setOnScratchListener(new MyViewPager.OnScratchListener() {
			@Override
			public void dragSatrt() {
				PauseScroll();
			}
			
			@Override
			public void dragEnd() {
				RestartScroll();
			}
		});
		
		dotTip = (LinearLayout) findViewById(R.id.Auto_Scroll_dots);
		
		title = (TextView) findViewById(R.id.Auto_Scroll_title);
	}


	public void setAdapter(AutoScrollViewPagerAdapter adapter) {
		this.adapter = adapter;
		// With circular mode and items A,B,C the adapter becomes C,A,B,C,A: five pages but only
		// three dots (5 - 2). A single item is never padded.
		if(adapter.getData().size()>1&&canCricle){
			adapter.setCanCricle();

			initDots(adapter.getData().size()-2);
		}else{

			initDots(adapter.getData().size());		
		}
		
		
		
		AutoScrollVP.setAdapter(adapter);
	}
	
	
	public void setCanCricle(boolean cricle){
		this.canCricle = cricle;
	}
	
	
	public void initDots(int num) {
		// A count of zero or less only logs; the old dots and currentIndex are left as they were.
		if(num<=0){
			Log.e(tag, "小点至少有奥一个以上!");
		}else {
			dots = new ImageView[num];
			currentIndex = 0;
			dotTip.removeAllViews();
			for(int i=0;i<num;i++){
				dots[i] = (ImageView) LayoutInflater.from(context).inflate(R.layout.dot, null);
				dots[i].setEnabled(false);
				dotTip.addView(dots[i],new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
		
	}
	
	private void setCurrentDot(int position) {
		if(position<0||position>=adapter.getCount()||dots == null||dots.length<1){
			return;
		}
		// In circular mode with 3 dots, page 1 (the first real page) gives (1+3-1)%3=0, page 3
		// gives 2, page 4 (copy of the first) gives 0 and page 0 (copy of the last) gives 2.
		if(canCricle) position = (position + dots.length - 1) % dots.length;// 循环时第0页和最后一页是补的页
		dots[currentIndex].setEnabled(false);
		dots[position].setEnabled(true);
		currentIndex = position;
		dotTip.invalidate();
	}
	
	
	/**
	 * Moves the pager and the dot together; positions outside the adapter's count leave the dot
	 * unchanged.
	 */
	public void setCurrentItem(int item,boolean amin){
		AutoScrollVP.setCurrentItem(item, amin);
		setCurrentDot(item);
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		// The jump waits until scrolling settles and is not animated, so the switch is not seen:
		// with pages C,A,B,C,A (count 5), page 4 goes to 1 and page 0 goes to 3.
		if(canCricle&&state == ViewPager.SCROLL_STATE_IDLE){
			if(curItem == adapter.getCount()-1){
				AutoScrollVP.setCurrentItem(1, false);
			}else if(curItem == 0){
				AutoScrollVP.setCurrentItem(adapter.getCount()-2, false);
			}
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int arg0) {
		setCurrentDot(arg0);
		// The idle jump and the auto-advance both read curItem, so it is updated on every
		// selection, swipes included.
		curItem = arg0;
	}
	
	private void setParentScrollAble(boolean flag){
		if(parentScrollView!=null){
			// Telling the parent not to intercept lets this pager keep horizontal drags.
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}
	
	public void setParentScrollView(ViewGroup parentScrollView){
		this.parentScrollView = parentScrollView;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pausing on down and resuming on up stops the timer from turning the page under the
			// finger.
			PauseScroll();
			move_dis = 0;
			cur_x = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			move_dis += Math.abs(event.getX()-cur_x);
			cur_x = event.getX();
			LLog.e(tag, "onTouch : "+move_dis);
			// After more than 15 pixels of total horizontal travel the move is reported as
			// consumed and the count starts again.
			if(move_dis>15){
				move_dis = 0;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			v.performClick();
			RestartScroll();
			break;
		}
		return false;
	}
	
	int curItem = 0;
	
	
	/******************* ViewPager 滚动************************************************************/
	private boolean isScrolling = false;
	private boolean isPause = false;
	public static final int AUTO_SCROLL = 1;
	public static final int SCROLL_ONE_PAGER = 2;
	private int period = 5000;
	Thread scrollthread;

	/**
	 * Runs on the thread that created the view: AUTO_SCROLL marks scrolling active and starts the
	 * timer thread, and SCROLL_ONE_PAGER advances one page unless paused or stopped.
	 */
	Handler scrollHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case AUTO_SCROLL:
				 	//第一次启动
					isScrolling = true;
					
					
					StartAndRun();
					
				break;
			 case SCROLL_ONE_PAGER:
				//自动切换到下一页
				if(!isPause&&isScrolling){
				if(adapter.getCount()==0||AutoScrollVP==null){
					break;
				}
				// Wraps after the last page: with count 5 and curItem 4, the next page is 0.
				curItem = (curItem+1)%adapter.getCount();
				
				AutoScrollVP.setCurrentItem(curItem);
				}
				break;

			}
			super.handleMessage(msg);
		}
		
	};
	
	private void StartAndRun() {
		scrollthread = new Thread(){
			public void run() {
				// Sends the first step at once and then one step per period; interrupting the
				// sleep clears isScrolling, which ends the loop.
				while(isScrolling){
					try {
						scrollHandler.sendEmptyMessage(SCROLL_ONE_PAGER);
						Thread.sleep(period);
					} catch (InterruptedException e) {
						isScrolling = false;
						e.printStackTrace();
					}
				}
			}
		};
		scrollthread.setName("AutoScrollViewPager AutoScroll thread");
		scrollthread.start();
	}
	
	
	public boolean isScrolling(){
		return isScrolling;
	}
	
	
	//轮播AutoScrollView
	public void StartScroll(int period){
		if(isScrolling){
			Log.w(tag, "已经自动轮播...");
			return;
		}
		if(adapter.getCount()<1){
			Log.e(tag,"图片数量少于两张,不做轮播.");
			return;
		}
		this.period = period;
		scrollHandler.removeMessages(AUTO_SCROLL);// 还没开始时再次调用只留一次启动
		// The first page change comes one period from now, because the thread sends its first step
		// as soon as this delayed start runs.
		scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL, this.period);
	}
	
	public void StopScroll(){
		scrollHandler.removeMessages(AUTO_SCROLL);// 取消还没开始的轮播
		if(!isScrolling){
			Log.w(tag,"不要在调用了,滚动早已经停止.");
			return;
		}
		isScrolling = false;
		
		// Interrupting wakes the thread from its sleep, so it exits without waiting out the
		// period.
		if(scrollthread!=null&&scrollthread.isAlive()){
			scrollthread.interrupt();
			scrollthread = null;
		}
		
		
	}
	
	public void PauseScroll(){
		// Pausing only makes the handler skip advance messages; the timer thread keeps running and
		// sending them.
		if(!isPause){
			Log.w(tag, "轮播暂停了!");
			isPause = true;
		}
		
	}
	
	public void RestartScroll(){
		if(isPause){
			Log.w(tag, "轮播从新开始了!");
			isPause = false;
		}
	}
	
	
	
	
	
	
	/**
	 * 注销这个view
	 * 清空handle队列
	 * 清空viewpager
	 * 清空dots
	 */
	public void DestoryView(){
		// StopScroll runs while the handler still exists; only then is the handler's queue cleared
		// and the handler dropped.
		StopScroll();
		AutoScrollVP.removeAllViews();
		dotTip.removeAllViews();
		if(scrollHandler!=null){
			scrollHandler.removeCallbacksAndMessages(null);
			scrollHandler = null;
		}
		adapter = null;
	}
	
	
}
