/*
 * Title bar with left, center and right slots, all hidden until filled. Adding a view makes the
 * left or right slot visible and clickable, and clicks there go to one TitleClickListener. The
 * center slot holds one view at a time and never reports clicks.
 */
package com.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.R;

public class CustomTitleBar extends LinearLayout implements View.OnClickListener {
	static final String tag = "CustomTitleBar";
	
	
	private View TitleBar;
	private RelativeLayout leftArea;
	private RelativeLayout rightArea;
	private RelativeLayout centerArea;
	private TitleClickListener titleClickListener;
	
	public CustomTitleBar(Context context) {
		this(context, null);
	}
	
	public CustomTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		// Inflating with attach set to true places the layout inside this bar and returns the bar,
		// so TitleBar is this view itself.
		TitleBar = LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this, true);
		leftArea = (RelativeLayout) findViewById(R.id.left_area);
		leftArea.setVisibility(GONE);
		
		rightArea = (RelativeLayout) findViewById(R.id.right_area);
		rightArea.setVisibility(GONE);
		
		centerArea = (RelativeLayout) findViewById(R.id.center_area);
		centerArea.setVisibility(GONE);
	}


	@Override
	public void onClick(View v) {
		// Clicks come from the slot containers, not the added views, so ids are compared with the
		// slots; with no listener set, a click does nothing.
		if(v.getId()==R.id.left_area){
			if(titleClickListener!=null){
				titleClickListener.onLeftClick(v);
			}
		}else if(v.getId()==R.id.right_area){
			if(titleClickListener!=null){
				titleClickListener.onRightClick(v);
			}
		}
	}
	
	public void setLeftView(View v){
		leftArea.setVisibility(VISIBLE);
		leftArea.setOnClickListener(this);
		// Left and right slots keep earlier views: a second call stacks another child instead of
		// replacing it, unlike the center slot.
		leftArea.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
	}
	
	public View getLeftView(){
		return leftArea;
	}
	
	
	public void setRightView(View v){
		rightArea.setVisibility(VISIBLE);
		rightArea.setOnClickListener(this);
		rightArea.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	public View getRightView(){
		return rightArea;
	}
	
	public void setCenterView(View v){
		centerArea.removeAllViews();
		centerArea.setVisibility(VISIBLE);
		// Here the view wraps its width, whereas setContentView fills the whole center slot.
		centerArea.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	
	
	public void setOnTitleListener(TitleClickListener listener){
		this.titleClickListener = listener;
	}
	
	
	public View getTitleBar(){
		return TitleBar;
	}
	
	//设置中间view
	public void setContentView(View v){
		centerArea.removeAllViews();
		centerArea.setVisibility(VISIBLE);
		centerArea.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
		
	
	//清楚中间view
	public void removeContentView(){
		// The center slot stays visible even though it is now empty.
		centerArea.removeAllViews();
	}
	
	/**
	 * 取得右边区域
	 */
	public RelativeLayout getRightArea(){
		return this.rightArea;
	}
	
	
	public static interface TitleClickListener{
		public void onLeftClick(View v);
		public void onRightClick(View v);
	}

}
