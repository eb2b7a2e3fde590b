/*
 * Hosts a two-tab registration screen. A ViewPager holds the phone and email registration
 * fragments, tapping either tab label switches pages, and an indicator bar under the labels
 * follows the pager's scroll. Page selection drives changeTitleState, which colors and scales the
 * two labels. The setup order matters: views are looked up, then listeners attached, then the
 * fragments created before the indicator is sized.
 */
package com.selvino.aigentuan.activity.regandlogin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.BaseActivity;
import com.common.base.BaseFragment;
import com.common.ui.CustomTitleBar;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.adapter.BaseFragmentPageAdapter;
import com.selvino.aigentuan.app.AgtApp;
import com.selvino.aigentuan.fragment.RegisterEmailFragment;
import com.selvino.aigentuan.fragment.RegisterPhoneFragment;

import java.util.ArrayList;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity<AgtApp> implements View.OnClickListener {

	TextView tv_reg_tab_phone,tv_reg_tab_email;
	ViewPager viewPager;
	View indicator;
	/**
	 * Equals the screen width divided by the page count. For example, 1080 px over 2 pages gives
	 * 540.
	 */
	int indicatorWith;
	ArrayList<BaseFragment> fragments;
	/**
	 * Stays zero until initFragment sets it from the fragment count. Calling initIndicatorWith
	 * before initFragment would divide by zero.
	 */
	int PageSide;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View view = View.inflate(getBaseContext(), R.layout.base_title_bar, null);
		ImageButton ib_title_bar_back = (ImageButton) view.findViewById(R.id.ib_title_bar_back);
		ib_title_bar_back.setOnClickListener(this);
		TextView tv_title_bar_center = (TextView) view.findViewById(R.id.tv_title_bar_center);
		tv_title_bar_center.setText("注册");
		titleBar.setContentView(view);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_register);
		initView();
		initlistener();
		initdata();
	}

	private void initdata() {
		// Marks the phone tab as selected at startup, matching the ViewPager's default page 0.
		changeTitleState(true);
		initFragment();
        initIndicatorWith();
	}

	private void initIndicatorWith() {
			// Changing the LayoutParams width has no visible effect until a new layout pass, which
			// requestLayout triggers.
			indicatorWith = getScreenWidth()/PageSide;
	        indicator.getLayoutParams().width = indicatorWith;
	        indicator.requestLayout() ;// 必须调用
	}
	
    protected void scrollIndicator(int position,float positionOffset) { 
           	// The offset is the page index plus the scroll fraction, times the tab width. With a
           	// width of 540, page 0 at offset 0.5 gives 270, halfway between the tabs, and page 1
           	// at offset 0 gives 540.
           	float translationX = indicatorWith * position + indicatorWith * positionOffset;
           	ViewHelper.setTranslationX(indicator, translationX);
    }

	private void initFragment() {
		fragments = new ArrayList<BaseFragment>();
		fragments.add(new RegisterPhoneFragment());
		fragments.add(new RegisterEmailFragment());
		PageSide = fragments.size();
		viewPager.setAdapter(new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments));
	}

	private void initlistener() {
		tv_reg_tab_phone.setOnClickListener(this);
		tv_reg_tab_email.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Page 0 selects the phone tab, and any other page selects the email tab.
				changeTitleState(position == 0);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				scrollIndicator(position,positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	private void initView() {
		tv_reg_tab_phone = (TextView) findViewById(R.id.tv_reg_tab_phone);
		tv_reg_tab_email = (TextView) findViewById(R.id.tv_reg_tab_email);
		indicator = findViewById(R.id.reg_tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager_reg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reg_tab_phone:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_reg_tab_email:
			viewPager.setCurrentItem(1);
			break;
		case R.id.ib_title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}
    /**
     * Returns the full display width in pixels through the deprecated Display.getWidth, so the
     * indicator math assumes the tabs span the whole screen.
     */
    @SuppressWarnings("deprecation")
    public int getScreenWidth()
    {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }

    private void changeTitleState(boolean isSelect){
    	tv_reg_tab_phone.setSelected(isSelect);
 	    tv_reg_tab_email.setSelected(!isSelect );
 	    if (tv_reg_tab_phone.isSelected()) {
 	    	tv_reg_tab_phone.setTextColor(getResources().getColor(R.color.blue));
		}else {
			tv_reg_tab_phone.setTextColor(getResources().getColor(R.color.text_gray2));
		}
 	    if (tv_reg_tab_email.isSelected()) {
 	    	tv_reg_tab_email.setTextColor(getResources().getColor(R.color.blue));
		}else {
			tv_reg_tab_email.setTextColor(getResources().getColor(R.color.text_gray2));
		}
    	float sclae = 1.05f;
  	  	// The selected label animates to 1.05x and the other back to 1.0x.
  	  	scaleTitle(isSelect ? 1.05f : 1.0f, tv_reg_tab_phone);
  	  	scaleTitle(isSelect ? 1.0f : sclae , tv_reg_tab_email);
    }
    /**
     * The animation targets an absolute scale, so repeated calls with the same value do not
     * compound.
     */
    private void scaleTitle(float sclae,TextView textview) {
 	   ViewPropertyAnimator.animate(textview).scaleX(sclae).scaleY(sclae);
    }
}
